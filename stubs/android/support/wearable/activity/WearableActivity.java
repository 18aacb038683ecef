// Stand-in for the Wear support library's WearableActivity (old android.support.wearable, not served):
// an Activity with the ambient-mode callbacks; ambient mode is entered and left through
// enterAmbient()/exitAmbient(), as the system would on a watch.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {
    private boolean ambientEnabled;
    private boolean ambient;

    public void setAmbientEnabled() {
        ambientEnabled = true;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
    }

    /** The system's switch into ambient mode (only when enabled). */
    public void enterAmbient() {
        if (!ambientEnabled || ambient) return;
        ambient = true;
        onEnterAmbient(new Bundle());
    }

    public void exitAmbient() {
        if (!ambient) return;
        ambient = false;
        onExitAmbient();
    }
}
