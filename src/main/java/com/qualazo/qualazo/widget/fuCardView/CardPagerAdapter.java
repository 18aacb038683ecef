/*
 * Hands the ViewPager the list's views, one per position, and uses each view itself as the page
 * key, hence the identity check. destroyItem only detaches a view, so it stays in the list and can
 * be added again.
 */
package com.qualazo.qualazo.widget.fuCardView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Pages a fixed list of card views. */
public class CardPagerAdapter<T extends View> extends PagerAdapter {
    private final Context context;
    private final List<T> views;

    public CardPagerAdapter(Context context, List<T> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T view = views.get(position);
        // A view can have only one parent, so a view still held by an old container is detached
        // first.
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
}
