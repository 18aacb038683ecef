// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

import android.net.Uri;

public final class OutputResults {
    private final Uri outputUri;

    public OutputResults(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public Uri getOutputUri() {
        return outputUri;
    }
}
