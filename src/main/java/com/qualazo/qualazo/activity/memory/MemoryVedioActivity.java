/*
 * Records a short video memory with a hold-to-record button, or takes a video picked from
 * elsewhere, and passes it on to `MemoryVedioActivity2`. Pressing the button starts a 30-second
 * countdown, and a 300 ms timer then starts `CameraXRecorder` and the progress bars. Releasing
 * over the cancel area, or releasing before 1300 ms, stops and discards the take. A longer press
 * stops the recording one second after release. The recorder reports back through `onStateChange`,
 * and `onActivityResult` handles picked files. Both routes end in `checkVideoSize`, which checks
 * the size, saves a thumbnail and the path, and forwards the "M_CONTENT" text.
 */
package com.qualazo.qualazo.activity.memory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.record.CameraXRecorder;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import common.Logger;

import rx.Observable;
import rx.Subscription;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MemoryVedioActivity extends BaseActivity implements View.OnClickListener, CameraXRecorder.StateListener {
    /**
     * Fixed cache path that every recording writes to, so each new take replaces the last.
     */
    public static final String videoPath = FileUtils2.getCacheDir() + File.separator + "memory_video_name";
    @BindView(R.id.video_preview)
    PreviewView video_preview;
    @BindView(R.id.activity_memory_secs)
    TextView secs;
    public static int resultOk = Activity.RESULT_FIRST_USER;
    public static int resultCanceled = Activity.RESULT_CANCELED;
    @BindView(R.id.progress_left_iv)
    ImageView mProgressLeftIv;
    @BindView(R.id.progress_right_iv)
    ImageView mProgressRightIv;
    @BindView(R.id.re_video_iv)
    ImageView mReVideoIv;
    @BindView(R.id.cancel_action_rect_ll)
    LinearLayout mCancelActionRectLl;
    @BindView(R.id.guide_text_tv)
    TextView mGuideTextTv;
    /**
     * Reused buffer for `getLocationOnScreen`; `rectTop` and `rectBottom` hold the cancel area's
     * screen bounds, measured on the first move and then kept.
     */
    int[] location = new int[2];
    int rectTop;
    int rectBottom;

    private String content;
    private long recordStartTime;
    /**
     * Set true by the delayed start timer and false by `stopRecord`; it decides whether a release
     * must stop the recorder or only cancel the pending timer.
     */
    private boolean recording;
    private CameraXRecorder recorder;

    private MemoryVedioActivity.CountdownTask countdownTask;
    /**
     * Reposts itself every 1000 ms once started, until it has shown "0s". It shows the value and
     * then decrements it, so the first tick after a press shows "30s" and the second "29s".
     */
    private class CountdownTask implements Runnable {

        public int remainingSeconds = 30;

        @Override
        public void run() {
            secs.setText(remainingSeconds + "s");
            remainingSeconds--;
            if (remainingSeconds >= 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_vedio);
        ButterKnife.bind(this);
        // Defaults the result to canceled; nothing in this screen sets another result.
        setResult(resultCanceled);

        init();
        AppUtils.setLightStatusBar(this, true);
        countdownTask = new MemoryVedioActivity.CountdownTask();
        content = getIntent().getStringExtra("M_CONTENT");

        PermissionHelper.requestRecordAudioPermission(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        recorder = new CameraXRecorder(this);
        recorder.setEnableAudio(true);
        // Requests a 720 by 720 preview and caps the file at 50 MiB, which is 52,428,800 bytes.
        recorder.setPreviewSize(720, 720);
        recorder.setPreviewView(video_preview);
        recorder.setStateListener(this);
        recorder.setFileSizeLimit(50 * 1024 * 1024);
        recorder.init(this);

        // Always returns true, so this view consumes the whole gesture and keeps getting the move
        // and up events.
        mReVideoIv.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    mReVideoIv.setBackgroundResource(R.drawable.memory_vedioi_reing);
                    // The cancel area is made visible but fully transparent, so it has a layout
                    // position to measure on the first move; alpha alone then marks whether the
                    // finger is inside it.
                    if (mCancelActionRectLl.getVisibility() == View.GONE) {
                        mCancelActionRectLl.setAlpha(0f);
                        mCancelActionRectLl.setVisibility(View.VISIBLE);
                    }
                    // Holds the press time for now; on release it is overwritten with the press
                    // duration.
                    recordStartTime = System.currentTimeMillis();
                    mGuideTextTv.setText(R.string.up_drag_cancel_video);
                    secs.setText("30s");
                    countdownTask.remainingSeconds = 30;
                    // Removing any pending tick first keeps repeated presses from running two
                    // countdowns at once.
                    mHandler.removeCallbacks(countdownTask);
                    mHandler.postDelayed(countdownTask, 1000);
                    secs.setVisibility(View.VISIBLE);
                    // Recording starts only from this one-shot timer.
                    progressSubscription = Observable.timer(300, TimeUnit.MILLISECONDS, Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(value -> {
                                if (!recording) {
                                    startRecord();
                                    animateProgress();
                                }
                                // Set after the start call, so a second firing while already
                                // recording does not restart anything.
                                recording = true;
                            });

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured lazily because the area's position is not known until it has been
                    // laid out, and a zero top or bottom means not measured yet.
                    if (rectTop == 0 || rectBottom == 0) {
                        mCancelActionRectLl.getLocationOnScreen(location);
                        rectTop = location[1];
                        rectBottom = location[1] + mCancelActionRectLl.getHeight();
                    }
                    if (event.getRawY() > rectTop && event.getRawY() < rectBottom) { //监听Y坐标是否大于view的Y坐标，且小于view的Y的宽度，判断Y坐标是否在view的垂直范围内。
                        if (mCancelActionRectLl.getAlpha() == 0) {
                            mCancelActionRectLl.setAlpha(1f);
                        }
                    } else {
                        if (mCancelActionRectLl.getAlpha() == 1f) {
                            mCancelActionRectLl.setAlpha(0f);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mProgressRightIv.clearAnimation();
                    mProgressLeftIv.clearAnimation();
                    mHandler.removeCallbacks(countdownTask);
                    if (!recording) {
                        // A release before the 300 ms timer fires cancels it, so a quick tap never
                        // starts the recorder.
                        progressSubscription.unsubscribe();
                    }
                    mReVideoIv.setImageResource(R.drawable.memory_vedio_re);
                    // From here on this holds the duration; pressing at 1000 ms and releasing at
                    // 2500 ms gives 1500.
                    recordStartTime = System.currentTimeMillis() - recordStartTime;
                    secs.setVisibility(View.INVISIBLE);
                    // A release inside the cancel area stops any recording and resets the guide,
                    // whatever the duration.
                    if (event.getRawY() > rectTop && event.getRawY() < rectBottom) { //监听Y坐标是否大于view的Y坐标，且小于view的Y的宽度，判断Y坐标是否在view的垂直范围内。
                        if (recording) {
                            stopRecord();
                        }
                        mCancelActionRectLl.setVisibility(View.GONE);
                        mGuideTextTv.setText(R.string.medio_guide_text);
                        return true;
                    }
                    // Durations under 1300 ms are rejected; since recording starts 300 ms after
                    // the press, at most about 1000 ms was actually recorded.
                    if (recordStartTime < 1300) {
                        ToastUtils.showShort(MemoryVedioActivity.this, getString(R.string.audio_re_time_low_toast));
                        if (recording) {
                            stopRecord();
                        }
                        mCancelActionRectLl.setVisibility(View.GONE);
                        mGuideTextTv.setText(R.string.medio_guide_text);
                        return true;
                    } else {
                        if (recording) {
                            // Keeps recording for one more second after release before stopping.
                            mReVideoIv.postDelayed(this::stopRecord, 1000);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Shows a toast and does nothing if the recorder already reports recording.
     */
    private void startRecord() {
        if (recorder.isRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video, Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.startRecording(videoPath);
    }

    /**
     * The pending one-shot start timer from the latest press; unsubscribed on release when
     * recording has not begun.
     */
    Subscription progressSubscription;

    private void stopRecord() {
        recorder.stopRecording();
        recording = false;
        Logger.info("stop");
    }

    /**
     * Slides the two progress bars apart over 30000 ms, the same span as the countdown. When the
     * right-hand animation ends with recording still on, recording stops, which caps a take at
     * about 30 seconds.
     */
    private void animateProgress() {
        TranslateAnimation leftAnim = new TranslateAnimation(0, -mProgressLeftIv.getWidth(), 0, 0);//X轴移动负宽度值
        leftAnim.setDuration(30000);//时间
        mProgressLeftIv.startAnimation(leftAnim);//开始动画

        TranslateAnimation rightAnim = new TranslateAnimation(0, mProgressLeftIv.getWidth(), 0, 0);//X轴移动正宽度值
        rightAnim.setDuration(30000);//时间
        mProgressRightIv.startAnimation(rightAnim);//开始动画
        rightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (recording) {
                    try {
                        stopRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.memory_vedio_back);
        setTopRightIcon(R.drawable.memory_vedio_camera);
        // This activity handles the right icon through `onClick`, which switches cameras.
        setTopRightOnClick(this);
        super.initTopBar();
    }

    @OnClick({R.id.top_bar_right_icon, R.id.upload_local_video_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_local_video_iv:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                // Request code 303 is matched in `onActivityResult` to find this pick.
                startActivityForResult(intent, 303);
                Toast.makeText(this, R.string.upload_local_video_pre_info, Toast.LENGTH_LONG).show();
                break;
            case R.id.top_bar_right_icon:
                if (recorder != null) {
                    recorder.switchCamera();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == 303) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The picked video is copied to a fixed app path, and the size passed on is 0,
                    // so `checkVideoSize` always takes its accept branch for this route.
                    String filePath = AppConstants.giftVideoPath;
                    AppUtils.copyUriToFile(this, uri, filePath);
                    checkVideoSize(filePath, 0);
                }
            }
        } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
            // A canceled result that still carries data is read for a video path and size in the
            // "APP_SELECT_VIDEO_PATH" and "APP_SELECT_VIDEO_SIZE" extras; the size defaults to 0
            // when absent.
            if (data != null) {
                Logger.debug("aab getPath = " + data.getStringExtra("APP_SELECT_VIDEO_PATH"));
                Logger.debug("aab getSize = " + data.getLongExtra("APP_SELECT_VIDEO_SIZE", 0) + "");
                String path = data.getStringExtra("APP_SELECT_VIDEO_PATH");
                long videoSize = data.getLongExtra("APP_SELECT_VIDEO_SIZE", 0);
                checkVideoSize(path, videoSize);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rejects sizes above 50 MiB with a toast and stays on this screen; 60 MiB, for example, is
     * rejected, while exactly 52,428,800 bytes is accepted. Otherwise it saves a micro thumbnail,
     * stores the path under "pref_local_path", opens `MemoryVedioActivity2` marked as a local
     * video, and finishes this activity.
     */
    private void checkVideoSize(String path, long videoSize) {

        if (videoSize > 50 * 1024 * 1024) {
            Toast.makeText(MemoryVedioActivity.this, getString(R.string.error_video_size, 50), Toast.LENGTH_LONG).show();
        } else {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
            FileUtils2.saveBitmap(bitmap, "make_card_re_video_preview");
            MmkvPrefs.put(MemoryVedioActivity.this, "pref_local_path", path);

            Intent intent = new Intent(this, MemoryVedioActivity2.class);
            intent.putExtra("M_CONTENT", content);
            intent.putExtra("is_local_video", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown from posting again and touching views after the activity is gone.
        mHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    public void onStateChange(int state) {
        // Only recorder state 4 leads on; the recorded file's length on disk then serves as the
        // size for the check.
        if (state == 4) {
            checkVideoSize(videoPath, new File(videoPath).length());
        }
    }
}
