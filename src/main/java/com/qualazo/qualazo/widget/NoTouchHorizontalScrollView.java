/*
 * A HorizontalScrollView whose onTouchEvent always reports touches as unhandled, never reaching
 * the base class's drag handling, so the user cannot drag it and scrolling comes from code
 * instead.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class NoTouchHorizontalScrollView extends HorizontalScrollView {

    public NoTouchHorizontalScrollView(Context context) {
        super(context);
    }

    public NoTouchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
