// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAMERA_CLOSED = 3;

    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
