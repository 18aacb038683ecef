// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.core;

/** A camera bound to a lifecycle. */
public class Camera {
    private final CameraInfo info;

    public Camera(CameraSelector selector) {
        this.info = new CameraInfo(selector);
    }

    public CameraInfo getCameraInfo() {
        return info;
    }
}
