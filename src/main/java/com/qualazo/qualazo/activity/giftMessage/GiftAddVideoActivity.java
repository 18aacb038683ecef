/*
 * Runs a screen where the user makes a gift video. The user either holds a button to record with
 * the camera preview, or picks a local video through VideoSelectActivity. Pressing the button
 * starts a 100 ms progress loop in ProgressHandler and a 300 ms delayed start of the recording.
 * Releasing, or reaching the 30 s limit, cancels or finishes the recording. Finishing rewrites the
 * track rotation into AppConstants.giftVideoPath, saves a thumbnail and starts GiftInfoAddActivity
 * with the path. The camera is released in onPause and reopened in onResume, and the two gift
 * events close the screen.
 */
package com.qualazo.qualazo.activity.giftMessage;

import com.qualazo.qualazo.utils.FileUtils2;

import common.LocaleUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.VideoSelectActivity;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.widget.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import sz.itguy.wxlikevideo.views.CameraFullsrceenPreviewView;

public class GiftAddVideoActivity extends BaseActivity implements SubscriberListener {
    private static final int SELECT_LOCAL_VIDEO = 303;
    /**
     * Intent extra key that both finishRecord and checkVideoSize use to pass the video path to
     * GiftInfoAddActivity.
     */
    public static final String VIDEO_PATH = "video_path";
    @BindView(R.id.gift_add_video_start_iv)
    ImageView mReVideoIv;
    @BindView(R.id.gift_add_video_start_tv)
    TextView mGuideTextTv;
    @BindView(R.id.video_discount_cpb)
    CircularProgressBar mCpb;
    @BindView(R.id.video_preview)
    CameraFullsrceenPreviewView video_preview;
    @BindView(R.id.gift_add_video_open_iv)
    ImageView videoOpen;
    @BindView(R.id.gift_video_cancel_cl)
    ConstraintLayout mCancelCl;

    /**
     * Records into AppConstants.giftVideoCachePath; finishRecord reads its output path after
     * stopping it.
     */
    sz.itguy.wxlikevideo.recorder.VideoRecorder mRecorder;
    Camera mCamera;
    // 0 = back camera, 1 = front camera
    private int cameraPosition = 0;

    /**
     * Reapplied to the recorder every time a camera is opened or switched.
     */
    private final static int OUTPUT_WIDTH = 720;
    private final static int OUTPUT_HEIGHT = 1280;

    private ProgressHandler handler;
    /**
     * Becomes true once the 300 ms delayed start has fired; if it is still false on release, the
     * pending start is unsubscribed instead.
     */
    private boolean reVideoing;
    /**
     * Holds the press-down timestamp until release, then is overwritten with the hold duration in
     * ms.
     */
    private long reSec;
    /**
     * Interval in ms between progress ticks.
     */
    private long perTime = 100;
    /**
     * Remaining recording time in ms, recomputed from endTime on each tick and reset to 30000 by
     * reStartProgress.
     */
    private long allTime = 30 * 1000;
    private long endTime;

    /**
     * Raw Y of the press, the reference for the 200 px slide-up cancel threshold.
     */
    private float actionDownY;
    Subscription reVideoStart;

