package com.qualazo.qualazo.widget.JCameraView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * A camera preview that takes still pictures: the preview starts when the view's surface is ready
 * (back camera first), switchCamera() changes between back and front, setFlashModeOn() sets the
 * flash, takePicture() gives the picture (turned upright, mirrored for the front camera) to the
 * status listener. stopCamera() frees the camera; resetState() starts the preview again.
 * isCapturing is kept for the screen (a picture is being taken or shown).
 */
@SuppressWarnings("deprecation")
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    /** Told about the camera's results. */
    public interface StatusChangeListener {
        void onPictureTaken(Bitmap bitmap);
    }

    public boolean isCapturing;
    private final SurfaceView surfaceView;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean flashOn;
    private boolean surfaceReady;
    private int features;
    private String tip;
    private StatusChangeListener listener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Which captures are allowed (kept as given: the view takes still pictures). */
    public void setFeatures(int features) {
        this.features = features;
    }

    /** A hint text for the user (kept as given; the view shows none). */
    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setJCameraStatusChange(StatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private void startPreview() {
        if (!surfaceReady) {
            return;
        }
        try {
            if (camera == null) {
                camera = Camera.open(findCamera(cameraId));
            }
            camera.setDisplayOrientation(displayOrientation());
            applyFlash();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            stopCamera();
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findCamera(cameraId), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - info.orientation % 360) % 360;
        }
        return info.orientation % 360;
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFlashModes() != null) {
                params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            }
        } catch (RuntimeException ignored) {
            // the camera has no flash control
        }
    }

    public void setFlashModeOn(boolean on) {
        flashOn = on;
        applyFlash();
    }

    /** Changes between the back and the front camera. */
    public void switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        stopCamera();
        startPreview();
    }

    /** Takes a picture; the listener gets it. */
    public void takePicture() {
        if (camera == null) {
            isCapturing = false;
            return;
        }
        try {
            final boolean front = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
            final int rotation = displayOrientation();
            camera.takePicture(null, null, (data, cam) -> {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(front ? (360 - rotation) % 360 : rotation);
                    if (front) {
                        matrix.postScale(-1, 1);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                if (listener != null) {
                    listener.onPictureTaken(bitmap);
                }
            });
        } catch (RuntimeException e) {
            isCapturing = false;
        }
    }

    /** Back to the live preview after a picture. */
    public void resetState() {
        isCapturing = false;
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                stopCamera();
                startPreview();
            }
        } else {
            startPreview();
        }
    }

    /** Stops the preview and frees the camera. */
    public void stopCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            camera.release();
            camera = null;
        }
    }
}
