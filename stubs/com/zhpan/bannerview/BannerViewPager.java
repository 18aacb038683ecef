// Stand-in for BannerViewPager (com.zhpan.bannerview.BannerViewPager), which no public registry serves:
// the members the app calls. A ViewPager2 in a frame; with page style 2
// (several pages) the neighbours show at the sides by the reveal widths, pageMargin apart.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    public static final int PAGE_STYLE_NORMAL = 0;
    public static final int PAGE_STYLE_MULTI_PAGE = 2;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private ViewPager2.PageTransformer styleTransformer;
    private int pageMargin;
    private int pageStyle;
    private int revealLeft;
    private int revealRight;
    private int scrollDuration;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Sets the pages' transformer (the look of the pages as they move). */
    public BannerViewPager<T> setPageTransformer(ViewPager2.PageTransformer transformer) {
        styleTransformer = transformer;
        return this;
    }

    /** The gap between pages, in px. */
    public BannerViewPager<T> setPageMargin(int margin) {
        pageMargin = margin;
        return this;
    }

    /** 0 one page, 2 several pages. */
    public BannerViewPager<T> setPageStyle(int style) {
        pageStyle = style;
        return this;
    }

    /** How much of the previous and next page shows, in px. */
    public BannerViewPager<T> setRevealWidth(int left, int right) {
        revealLeft = left;
        revealRight = right;
        return this;
    }

    /** The flag (clicks on the current page only) is kept as given. */
    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener, boolean onlyCurrentPage) {
        if (adapter != null) {
            adapter.pageClickListener = listener;
        }
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    /** In ms; the stand-in keeps ViewPager2's own speed. */
    public BannerViewPager<T> setScrollDuration(int duration) {
        scrollDuration = duration;
        return this;
    }

    /** Shows the pages. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new IllegalStateException("adapter not set");
        }
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (pageMargin > 0) {
            transformer.addTransformer(new MarginPageTransformer(pageMargin));
        }
        if (styleTransformer != null) {
            transformer.addTransformer(styleTransformer);
        }
        viewPager.setPageTransformer(transformer);
        View child = viewPager.getChildAt(0);
        if (pageStyle == PAGE_STYLE_MULTI_PAGE && child instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) child;
            recycler.setPadding(revealLeft + pageMargin, 0, revealRight + pageMargin, 0);
            recycler.setClipToPadding(false);
            viewPager.setOffscreenPageLimit(2);
        }
        adapter.setData(data);
        viewPager.setAdapter(adapter);
    }
}
