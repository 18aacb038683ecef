package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that pages vertically: each page is moved from its horizontal slot to the vertical
 * one, and touches are given to the pager with x and y swapped. A page transformer set by the caller
 * runs after that move.
 */
public class ViewPagerVertical extends ViewPager {
    private ViewPager.PageTransformer userTransformer;
    /** The scroller the pager scrolls with; a caller may swap it by reflection (QualazoHolder's 400 ms jump). */
    private Scroller mScroller;
    private final Field pagerScroller;

    public ViewPagerVertical(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerVertical(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        super.setPageTransformer(true, this::transformVertical);
        try {
            pagerScroller = ViewPager.class.getDeclaredField("mScroller");
            pagerScroller.setAccessible(true);
            mScroller = (Scroller) pagerScroller.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ViewPager scrolls with its own private scroller: hand it mScroller's current value before a scroll starts. */
    private void useScroller() {
        try {
            pagerScroller.set(this, mScroller);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        useScroller();
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        useScroller();
        super.setCurrentItem(item, smoothScroll);
    }

    private void transformVertical(@NonNull View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
        if (userTransformer != null) {
            userTransformer.transformPage(page, position);
        }
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        userTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, this::transformVertical);
    }

    /** Pages move vertically: no sideways scroll, so a parent pager takes the sideways drag. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        useScroller();
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled;
    }
}
