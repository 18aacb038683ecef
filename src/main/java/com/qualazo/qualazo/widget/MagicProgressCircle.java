/*
 * Draws a circular progress ring. Up to the current percent, a sweep gradient runs from a start
 * colour toward an end colour, and the rest shows a default track colour. initAttributes reads
 * colours, stroke width and percent, splits the start and end colours into per-channel bases and
 * deltas, and preallocates the colour and stop arrays. updateColor blends from those deltas,
 * onDraw picks one of three colour and stop sets each frame, and setPercent stores a value,
 * refreshes the blend and redraws.
 */
package com.qualazo.qualazo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.qualazo.qualazo.R;

public class MagicProgressCircle extends View {
    private Paint arcPaint;
    /**
     * Progress in 0..1; values at or below 0, or above 1, draw only the track.
     */
    private float percent;
    private Paint fillPaint;
    private final RectF bounds = new RectF();
    /**
     * Arc stroke width
     */
    private int strokeWidth;
    /**
     * 发光的陪衬层
     */
    private Paint glowPaint;
    private int startColor;  // 0% color
    private int endColor;  // 100% color
    private int defaultColor;

    private int currentColor;

    /**
     * The start colour's RGB channels and each channel's difference to the end colour, set in
     * initAttributes and used by updateColor.
     */
    private int redBase;
    private int blueBase;
    private int greenBase;
    private int redDelta;
    private int blueDelta;
    private int greenDelta;
    /**
     * Reused stop data: sweep arrays hold four entries for partial progress, full and empty
     * colours hold two each, and edgePositions are 0 and 1 for both.
     */
    private int[] sweepColors;
    private int[] fullColors;
    private int[] emptyColors;
    private float[] edgePositions;
    private float[] sweepPositions;

    public MagicProgressCircle(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Linear blend per channel with alpha forced opaque. Example: red start 0x20, end 0xA0 and
     * percent 0.5 give 0x20 + 0x80 * 0.5 = 0x60. Expects percent in 0..1; outside that range a
     * channel leaves 0..255 and its bits overlap the neighbouring channel.
     */
    private void updateColor(float percent) {
        currentColor = 0xff000000 + ((((int) (redDelta * percent + redBase)) << 16) + (((int) (greenDelta * percent + greenBase)) << 8) + (((int) (blueDelta * percent + blueBase))));
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        float percentBase;
        // The layout editor gets 0.6 so the preview shows a partly filled ring; at runtime -1
        // leaves the ring empty until setPercent.
        if (isInEditMode()) {
            percentBase = 0.6f;
        } else {
            percentBase = -1f;
        }
        // 18dp in pixels, rounded to the nearest whole pixel.
        int defaultStrokeWidth = (int) (getResources().getDisplayMetrics().density * 18 + 0.5f);

        // Without attributes, every value comes from the colour resources and the defaults above.
        if (context == null || attributeSet == null) {
            strokeWidth = defaultStrokeWidth;
            percent = percentBase;
            startColor = getResources().getColor(R.color.mpc_start_color);
            endColor = getResources().getColor(R.color.mpc_end_color);
            defaultColor = getResources().getColor(R.color.mpc_default_color);
        } else {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MagicProgressCircle);

                // styleable indices: 1 default color, 2 end color, 3 percent, 4 start color, 5 stroke width
                percent = typedArray.getFloat(3, percentBase);
                strokeWidth = (int) typedArray.getDimension(5, defaultStrokeWidth);
                startColor = typedArray.getColor(4, getResources().getColor(R.color.mpc_start_color));
                endColor = typedArray.getColor(2, getResources().getColor(R.color.mpc_end_color));
                defaultColor = typedArray.getColor(1, getResources().getColor(R.color.mpc_default_color));
            } finally {
                if (typedArray != null) {
                    // Recycled in finally so the TypedArray is returned even if a read throws.
                    typedArray.recycle();
                }
            }
        }

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setColor(startColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL);

        // Colours are split into 0..255 channel values; the alpha of both colours is ignored.
        redBase = (startColor & 0xff0000) >> 16;
        greenBase = (startColor & 0xff00) >> 8;
        blueBase = startColor & 0xff;
        redDelta = ((endColor & 0xff0000) >> 16) - redBase;
        greenDelta = ((endColor & 0xff00) >> 8) - greenBase;
        blueDelta = (endColor & 0xff) - blueBase;

        // Initial blend for the glow paint and sweepColors[1]; onDraw recomputes it on every frame
        // with partial progress.
        updateColor(percent);
        glowPaint.setColor(currentColor);

        sweepColors = new int[4];
        sweepColors[0] = startColor;
        sweepColors[1] = currentColor;
        sweepColors[2] = defaultColor;
        sweepColors[3] = defaultColor;

        fullColors = new int[2];
        fullColors[0] = startColor;
        fullColors[1] = endColor;

        emptyColors = new int[2];
        emptyColors[0] = defaultColor;
        emptyColors[1] = defaultColor;

        // Only the outer stops are fixed here; onDraw writes the two middle stops on each
        // partial-progress frame.
        sweepPositions = new float[4];
        sweepPositions[0] = 0;
        sweepPositions[3] = 1f;

        edgePositions = new float[2];
        edgePositions[0] = 0;
        edgePositions[1] = 1f;
    }

    public float getPercent() {
        return percent;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = canvas.save();

        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        // The radius is half the width minus half the stroke, so the stroke stays inside the
        // width; the height only sets the centre.
        int r = getMeasuredWidth() / 2 - strokeWidth / 2;

        float per = percent;

        // draw arc
        canvas.save();

        // SweepGradient starts at 3 o'clock, so turning -90 degrees puts 0% at the top with
        // progress growing clockwise.
        canvas.rotate(-90, (float) cx, (float) cy);

        int[] cs;
        float[] ps;
        // Partial progress, e.g. 0.25: colours start, blend(0.25), default, default at stops 0,
        // 0.25, 0.25, 1, so the fill covers a quarter turn and the track colour starts sharply
        // there.
        if (per < 1f && per > 0f) {
            updateColor(per);
            sweepColors[1] = currentColor;
            sweepPositions[1] = per;
            sweepPositions[2] = per;
            cs = sweepColors;
            ps = sweepPositions;
        } else if (per == 1f) {
            cs = fullColors;
            ps = edgePositions;
        } else {
            cs = emptyColors;
            ps = edgePositions;
        }
        // A new gradient is built every frame because its stops change with percent, hence the
        // DrawAllocation suppression.
        SweepGradient sweepGradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, cs, ps);
        arcPaint.setShader(sweepGradient);

        canvas.drawCircle((float) cx, (float) cy, (float) r, arcPaint);

        canvas.restore();

        if (per > 0f) {
            if (per < 1f) {
                canvas.save();
                int progress = (int) Math.floor(360f * per);
                canvas.rotate(progress - 1, (float) cx, (float) cy);
                canvas.restore();
            }
            canvas.save();
            canvas.restore();
        }

        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // bounds is a strokeWidth-wide square centred across the top edge, which for a square view
        // is where the ring's 0% point lies.
        bounds.left = getMeasuredWidth() / 2 - strokeWidth / 2;
        bounds.top = 0;
        bounds.right = getMeasuredWidth() / 2 + strokeWidth / 2;
        bounds.bottom = strokeWidth;
    }

    /**
     * The value is stored as given, with no clamping, and is drawn by the rules in onDraw.
     */
    public void setPercent(float p) {
        percent = p;
        updateColor(percent);
        glowPaint.setColor(currentColor);
        invalidate();
    }
}
