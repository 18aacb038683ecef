/*
 * Runs a full-screen capture screen in which the user holds a button to record a video, taps it to
 * take a photo, slides up to cancel, or picks a video from the gallery. A RecorderConfig from the
 * launching intent sets audio, preview size, size and duration limits, and which options are
 * offered. A CameraXRecorder does the capture and reports back through onStateChange. A message
 * handler ticks the circular progress bar and stops recording at the maximum duration. Every
 * accepted file passes through checkVideoSize, which checks its size, saves a thumbnail cover,
 * hands the result to the config callback and closes the activity.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.record.CameraXRecorder;
import com.qualazo.qualazo.record.RecorderConfig;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.widget.CircularProgressBar;

import common.Logger;

import rx.Observable;
import rx.Subscription;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CommonVideoRecorderActivity extends BaseActivity implements SubscriberListener, CameraXRecorder.StateListener {
    /**
     * Fixed cover file in the cache directory, rewritten for each delivered video, so only the
     * latest cover is kept there.
     */
    private static final String CACHE_GIFT_VIDEO_COVER = FileUtils2.getCacheDir() + "/qualazo_gift_video_cover.jpg";

    /**
     * Request code for the gallery pick started in onClick and matched in onActivityResult.
     */
    private static final int SELECT_LOCAL_VIDEO = 233;

    @BindView(R.id.gift_add_video_start_iv)
    ImageView mReVideoIv;
    @BindView(R.id.gift_add_video_open_iv)
    ImageView videoOpen;
    @BindView(R.id.video_preview)
    PreviewView video_preview;
    @BindView(R.id.gift_add_video_start_tv)
    TextView mGuideTextTv;
    @BindView(R.id.video_discount_cpb)
    CircularProgressBar mCpb;
    @BindView(R.id.video_record_dot)
    View mRecordDot;
    @BindView(R.id.gift_video_cancel_cl)
    ConstraintLayout mCancelCl;
    @BindView(R.id.top_bar_back_btn)
    ImageView backIcon;

    /**
     * Interval in milliseconds between progress handler ticks.
     */
    private long perTime = 100;
    /**
     * Milliseconds left before recording must stop. It is reloaded from the config in init and
     * reStartProgress, and overwritten on every progress tick.
     */
    private long allTime = 30000;
    /**
     * Wall-clock time at which the current recording reaches its maximum duration, set when
     * recording starts.
     */
    private long endTime;
    private RecordProgressHandler handler;
    /**
     * True once the press has been held long enough for recording to start. It drives the tap,
     * short-recording and finish branches on release.
     */
    private boolean reVideoing;
    /**
     * Timer subscription started on each press; unsubscribing it on release stops a recording from
     * starting after a short tap.
     */
    private Subscription reVideoStart;
    /**
     * Raw screen Y at press time, the reference point for the 200-pixel slide-up cancel gesture.
     */
    private float actionDownY;

    /**
     * Guards init, which can be reached both from onCreate and from the permission result.
     */
    private boolean hasInitializedRecorder = false;

    CameraXRecorder mRecorder;
    private RecorderConfig recorderConfig;
    /**
     * Press timestamp in milliseconds, used to measure how long the button was held.
     */
    private long reSec;
    /**
     * Set before stopping a cancelled recording so the recorder's next state callback neither
     * shows an error nor delivers the file.
     */
    private boolean isCancellingRecord = false;
    /**
     * Path of the file being recorded. It is cleared once the file is delivered or deleted.
     */
    private String currentVideoOutputPath;

    @Override
    protected void initTopBar() {
    }

    /**
     * Request code 0 accepts a path extra only when resultCode is 0. A gallery pick is first
     * copied to AppConstants.giftVideoPath, and then either path goes through the same
     * checkVideoSize validation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == 0 && data != null) {
                String picPath = data.getStringExtra("APP_SELECT_VIDEO_PATH");
                checkVideoSize(picPath);
            }
        } else if (requestCode == SELECT_LOCAL_VIDEO) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedVideo = data.getData();
                String outPath = AppConstants.giftVideoPath;
                AppUtils.copyUriToFile(this, selectedVideo, outPath);
                checkVideoSize(outPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The open button picks any video from external media; the change button switches cameras and
     * does nothing before the recorder exists.
     */
    @OnClick({R.id.gift_add_video_open_iv, R.id.gift_add_video_change_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_add_video_open_iv:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intent, SELECT_LOCAL_VIDEO);
                break;
            case R.id.gift_add_video_change_iv:
                if (mRecorder != null) {
                    mRecorder.switchCamera();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_add_video);
        // Without a config nothing below can work, so the screen shows a data error and closes
        // before any view binding.
        recorderConfig = getIntent().getParcelableExtra("extra_recorder_config_tag");
        if (recorderConfig == null) {
            ToastUtils.showLongRes(this, R.string.data_error);
            finish();
            return;
        }
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        backIcon.setOnClickListener(v -> {
            finish();
        });
        // The recorder is set up now only if both permission checks pass; otherwise setup waits
        // for onRequestPermissionsResult.
        if (requestRecorderPermissionsIfNeeded()) {
            init();
        }
    }

    /**
     * Installs the press, release and slide gestures on the record button. It must run after the
     * handler is created in init, because the listener uses it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void controlButton() {

        // 长按录像
        mReVideoIv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press without the needed permissions asks for them and consumes the
                    // gesture without starting any timer.
                    if (!hasAllRecorderPermissions()) {
                        if (!PermissionHelper.checkCameraPermission(this)) {
                            return true;
                        }
                        if (recorderConfig.isWithAudio()) {
                            PermissionHelper.requestRecordAudioPermission(this);
                        }
                        return true;
                    }

                    actionDownY = event.getRawY();

                    // The first timer tick fires 300 ms after the press. The interval keeps
                    // ticking until release, so the reVideoing check lets only the first tick
                    // start recording. Setting endTime here bounds the recording, for example to
                    // 30000 ms after the first tick.
                    reSec = System.currentTimeMillis();
                    // 如果在 300 毫秒之内有 up 或者 cannel 则表面只是点了下
                    reVideoStart = Observable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {
                                if (!reVideoing) {
                                    mReVideoIv.setVisibility(View.GONE);
                                    mRecordDot.setVisibility(View.VISIBLE);
                                    endTime = System.currentTimeMillis() + allTime;
                                    mGuideTextTv.setText(R.string.gift_video_up_cancel);
                                    mGuideTextTv.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.gift_move_up), null, null, null);
                                    mGuideTextTv.setCompoundDrawablePadding(AppUtils.dpToPx(this, 4));
                                    handler.sendEmptyMessageDelayed(0, perTime);
                                    startRecord();
                                }
                                reVideoing = true;
                            }, throwable -> Logger.error("throwable = " + throwable.toString()));

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Hold time is measured from the press, so it includes the 300 ms before
                    // recording starts.
                    long delay = System.currentTimeMillis() - reSec;

                    // Slide test example: with the press at Y 1000, a release at 750 cancels
                    // because 750 < 800, while a release at 850 goes on to the tap and finish
                    // checks.
                    boolean cancelBySlide = event.getRawY() < actionDownY - 200f;
                    if (reVideoStart != null && !reVideoStart.isUnsubscribed()) {
                        reVideoStart.unsubscribe();
                    }
                    // Stopping the handler here freezes the progress bar so the next tick cannot
                    // call finishRecord after release.
                    if (reVideoing) {
                        mCpb.setProgress(0);
                        mRecordDot.setVisibility(View.GONE);
                        mReVideoIv.setVisibility(View.VISIBLE);
                        handler.removeCallbacksAndMessages(null);
                    }

                    if (cancelBySlide) {
                        cancelRecord();
                    } else {
                        // A photo is taken only for a release under 300 ms that never started
                        // recording, and only when the config asks to keep originals.
                        boolean shouldTakePhoto = !reVideoing
                                && delay < 300
                                && recorderConfig.isKeepOriginal();
                        if (shouldTakePhoto) {
                            takePhoto();
                        } else if (reVideoing && delay < 1300) {
                            cancelRecord();
                            ToastUtils.showShort(this, getString(R.string.record_time_tip));
                        } else if (reVideoing) {
                            ToastUtils.cancelCustomToast();
                            finishRecord();
                        }
                    }
                    // Whatever branch ran, the cancel hint and guide text are reset and the press
                    // state is cleared for the next gesture.
                    mCancelCl.setVisibility(View.GONE);
                    mGuideTextTv.setText(R.string.medio_guide_text);
                    mGuideTextTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    reVideoing = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getRawY() < actionDownY - 200f) {
                        mCancelCl.setVisibility(View.VISIBLE);
                    } else {
                        mCancelCl.setVisibility(View.GONE);
                    }
            }
            return true;
        });
    }

    /**
     * Builds the recorder from the config, then sets up the progress handler and the touch
     * controls. The early return keeps a second call from creating a second recorder.
     */
    private void init() {
        if (hasInitializedRecorder) {
            return;
        }
        hasInitializedRecorder = true;
        mRecorder = new CameraXRecorder(this);
        mRecorder.setEnableAudio(recorderConfig.isWithAudio());
        mRecorder.setPreviewSize(recorderConfig.getHeight(), recorderConfig.getWidth());
        mRecorder.setPreviewView(video_preview);
        mRecorder.setStateListener(this);
        mRecorder.setFileSizeLimit(recorderConfig.getMaxSize());
        mRecorder.init(this);

        // The gallery button is shown only when the config enables it, and allTime takes the
        // configured maximum duration.
        videoOpen.setVisibility(recorderConfig.isShowPreview() ? View.VISIBLE : View.GONE);
        allTime = recorderConfig.getMaxDuration();
        handler = new RecordProgressHandler(this);
        mCpb.setProgress(0);
        controlButton();
    }

    /**
     * Captures a still photo to a new internal file. Both callbacks post to the UI thread before
     * delivering the result or showing a failure toast.
     */
    private void takePhoto() {
        if (mRecorder == null) {
            return;
        }

        String outputPath = createPhotoOutputPath();
        if (TextUtils.isEmpty(outputPath)) {
            ToastUtils.showShortRes(this, R.string.operation_failed);
            return;
        }

        mRecorder.takePicture(outputPath, new CameraXRecorder.CaptureCallback() {
            @Override
            public void onSaved(String path) {
                runOnUiThread(() -> onPhotoReady(path));
            }

            @Override
            public void onError(String message) {
                runOnUiThread(CommonVideoRecorderActivity.this::onCaptureFailed);
            }
        });
    }

    /**
     * Delivers the photo with no cover path and closes the screen even if no callback is
     * registered.
     */
    private void onPhotoReady(@NonNull String path) {
        if (recorderConfig.getCallback() != null) {
            recorderConfig.getCallback().onResult(path, null);
        }
        finish();
    }

    private void onCaptureFailed() {
        ToastUtils.showShortRes(this, R.string.operation_failed);
    }

    /**
     * Refuses to start while already recording. A new timestamped output path is created for each
     * recording, and the gallery button is hidden until the screen is reset.
     */
    private void startRecord() {
        if (mRecorder.isRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video, Toast.LENGTH_SHORT).show();
            return;
        }
        currentVideoOutputPath = createRecorderOutputPath();
        if (TextUtils.isEmpty(currentVideoOutputPath)) {
            ToastUtils.showShortRes(this, R.string.operation_failed);
            Logger.e("CommonVideoRecorder", "Failed to create recorder output path");
            return;
        }

        goneView();

        mRecorder.startRecording(currentVideoOutputPath);
    }


    private void goneView() {
        videoOpen.setVisibility(View.GONE);
    }

    private void visibleView() {
        videoOpen.setVisibility(View.VISIBLE);
    }

    /**
     * Only request codes 5 and 6 are handled. Once all required permissions are held the recorder
     * is set up; any other outcome closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 5 && requestCode != 6) {
            return;
        }
        if (hasAllRecorderPermissions()) {
            init();
        } else {
            handlePermissionDenied();
        }
    }

    /**
     * Microphone permission counts as satisfied when the config records without audio. Both helper
     * results must be true for setup to go ahead.
     */
    private boolean requestRecorderPermissionsIfNeeded() {
        boolean cameraGranted = PermissionHelper.checkCameraPermission(this);
        boolean micGranted = !recorderConfig.isWithAudio() || PermissionHelper.requestRecordAudioPermission(this);
        return cameraGranted && micGranted;
    }

    /**
     * Checks the granted permissions directly, requiring the microphone only when audio is
     * enabled.
     */
    private boolean hasAllRecorderPermissions() {
        boolean cameraGranted = PermissionHelper.allPermissionsGranted(this, new String[]{Manifest.permission.CAMERA});
        boolean micGranted = !recorderConfig.isWithAudio()
                || PermissionHelper.allPermissionsGranted(this, new String[]{Manifest.permission.RECORD_AUDIO});
        return cameraGranted && micGranted;
    }

    /**
     * Shows the camera message if the camera is missing, otherwise the audio message if audio is
     * needed and missing, and closes the screen either way.
     */
    private void handlePermissionDenied() {
        if (!PermissionHelper.allPermissionsGranted(this, new String[]{Manifest.permission.CAMERA})) {
            ToastUtils.showShortRes(this, R.string.open_camera_error1);
        } else if (recorderConfig != null
                && recorderConfig.isWithAudio()
                && !PermissionHelper.allPermissionsGranted(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
            ToastUtils.showShortRes(this, R.string.open_audio_error);
        }
        finish();
    }

    @Override
    public void onStateChange(int state) {
        // State 5 is handled as an error. The partial file is deleted and the controls are reset
        // on the UI thread. No toast is shown for the ERROR_NO_VALID_DATA code or during a
        // deliberate cancel.
        if (state == 5) {
            String lastError = mRecorder.getLastError();
            Log.e("onStateChange", "Error: " + lastError);
            if (!"ERROR_NO_VALID_DATA".equals(lastError) && !isCancellingRecord) {
                ToastUtils.showShortRes(this, R.string.operation_failed);
            }
            deleteCurrentVideoOutput();
            runOnUiThread(CommonVideoRecorderActivity.this::reStartProgress);
            isCancellingRecord = false;
        }
        // State 4 delivers the recorded file unless a cancel is in progress, in which case the
        // flag is cleared and nothing is sent. With no current path it falls back to
        // AppConstants.giftVideoPath.
        if (state == 4) {
            if (isCancellingRecord) {
                isCancellingRecord = false;
                return;
            }

            String videoPath = TextUtils.isEmpty(currentVideoOutputPath)
                    ? AppConstants.giftVideoPath
                    : currentVideoOutputPath;
            checkVideoSize(videoPath);
        }
    }

    /**
     * If recording had started, the recorder is stopped with the cancel flag set. The output file
     * is deleted and the controls are reset at once in either case.
     */
    private void cancelRecord() {
        if (reVideoing) {
            isCancellingRecord = true;
            mRecorder.stopRecording();
        }
        deleteCurrentVideoOutput();
        reStartProgress();
    }

    /**
     * Stopping does not deliver anything here; the file is picked up when the recorder reports
     * state 4.
     */
    private void finishRecord() {
        mRecorder.stopRecording();
    }

    /**
     * Returns the screen to its idle state: ticks cleared, progress zero, record button and
     * gallery button visible, and the duration budget reloaded.
     */
    private void reStartProgress() {
        reSec = 0;
        handler.removeCallbacksAndMessages(null);
        mCpb.setProgress(0);
        mRecordDot.setVisibility(View.GONE);
        mReVideoIv.setVisibility(View.VISIBLE);
        allTime = recorderConfig.getMaxDuration();
        reVideoing = false;
        visibleView();
    }

    /**
     * An empty path or a missing file gets the duration tip, deletion of the current output and a
     * reset.
     */
    private void checkVideoSize(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShortRes(this, R.string.record_time_tip);
            deleteCurrentVideoOutput();
            reStartProgress();
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showShortRes(this, R.string.record_time_tip);
            deleteCurrentVideoOutput();
            reStartProgress();
            return;
        }
        // Example: a maxSize of 20971520 bytes shows 20 in the size message. The current output is
        // deleted and the screen stays open.
        if (file.length() > recorderConfig.getMaxSize()) {
            Toast.makeText(this, getString(R.string.error_video_size, recorderConfig.getMaxSize() / 1024 / 1024), Toast.LENGTH_LONG).show();
            deleteCurrentVideoOutput();
            return;
        }

        // 加载视频缩略图并保存为封面
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.gift_placeholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide decodes a frame of the video with no memory or disk caching, so each check reads
        // the file just written.
        Glide.with(this)
                .asDrawable()
                .load(path)
                .apply(requestOptions)
                .addListener(new RequestListener<Drawable>() {

                    // The frame is saved as the cover and the video is delivered with that cover
                    // path. Returning true from either callback means the request's target is not
                    // updated.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The cast assumes Glide returned a BitmapDrawable for the video frame.
                        FileUtils2.saveBitmapToFile(((BitmapDrawable) resource).getBitmap(), CACHE_GIFT_VIDEO_COVER);
                        Logger.info("Load video thumbnail success.");
                        CommonVideoRecorderActivity.this.runOnUiThread(() -> notifySelectedVideoWithCover(path));
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.error("Load video thumbnail failed.");
                        CommonVideoRecorderActivity.this.runOnUiThread(() -> notifySelectedVideo(path));
                        return true;
                    }

                    // Both delivery helpers clear currentVideoOutputPath before closing, so the
                    // delivered file is not treated as a leftover and deleted.
                    private void notifySelectedVideo(String videoPath) {
                        if (recorderConfig.getCallback() != null) {
                            recorderConfig.getCallback().onResult(videoPath, null);
                        }
                        currentVideoOutputPath = null;
                        CommonVideoRecorderActivity.this.finish();
                    }

                    private void notifySelectedVideoWithCover(String videoPath) {
                        if (recorderConfig.getCallback() != null) {
                            recorderConfig.getCallback().onResult(videoPath, CACHE_GIFT_VIDEO_COVER);
                        }
                        currentVideoOutputPath = null;
                        CommonVideoRecorderActivity.this.finish();
                    }
                })
                .submit();
    }

    /**
     * Returns null if no internal directory is available or gift_photos cannot be created. The
     * file is named by current milliseconds, for example photo_1700000000000.jpg.
     */
    @androidx.annotation.Nullable
    private String createPhotoOutputPath() {
        File baseDir = getFilesDir();
        if (baseDir == null) {
            baseDir = getCacheDir();
        }
        if (baseDir == null) {
            return null;
        }

        File outputDir = new File(baseDir, "gift_photos");
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            return null;
        }

        File outputFile = new File(outputDir, "photo_" + System.currentTimeMillis() + ".jpg");
        return outputFile.getAbsolutePath();
    }

    @androidx.annotation.Nullable
    private String createRecorderOutputPath() {
        File baseDir = getFilesDir();
        if (baseDir == null) {
            baseDir = getCacheDir();
        }
        if (baseDir == null) {
            Logger.e("CommonVideoRecorder", "Failed to get internal storage directory");
            return null;
        }
        File outputDir = new File(baseDir, "gift_recorder");
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            Logger.e("CommonVideoRecorder", "Failed to create recorder directory: " + outputDir.getAbsolutePath());
            return null;
        }
        File outputFile = new File(outputDir, "gift_record_" + System.currentTimeMillis() + ".mp4");
        return outputFile.getAbsolutePath();
    }

    /**
     * The path is cleared even when deletion fails, so a failed delete is only logged and never
     * retried.
     */
    private void deleteCurrentVideoOutput() {
        if (!TextUtils.isEmpty(currentVideoOutputPath)) {
            File oldFile = new File(currentVideoOutputPath);
            if (oldFile.exists() && !oldFile.delete()) {
                Logger.w("CommonVideoRecorder", "Failed to delete temp file: " + currentVideoOutputPath);
            }
        }
        currentVideoOutputPath = null;
    }

    /**
     * Drives the circular progress bar from wall-clock time and stops the recording when the
     * duration budget runs out.
     */
    public class RecordProgressHandler extends WeakActivityHandler<CommonVideoRecorderActivity> {
        public RecordProgressHandler(CommonVideoRecorderActivity activity) {
            super(activity);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            // Example with a 30000 ms maximum: 12000 ms into recording, allTime is 18000. Each
            // percent is 300 ms, so 60 percent remains and the bar shows 40.
            if (allTime > perTime) {
                allTime = endTime - System.currentTimeMillis();
                float totalProgress = (float) recorderConfig.getMaxDuration() / 100f;
                float currentProgress = (allTime / totalProgress);
                mCpb.setProgress(100 - currentProgress);
                handler.sendEmptyMessageDelayed(0, perTime);
            } else {
                mCpb.setProgress(100);
                finishRecord();
            }
        }
    }

    /**
     * Either gift event closes this screen on the UI thread.
     */
    @EventInject(eventType = "E_GIFT_SEND_SUCCEED", runThread = TaskType.UI)
    public void sendSucceed(EventData data) {
        finish();
    }

    @EventInject(eventType = "E_GIFT_DELETE_INFO", runThread = TaskType.UI)
    public void deleteInfo(EventData data) {
        finish();
    }

    /**
     * Clears pending progress ticks, releases the config's result callback and drops the event
     * subscriptions.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (recorderConfig != null) {
            recorderConfig.unregisterCallback();
        }
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onEventException(String paramString, EventData paramEventData, Throwable paramThrowable) {
    }

}
