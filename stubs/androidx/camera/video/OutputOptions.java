// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

public abstract class OutputOptions {
    private final long fileSizeLimit;

    OutputOptions(long fileSizeLimit) {
        this.fileSizeLimit = fileSizeLimit;
    }

    public long getFileSizeLimit() {
        return fileSizeLimit;
    }
}
