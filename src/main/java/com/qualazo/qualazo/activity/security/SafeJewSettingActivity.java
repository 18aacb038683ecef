/*
 * Settings screen for three jewelry toggles (shake, shine and battery) and a vibration seek bar.
 * Each setting is saved in MmkvPrefs and sent to the jewelry through JewelryManager. onCreate
 * loads the saved values into fields and widgets. A tap changes a setting only while the connect
 * state equals 2; otherwise a toast is shown and the widget is put back. Shake and shine are
 * combined into one value for sendVibrationLevel, battery is sent alone with sendCommand15, and
 * the seek bar sends sendCommand12 when the user lets go.
 */
package com.qualazo.qualazo.activity.security;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import common.Logger;

public class SafeJewSettingActivity extends BaseActivity {

    /**
     * These initial values are replaced in onCreate by the saved ones, which default to true.
     */
    private boolean shakeOn = false;
    private boolean shineOn = false;
    private boolean batteryOn = true;
    /**
     * Holds the seek bar position; it is stored under select_vibration_index_tag with a default of
     * 90.
     */
    private int vibrationIndex;
    @BindView(R.id.safe_shake_checkbox)
    CheckBox  mShakeCb;
    @BindView(R.id.safe_shine_checkbox)
    CheckBox  mShineCb;
    @BindView(R.id.safe_battery_checkbox)
    CheckBox  mBatteryCb;
    @BindView(R.id.safe_vibration_setting_progress_bar)
    SeekBar mVibrationSettingProgressBar;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.safe_set_title);
    }

    @OnClick({R.id.safe_shake_checkbox, R.id.safe_shine_checkbox, R.id.safe_battery_checkbox})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.safe_shake_checkbox:
                // Any connect state other than 2 shows the connect error, and the toggle is then
                // not applied (as for shine and battery below).
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showResToast(QualaZoApplication.appContext,
                            R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                    // A CheckBox flips its own checked state before the click reaches onClick, so
                    // setting it back to the field value undoes that visual flip while
                    // disconnected.
                    mShakeCb.setChecked(shakeOn);
                    return;
                } else {
                    // The field is flipped instead of reading isChecked, so the field, the widget
                    // and the stored pref all get the same value.
                    shakeOn = !shakeOn;
                    mShakeCb.setChecked(shakeOn);
                    MmkvPrefs.put(this,"safe_shake_state", shakeOn);
                    // Sends the combined shake and shine value, so a change to either flag sends
                    // both current states.
                    sendShakeShineState();
                }
                break;
            case R.id.safe_shine_checkbox:
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showResToast(QualaZoApplication.appContext,
                            R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                    // Reverts the automatic visual toggle, as in the shake case.
                    mShineCb.setChecked(shineOn);
                    return;
                }
                shineOn = !shineOn;
                mShineCb.setChecked(shineOn);
                MmkvPrefs.put(this,"safe_shine_state", shineOn);
                sendShakeShineState();
                break;
            case R.id.safe_battery_checkbox:
                if (JewelryState.getInstance().getConnectState() != 2) {
                    ToastUtils.showResToast(QualaZoApplication.appContext,
                            R.string.error_jewelry_connect, Toast.LENGTH_SHORT);
                    mBatteryCb.setChecked(batteryOn);
                    return;
                }
                batteryOn = !batteryOn;
                mBatteryCb.setChecked(batteryOn);
                MmkvPrefs.put(this,"safe_battery_state", batteryOn);
                // Battery has its own command, so changing it does not resend the shake and shine
                // value.
                sendBatteryState();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_jew_setting);
        ButterKnife.bind(SafeJewSettingActivity.this);


        shakeOn = MmkvPrefs.getBoolean(this,"safe_shake_state", true);
        shineOn = MmkvPrefs.getBoolean(this,"safe_shine_state", true);
        batteryOn = MmkvPrefs.getBoolean(this,"safe_battery_state", true);


        vibrationIndex = MmkvPrefs.getInt(this,"select_vibration_index_tag", 90);
        // Only positive saved values are applied; a stored 0 leaves the bar at the progress set by
        // the layout.
        if (vibrationIndex > 0) {
            mVibrationSettingProgressBar.setProgress(vibrationIndex);
        }
        mVibrationSettingProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The index is updated even when disconnected, but it is saved and sent only while
                // the connect state is 2, so prefs keep the last value that was sent.
                vibrationIndex = mVibrationSettingProgressBar.getProgress();
                if (JewelryState.getInstance().getConnectState() != 2) {
                    Toast.makeText(QualaZoApplication.appContext, R.string.error_jewelry_connect, Toast.LENGTH_SHORT).show();
                } else {
                    JewelryManager.getInstance().sendCommand12(vibrationIndex);
                    MmkvPrefs.put(SafeJewSettingActivity.this,"select_vibration_index_tag", vibrationIndex);
                }
            }
        });
        // setChecked here does not run the OnClick handler, so loading the saved states sends no
        // command to the jewelry.
        mShakeCb.setChecked(shakeOn);
        mShineCb.setChecked(shineOn);
        mBatteryCb.setChecked(batteryOn);
    }

    private void sendBatteryState() {
        // Sends 1 when the battery option is on and 0 when it is off.
        JewelryManager.getInstance().sendCommand15(batteryOn?1:0);
    }

    /**
     * Combines the two flags as a two-bit value, with shake worth 2 and shine worth 1. For
     * example, shake on and shine off gives 2, both on give 3 and both off give 0.
     */
    private void sendShakeShineState(){
        int type = 0;
        if(shakeOn) {
            if(shineOn){
                type = 3;
            } else {
                type = 2;
            }
        } else {
            if(shineOn) {
                type = 1;
            } else {
                type = 0;
            }
        }
        Logger.log("aab state = " + type);
        JewelryManager.getInstance().sendVibrationLevel(type);
    }

}
