/*
 * Binds VibrationIntensityActivity's seek bar and content text from the root view and clears both
 * fields on unbind; no click listeners are attached.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class VibrationIntensityActivity_ViewBinding implements Unbinder {
    private VibrationIntensityActivity target;

    @UiThread
    public VibrationIntensityActivity_ViewBinding(VibrationIntensityActivity target, View source) {
        this.target = target;

        target.mVibrationSettingProgressBar = Utils.findRequiredViewAsType(source, R.id.vibration_setting_progress_bar, "field 'mVibrationSettingProgressBar'", SeekBar.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.activity_vibration_intensity_content, "field 'mContentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VibrationIntensityActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVibrationSettingProgressBar = null;
        target.mContentTv = null;
    }
}
