package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView subclass; all three constructors pass their arguments unchanged to ScrollView.
 */
public class ScrollBottomScrollView extends ScrollView {
    public ScrollBottomScrollView(Context context) {
        super(context);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
    }

    public interface ScrollBottomListener {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // results are unused; no bottom callback is fired
        getHeight();
        computeVerticalScrollRange();
    }

}
