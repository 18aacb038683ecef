// Stand-in for the WeChat-like video recorder library (sz.itguy.wxlikevideo), which no public registry serves:
// the camera preview filling the screen.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.util.AttributeSet;

public class CameraFullsrceenPreviewView extends CameraPreviewView {
    public CameraFullsrceenPreviewView(Context context) {
        super(context);
    }

    public CameraFullsrceenPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
