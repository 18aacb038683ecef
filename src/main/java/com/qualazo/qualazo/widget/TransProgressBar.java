/*
 * Draws a horizontal progress bar: a full-width rounded track, with a rounded gradient-filled bar
 * over it whose width is mPercent times the inner width. setPercent stores the fraction and
 * invalidates the view, and onDraw rebuilds the gradient for the current width on every pass.
 */
package com.qualazo.qualazo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.qualazo.qualazo.R;

public class TransProgressBar extends View {

    private final RectF mBounds = new RectF();
    private int mGradientStart;
    private int mGradientEnd;
    private int mTrackColor;
    private int mProgressColor;
    private Paint  mTrackPaint;
    private Paint mProgressPaint;
    private float mPercent;

    public TransProgressBar(Context context) {
        super(context);
        initPaints(context, null);
    }

    public TransProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public TransProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    /**
     * Colours and paints are set only when both context and attrs are non-null, as when the view
     * is inflated from a layout. With the one-argument constructor, both colours stay 0, and
     * onDraw's colour checks then skip the drawing calls.
     */
    private void initPaints(Context context, AttributeSet attrs) {
        if(context != null && attrs != null) {
            mProgressColor  = getResources().getColor(R.color.certification_start);
            mProgressPaint = new Paint();
            mProgressPaint.setColor(mProgressColor);
            mProgressPaint.setAntiAlias(true);
            mTrackColor = getResources().getColor(R.color.white);
            mTrackPaint = new Paint();
            mTrackPaint.setColor(mTrackColor);
            mTrackPaint.setAntiAlias(true);

            mGradientStart = getResources().getColor(R.color.certification_start);
            mGradientEnd = getResources().getColor(R.color.certification_end);
        }
    }



    public float getPercent() {
        return mPercent;
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float current = mPercent;

        canvas.save();

        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int innerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        // For example, a percent of 0.5 with an inner width of 200 gives progress 100. An inner
        // height of 20 gives a radius of 10, so both ends are semicircles. The percent is not
        // clamped, so values above 1 draw past the track.
        int progress = (int) (current * innerWidth);
        float radius = innerHeight / 2f;

        mBounds.left = 0;
        mBounds.top = 0;
        mBounds.right = innerWidth;
        mBounds.bottom = innerHeight;

        if(mTrackColor != 0){
            canvas.drawRoundRect(mBounds,radius, radius, mTrackPaint);
        }

        if(mProgressColor != 0){
            mBounds.right = progress;
            // The gradient runs diagonally from (0,0) to (progress, innerHeight), so its full
            // colour range spans only the filled part. REPEAT tiles it beyond that.
            LinearGradient gradient = new LinearGradient(0,0,progress, innerHeight,mGradientStart, mGradientEnd,  Shader.TileMode.REPEAT);
            mProgressPaint.setShader(gradient);
            canvas.drawRoundRect(mBounds, radius, radius, mProgressPaint);
        }

        canvas.restore();
    }

    public void setPercent(float percent) {
        mPercent = percent;
        invalidate();
    }
}
