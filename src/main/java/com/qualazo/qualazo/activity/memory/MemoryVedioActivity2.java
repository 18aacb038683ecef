/*
 * Previews a just-recorded or locally chosen video, takes a caption with a character counter shown
 * out of 100, and saves both as a memory. On save it uploads the cover thumbnail first and the
 * video second through UpdatePictureController, then hands a MemoryBean holding both URLs to
 * MemoryController. Results arrive as @EventInject handlers run on the UI thread. The imgUrl and
 * vedioUrl fields carry state between these callbacks, and every success or failure handler clears
 * them so the next save starts again with the cover. Deleting discards a recorded file and returns
 * to MemoryVedioActivity with the typed text, while a successful save plays an animation and then
 * opens MemoryPageActivity.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.component.http.HttpParams;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.StringUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.newConrtoller.UpdatePictureController;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.FrameAnimator;
import com.qualazo.qualazo.widget.LoadingDialog;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableType;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

import java.io.File;

import common.Logger;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

/**
 * The single onClick here serves the delete icon and the save button. Events are unregistered in
 * onDestroy.
 */
public class MemoryVedioActivity2 extends BaseActivity implements View.OnClickListener,SubscriberListener {

    /**
     * Read from the is_local_video extra. When true, the video path comes from the pref_local_path
     * preference instead of MemoryVedioActivity.videoPath, and goBack leaves the file in place.
     */
    private boolean isLocalVideo;
    /**
     * Cover URL from the first upload success. While it is null, the next upload success is
     * treated as the cover. Once it is set, the next success is treated as the video.
     */
    private String imgUrl;
    /**
     * Video URL from the second upload success, set just before the memory is saved.
     */
    private String vedioUrl;

    public static final String MAKE_CARD_RE_VIDEO_PREVIEW_NAME = "make_card_re_video_preview";
    /**
     * Path the cover upload reads. It ends with the same name init passes to saveBitmap when it
     * stores the thumbnail.
     */
    public static final String MAKE_CARD_RE_VIDEO_PREVIEW = FileUtils2.getImageCacheDir() + File.separator + MAKE_CARD_RE_VIDEO_PREVIEW_NAME;
    @BindView(R.id.make_card_audio_play_btn)
    ImageView mAudioVideoPlayBtn;
    @BindView(R.id.make_card_video_view)
    ScalableVideoView mScalableVideoView;
    @BindView(R.id.make_card_top_conver_layer)
    ImageView mMakeCardTopCoverIv;
    @BindView(R.id.make_card_audio_delete_iv)
    ImageView mDelete;
    @BindView(R.id.memory_vedio_add_edit)
    EditText mEdit;
    @BindView(R.id.memory_vedio_add_edit_num)
    TextView num;
    @BindView(R.id.memory_vedio_add_save)
    TextView save;
    @BindView(R.id.memory_save_gif)
    ImageView saveGif;
    @BindView(R.id.memory_save_bg)
    View saveBg;
    /**
     * Loading dialog shown from the start of the upload. Each result handler dismisses it if it
     * was created.
     */
    private Dialog dialog;
    /**
     * Delete confirmation dialog, kept in a field so its cancel action can dismiss it.
     */
    private CustomDialog dialog1;

    /**
     * Only a recorded video at MemoryVedioActivity.videoPath is deleted. The caption goes back as
     * M_CONTENT, the same extra init reads, and this activity finishes.
     */
    private void goBack() {
        if (!isLocalVideo) {
            new File(MemoryVedioActivity.videoPath).delete();
        }
        Intent intent = new Intent(MemoryVedioActivity2.this, MemoryVedioActivity.class);
        intent.putExtra("M_CONTENT",mEdit.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_vedio2);
        // Binding must come before init and initListener, which use the bound views.
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        init();
        initListener();

    }

