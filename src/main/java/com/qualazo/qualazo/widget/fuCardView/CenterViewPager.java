package com.qualazo.qualazo.widget.fuCardView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be shown centred with their neighbours peeking in at the sides
 * (enableCentering), for a row of cards.
 */
public class CenterViewPager extends ViewPager {
    public CenterViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CenterViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows each page at 60% of the width, centred, with the neighbours visible at the sides. */
    public void enableCentering() {
        setClipToPadding(false);
        setClipChildren(false);
        setOffscreenPageLimit(2);
        post(() -> {
            int side = getWidth() / 5;
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
            setPageMargin(-side / 4);
        });
    }

    /** Scrolls the page to the centre. */
    public void setCurrentItemInCenter(int position) {
        setCurrentItem(position, true);
    }
}
