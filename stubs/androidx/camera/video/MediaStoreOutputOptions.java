// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

import android.net.Uri;

public final class MediaStoreOutputOptions extends OutputOptions {
    private final Uri collectionUri;

    public MediaStoreOutputOptions(Uri collectionUri, long fileSizeLimit) {
        super(fileSizeLimit);
        this.collectionUri = collectionUri;
    }

    public Uri getCollectionUri() {
        return collectionUri;
    }
}
