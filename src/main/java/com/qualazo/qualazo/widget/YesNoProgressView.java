/*
 * Draws a circular indicator whose look depends on state and progress: state 0 grows a ring
 * inward, 1 fades the ring colour while sweeping an arc from the top, 2 pulses the disc outward
 * while thickening the ring into a solid fill, and 3 draws a filled disc with a two-segment white
 * tick. progress has a different unit in each state, and any other state draws nothing.
 */
package com.qualazo.qualazo.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import common.LocaleUtils;

public class YesNoProgressView extends View {
    private Context context;
    private Paint paint;

    private ValueAnimator animator;

    private static final int STATE_DURATIONS[] = {
            400, 2000, 400, 300, 800
    };

    private int strokeWidth;
    private int padding;

    private RectF outerBounds;
    private RectF strokeBounds;

    private float progress;
    private int state;

    private int diameter;

    private ArgbEvaluator colorEvaluator;

    private final int backgroundColor = Color.parseColor("#edede9");
    private final int primaryColor = Color.parseColor("#827ba9");
    private final int trackColor = Color.parseColor("#d6d4c8");
    private final int fillColor = Color.parseColor("#e0eae5");

    public YesNoProgressView(Context context) {
        super(context);
        init(context);
    }

    public YesNoProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YesNoProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        colorEvaluator = new ArgbEvaluator();
        strokeWidth = LocaleUtils.dp2px(this.context, 8);
        padding = LocaleUtils.dp2px(this.context, 4);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shapes are drawn in a diameter-sized square inset by padding; only state 2 reaches into
        // that margin.
        canvas.translate(padding, padding);
        switch (state) {
            case 0: {
                paint.setColor(backgroundColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawOval(outerBounds, paint);
                // progress is a stroke width in pixels here; the oval is inset by half of it so
                // the outer edge stays on the circle, e.g. progress 10 with diameter 200 covers
                // the band from the edge to 10 px inside it.
                paint.setStrokeWidth(progress);
                paint.setColor(primaryColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawOval(
                        new RectF(progress / 2, progress / 2, diameter - progress / 2, diameter - progress / 2),
                        paint);
                break;
            }
            case 1: {
                paint.setColor(backgroundColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawOval(strokeBounds, paint);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                // progress is in degrees here: the ring colour moves from primaryColor toward
                // near-white as progress rises to 150 and stays there beyond, while the arc from
                // 270 degrees, the top, sweeps progress degrees; 75 gives half the blend and a 75
                // degree arc.
                float grayValue = 150 - progress;
                if (grayValue < 0)
                    grayValue = 0;
                paint.setColor((int)colorEvaluator.evaluate(1.0f - grayValue / 150, primaryColor, Color.parseColor("#f9f9f9")));
                canvas.drawOval(strokeBounds, paint);
                paint.setColor(trackColor);
                canvas.drawArc(strokeBounds, 270, progress, false, paint);
                break;
            }
            case 2: {
                float paddingF;
                // progress is a fraction from 0 to 1 here; the extra radius rises to half the
                // padding at 0.5 and falls back to 0 at 1, e.g. padding 12 gives 3, 6, 3, 0 at
                // 0.25, 0.5, 0.75, 1.
                if (progress >= 0.5) {
                    paddingF = (1 - progress) * padding;
                } else {
                    paddingF = progress * padding;
                }
                paint.setColor(backgroundColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawOval(
                        new RectF(-paddingF, -paddingF, diameter + paddingF, diameter + paddingF),
                        paint);
                canvas.translate(-paddingF, -paddingF);
                float max = diameter + paddingF * 2;
                // The stroke grows from strokeWidth to half the disc, so at progress 1 it covers
                // the whole circle; with diameter 200 and strokeWidth 24 it reaches 100 on the
                // oval from 50 to 150.
                float strokeWidthF = (max / 2 - strokeWidth) * progress + strokeWidth;
                paint.setStrokeWidth(strokeWidthF);
                paint.setColor((int)colorEvaluator.evaluate(progress, trackColor, fillColor));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawOval(
                        new RectF(strokeWidthF / 2, strokeWidthF / 2, max - strokeWidthF / 2,
                                max - strokeWidthF / 2), paint);
                break;
            }
            case 3: {
                paint.setColor(fillColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawOval(outerBounds, paint);
                paint.setStrokeWidth(LocaleUtils.dp2px(context, 5));
                // Lines are always stroked, so the width set above applies despite the fill style.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                float firstLineDraw = diameter * 0.22f;
                // progress is in pixels along each axis here: the first segment runs down-right
                // from (d/5, d/2) until 0.22 d, then the second starts just left of its end and
                // rises up-right; diameter is an int, so d/5 and d/2 are truncated.
                if (progress < firstLineDraw) {
                    canvas.drawLine(diameter / 5, diameter / 2, diameter / 5 + progress,
                            diameter / 2 + progress, paint);
                } else {
                    canvas.drawLine(diameter / 5, diameter / 2, diameter / 5 + firstLineDraw,
                            diameter / 2 + firstLineDraw, paint);
                    canvas.drawLine(
                            diameter / 5 + firstLineDraw - LocaleUtils.dp2px(context, 2.5f),
                            diameter / 2 + firstLineDraw, diameter / 5 + progress,
                            diameter / 2 + diameter / 5 - (progress - firstLineDraw),
                            paint);
                }
                break;
            }
        }
    }



    public void setCallBack(Callback2 callback2) {
    }

    public interface Callback2 {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bounds come from the width measured in this pass, and only the width is used.
        // onDraw needs these bounds to be non-null.
        diameter = getMeasuredWidth() - padding * 2;
        outerBounds = new RectF(0, 0, diameter, diameter);
        // Insetting by half the stroke keeps a stroked ring's outer edge on the circle; for an odd
        // strokeWidth the integer halving rounds down.
        strokeBounds = new RectF(
                strokeWidth / 2,
                strokeWidth / 2,
                diameter - strokeWidth / 2,
                diameter - strokeWidth / 2);
    }
}
