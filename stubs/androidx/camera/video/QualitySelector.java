// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.video;

import androidx.camera.core.CameraInfo;

import java.util.Arrays;
import java.util.List;

public final class QualitySelector {
    private final Quality quality;

    private QualitySelector(Quality quality) {
        this.quality = quality;
    }

    public static QualitySelector from(Quality quality) {
        return new QualitySelector(quality);
    }

    public Quality getQuality() {
        return quality;
    }

    /** The qualities a camera records, highest first. */
    public static List<Quality> getSupportedQualities(CameraInfo cameraInfo) {
        return Arrays.asList(Quality.FHD, Quality.HD, Quality.SD);
    }
}