    // guards against finishing the same recording twice
    private boolean isSuccessed = false;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_white);
    }

    @Override
    public void onEventException(String eventName, EventData data, Throwable throwable) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 with data is handled, and the request code is not checked. A missing
        // size extra defaults to 0, which passes the 10 MB check.
        if (resultCode == 0 && data != null) {
            checkVideoSize(
                    data.getStringExtra("APP_SELECT_VIDEO_PATH"),
                    data.getLongExtra("APP_SELECT_VIDEO_SIZE", 0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.gift_add_video_change_iv, R.id.gift_add_video_open_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_add_video_change_iv:
                if (mCamera == null) {
                    break;
                }
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // cameraPosition is used as the camera id here. cameraInfo is read before any
                // switch, so once the first branch has switched to the back camera the second test
                // cannot also fire.
                Camera.getCameraInfo(cameraPosition, cameraInfo);
                Logger.debug("" + cameraInfo.orientation);
                // front camera active: switch to the back camera
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    cameraPosition = 0;
                    // After each switch the output size and preview view are reattached so the
                    // recorder uses the newly opened camera.
                    mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
                    video_preview.setCamera(mCamera, cameraPosition);
                    mRecorder.setPreviewView(video_preview);
                }
                // back camera active: switch to the front camera
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    // Without a front camera the current camera is kept open and only a toast is
                    // shown.
                    if (sz.itguy.wxlikevideo.camera.CameraUtils.getFrontCameraId() == -1) {
                        ToastUtils.showToast(GiftAddVideoActivity.this, GiftAddVideoActivity.this.getString(R.string.open_front_camera_error), Toast.LENGTH_SHORT);
                        break;
                    }
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    cameraPosition = 1;
                    mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
                    video_preview.setCamera(mCamera, cameraPosition);
                    mRecorder.setPreviewView(video_preview);
                }
                break;
            case R.id.gift_add_video_open_iv:
                Intent intent = new Intent(this, VideoSelectActivity.class);
                // Request code 0; the picked path and size come back through onActivityResult.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_add_video);
        ButterKnife.bind(this);
        // Registers the @EventInject methods below; onDestroy unregisters them.
        InjectUtils.injectOnlyEvent(this);
        init();
    }

    /**
     * Either event closes this screen on the UI thread.
     */
    @EventInject(eventType = "E_GIFT_DELETE_INFO", runThread = TaskType.UI)
    public void deleteInfo(EventData message) {
        finish();
    }
    @EventInject(eventType = "E_GIFT_SEND_SUCCEED", runThread = TaskType.UI)
    public void sendSucceed(EventData eventData) {
        finish();
    }
    private void init() {
        // The camera and recorder are set up before the preview view is attached, and the handler
        // is created before controlButton, because the touch listener posts to it.
        int cameraId = sz.itguy.wxlikevideo.camera.CameraUtils.getDefaultCameraId();
        mCamera = sz.itguy.wxlikevideo.camera.CameraUtils.openCamera(cameraId);
        mRecorder = new sz.itguy.wxlikevideo.recorder.VideoRecorder(this, AppConstants.giftVideoCachePath);
        mRecorder.setOutputSize(OUTPUT_WIDTH, OUTPUT_HEIGHT);
        video_preview.setCamera(mCamera, cameraId);
        mRecorder.setPreviewView(video_preview);
        handler = new ProgressHandler(this);
        mCpb.setProgress(0f);
        controlButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void controlButton() {
        // Returning true consumes every event, so the listener keeps receiving MOVE and UP after
        // DOWN.
        mReVideoIv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDownY = event.getRawY();
                    mReVideoIv.setImageResource(R.drawable.gift_video_on);
                    mCpb.setVisibility(View.VISIBLE);
                    reSec = System.currentTimeMillis();
                    // Fixed 30 s deadline from the press; ProgressHandler derives the remaining
                    // time from it.
                    endTime = System.currentTimeMillis() + 30 * 1000;
                    mGuideTextTv.setText(R.string.gift_video_up_cancel);
                    mGuideTextTv.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.gift_move_up), null, null, null);
                    mGuideTextTv.setCompoundDrawablePadding(LocaleUtils.dp2px(this, 4.0F));
                    // First progress tick 100 ms after the press.
                    handler.sendEmptyMessageDelayed(0, perTime);
                    // recording only starts after the button has been held for 300 ms
                    reVideoStart = rx.Observable.timer(300, TimeUnit.MILLISECONDS, Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                        // Prevents a second start if the timer fires while the
                                        // flag is already set.
                                        if (!reVideoing) {
                                            startRecord();
                                        }
                                        reVideoing = true;
                                    },
                                    throwable -> Logger.error("throwable = " + throwable.toString()));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger more than 200 px above the press point shows the cancel hint.
                    if (event.getRawY() < actionDownY - 200) {
                        mCancelCl.setVisibility(View.VISIBLE);
                    } else {
                        mCancelCl.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Released within 300 ms: the pending start is dropped so recording never
                    // begins.
                    if (!reVideoing) {
                        reVideoStart.unsubscribe();
                    }
                    mCpb.setVisibility(View.GONE);
                    mReVideoIv.setImageResource(R.drawable.gift_video_start);
                    reSec = System.currentTimeMillis() - reSec;
                    // releasing after sliding up cancels the recording
                    if (event.getRawY() < actionDownY - 200) {
                        cancelRecord();
                    } else {
                        // Holds under 1300 ms are cancelled with a toast. Recording starts 300 ms
                        // into the hold, so a 1000 ms hold would give about 700 ms of video and is
                        // rejected.
                        if (reSec < 1300) {
                            cancelRecord();
                            ToastUtils.showShort(GiftAddVideoActivity.this, getString(R.string.audio_re_time_low_toast));
                        } else {
                            finishRecord();
                        }
                    }
                    mCancelCl.setVisibility(View.GONE);
                    mGuideTextTv.setText(R.string.medio_guide_text);
                    mGuideTextTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
            return true;
        });
    }

    /**
     * Every 100 ms it sets remaining = endTime − now and shows 100 − remaining/300 percent, since
     * 30000 ms / 100 = 300 ms per percent. For example, 12000 ms left gives 40 and a bar at 60.
     */
    public class ProgressHandler extends WeakActivityHandler<GiftAddVideoActivity> {
        public ProgressHandler(GiftAddVideoActivity ref) {
            super(ref);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            // Tests the value from the previous tick, so finishing happens on the tick after the
            // remaining time first drops to 100 ms or less.
            if (allTime > perTime) {
                allTime = endTime - System.currentTimeMillis();
                float progress = ((float) allTime) / 300f;
                mCpb.setProgress(100.0f - progress);
                handler.sendEmptyMessageDelayed(0, perTime);
            } else {
                mCpb.setProgress(100.0f);
                // A later release then also calls finishRecord, but the isSuccessed guard stops a
                // second finish.
                finishRecord();
            }
        }
    }

    private void cancelRecord() {
        // Stops the recorder and resets timer, flags and views.
        mRecorder.stopRecording();
        reStartProgress();
    }


    /**
     * Stops the recording, fixes its rotation, saves a thumbnail and opens the gift info page.
     */
    private void finishRecord() {
        // Stops a second finish of the same recording, such as the timeout followed by the finger
        // release.
        if (isSuccessed) {
            return;
        }
        isSuccessed = true;
        mRecorder.stopRecording();
        String path = mRecorder.getOutputPath();
        // Only the front camera (position 1) on any model other than "Nexus 6" gets a 180° matrix;
        // every other case gets 0°.
        if (Build.MODEL.equals("Nexus 6") || cameraPosition != 1) {
            rotateVideo(path, Matrix.ROTATE_0);
        } else {
            rotateVideo(path, Matrix.ROTATE_180);
        }
        // rotateVideo deletes its output on an IOException, so a missing file marks failure; the
        // guard is cleared so the user can retry.
        if (!new File(AppConstants.giftVideoPath).exists()) {
            Toast.makeText(this, R.string.make_card_reing_video_failure, Toast.LENGTH_SHORT).show();
            isSuccessed = false;
            reStartProgress();
            return;
        }
        // Thumbnail of the rotated video, kept only if the platform could decode a frame.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(AppConstants.giftVideoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap != null) {
            FileUtils2.saveBitmapToFile(bitmap, AppConstants.giftVideoThumbnailPath);
        }
        Intent intent = new Intent(this, GiftInfoAddActivity.class);
        intent.putExtra("from_type", 4);
        intent.putExtra(VIDEO_PATH, AppConstants.giftVideoPath);
        startActivity(intent);
        // Resets the timer and views after launching, so returning to this screen starts clean.
        reStartProgress();
    }

    private void goneView() {
        // Hidden while recording; visibleView brings them back in reStartProgress.
        videoOpen.setVisibility(View.GONE);
        getTopRightIcon().setVisibility(View.GONE);
    }

    private void visibleView() {
        videoOpen.setVisibility(View.VISIBLE);
        getTopRightIcon().setVisibility(View.VISIBLE);
    }

    private void startRecord() {
        // Shows a toast and does not restart a recording that is already running.
        if (mRecorder.isRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video, Toast.LENGTH_SHORT).show();
            return;
        }
        goneView();
        // On failure only a toast is shown; the hidden views return on the next release through
        // reStartProgress.
        if (!mRecorder.startRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private void reStartProgress() {
        reSec = 0;
        // Drops pending progress ticks so the loop stops, then restores the 30 s budget and clears
        // reVideoing so the next press can start.
        handler.removeCallbacksAndMessages(null);
        mCpb.setProgress(0.0f);
        allTime = (30 * 1000);
        reVideoing = false;
        visibleView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRecorder != null) {
            // Stops any recording before the camera is released, because the camera cannot be kept
            // while paused.
            mRecorder.stopRecording();
        }
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows a new recording to finish after returning from GiftInfoAddActivity.
        isSuccessed = false;
        try {
            if (mCamera == null) {
                // Reopens the last used camera id; if this fails the error is only printed,
                // mCamera stays null and the switch button ignores clicks.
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
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so ProgressHandler does not run after destroy.
        handler.removeCallbacksAndMessages(null);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Writes the video to the output path with the given rotation matrix on every track.
     */
    private void rotateVideo(String path, Matrix rotation) {
        try {
            // Parses the recorder output; the matrix is changed only in this in-memory box tree.
            IsoFile isoFile = new IsoFile(path);
            List<TrackBox> trackBoxes = isoFile.getMovieBox().getBoxes(TrackBox.class);
            Movie m = new Movie();
            for (TrackBox trackBox : trackBoxes) {
                // Sets the same rotation matrix on every track header, both video and audio.
                trackBox.getTrackHeaderBox().setMatrix(rotation);
                m.addTrack(new Mp4TrackImpl(path, trackBox));
            }
            // Writes the whole modified container to giftVideoPath, which is separate from the
            // recorder's own output path.
            String mp4 = AppConstants.giftVideoPath;
            File file = new File(mp4);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            java.nio.channels.FileChannel fc = fos.getChannel();
            isoFile.writeContainer(fc);
            fos.close();
            isoFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partial output so finishRecord's existence check reports failure.
            new File(AppConstants.giftVideoPath).delete();
        }
    }

    /**
     * Rejects videos larger than 10 MB, otherwise saves a thumbnail and opens the gift info page.
     */
    private void checkVideoSize(String path, long size) {
        // 10485760 = 10 × 1024 × 1024 bytes. Exactly that size passes and 10485761 is rejected.
        if (size > 10485760L) {
            Toast.makeText(GiftAddVideoActivity.this, R.string.error_video_size, Toast.LENGTH_LONG).show();
        } else {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            if (bitmap != null) {
                FileUtils2.saveBitmapToFile(bitmap, AppConstants.giftVideoThumbnailPath);
            }
            Intent intent = new Intent(GiftAddVideoActivity.this, GiftInfoAddActivity.class);
            intent.putExtra("from_type", 4);
            // The picked file is passed as is, without rotation or copying.
            intent.putExtra(VIDEO_PATH, path);
            startActivity(intent);
        }
    }
}
