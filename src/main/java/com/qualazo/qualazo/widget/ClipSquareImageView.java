/*
 * One Matrix maps drawable pixels to view pixels for display, gestures and cropping alike.
 * layoutFrame resets it to the smallest scale that covers the frame, centred on the frame,
 * whenever the size, picture, ratio or border changes. That reset discards any earlier pan or
 * zoom. Pinch and scroll post scale and translate onto the matrix, and keepFrameCovered shifts it
 * back so no frame edge shows past the picture. getClipBitmap replays the same matrix shifted by
 * the frame's origin, so it returns what is shown inside the frame.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture cropper: a frame of the clip ratio (setClipRatio) is centred in the view, borderDistance
 * px from the sides; the picture is scaled to cover it and can be moved and pinched (up to 4x);
 * outside the frame is dimmed. getClipBitmap() returns the part of the picture inside the frame.
 */
public class ClipSquareImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private int ratioX = 1;
    private int ratioY = 1;
    private int borderDistance;
    /**
     * The covering scale; pinches are held between it and four times it.
     */
    private float minScale = 1f;

    public ClipSquareImageView(Context context) {
        this(context, null);
    }

    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the ImageView draw with setImageMatrix rather than fitting the picture
        // itself.
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float current = currentScale();
                // For example, with minScale 0.5, current 1.8 and factor 1.25, the result 2.25 is
                // capped to 2.0. The matrix is then scaled by 2.0 / 1.8 around the fingers' focus.
                float target = Math.max(minScale, Math.min(minScale * 4f, current * d.getScaleFactor()));
                matrix.postScale(target / current, target / current, d.getFocusX(), d.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the picture with the finger.
                matrix.postTranslate(-dx, -dy);
                keepFrameCovered();
                return true;
            }
        });
    }

    /** The frame's width to height, e.g. (4, 3). */
    public void setClipRatio(int x, int y) {
        // A zero or negative ratio becomes 1, which keeps layoutFrame from dividing by zero.
        ratioX = Math.max(1, x);
        ratioY = Math.max(1, y);
        layoutFrame();
    }

    /** The space between the frame and the view's sides, in px. */
    public void setBorderDistance(int distance) {
        borderDistance = Math.max(0, distance);
        layoutFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        layoutFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private void layoutFrame() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The frame first fills the width minus the borders, with its height taken from the ratio.
        // If that is too tall, it fits the height instead. For example, a 1080x1920 view with
        // border 40 and ratio 4:3 gives 1000x750.
        float fw = w - 2f * borderDistance;
        float fh = fw * ratioY / ratioX;
        if (fh > h - 2f * borderDistance) {
            fh = h - 2f * borderDistance;
            fw = fh * ratioX / ratioY;
        }
        frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The larger ratio covers both sides. A 2000x1000 picture in a 1000x750 frame takes
            // max(0.5, 0.75) = 0.75, becoming 1500x750 with the extra width centred.
            minScale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
            matrix.setScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * minScale / 2f,
                    frame.centerY() - d.getIntrinsicHeight() * minScale / 2f);
            setImageMatrix(matrix);
        }
        invalidate();
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        // Only uniform scales and translations are applied to the matrix, so the X scale stands
        // for both axes.
        return v[Matrix.MSCALE_X];
    }

    /** Moves the picture back so it still covers the frame. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF img = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(img);
        float dx = 0;
        float dy = 0;
        // At least the covering scale keeps the picture as wide as the frame, so at most one of
        // the two sides can show a gap. Vertically works the same way.
        if (img.left > frame.left) {
            dx = frame.left - img.left;
        } else if (img.right < frame.right) {
            dx = frame.right - img.right;
        }
        if (img.top > frame.top) {
            dy = frame.top - img.top;
        } else if (img.bottom < frame.bottom) {
            dy = frame.bottom - img.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Scrolls are skipped during a pinch, so both detectors don't move the matrix at once.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the whole gesture, so the MOVE and UP events keep coming.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        path.reset();
        // EVEN_ODD leaves the area inside both rectangles (the frame) unfilled, so only the
        // outside is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(frame, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The part of the picture inside the frame, at the screen's size of the frame; null without a picture. */
    public Bitmap getClipBitmap() {
        Drawable d = getDrawable();
        if (d == null || frame.isEmpty()) {
            return null;
        }
        // Sized to the frame's on-screen pixels, not the picture's own resolution.
        Bitmap out = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The matrix maps the picture into view coordinates, and this shift moves the frame's
        // top-left corner to 0,0 in the output.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        d.draw(canvas);
        return out;
    }
}
