/*
 * Builds the drawer's contents: a header with the current owner's avatar and nickname, one row for
 * each entry of NavigationFunctionItem.CURR_FUNCRIONS, and fixed links for feedback, help and
 * jewelry management. onCreateView injects the annotated views and fills the entry list, onResume
 * refreshes the header and the jewelry label, and the hosting activity must call setUp to hand
 * over its DrawerLayout. Each click starts the matching activity, or opens the help page through
 * WebActivity, and then closes the drawers, so every handler relies on setUp having run first.
 * showRedPoint shows or hides a badge on an entry row, mapping the entry index onto the rows
 * actually added.
 */
package com.qualazo.qualazo.fragment;

import common.LocaleUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.library.ViewUtils;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.activity.MeSettingActivity;
import com.qualazo.qualazo.activity.MyJewelryActivity;
import com.qualazo.qualazo.activity.OpinionFeedbackActivity;
import com.qualazo.qualazo.activity.WebActivity;
import com.qualazo.qualazo.bean.NavigationFunctionItem;
import com.qualazo.qualazo.bean.NotifyDataModel;
import app.jewelry.JewelryState;
import image.ImageLoader;
import com.qualazo.qualazo.utils.HttpHelper;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Navigation drawer showing the user header, the feature entries and the bottom links.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    @ViewInject(R.id.navigation_drawer_top_layout)
    private RelativeLayout topLayout;
    @ViewInject(R.id.navigation_drawer_top_head_icon)
    private ImageView headIcon;
    @ViewInject(R.id.navigation_drawer_top_nick_name)
    private TextView nickNameText;
    @ViewInject(R.id.navigation_drawer_bottom_layout)
    private RelativeLayout aboutQualazoTv;
    @ViewInject(R.id.navigation_drawer_bottom_help)
    private TextView helpTv;
    @ViewInject(R.id.navigation_drawer_top_manage_jewelry)
    private TextView manageJewelryTv;
    @ViewInject(R.id.navigation_drawer_main_fuction_layout)
    private LinearLayout mainFunctionLayout;

    /**
     * Set only by setUp and null until then; isDrawerOpen treats that null as a closed drawer.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * This fragment's container view in the activity layout, found by setUp and passed to the
     * DrawerLayout to ask whether this drawer is open.
     */
    private View mFragmentContainerView;

    /**
     * Restored in onCreate from STATE_SELECTED_POSITION and written back in onSaveInstanceState;
     * it stays 0 when there is no saved state.
     */
    private int mCurrentSelectedPosition = 0;


    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        // Injection must come before everything below, because every @ViewInject field stays unset
        // until this call fills it from rootView.
        ViewUtils.inject(this, rootView);

        initMainFunctionLayout(inflater);
        topLayout.setOnClickListener(this);
        // On API 19 and above the header gets the drawer left padding and a top padding of the
        // horizontal margin, with zero right and bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.navigation_drawer_left_padding), getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0);

        }
        helpTv.setOnClickListener(this);
        aboutQualazoTv.setOnClickListener(this);
        manageJewelryTv.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume rather than once in onCreateView, so the avatar, the nickname and
        // the connect or manage label follow changes to currentOwner and to the pairing state made
        // while another screen was showing.
        ImageLoader.display(headIcon.getContext(), headIcon, QualaZoApplication.currentOwner.getHeaderUrl());
        nickNameText.setText(QualaZoApplication.currentOwner.getNickName());
        if (!JewelryState.getInstance().hasPairedJewelry()) {
            manageJewelryTv.setText(R.string.connect_my_jewelry);
        } else {
            manageJewelryTv.setText(R.string.manage_my_jewelry);
        }
    }

    private void initMainFunctionLayout(LayoutInflater inflater) {
        final NavigationFunctionItem[] listData = NavigationFunctionItem.CURR_FUNCRIONS;
        // A null or empty list counts as a setup error: view creation fails with a
        // RuntimeException instead of showing an empty drawer.
        if (listData == null || listData.length == 0) {
            throw new RuntimeException("当前上线功能模块数据为空， 需检查 NavigationFunctionItem.CURR_FUNCRIONS 数据");
        } else {
            // Clearing first keeps rows from piling up when the view is created again.
            mainFunctionLayout.removeAllViews();
            for (final NavigationFunctionItem item : listData) {
                // The constellation entry is only shown for Chinese system language
                if (item.getTargetActivity() == ConstellationActivity.class && !LocaleUtils.isChinese(getActivity())) {
                    continue;
                }
                // Inflated without a parent, so the row's size comes from the LayoutParams given
                // to addView below: full width, with the height of navigation_drawer_item_height.
                View item_view = inflater.inflate(R.layout.navigation_drawer_fuction_item, null);
                TextView textView = item_view.findViewById(R.id.navigation_item_info);
                textView.setText(item.getNameRes());
                ((ImageView) item_view.findViewById(R.id.navigation_item_icon)).setImageResource(item.getIconRes());
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entry with no target activity only closes the drawer.
                        if (item.getTargetActivity() != null) {
                            startActivity(new Intent(getActivity(), item.getTargetActivity()));
                        }
                        mDrawerLayout.closeDrawers();
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.navigation_drawer_item_height));
                mainFunctionLayout.addView(item_view, params);
            }
        }


    }

    /**
     * True only after setUp, and then only when the DrawerLayout reports this fragment's container
     * as open.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // getActivity() must be non-null here, so setUp is called once the fragment is attached,
        // and fragmentId must name a view in that activity's layout.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }


    @Override
    public void onClick(View v) {
        // Ids other than the four handled views fall through to default and do nothing; each
        // handled case starts its screen before it closes the drawers.
        switch (v.getId()) {
            case R.id.navigation_drawer_top_layout:
                Intent intent = new Intent(getActivity(), MeSettingActivity.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.navigation_drawer_bottom_layout:
                startActivity(new Intent(getActivity(), OpinionFeedbackActivity.class));
                mDrawerLayout.closeDrawers();
                break;
            case R.id.navigation_drawer_bottom_help:
                WebActivity.startWithToken(getActivity(), HttpHelper.URL_HELP_CENTER, true);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.navigation_drawer_top_manage_jewelry:
                startActivity(new Intent(getActivity(), MyJewelryActivity.class));
                mDrawerLayout.closeDrawers();
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for navigation drawer item selection.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    private void createQualazoNotification() {
        NotifyDataModel model = new NotifyDataModel(getContext());
        model.setUser_Id("8613800000000");
        model.setUser_NickName("示例用户");
        model.setNotify_type(NotifyDataModel.NOTIFY_TYPE_QUALAZO, true);
        model.setNotify_Id(897);
        NotifyDataModel.ShowNotify(getContext(), model);
    }

    /**
     * Indexes outside 0 to CURR_FUNCRIONS.length - 1 are ignored. For a non-Chinese locale an
     * index above 1 is moved down by one before the row is picked, so index 3 toggles child 2,
     * while index 0 or 1 is used as it is. The point becomes VISIBLE when show is true and GONE
     * otherwise, and nothing changes if the row has no navigation_item_point view.
     */
    public void showRedPoint(int index, boolean show) {
        if (index >= 0 && index < NavigationFunctionItem.CURR_FUNCRIONS.length) {
            // The constellation entry is hidden for non-Chinese languages, so later items shift by one
            if (!LocaleUtils.isChinese(QualaZoApplication.appContext) && index > 1) {
                index--;
            }
            View view = mainFunctionLayout.getChildAt(index).findViewById(R.id.navigation_item_point);
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

    }

}
