/*
 * Records a short video while the user holds a button, then hands the file to WishAddInfoActivity.
 * Pressing the record image starts a countdown handler and a 300 ms interval that begins
 * recording. Lifting the finger cancels, discards a too-short clip, or finishes, depending on
 * where the finger is and how long the press lasted. Finishing rewrites the recording's track
 * matrix into AppConstants.wishVideoPath, and a countdown that runs out finishes the same way. The
 * camera is opened in init and onResume and released in onPause, while mRecorder, cameraPosition
 * and the timing fields are shared across these paths. A video picked from the gallery skips
 * recording and goes straight to the info screen.
 */
package com.qualazo.qualazo.activity.wish;

import android.content.Intent;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.util.Matrix;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.widget.MagicProgressCircle;

import common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import sz.itguy.wxlikevideo.camera.CameraUtils;

import rx.Observable;
import rx.Subscription;

import sz.itguy.wxlikevideo.recorder.VideoRecorder;

import sz.itguy.wxlikevideo.views.CameraFullsrceenPreviewView;

/**
 * 祝福视频录制;
 */
@Deprecated
public class WishAddVideoActivity extends BaseActivity implements SubscriberListener {

    /**
     * Request code for the gallery pick started in onClick and matched in onActivityResult.
     */
    private static final int SELECT_LOCAL_VIDEO = 303;//选取本地视频请求码;
    /**
     * 声明组件;
     */
    @BindView(R.id.video_preview)
    CameraFullsrceenPreviewView video_preview;

    @BindView(R.id.wish_add_video_open_iv)
    ImageView videoOpen;


    @BindView(R.id.wish_add_video_start_iv)
    ImageView mReVideoIv;

    @BindView(R.id.video_discount_mpc)
    MagicProgressCircle mMPC;

    @BindView(R.id.cancel_action_rect_ll)
    LinearLayout mCancelActionRectLl;

    @BindView(R.id.wish_add_video_start_tv)
    TextView mGuideTextTv;


    /**
     * Interval subscription created on each ACTION_DOWN; its first tick starts recording, and
     * ACTION_UP or ACTION_CANCEL unsubscribes it.
     */
    Subscription reVideoStart;


    /**
     * Screen-space vertical bounds of the cancel area, measured on the first ACTION_MOVE; 0 in
     * either one means not yet measured.
     */
    int cancelTop, cancelBottom;

    int[] cancelPostion = new int[2];

    Camera mCamera;

    VideoRecorder mRecorder;

