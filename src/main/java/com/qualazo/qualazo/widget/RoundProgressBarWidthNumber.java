/*
 * Uses the parent's colours, bar heights, text settings and paint, but measures itself as a square
 * and draws a ring instead of a bar.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The progress of {@link HorizontalProgressBarWithNumber} drawn as a ring: the unreached track, the
 * reached arc clockwise from the top, and the percentage in the middle.
 */
public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {
    private final RectF oval = new RectF();

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both strokes are at least 4 dp wide, so the ring stays visible even when the bar
        // settings are thinner.
        reachedBarHeight = Math.max(reachedBarHeight, dp2px(4));
        unreachedBarHeight = Math.max(unreachedBarHeight, dp2px(4));
        paint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The smaller side gives a square; when that comes out as 0 (for example, no size given
        // and no minimum), it falls back to 120 dp.
        int size = Math.min(w, h);
        if (size <= 0) {
            size = dp2px(120);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The oval is inset by half the wider stroke, so the thicker of the two rings stays inside
        // the padding.
        float stroke = Math.max(reachedBarHeight, unreachedBarHeight);
        float half = stroke / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unreachedBarHeight);
        paint.setColor(unreachedBarColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setStrokeWidth(reachedBarHeight);
        paint.setColor(reachedBarColor);
        // Angles run clockwise from three o'clock, so -90 starts at the top: 25 of 100 sweeps 90°,
        // from the top round to the right. A max of 0 draws no arc.
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0f;
        canvas.drawArc(oval, -90, sweep, false, paint);
        if (textVisible) {
            // Integer division rounds down: 2 of 3 shows 66%. A max of 0 shows 0%.
            String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            float textWidth = paint.measureText(text);
            // ascent is negative, so this is minus half the text height; subtracting it puts the
            // baseline below the centre line, which centres the text vertically.
            float textHeight = (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f - textWidth / 2f, getHeight() / 2f - textHeight, paint);
        }
    }
}
