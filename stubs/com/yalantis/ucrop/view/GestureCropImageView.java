// Stand-in for uCrop's GestureCropImageView (com.yalantis.ucrop.view.GestureCropImageView); uCrop is
// not served by a public Maven registry. The image moves with a drag and zooms with a pinch (within
// the max scale); cropAndSaveImage writes the part under the overlay's crop rectangle to the output Uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

/**
 * Handles only a drag and a pinch, unlike uCrop's GestureCropImageView, which also turns the image
 * with a two-finger twist and zooms on a double tap; after a drag the image is not pulled back to
 * cover the crop rectangle as uCrop does when the finger lifts.
 */
public class GestureCropImageView extends TransformImageView {
    private float targetAspectRatio = 1f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private float maxScaleMultiplier = 10f;
    private float minScale;
    OverlayView overlayView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomInImage(getCurrentScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (overlayView != null) {
            overlayView.setTargetAspectRatio(ratio);
        }
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int size) {
        maxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxResultImageSizeY = size;
    }

    public void setMaxScaleMultiplier(float multiplier) {
        maxScaleMultiplier = multiplier;
    }

    @Override
    protected void fitImage() {
        super.fitImage();
        // The lowest zoom here is the scale that makes the image cover the whole view, whereas
        // uCrop works out its lowest scale from the crop rectangle.
        minScale = getCurrentScale();
    }

    /** Zooms to the given absolute scale (kept between the fitted scale and its max multiple) about (px, py). */
    public void zoomInImage(float scale, float px, float py) {
        float max = minScale > 0 ? minScale * maxScaleMultiplier : Float.MAX_VALUE;
        float target = Math.max(minScale, Math.min(scale, max));
        float current = getCurrentScale();
        if (current > 0) {
            postScale(target / current, px, py);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Crops the image under the crop rectangle (scaled down to the max result size) and writes it to the output Uri. */
    public void cropAndSaveImage(@NonNull Bitmap.CompressFormat format, int quality, @NonNull BitmapCropCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            if (bitmap == null || outputUri == null || overlayView == null) {
                throw new IllegalStateException("no image to crop");
            }
            RectF rect = new RectF(overlayView.getCropViewRect());
            rect.offset(overlayView.getLeft() - getLeft(), overlayView.getTop() - getTop());
            Matrix inverse = new Matrix();
            currentMatrix.invert(inverse);
            inverse.mapRect(rect);
            int left = Math.max(0, Math.round(rect.left));
            int top = Math.max(0, Math.round(rect.top));
            int width = Math.min(bitmap.getWidth() - left, Math.round(rect.width()));
            int height = Math.min(bitmap.getHeight() - top, Math.round(rect.height()));
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("crop rectangle outside the image");
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
            float down = 1f;
            if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
                down = Math.min(1f, Math.min((float) maxResultImageSizeX / width, (float) maxResultImageSizeY / height));
            }
            final Bitmap result = down < 1f
                    ? Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * down)), Math.max(1, Math.round(height * down)), true)
                    : cropped;
            final Context context = getContext();
            final Uri out = outputUri;
            new Thread(() -> {
                try (OutputStream os = context.getContentResolver().openOutputStream(out)) {
                    if (os == null || !result.compress(format, quality, os)) {
                        throw new IllegalStateException("cannot write " + out);
                    }
                    main.post(() -> callback.onBitmapCropped(out, left, top, result.getWidth(), result.getHeight()));
                } catch (Exception e) {
                    main.post(() -> callback.onCropFailure(e));
                }
            }, "ucrop-save").start();
        } catch (Exception e) {
            main.post(() -> callback.onCropFailure(e));
        }
    }
}
