/*
 * A ScrollView subclass with the three standard constructors, a setScrollViewListener method
 * taking a ScrollViewListener, and an onScrollChanged override that passes every scroll change
 * straight on to ScrollView.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NewScrollView extends ScrollView{
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    }

    public NewScrollView(Context context) {
        super(context);
    }

    public NewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
    }

    //定义接口
    public interface ScrollViewListener {
    }
}
