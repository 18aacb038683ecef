// Stand-in for CameraX (androidx.camera is not served here): members the project calls, over the
// platform camera list (android.hardware.Camera, shadowed by Robolectric) and plain files.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

/** The view a preview is shown in. */
public class PreviewView extends FrameLayout {
    private Preview preview;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return request -> preview = request;
    }

    /** The preview last attached, or null. */
    public Preview getPreview() {
        return preview;
    }
}
