/*
 * Shows a fixed list of holder views in a ViewPager. Each page is the holder's own existing view
 * rather than a freshly inflated one, so instantiateItem first detaches that view from any parent
 * it still has before adding it. destroyItem only detaches it again.
 */
package com.qualazo.qualazo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.qualazo.qualazo.ui.holder.BaseHolder;

import java.util.List;

/** Pages the views of the watch home's holders, one page per holder, in list order. */
public class HomeViewPagerAdapter extends PagerAdapter {
    private final List<BaseHolder> holders;

    public HomeViewPagerAdapter(List<BaseHolder> holders) {
        this.holders = holders;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a NullPointerException.
        return holders == null ? 0 : holders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = holders.get(position).getView();
        // A view can have only one parent; without this removal, addView throws
        // IllegalStateException when a page's view is still attached.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes each notifyDataSetChanged drop and re-create every page, so changes
        // to the holder list are shown.
        return POSITION_NONE;
    }
}
