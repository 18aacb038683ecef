// Stand-in for hjq ShapeView's ShapeTextView (com.hjq.shape.view.ShapeTextView), which no public
// registry serves: a plain TextView whose builder sets a GradientDrawable background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeTextView extends TextView {
    private ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this);
    }

    /** The builder of this view's shaped background. */
    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
