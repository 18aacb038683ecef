/*
 * Draws a white, round-capped arc over the image whose sweep grows with value relative to
 * maxValue, and records where the arc ends so callers can place something there. setValue starts a
 * background thread that walks value toward the target in steps of 5 by sending messages to a
 * Handler; the Handler stores each step and redraws while stepsChanging is set. Once the steps
 * finish, the thread clears stepsChanging, sends the exact target and posts onAnimationFinished to
 * the UI thread. Each onDraw tells the listener about progress while animating, and once after a
 * max change.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;

public class PrgImageView extends ImageView {
    private Context context;
    protected Paint paint = new Paint();
    private int value;
    private int maxValue = 8000;
    private boolean stepsChanging;
    private boolean maxChanged;
    private int radius;
    private float newBitmapX;
    private float newBitmapY;
    /**
     * Created with no Looper argument, so it runs on the thread that built the view; that lets a
     * worker thread hand values over and still call invalidate on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The step value travels in the message's what field, since no other payload is sent.
            value = msg.what;
            if (stepsChanging) {
                invalidate();
            }
        }
    };
    private ProgressListener prgListener;

    public int getValue() {
        return value;
    }

    /**
     * Example from 0 to 12: after 300 ms it sends 0, 5 and 10, then stops because 15 passes 12.
     * After 1000 ms it sends 12 itself, so the last step never overshoots. Equal input returns at
     * once without starting a thread.
     */
    public void setValue(int newValue) {
        stepsChanging = true;
        if (newValue == getValue()) {
            stepsChanging = false;
            return;
        }
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(300);
                int i = getValue();
                if (i < newValue) {
                    for (; i <= newValue; i += 5) {
                        SystemClock.sleep(2);
                        handler.sendEmptyMessage(i);
                    }
                } else {
                    for (; i >= newValue; i -= 5) {
                        SystemClock.sleep(2);
                        handler.sendEmptyMessage(i);
                    }
                }
                // stepsChanging is cleared before the final value is sent, so that message updates
                // value without the Handler redrawing.
                SystemClock.sleep(1000);
                stepsChanging = false;
                handler.sendEmptyMessage(newValue);
                // post runs the callback on the UI thread, because this code is still on the
                // worker thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (prgListener != null) {
                            prgListener.onAnimationFinished();
                        }
                    }
                });
            }
        }.start();

    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int newMaxValues) {
        // maxChanged makes the next onDraw report one onProgressChanged even when no animation is
        // running.
        if (maxValue != newMaxValues) {
            maxChanged = true;
            maxValue = newMaxValues;
            invalidate();
        }
    }

    public PrgImageView(Context context) {
        this(context, null);
    }

    public PrgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrgImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        new Matrix();
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setStrokeWidth(DisplayUtil.dpToPx(context, 7.0F));
        float arcInset = DisplayUtil.dpToPx(context, 14.0F);
        // Canvas angles run clockwise from 3 o'clock. Starting at 155 with at most 230 of sweep
        // ends at 385, which is 25, so the gap sits at the bottom.
        float startAngle = 155;
        // The 1.0f turns this into float division; with value 4000 and max 8000 the sweep is 0.5 ×
        // 230 = 115.
        float sweepAngle = getValue() * 1.0f / getMaxValue() * 230;
        //max
        if (sweepAngle > 230) {
            sweepAngle = 230;
        }
        // Only the width is used, so the arc sits in a square of the view's width, inset by
        // arcInset on each side.
        radius = this.getMeasuredWidth() / 2;
        final RectF oval = new RectF(arcInset, arcInset,
                2 * radius - arcInset, 2 * radius - arcInset);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        BitmapFactory.decodeResource(context.getResources(), R.drawable.home_step_prg_bitmap);
        // End point of the arc on its circle. With radius 200, arcInset 42 and sweep 115, the
        // angle is 270, which gives (200, 42), the top centre.
        double x0 = radius;
        // The arc's own radius, since the oval is inset by arcInset on every side.
        double x1 = radius - arcInset;
        double angle = 155 + sweepAngle;
        // Math.cos and Math.sin take radians.
        double arc = (angle) * Math.PI / 180;
        newBitmapX = (float) (x0 + x1 * Math.cos(arc));
        double y0 = radius;
        double y1 = radius - arcInset;
        newBitmapY = (float) (y0 + y1 * Math.sin(arc));
        canvas.restore();
        // The image is drawn after the arc, so it covers the arc where they overlap.
        super.onDraw(canvas);
        // Fires on every redraw while animating, so listeners can follow newBitmapX and newBitmapY
        // frame by frame.
        if (prgListener != null & stepsChanging) {
            prgListener.onProgressChanged(this);
        }
        if (prgListener != null & maxChanged) {
            maxChanged = false;
            prgListener.onProgressChanged(this);
        }
    }

    public float getNewBitmaoY() {
        return newBitmapY;
    }

    public void setPrgListener(ProgressListener prgListener) {
        this.prgListener = prgListener;
    }

    public float getNewBitmapX() {
        return newBitmapX;
    }

    public int getmRadius() {
        return radius;
    }

    public void setmRadius(int mRadius) {
        this.radius = mRadius;
    }

    public Paint getmPaint() {
        return paint;
    }

    /**
     * Lets callers turn the Handler's redraws and the per-frame progress reports on or off from
     * outside.
     */
    public void setStepsChange(boolean changes) {
        stepsChanging = changes;
    }

    public void setmPaint(Paint paint) {
        this.paint = paint;
    }

    public Context getmContext() {
        return context;
    }

    public void setmContext(Context context) {
        this.context = context;
    }

    public interface ProgressListener {
        void onProgressChanged(PrgImageView progress);

        void onAnimationFinished();
    }
}
