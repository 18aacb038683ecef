// Stand-in for hjq ShapeView's background builder (com.hjq.shape.builder.ShapeDrawableBuilder), which
// no public registry serves: solid colour, stroke width and colour, corner radius, put on the view as a
// GradientDrawable background. tim/RiskReportActivity still calls i, k and d: there i is given a size
// (8dp) and k a colour, which reads as setRadius and setSolidColor, unlike i and k here; they are kept
// so that screen draws as before.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View view;
    private int solidColor;
    private int strokeSize;
    private int strokeColor;
    private float radius;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSize(int size) {
        strokeSize = size;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /** Makes the drawable from the settings and sets it as the view's background. */
    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        if (strokeSize > 0) {
            drawable.setStroke(strokeSize, strokeColor);
        }
        view.setBackground(drawable);
    }

    /** Short name of {@link #setSolidColor(int)}. */
    public ShapeDrawableBuilder i(int color) {
        return setSolidColor(color);
    }

    /** Short name of {@link #setStrokeSize(int)}. */
    public ShapeDrawableBuilder k(int size) {
        return setStrokeSize(size);
    }

    /** Short name of {@link #intoBackground()}. */
    public void d() {
        intoBackground();
    }
}
