/*
 * Offers four ways to add a memory (photo, voice, video and diary), each opening its own screen
 * and then finishing this one. Voice and video first check that recording is possible; when it is
 * not, a dialog offers to open the app's system settings page and this screen stays open.
 * ButterKnife binds the views and the click handler in onCreate, and onResume picks the
 * illustration for the current language.
 */
package com.qualazo.qualazo.activity.memory;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.widget.CustomDialog;

import common.LocaleUtils;
import sz.itguy.wxlikevideo.camera.CameraUtils;

public class MemoryAddActivity extends BaseActivity {
    @BindView(R.id.activity_memory_list_empty_photo)
    View photo;
    @BindView(R.id.activity_memory_list_empty_voice)
    View voice;
    @BindView(R.id.activity_memory_list_empty_vedio)
    View vedio;
    @BindView(R.id.activity_memory_list_empty_diary)
    View diary;

    @Override
    protected void initTopBar() {
        setTopbarBackground(R.color.layer_bg_white);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(getString(R.string.memory_list_title1));
    }

    /**
     * One handler serves all four views and routes by view id; the binding class calls it from
     * each view's click listener.
     */
    @OnClick({R.id.activity_memory_list_empty_photo, R.id.activity_memory_list_empty_voice,
            R.id.activity_memory_list_empty_vedio, R.id.activity_memory_list_empty_diary})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_memory_list_empty_photo:
                onPhotoClicked();
                break;
            case R.id.activity_memory_list_empty_voice:
                onVoiceClicked();
                break;
            case R.id.activity_memory_list_empty_vedio:
                onVedioClicked();
                break;
            case R.id.activity_memory_list_empty_diary:
                onSayClicked();
                break;
        }
    }

    /**
     * Each launcher finishes this screen after starting the next, so going back from the new
     * screen does not return to this chooser.
     */
    private void onPhotoClicked() {
        startActivity(new Intent(this, MemoryPhotoSelectActivity.class));
        onCloseClicked();
    }

    private void onVoiceClicked() {
        // Checked before opening MemoryAudioActivity, so a user without microphone permission is
        // sent toward settings instead of the recorder.
        boolean passed = PermissionHelper.isPermissionGranted(Manifest.permission.RECORD_AUDIO);
        if (!passed) {
            // Declared final so the anonymous listener can dismiss it after launching settings.
            final CustomDialog dialog = new CustomDialog(MemoryAddActivity.this);
            dialog.setMessage(R.string.open_audio_error);
            dialog.setConfirmAction(R.string.immediately_receive, new View.
                    OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "package:" URI targets this app's own details page in system settings,
                    // where its permissions can be changed; the dialog closes after the launch.
                    MemoryAddActivity.this.startActivity(new Intent(Settings.
                            ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                            .parse("package:"
                                    + MemoryAddActivity.this.getPackageName())));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            startActivity(new Intent(this, MemoryAudioActivity.class));
            onCloseClicked();
        }
    }

    private void onVedioClicked() {
        // Opening the camera checks that it is available and permitted
        Camera camera = CameraUtils.openCamera(CameraUtils.getDefaultCameraId());
        // A null camera means it could not be opened; the method returns without starting the
        // video screen or finishing this one.
        if (camera == null) {
            CustomDialog dialog = new CustomDialog(MemoryAddActivity.this);
            dialog.setMessage(R.string.open_camera_error1);
            dialog.setConfirmAction(R.string.immediately_receive, new View.
                    OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemoryAddActivity.this.startActivity(new Intent(Settings.
                            ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                            .parse("package:"
                                    + MemoryAddActivity.this.getPackageName())));
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        // Released at once because opening it was only a probe, and android.hardware.Camera serves
        // one client at a time, so MemoryVedioActivity needs it free.
        camera.release();
        startActivity(new Intent(this, MemoryVedioActivity.class));
        onCloseClicked();
    }

    private void onSayClicked() {
        startActivity(new Intent(this, MemorySayActivity.class));
        onCloseClicked();
    }


    private void onCloseClicked() {
        finish();
    }

    /**
     * The binding class looks this view up as optional, so it is null when the layout lacks that
     * id.
     */
    @BindView(R.id.activity_memory_list_empty_iv)
    ImageView emptyIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_add);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chosen on every resume from LocaleUtils.isChinese: the Chinese paper image or, for any
        // other language, the English one.
        if (LocaleUtils.isChinese(this)) {
            emptyIv.setImageResource(R.drawable.memory_list_paper_ch);
        } else {
            emptyIv.setImageResource(R.drawable.memory_list_paper_en);
        }
    }
}
