// Stand-in for the WeChat-like video recorder library (sz.itguy.wxlikevideo), which no public registry serves:
// finding and opening the device cameras.
package sz.itguy.wxlikevideo.camera;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public final class CameraUtils {
    private CameraUtils() {
    }

    private static int find(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The back camera's id, or 0 when there is none. */
    public static int getDefaultCameraId() {
        int id = find(Camera.CameraInfo.CAMERA_FACING_BACK);
        return id == -1 ? 0 : id;
    }

    /** The front camera's id, or -1 when there is none. */
    public static int getFrontCameraId() {
        return find(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** Opens the camera, or returns null when it cannot be opened (busy, missing, no permission). */
    public static Camera openCamera(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
