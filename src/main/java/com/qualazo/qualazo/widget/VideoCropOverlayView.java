/*
 * Keeps cropRect fitted to the view. onSizeChanged and setAspectRatio both recompute it through
 * updateRect, and onDraw paints from it. The rectangle is the largest one of the ratio that fits
 * inside the view, centred in both directions. Until the view has a size it stays empty at the
 * origin.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over a video being cropped: everything outside the crop rectangle (centred, of the
 * given aspect ratio, 1:1 unless set) is dimmed and the rectangle is outlined.
 */
public class VideoCropOverlayView extends View {
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cropRect = new RectF();
    private final Path path = new Path();
    private float aspectRatio = 1f;

    public VideoCropOverlayView(Context context) {
        this(context, null);
    }

    public VideoCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Width over height of the crop rectangle. */
    public void setAspectRatio(float ratio) {
        // A zero or negative ratio falls back to square, which also keeps updateRect from dividing
        // by zero.
        aspectRatio = ratio > 0 ? ratio : 1f;
        updateRect();
        invalidate();
    }

    /** The crop rectangle in this view's coordinates. */
    public RectF getCropRect() {
        // A copy is returned, so callers cannot move the rectangle the view draws.
        return new RectF(cropRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRect();
    }

    private void updateRect() {
        float w = getWidth();
        float h = getHeight();
        float rw = w;
        // Try the full width first and fall back to the full height. In a 1080x1920 view, ratio
        // 0.5 gives rh 2160 > 1920, so rh becomes 1920, rw 960, and left is 60.
        float rh = w / aspectRatio;
        if (rh > h) {
            rh = h;
            rw = h * aspectRatio;
        }
        cropRect.set((w - rw) / 2f, (h - rh) / 2f, (w + rw) / 2f, (h + rh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // EVEN_ODD turns the inner rectangle into a hole, so only the area outside the crop is
        // dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }
}
