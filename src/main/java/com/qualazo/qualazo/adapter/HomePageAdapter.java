/*
 * Pages three fragments for a ViewPager, keeping each one attached and toggling it with show and
 * hide instead of removing it. The pager's update cycle drives it. startUpdate checks that the
 * container has an id, and instantiateItem and destroyItem queue adds, shows and hides on one
 * lazily begun transaction. setPrimaryItem moves menu visibility and the user-visible hint to the
 * current page, and finishUpdate commits the transaction. Each slot's fragment is built once in
 * fragmentsData, chosen by the paired jewelry name from MmkvPrefs and by JewelryUtils checks. The
 * constructor registers event handlers, and recycle unregisters them and drops the cache.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.fragment.BaseFragment;
import com.qualazo.qualazo.fragment.CustomAngelFragment;
import com.qualazo.qualazo.fragment.CustomMagicFragment;
import com.qualazo.qualazo.fragment.CustomReminderFragment;
import com.qualazo.qualazo.fragment.LoveFragment;
import com.qualazo.qualazo.fragment.MeFragment;
import com.qualazo.qualazo.fragment.MemoryFragment;
import com.qualazo.qualazo.fragment.RemindFragment;
import com.qualazo.qualazo.fragment.WishFragment;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.Logger;
import app.jewelry.JewelryUtils;

public class HomePageAdapter extends PagerAdapter implements SubscriberListener {
    public static final String TAG = "HomePageAdapter";
    public static final String TAGTEMP = TAG + " TEMP";
    /**
     * Holds one cached fragment per page, sized from getCount. recycle sets it to null, so getItem
     * must not run after recycle.
     */
    public BaseFragment[] fragmentsData;
    private final FragmentManager mFragmentManager;
    /**
     * Shared by instantiateItem and destroyItem within one update, then committed and cleared in
     * finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;
    private Context context;
    /**
     * Forms part of every fragment tag, so adapters built with a different count never find each
     * other's fragments.
     */
    private int currentCount;

    public HomePageAdapter(Context context, FragmentManager fragmentManager, int totalCount) {
        Logger.log(TAGTEMP);
        InjectUtils.injectOnlyEvent(this);
        mFragmentManager = fragmentManager;
        // getCount runs before the other fields are set; it returns a constant, so the array has 3
        // slots.
        fragmentsData = new BaseFragment[getCount()];
        this.context = context;
        this.currentCount = totalCount;
    }

    private String makeFragmentName(int viewId, long id) {
        // Example: container id 7, item id 1 and count 3 give "android:switcher:7:1containerId =
        // 3". instantiateItem uses this name for both the lookup and the add, so the two must stay
        // in step.
        return "android:switcher:" + viewId + ":" + id + "containerId = " + currentCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int index, Object object) {
        Logger.log(TAGTEMP);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Hiding keeps the fragment in the manager under its tag, so a later instantiateItem finds
        // it and shows it instead of creating a new one.
        mCurTransaction.hide((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (mCurTransaction != null) {
                // Commits synchronously even after state has been saved, then flushes any other
                // pending transactions. An exception is printed and swallowed.
                mCurTransaction.commitNowAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    public BaseFragment getItem(int position) {
        String name = MmkvPrefs.getString(context, "paired_jewelry_name", "");
        // A slot is built on first request and then reused; a position outside 0 to 2 fails on the
        // array index. The jewelry name defaults to an empty string when nothing is stored.
        if(fragmentsData[position] == null) {
            Logger.log("HomePageAdapter fragmentsData[position] = " + position);
            switch (position) {
                case 0:
                    boolean isTwo09 = JewelryUtils.isCurrentTwo09Or37();
                    // Page 0 is chosen in this order: Two09 or 37 gives MemoryFragment, name TWO10
                    // gives CustomAngelFragment, Two33 to 35 gives CustomReminderFragment, TWO24
                    // or TWO31 gives WishFragment, and anything else gives LoveFragment.
                    fragmentsData[position] = isTwo09 ? new MemoryFragment() : name.equals("TWO10") ?  new CustomAngelFragment() : JewelryUtils.isCurrentTwo33To35() ? new CustomReminderFragment() : name.equals("TWO24") || name.equals("TWO31") ? new WishFragment() : new LoveFragment();
                    break;
                case 1:
                    boolean isTwo10 = name.equals("TWO10");
                    // Page 1 is chosen in this order: TWO10 gives LoveFragment, Two33 to 35 gives
                    // RemindFragment, and anything else gives CustomMagicFragment.
                    fragmentsData[position] = isTwo10 ? new LoveFragment() : JewelryUtils.isCurrentTwo33To35() ? new RemindFragment() : new CustomMagicFragment();
                    break;
                case 2:
                    fragmentsData[position] = new MeFragment();
                    break;
            }
        }
        return fragmentsData[position];
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        Logger.log(TAGTEMP);
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page. Here
        // that means each page is hidden and then shown again through the tag lookup.
        return POSITION_NONE;
    }

    @Override
    public void onEventException(String eventType, EventData reqEData, Throwable throwable) {

    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.log(TAGTEMP);
        if (mCurTransaction == null) {
            Logger.log(TAG + " mCurTransaction == null");
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        Logger.log(TAG + " containerId = " + currentCount);
        // Do we already have this fragment itemId?
        String name = makeFragmentName(container.getId(), itemId);
        Logger.log(TAG + " name = " + name);
        // A fragment already in the manager under this tag is only shown again. Otherwise the
        // cached or newly built fragment is added to the container and shown.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            Logger.log(TAG + " fragment != null");
            mCurTransaction.show(fragment);
        } else {
            fragment = getItem(position);
            Logger.log(TAG + " fragment == null");
            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId)).show(fragment);
        }
        // Pages other than the primary one start with their menu and user-visible hint off;
        // setPrimaryItem turns them on for the current page.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page objects are the fragments themselves, matched to the pager's view by their root
        // view.
        return ((Fragment) o).getView() == view;
    }

    @EventInject(eventType = "E_HOMEPAGE_RESET", runThread = TaskType.UI)
    public void onResetHomepage(EventData reqEData) {
        Logger.log(TAG + " onResetHomepage");
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Logger.log(TAGTEMP);
    }

    @Override
    public Parcelable saveState() {
        Logger.log(TAGTEMP);
        return null;
    }

    /**
     * The page currently marked visible; it is null until setPrimaryItem first runs and again
     * after recycle.
     */
    private Fragment mCurrentPrimaryItem = null;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Tags and the add call both use the container id, so a container without one is rejected
        // before any page is built.
        if (container.getId() == View.NO_ID) {
            Logger.log(TAG + " container.getId() == View.NO_ID");
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    /**
     * Call once the pager is finished with the adapter. It clears the primary page and the
     * fragment cache, releases the context and unregisters event handlers.
     */
    public void recycle() {
        Logger.log(TAGTEMP);
        mCurrentPrimaryItem = null;
        if (fragmentsData != null) {
            for (int index = 0; index < fragmentsData.length; index++) {
                fragmentsData[index] = null;
            }
            fragmentsData = null;
        }
        context = null;
        InjectUtils.injectUnregisterListenerAll(this);
    }
}