    /**
     * Absolute deadline in milliseconds, set to press time plus 30 s; each countdown tick derives
     * the remaining time from it.
     */
    private long endTime;
    /**
     * Holds the press start time after ACTION_DOWN and is replaced by the hold duration on
     * release; for example, a press at 10000 and a release at 11200 gives 1200, which is under
     * 1300, so the recording is cancelled.
     */
    private long reSec;
    /**
     * True once the interval has called startRecord for the current press, so later ticks do not
     * start it again; reStartProgress clears it.
     */
    private boolean reVideoing;
    private CountdownHandler handler;
    private static final int OUTPUT_WIDTH = 720;
    private static final int OUTPUT_HEIGHT = 1280;
    /**
     * Camera id passed to Camera.open and getCameraInfo; the switch handler stores
     * CAMERA_FACING_BACK or CAMERA_FACING_FRONT here, and finishRecord treats 1 as the front
     * camera.
     */
    private int cameraPosition = 0;
    /**
     * Countdown tick length in ms; allTime is the remaining time, reset to 30000 after each
     * recording.
     */
    private long perTime = 100;
    private long allTime = 30 * 1000;
    /**
     * Guards finishRecord so the countdown and the finger release cannot both finish one
     * recording; onResume clears it, and so does a failed rotation.
     */
    private boolean isSuccessed = false;
    /**
     * Set by rotateVideo on an IOException and read by finishRecord right after that call.
     */
    private boolean rotateFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_add_video);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none runs finishRecord after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_white);
        setTopRightIcon(R.drawable.wish_video_switch);
        // The camera info is read once, before switching, so only one of the two branches below
        // runs per click. The current camera is stopped and released before the other one is
        // opened.
        setTopRightOnClick(v -> {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraPosition, cameraInfo);
            Logger.log(cameraInfo.orientation + "");
            //切换后置;
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                cameraPosition = Camera.CameraInfo.CAMERA_FACING_BACK;
                mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
                video_preview.setCamera(mCamera, cameraPosition);
                mRecorder.setPreviewView(video_preview);
            }
            //切换前置;
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Without a front camera, the back camera stays open and only a toast is shown.
                if (CameraUtils.getFrontCameraId() == -1) {
                    //没有前置;
                    ToastUtils.showToast(WishAddVideoActivity.this, getString(R.string.open_front_camera_error), Toast.LENGTH_SHORT);
                    return;
                }
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT;
                mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
                video_preview.setCamera(mCamera, cameraPosition);
                mRecorder.setPreviewView(video_preview);
            }
        });
    }

    /**
     * 初始化;
     */
    private void init() {
        int cameraId = CameraUtils.getDefaultCameraId();
        mCamera = CameraUtils.openCamera(cameraId);
        mRecorder = new VideoRecorder(this, AppConstants.wishVideoCachePath);
        mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
        video_preview.setCamera(mCamera, cameraId);
        mRecorder.setPreviewView(video_preview);
        handler = (new CountdownHandler(this));
        //控制进度条;
        mMPC.setPercent(1);
        controlButton();
    }

    /**
     * 控制拖动按钮;
     */
    private void controlButton() {
        mReVideoIv.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mReVideoIv.setBackgroundResource(R.drawable.make_card_select_img_bg);
                    if (mCancelActionRectLl.getVisibility() == View.GONE) {
                        mCancelActionRectLl.setAlpha((float) 0);
                        mCancelActionRectLl.setVisibility(View.VISIBLE);
                    }
                    // Starts the press timer and a 30 s deadline, and schedules the first
                    // countdown tick after perTime.
                    reSec = System.currentTimeMillis();
                    endTime = System.currentTimeMillis() + (long) 30 * 1000;
                    mGuideTextTv.setText(R.string.up_drag_cancel_video);
                    handler.sendEmptyMessageDelayed(0, perTime);
                    // Recording starts on the first tick, 300 ms after the press, so a tap shorter
                    // than that never starts the recorder.
                    reVideoStart = Observable.interval(300, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        if (!reVideoing) startRecord();
                        reVideoing = true;
                    });
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Whether or not recording has started, dropping the subscription stops its
                    // callback from calling startRecord after the finger is lifted.
                    if (reVideoStart != null)
                        reVideoStart.unsubscribe();
                    mReVideoIv.setBackgroundColor(getResources().getColor(R.color.transparent));
                    reSec = System.currentTimeMillis() - reSec;
                    // Release decision in order: inside the cancel area cancels; otherwise a hold
                    // under 1300 ms cancels with a toast; otherwise the recording finishes.
                    if (motionEvent.getRawY() > cancelTop && motionEvent.getRawY() < cancelBottom) {
                        cancelRecord();
                    } else if (reSec < 1300) {
                        cancelRecord();
                        ToastUtils.showShort(this, getString(R.string.audio_re_time_low_toast));
                    } else {
                        finishRecord();
                    }
                    mCancelActionRectLl.setVisibility(View.GONE);
                    mGuideTextTv.setText(R.string.medio_guide_text);
                    mReVideoIv.performClick();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The cancel area only becomes visible on ACTION_DOWN, so its position and
                    // height are measured lazily here on the first move.
                    if (cancelTop == 0 || cancelBottom == 0) {
                        mCancelActionRectLl.getLocationOnScreen(cancelPostion);
                        cancelTop = cancelPostion[1];
                        cancelBottom = cancelTop + mCancelActionRectLl.getHeight();
                    }
                    // Alpha 1 marks the finger inside the cancel area and alpha 0 outside it; the
                    // area stays VISIBLE either way until release.
                    if (motionEvent.getRawY() > cancelTop && motionEvent.getRawY() < cancelBottom) {
                        if (mCancelActionRectLl.getAlpha() == 0)
                            mCancelActionRectLl.setAlpha((float) 1);
                        return true;
                    }
                    if (mCancelActionRectLl.getAlpha() == 1) {
                        mCancelActionRectLl.setAlpha((float) 0);
                    }
            }
            return true;
        });
    }

    /**
     * 开始录制视频
     */
    private void startRecord() {
        // A second start is refused while the recorder is already running.
        if (mRecorder.isRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video, Toast.LENGTH_SHORT).show();
            return;
        }
        // Hides the gallery button and the camera switch while recording; reStartProgress shows
        // them again.
        goneView();
        if (!mRecorder.startRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 录制完成
     */
    private void finishRecord() {
        if (isSuccessed) {
            return;
        }
        isSuccessed = true;
        mRecorder.stopRecording();
        String videoPath = mRecorder.getOutputPath();
        //非 Nexus 6 的前置摄像头视频旋转180度;
        if (!Build.MODEL.equals("Nexus 6")) {
            if (cameraPosition == 1) {
                rotateVideo(videoPath, Matrix.ROTATE_180);
            } else {
                rotateVideo(videoPath, Matrix.ROTATE_0);
            }
        } else {
            rotateVideo(videoPath, Matrix.ROTATE_0);
        }
        if (rotateFailed) {
            Toast.makeText(this, R.string.make_card_reing_video_failure, Toast.LENGTH_SHORT).show();
            isSuccessed = false;
            reStartProgress();
            return;
        }
        // The info screen receives the rewritten file at wishVideoPath, not the recorder's own
        // output path.
        String muxerFile = AppConstants.wishVideoPath;
        ThumbnailUtils.createVideoThumbnail(muxerFile, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        startActivity(new Intent(this, WishAddInfoActivity.class)
                .putExtra("from_type", 4)
                .putExtra("video_path", muxerFile));
        reStartProgress();
    }

    /**
     * 取消录制;
     */
    private void cancelRecord() {
        // Also used for holds that were too short, so the partial recording is stopped before the
        // screen resets.
        mRecorder.stopRecording();
        reStartProgress();
    }

    /**
     * 隐藏相关控件;
     */
    private void goneView() {
        videoOpen.setVisibility(View.GONE);
        getTopRightIcon().setVisibility(View.GONE);
    }

    /**
     * 显示相关控件;
     */
    private void visibleView() {
        videoOpen.setVisibility(View.VISIBLE);
        getTopRightIcon().setVisibility(View.VISIBLE);
    }

    /**
     * 重置进度条数据;
     */
    private void reStartProgress() {
        // Returns the screen to idle: stops countdown ticks, refills the ring, restores the 30 s
        // budget, lets the next press start recording, and shows the hidden controls.
        reSec = 0;
        handler.removeCallbacksAndMessages(null);
        mMPC.setPercent(1);
        allTime = 30 * 1000;
        reVideoing = false;
        visibleView();
    }

    /**
     * 释放资源;
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording is stopped before the camera it uses is released.
        if (mRecorder != null) {
            mRecorder.stopRecording();
        }
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting isSuccessed lets a new recording finish after returning from the info screen.
        // The camera is reopened only if onPause released it, using the last chosen
        // cameraPosition, and a failure to open it is only printed.
        isSuccessed = false;
        try {
            if (mCamera == null) {
                mCamera = Camera.open(cameraPosition);
                mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
                video_preview.setCamera(mCamera, cameraPosition);
                mRecorder.setPreviewView(video_preview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_CANCELED reads a path and size from the extras. A
        // SELECT_LOCAL_VIDEO pick first copies the chosen content into wishVideoPath. Either way,
        // checkVideoSize opens the info screen.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            if (data != null) {
                String videoPath = data.getStringExtra("APP_SELECT_VIDEO_PATH");
                long videoSize = data.getLongExtra("APP_SELECT_VIDEO_SIZE", 0);
                checkVideoSize(videoPath, videoSize);
            }
        } else if (requestCode == SELECT_LOCAL_VIDEO && resultCode == RESULT_OK) {
            if (data != null) {
                AppUtils.copyUriToFile(this, data.getData(), AppConstants.wishVideoPath);
                checkVideoSize(AppConstants.wishVideoPath, 0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检测视频尺寸;
     *
     * @param videoPath 视频路径;
     */
    private void checkVideoSize(String videoPath, long videoSize) {
        // Builds a full-screen thumbnail for the path, then opens the info screen with from_type
        // 4, just as finishRecord does.
        ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        startActivity(new Intent(this, WishAddInfoActivity.class)
                .putExtra("from_type", 4)
                .putExtra("video_path", videoPath));
    }

    @Override
    public void onEventException(String eventType, EventData data, Throwable throwable) {

    }

    /**
     * Both events close this screen on the UI thread once posting succeeds or the user goes back
     * from the posting flow.
     */
    @EventInject(eventType = "E_WISH_POST_SUCCESSED", runThread = TaskType.UI)
    public void postSuccess(EventData eventData) {
        finish();
    }

    @EventInject(eventType = "E_WISH_POST_BACK", runThread = TaskType.UI)
    public void postBack(EventData eventData) {
        finish();
    }

    public class CountdownHandler extends WeakActivityHandler<WishAddVideoActivity> {
        public CountdownHandler(WishAddVideoActivity act) {
            super(act);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            // Each tick recomputes the remaining time from endTime and draws it as a fraction of
            // 30 s; for example, 12 s after the press allTime is 18000 and the ring shows 0.6.
            // Once the remaining time from the previous tick is at most one 100 ms tick, the ring
            // empties and the recording finishes.
            if (allTime > perTime) {
                allTime = endTime - System.currentTimeMillis();
                float countdown = allTime / (float) (30 * 1000);
                mMPC.setPercent(countdown);
                handler.sendEmptyMessageDelayed(0, perTime);
            } else {
                mMPC.setPercent(0);
                finishRecord();
            }
        }
    }

    /**
     * 角度转换;
     *
     * @param videoPath 文件路径;
     * @param matrix    角度;
     */
    private void rotateVideo(String videoPath, Matrix matrix) {
        // Cleared first so a failure from an earlier call does not carry over.
        rotateFailed = false;
        try {
            IsoFile isoFile = new IsoFile(videoPath);
            Movie movie = new Movie();
            // Each track header matrix is changed inside the parsed container, which is then
            // written whole to wishVideoPath.
            for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                trackBox.getTrackHeaderBox().setMatrix(matrix);
                movie.addTrack(new Mp4TrackImpl(videoPath, trackBox));
            }
            String targetPath = AppConstants.wishVideoPath;
            File file = new File(targetPath);
            // If writing fails, the IOException is printed and rotateFailed tells finishRecord
            // not to open the next screen.
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            FileChannel fileChannel = fileOutputStream.getChannel();
            isoFile.writeContainer(fileChannel);
            fileOutputStream.close();
            isoFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            rotateFailed = true;
        }
    }

    @OnClick({R.id.wish_add_video_open_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wish_add_video_open_iv:
                // Opens a picker limited to video MIME types; the result comes back under
                // SELECT_LOCAL_VIDEO.
                Intent gallery = new Intent(Intent.ACTION_PICK, null);
                gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(gallery, SELECT_LOCAL_VIDEO);
                break;
        }
    }
}
