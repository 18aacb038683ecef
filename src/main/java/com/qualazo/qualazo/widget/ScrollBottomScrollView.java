/*
 * ScrollView that notifies a registered listener whenever a scroll change leaves the bottom of its
 * content visible.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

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

    private ScrollBottomListener listener;

    public void setScrollBottomListener(ScrollBottomListener listener) {
        this.listener = listener;
    }

    public interface ScrollBottomListener {
        void onScrollBottom();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Told each time a scroll ends with the bottom of the content in view.
        if (listener != null && t + getHeight() >= computeVerticalScrollRange()) {
            listener.onScrollBottom();
        }
    }

}
