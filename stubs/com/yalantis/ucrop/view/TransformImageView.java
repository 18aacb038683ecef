// Stand-in for uCrop's TransformImageView (com.yalantis.ucrop.view.TransformImageView); uCrop is not
// served by a public Maven registry. An ImageView showing a bitmap loaded from a Uri through a matrix
// (scale and move), reporting load and scale to a listener.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.InputStream;

/**
 * Only scales and moves the image; unlike uCrop's TransformImageView it has no rotation, so
 * listener.onRotate is never called.
 */
public class TransformImageView extends ImageView {
    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Matrix currentMatrix = new Matrix();
    protected TransformImageListener listener;
    protected Bitmap bitmap;
    protected Uri inputUri;
    protected Uri outputUri;
    /**
     * A fixed default of 4096 px in this stub, while uCrop works out its default from the device
     * when none is set.
     */
    protected int maxBitmapSize = 4096;
    private final float[] values = new float[9];

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    /** Loads the image (off the main thread, scaled down to the max bitmap size); the crop goes to outputUri. */
    public void setImageUri(@NonNull Uri imageUri, Uri outputUri) throws Exception {
        this.inputUri = imageUri;
        this.outputUri = outputUri;
        final Context context = getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > maxBitmapSize) {
                    opts.inSampleSize *= 2;
                }
                Bitmap decoded;
                try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                    // The image is decoded as stored, ignoring its EXIF orientation, which uCrop's
                    // loader applies to turn the image upright.
                    decoded = BitmapFactory.decodeStream(in, null, opts);
                }
                if (decoded == null) {
                    throw new IllegalArgumentException("cannot decode " + imageUri);
                }
                main.post(() -> onBitmapLoaded(decoded));
            } catch (Exception e) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onLoadFailure(e);
                    }
                });
            }
        }, "ucrop-load").start();
    }

    protected void onBitmapLoaded(Bitmap loaded) {
        bitmap = loaded;
        setImageBitmap(loaded);
        if (getWidth() > 0) {
            fitImage();
        } else {
            post(this::fitImage);
        }
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    /** Scales the image to cover the view, centred. */
    protected void fitImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        currentMatrix.reset();
        currentMatrix.postScale(scale, scale);
        currentMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        setImageMatrix(currentMatrix);
    }

    public float getCurrentScale() {
        currentMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentMatrix.getValues(values);
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentMatrix);
            if (listener != null) {
                listener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            currentMatrix.postTranslate(dx, dy);
            setImageMatrix(currentMatrix);
        }
    }
}
