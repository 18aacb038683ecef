package com.qualazo.qualazo.widget;

import androidx.viewpager.widget.PagerAdapter;

/** The page adapter of a {@link VerticalViewPager} (a plain PagerAdapter). */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