    private void initListener() {
        mDelete.setOnClickListener(this);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mess = mEdit.getText().toString();
                // Recounts after every edit. For example, 12 characters show as 12/100.
                num.setText(mess.length()+"/100");
            }
        });
        save.setOnClickListener(this);
    }


    private void init() {
        Intent intent = getIntent();
        String str = intent.getStringExtra("M_CONTENT");
        mEdit.setText(str);
        // getStringExtra gives null when no caption was passed, so the counter is only set when
        // there is text.
        if (str!=null){
            num.setText(str.length()+"/100");
        }
        isLocalVideo = intent.getBooleanExtra("is_local_video", false);
        File videoFile;
        if (isLocalVideo) {
            String localPath = MmkvPrefs.getString(this, "pref_local_path", "");
            videoFile = new File(localPath);
            // A missing local file returns here, before the thumbnail, player and play-button
            // listener are set up.
            if (!videoFile.exists()) {
                return;
            }
            isLocalVideo = true;
        } else {
            videoFile = new File(MemoryVedioActivity.videoPath);
        }
        mScalableVideoView.setVisibility(View.GONE);
        mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
        // MINI_KIND asks for a reduced-size frame. If no frame can be read, the result is null and
        // nothing is saved for the cover upload.
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (videoThumbnail != null)
            FileUtils2.saveBitmap(videoThumbnail, MAKE_CARD_RE_VIDEO_PREVIEW_NAME);
        mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
        mMakeCardTopCoverIv.setImageDrawable(new BitmapDrawable(getResources(), videoThumbnail));
        // If setDataSource or prepare throws, the stack trace is printed and the play button and
        // cover set above stay visible.
        try {
            mScalableVideoView.setDataSource(videoFile.getAbsolutePath());
            mScalableVideoView.prepare();
            mScalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            mAudioVideoPlayBtn.setVisibility(View.GONE);
            mScalableVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                }
            });
            // After 500 ms playback starts and the video view replaces the cover image.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScalableVideoView.start();
                    mScalableVideoView.setVisibility(View.VISIBLE);
                    mMakeCardTopCoverIv.setVisibility(View.GONE);
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts playback and hides the cover and this button. The completion listener shows the
        // button again when playback ends.
        mAudioVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableVideoView.start();
                mScalableVideoView.setVisibility(View.VISIBLE);
                mMakeCardTopCoverIv.setVisibility(View.GONE);
                mAudioVideoPlayBtn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pausing brings back the cover and play button so the button can resume playback.
            // Exceptions from the player are ignored.
            if (mScalableVideoView != null && mScalableVideoView.isPlaying()) {
                mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
                mScalableVideoView.pause();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.memory_video_title);
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_card_audio_delete_iv:
                getDeleteDialog();
                break;
            case R.id.memory_vedio_add_save:
                Logger.log("log.save");
                uploadResources();
                break;
        }
    }

    /**
     * Confirming calls goBack, which may delete the recorded file and finishes the screen.
     * Cancelling only dismisses.
     */
    public void getDeleteDialog() {
        dialog1 = new CustomDialog(this);
        dialog1.setTitleText("");
        dialog1.setMessage(R.string.memory_delete);
        dialog1.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        dialog1.setCancelAction(R.string.memory_delete_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    private void uploadResources() {
        // Unless the connection state equals 2, this shows a toast and returns without starting
        // any upload.
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showShortRes(this, R.string.memory_connect_not);
            return;
        }
        JewelryManager.getInstance().showNotConnectedError();

        dialog = new LoadingDialog(this, getString(R.string.memory_store_in));
        dialog.show();
        Logger.log("log.uploadResources");
        // Save stays disabled until a failure handler re-enables it, so repeated taps cannot start
        // a second upload chain. Clearing both URLs makes the first success count as the cover.
        save.setClickable(false);
        imgUrl = null;
        vedioUrl = null;
        // Sends the cover with type 1. onUploadResourceSuccessed then sends the video with type 3.
        UpdatePictureController.getInstance().uploadMemoryRes(this, MAKE_CARD_RE_VIDEO_PREVIEW, 1, "memory");

    }
    @EventInject(eventType = "E_MEMORY_RESOURCE_UPLOAD_SUCCESSED", runThread = TaskType.UI)
    public void onUploadResourceSuccessed(EventData eventData) {
        HttpParams result = (HttpParams) eventData;
        // Each success carries its uploaded URL under the user-defined key url.
        String urlName = (String) result.getUserDefine("url");
        // The cover image is uploaded first, then the video itself; after both, the memory is saved.
        if (null==imgUrl) {
            imgUrl = urlName;
            String localPath = MmkvPrefs.getString(this, "pref_local_path", "");
            // Picks the same source that init previewed: the stored local path or the recorded
            // path.
            String path = isLocalVideo ? localPath : MemoryVedioActivity.videoPath;
            UpdatePictureController.getInstance().uploadMemoryRes(this, path, 3, "memory");
        }else {
            vedioUrl = urlName;
            // Second success: a bean with memory_type 4, the caption and both URLs goes to
            // MemoryController.
            MemoryBean memoryBean = new MemoryBean();
            memoryBean.memory_type = 4;
            memoryBean.content = mEdit.getText().toString();
            memoryBean.cover_url = imgUrl;
            memoryBean.vedio_url = vedioUrl;
            MemoryController.getInstance().save(memoryBean);
            Logger.log("cover_url:" + memoryBean.cover_url);
        }
    }

    @EventInject(eventType = "E_MEMORY_RESOURCE_UPLOAD_FAILED", runThread = TaskType.UI)
    public void onUploadResourceFailed(EventData eventData) {
        ToastUtils.showShortRes(this, R.string.error_net);
        save.setClickable(true);
        imgUrl = null;
        vedioUrl = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {
        imgUrl = null;
        vedioUrl = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @EventInject(eventType = "E_MEMORY_SAVE_FAILED", runThread = TaskType.UI)
    public void onSaveFailed(EventData eventData) {

        QualaZoHttpParams result = (QualaZoHttpParams) eventData;
        // Falls back to the generic network-error text when errorMsg is empty.
        if (StringUtils.isEmpty(result.errorMsg)) {
            result.errorMsg = getString(R.string.error_net);
        }
        ToastUtils.showShort(this, result.errorMsg);
        save.setClickable(true);
        if (dialog != null) {
            dialog.dismiss();
        }
        imgUrl = null;
        vedioUrl = null;
    }

    @EventInject(eventType = "E_MEMORY_SAVE_SUCCESSED", runThread = TaskType.UI)
    public void onSaveSuccessed(EventData eventData) {

        if (dialog != null) {
            dialog.dismiss();
        }
        imgUrl = null;
        vedioUrl = null;
        // The bean stored under M_IMAGES is passed on to showSuccessAnim.
        QualaZoHttpParams result = (QualaZoHttpParams) eventData;
        MemoryBean memoryBean = (MemoryBean) result.getUserDefine("M_IMAGES");
        showSuccessAnim(this, memoryBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.unregisterListenerAll(this);
    }

    /**
     * Shows the success overlay and frame animation and notifies the jewelry manager. After 3200
     * ms it opens MemoryPageActivity with isOpened set to true and finishes the given activity.
     * Save stays disabled in the meantime.
     */
    private void showSuccessAnim(final Activity activity, MemoryBean memoryBean) {
        saveBg.setVisibility(View.VISIBLE);
        saveGif.setVisibility(View.VISIBLE);
        new FrameAnimator(saveGif, MemoryListActivity.successGif, 20, true);
        JewelryManager.getInstance().notifyJewelry(6, 255);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MemoryVedioActivity2.this, MemoryPageActivity.class);
                intent.putExtra("isOpened", true);
                startActivity(intent);
                activity.finish();
            }
        }, 3200L);

    }
}
