/*
 * Lets the user set the jewelry's vibration strength with a seek bar. The last value is read from
 * prefs under "select_vibration_index_tag", defaulting to 90, and shown; a stored 0 leaves the bar
 * at its layout position. On release the value is sent with sendCommand12 and stored only when the
 * connect state is 2; otherwise a connection error toast appears and nothing is sent or saved.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.MmkvPrefs;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import common.LocaleUtils;

public class VibrationIntensityActivity extends BaseActivity {

    @BindView(R.id.vibration_setting_progress_bar)
    SeekBar mVibrationSettingProgressBar;
    @BindView(R.id.activity_vibration_intensity_content)
    TextView mContentTv;
    private int vibrationIndex;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.set_jewelry_vibrantion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibration_intensity);
        ButterKnife.bind(this);

        vibrationIndex = MmkvPrefs.getInt(this, "select_vibration_index_tag", 90);
        if (vibrationIndex > 0)
            mVibrationSettingProgressBar.setProgress(vibrationIndex);

        if (!LocaleUtils.shouldShowTip(this)) {
            mContentTv.setVisibility(View.GONE);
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
                // Work happens only when the finger lifts, so one drag produces one command rather
                // than one per progress change.
                vibrationIndex = mVibrationSettingProgressBar.getProgress();
                if (JewelryState.getInstance().getConnectState() != 2) {
                    Toast.makeText(QualaZoApplication.appContext,
                            R.string.error_jewelry_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                JewelryManager.getInstance().sendCommand12(vibrationIndex);
                MmkvPrefs.put(VibrationIntensityActivity.this,
                        "select_vibration_index_tag", vibrationIndex);

            }
        });
    }
}
