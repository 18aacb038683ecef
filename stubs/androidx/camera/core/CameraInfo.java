// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.core;

public class CameraInfo {
    private final CameraSelector selector;

    public CameraInfo(CameraSelector selector) {
        this.selector = selector;
    }

    public int getLensFacing() {
        return selector.getLensFacing();
    }
}
