/*
 * Wires the settings screen's views to the activity. The constructor looks up a vibration SeekBar
 * and three CheckBoxes in the given root view and stores them in the activity's fields. Clicks on
 * the three checkboxes are routed to the activity's single onClick method. The constructor must
 * run after the layout holding these ids is inflated, because every lookup is required. unbind
 * reverses the work exactly once, clearing the fields and listeners; a second call throws.
 */
package com.qualazo.qualazo.activity.security;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SafeJewSettingActivity_ViewBinding implements Unbinder {
    private SafeJewSettingActivity target;
    /**
     * The checkbox views are kept here as well as in the activity fields, so unbind can still
     * detach their listeners after it has nulled those fields.
     */
    private View shakeCheckboxView;
    private View shineCheckboxView;
    private View batteryCheckboxView;

    /**
     * Every lookup is required: ButterKnife's Utils throws IllegalStateException naming the field
     * when an id is missing or has the wrong type, so a layout change surfaces here at bind time
     * rather than later as a null field.
     */
    @UiThread
    public SafeJewSettingActivity_ViewBinding(final SafeJewSettingActivity safeJewSettingActivity, View view) {
        this.target = safeJewSettingActivity;
        safeJewSettingActivity.mVibrationSettingProgressBar = Utils.findRequiredViewAsType(view, R.id.safe_vibration_setting_progress_bar, "field 'mVibrationSettingProgressBar'", SeekBar.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.safe_shake_checkbox, "field 'mShakeCb' and method 'onClick'");
        safeJewSettingActivity.mShakeCb = Utils.castView(findRequiredView, R.id.safe_shake_checkbox, "field 'mShakeCb'", CheckBox.class);
        this.shakeCheckboxView = findRequiredView;
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a
        // fast double tap calls onClick once. All three checkboxes share the same onClick, which
        // must tell them apart by view id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                safeJewSettingActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.safe_shine_checkbox, "field 'mShineCb' and method 'onClick'");
        safeJewSettingActivity.mShineCb = Utils.castView(findRequiredView2, R.id.safe_shine_checkbox, "field 'mShineCb'", CheckBox.class);
        this.shineCheckboxView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                safeJewSettingActivity.onClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.safe_battery_checkbox, "field 'mBatteryCb' and method 'onClick'");
        safeJewSettingActivity.mBatteryCb = Utils.castView(findRequiredView3, R.id.safe_battery_checkbox, "field 'mBatteryCb'", CheckBox.class);
        this.batteryCheckboxView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                safeJewSettingActivity.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SafeJewSettingActivity safeJewSettingActivity = this.target;
        // A null target means unbind has already run, which makes this method one-shot.
        if (safeJewSettingActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        safeJewSettingActivity.mVibrationSettingProgressBar = null;
        safeJewSettingActivity.mShakeCb = null;
        safeJewSettingActivity.mShineCb = null;
        safeJewSettingActivity.mBatteryCb = null;
        // The anonymous listeners capture the activity, so removing them cuts the views'
        // references back to it.
        this.shakeCheckboxView.setOnClickListener(null);
        this.shakeCheckboxView = null;
        this.shineCheckboxView.setOnClickListener(null);
        this.shineCheckboxView = null;
        this.batteryCheckboxView.setOnClickListener(null);
        this.batteryCheckboxView = null;
    }
}
