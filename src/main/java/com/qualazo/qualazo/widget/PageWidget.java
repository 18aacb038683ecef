package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A page-turn view: the front page lies over the back page and follows the finger sideways; on
 * release it turns away (if dragged past a quarter of the width) or falls back. A press in the right
 * half turns forward (to the left), one in the left half turns back. Drawn plainly, as a sliding
 * page with a shadow edge rather than a curl.
 */
public class PageWidget extends View {
    private int width;
    private int height;
    private Bitmap front;
    private Bitmap back;
    private float startX;
    private float offset;
    private boolean turningBack;
    private final Scroller scroller;
    private final Paint shadowPaint = new Paint();

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        shadowPaint.setColor(Color.argb(80, 0, 0, 0));
    }

    public PageWidget(Context context, int width, int height) {
        this(context, null);
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private int pageWidth() {
        return width > 0 ? width : getWidth();
    }

    /** The page on top and the page under it. */
    public void setPages(Bitmap front, Bitmap back) {
        this.front = front;
        this.back = back;
        invalidate();
    }

    /** Same as {@link #setPages(Bitmap, Bitmap)}. */
    public void setBitmaps(Bitmap front, Bitmap back) {
        setPages(front, back);
    }

    /** Where the finger went down: the right half turns forward, the left half back. */
    public void onPressStart(float x, float y) {
        startX = x;
        turningBack = x < pageWidth() / 2f;
    }

    /** Same as {@link #onPressStart(float, float)}. */
    public void setTouchStart(float x, float y) {
        onPressStart(x, y);
    }

    /** Whether the current turn goes forward (the press was in the right half). */
    public boolean isTurning() {
        return !turningBack;
    }

    /** Whether the current turn goes back (the press was in the left half). */
    public boolean isTurningBack() {
        return turningBack;
    }

    /** Moves the page with the finger and turns or drops it on release. Returns true (the event is used). */
    public boolean doTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                abortAnimation();
                onPressStart(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getX() - startX;
                offset = turningBack ? Math.max(0, offset) : Math.min(0, offset);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int w = pageWidth();
                boolean turn = Math.abs(offset) > w / 4f;
                int target = turn ? (turningBack ? w : -w) : 0;
                scroller.startScroll((int) offset, 0, target - (int) offset, 0, 400);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** Same as {@link #doTouchEvent(MotionEvent)}. */
    public boolean handleTouch(MotionEvent event) {
        return doTouchEvent(event);
    }

    /** Stops a running turn where it is. */
    public void abortAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            offset = scroller.getCurrX();
        }
    }

    /** Puts the page back flat, with no turn running. */
    public void reset() {
        scroller.forceFinished(true);
        offset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (back != null) {
            canvas.drawBitmap(back, 0, 0, null);
        }
        if (front != null) {
            canvas.drawBitmap(front, offset, 0, null);
            if (offset != 0) {
                float edge = offset < 0 ? front.getWidth() + offset : offset;
                canvas.drawRect(edge, 0, edge + 12, height > 0 ? height : getHeight(), shadowPaint);
            }
        }
    }
}
