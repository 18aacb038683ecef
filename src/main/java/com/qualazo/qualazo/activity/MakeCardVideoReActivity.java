/*
 * Records a short video while a button is held down, over a live camera preview, or lets the user
 * pick an existing video instead. On press, a 300 ms timer starts the recorder and a 30 s progress
 * animation. A release over the cancel strip, or after less than 1.3 s, stops without reporting a
 * result. A normal release stops after a one second delay, as does the end of the animation.
 * Stopping copies the recorder's temporary file to VIDEO_PATH with a rotation matrix in each track
 * header. The camera is opened in initCamera, released in onPause and reopened in onResume.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.util.Matrix;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import sz.itguy.wxlikevideo.camera.CameraUtils;
import sz.itguy.wxlikevideo.recorder.VideoRecorder;
import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class MakeCardVideoReActivity extends BaseActivity {
    /**
     * Final clip location; stopRecording writes the rotated copy here, and every success path
     * checks that this file exists before setting RESULT_RECORDED.
     */
    public static final String VIDEO_PATH = FileUtils2.getBaseDir() + File.separator + "make_card_video_name";
    /**
     * Raw output of the VideoRecorder, which rotateVideo reads as its input.
     */
    public static final String TEMP_VIDEO_PATH = FileUtils2.getBaseDir() + File.separator + "make_card_video_name_cahce";
    public static int RESULT_RECORDED = 1;
    /**
     * Set in onCreate, so leaving without a clip or a picked video reports 0 to the caller.
     */
    public static int defaultResult = 0;
    /**
     * previewTop and previewBottom hold the screen Y range of the cancel strip, measured on the
     * first ACTION_MOVE; while either is 0 the strip is measured again, and with both at 0 no raw
     * Y can fall inside the range.
     */
    int previewTop;
    int previewBottom;
    @BindView(R.id.progress_left_iv)
    ImageView mProgressLeftIv;
    @BindView(R.id.progress_right_iv)
    ImageView mProgressRightIv;
    @BindView(R.id.guide_text_tv)
    TextView mGuideTextTv;
    @BindView(R.id.re_video_iv)
    ImageView mReVideoIv;
    @BindView(R.id.cancel_action_rect_ll)
    LinearLayout mCancelActionRectLl;
    @BindView(R.id.video_preview)
    CameraPreviewView video_preview;
    /**
     * Timer created on each ACTION_DOWN; it is unsubscribed on release if recording has not begun,
     * so a quick tap never starts the recorder.
     */
    Subscription pressSubscription;
    /**
     * Buffer for getLocationOnScreen, which fills index 0 with x and index 1 with y.
     */
    int[] cancelLocation = new int[2];
    Camera camera;
    VideoRecorder recorder;
    /**
     * Holds the ACTION_DOWN time, then on release is overwritten with the held duration in
     * milliseconds.
     */
    private long pressStartTime;
    /**
     * Set by the timer callback and cleared after each stopRecording, so it gates both stopping
     * paths and the timer's restart.
     */
    private boolean recording;
    /**
     * Starts at 0 and changes only in the switch handler; stopRecording treats the value 1 as the
     * front camera.
     */
    private int cameraId = 0;
    private boolean needsRestart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_card_medio_re);
        ButterKnife.bind(this);
        setResult(defaultResult);
        initCamera();
    }

    /**
     * The switch view closes the current camera and opens the opposite-facing one; the upload view
     * opens the video picker.
     */
    @OnClick({R.id.camera_switch_iv, R.id.upload_local_video_iv})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.camera_switch_iv:
                // camera is null when initCamera failed to open one or onPause has released it.
                if (camera == null) break;
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                Logger.log(info.orientation + "");
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // The open device is stopped and released before Camera.open, since the same
                    // camera cannot be held twice.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                    needsRestart = false;
                    // Output size and preview are reapplied so the recorder follows the newly
                    // opened camera.
                    recorder.setOutputSize(640, 480);
                    video_preview.setCamera(camera, cameraId);
                    recorder.setPreviewView(video_preview);
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    if (CameraUtils.getFrontCameraId() == -1) {
                        // 提示无前置摄像头
                        ToastUtils.showToast(this, this.getString(R.string.open_front_camera_error), Toast.LENGTH_SHORT);
                    } else {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        needsRestart = false;
                        recorder.setOutputSize(640, 480);
                        video_preview.setCamera(camera, cameraId);
                        recorder.setPreviewView(video_preview);
                    }

                break;
            case R.id.upload_local_video_iv:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                // Request code 303 is the only one onActivityResult handles.
                startActivityForResult(intent, 303);
                Toast.makeText(this, R.string.upload_local_video_pre_info, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request, a cancelled pick or missing data falls straight through to super.
        if (requestCode == 303 && resultCode == RESULT_OK && data != null) {
            if (data.getData() != null) {
                Uri uri = data.getData();
                // Content URIs are resolved through the MediaStore DATA and SIZE columns of the
                // first row; file URIs are read directly from disk.
                if (uri.getScheme().equals("content")) {

                    Cursor cursor = this.getBaseContext().getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                        saveLocalVideo(path, size);
                        cursor.close();
                    }
                } else if (uri.getScheme().equals("file")) {

                    File file = new File(uri.getPath());
                    // A file URI that no longer exists is ignored and the activity stays open.
                    if (file.exists())
                        saveLocalVideo(uri.getPath(), file.length());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveLocalVideo(String path, long size) {
        // The limit is 10,485,760 bytes: a file of exactly that size is accepted, one byte more
        // shows the error and the activity stays open.
        if (size > 1024 * 1024 * 10)
            Toast.makeText(this, R.string.error_video_size, Toast.LENGTH_LONG).show();
        else {
            // The picked path is passed to the caller through the preference key, while the result
            // code only signals that something was chosen.
            MmkvPrefs.put(this, "pref_local_path", path);
            this.setResult(RESULT_RECORDED);
            this.finish();
        }
    }

    private void initCamera() {
        int defaultCameraId = CameraUtils.getDefaultCameraId();
        camera = CameraUtils.openCamera(defaultCameraId);

        // If no camera opens, the dialog sends the user to this app's settings page and finishes;
        // the recorder and the touch listener are then never set up.
        if (camera == null) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage(R.string.open_camera_error1);
            dialog.setPositiveButton(R.string.immediately_receive, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    dialog.dismiss();
                    MakeCardVideoReActivity.this.finish();
                }
            });
            dialog.show();
        } else {
            // 640x480 output is written to TEMP_VIDEO_PATH until stopRecording copies it.
            recorder = new VideoRecorder(this, TEMP_VIDEO_PATH);
            recorder.setOutputSize(640, 480);
            video_preview.setCamera(camera, defaultCameraId);
            recorder.setPreviewView(video_preview);
            mReVideoIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // A release in the cancel area or a short press must not reach the end
                            // listener, which saves the clip.
                            if (mProgressRightIv.getAnimation() != null && ((event.getRawY() > previewTop && event.getRawY() < previewBottom)
                                    || System.currentTimeMillis() - pressStartTime < 1300)) {
                                mProgressRightIv.getAnimation().setAnimationListener(null);
                            }
                            mProgressRightIv.clearAnimation();
                            mProgressLeftIv.clearAnimation();
                            // The timer has not fired yet, so cancelling it keeps the recorder
                            // from starting after the finger is lifted.
                            if (!recording) {
                                pressSubscription.unsubscribe();
                            }

                            mReVideoIv.setBackgroundColor(getResources().getColor(R.color.transparent));
                            pressStartTime = System.currentTimeMillis() - pressStartTime;
                            // Cancel strip and short press both go on to stop any recording below,
                            // but neither sets a result, so the screen stays open and can record
                            // again.
                            if (event.getRawY() > previewTop && event.getRawY() < previewBottom) {
                                // 取消录制
                            } else if (pressStartTime < 1300) {
                                // 时间小于1.3s直接释放
                                ToastUtils.showShort(MakeCardVideoReActivity.this, getString(R.string.audio_re_time_low_toast));
                            } else {
                                // 及时完成录制
                                if (recording) {
                                    // Stopping waits 1000 ms, and the break below skips the reset
                                    // of the strip and guide text, because the activity finishes
                                    // inside the runnable.
                                    mReVideoIv.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopRecording();
                                            recording = false;
                                            Logger.log("stop");
                                            if (new File(VIDEO_PATH).exists())
                                                MakeCardVideoReActivity.this.setResult(RESULT_RECORDED);
                                            finish();
                                        }
                                    }, 1000);
                                }
                                break;
                            }
                            // Reached only on the cancel and short-press paths.
                            if (recording) {
                                stopRecording();
                                recording = false;
                            }
                            mCancelActionRectLl.setVisibility(View.GONE);
                            mGuideTextTv.setText(R.string.medio_guide_text);

                            break;
                        case MotionEvent.ACTION_DOWN:
                            mReVideoIv.setBackgroundResource(R.drawable.make_card_select_img_bg);
                            // Made visible but fully transparent; ACTION_MOVE reveals it by alpha
                            // only while the finger is over it.
                            if (mCancelActionRectLl.getVisibility() == View.GONE) {
                                mCancelActionRectLl.setAlpha(0);
                                mCancelActionRectLl.setVisibility(View.VISIBLE);
                            }
                            pressStartTime = System.currentTimeMillis();
                            mGuideTextTv.setText(R.string.up_drag_cancel_video);
                            // The timer runs on the io scheduler and delivers on the main thread,
                            // because the callback touches views and the recorder.
                            pressSubscription = Observable.timer(300, TimeUnit.MILLISECONDS, Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            // When recording is already true, neither the recorder
                                            // nor the animation is started again.
                                            if (!recording) {
                                                checkRecordingFailure();
                                                startProgressAnimation();
                                                Logger.log("start");
                                            }
                                            recording = true;
                                        }
                                    });
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The strip is measured here rather than at setup, because its screen
                            // position is only known after layout; 0 marks it as unmeasured.
                            if (previewTop == 0 || previewBottom == 0) {
                                mCancelActionRectLl.getLocationOnScreen(cancelLocation);
                                previewTop = cancelLocation[1];
                                previewBottom = previewTop + mCancelActionRectLl.getHeight();

                            }

                            // Alpha 1 inside the strip and 0 outside shows the user that lifting
                            // now would cancel.
                            if ((event.getRawY() > previewTop && event.getRawY() < previewBottom)) {
                                if (mCancelActionRectLl.getAlpha() == 0) {
                                    mCancelActionRectLl.setAlpha(1);
                                }
                            } else {
                                if (mCancelActionRectLl.getAlpha() == 1) {
                                    mCancelActionRectLl.setAlpha(0);
                                }

                            }
                            break;
                    }
                    // Consuming every event, ACTION_DOWN included, keeps the later MOVE and UP
                    // events coming to this listener.
                    return true;
                }
            });


        }

    }

    /**
     * Both bars slide outward over 30,000 ms, which caps the clip length; the end of the right
     * bar's animation stops recording and finishes.
     */
    private void startProgressAnimation() {
        // Both distances use the left bar's width: with a width of 200 px the left bar moves to
        // -200 and the right bar to +200.
        TranslateAnimation left_translate = new TranslateAnimation(0f,
                -mProgressLeftIv.getWidth(),
                0f,
                0f);
        left_translate.setDuration(30000);
        mProgressLeftIv.startAnimation(left_translate);
        TranslateAnimation right_translate = new TranslateAnimation(0f,
                mProgressLeftIv.getWidth(),
                0f,
                0f);
        right_translate.setDuration(30000);
        mProgressRightIv.startAnimation(right_translate);
        // The listener is attached after startAnimation, which works because onAnimationEnd fires
        // only when the 30 s run completes.
        right_translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped when the touch handler has already stopped recording and cleared the
                // flag.
                if (recording) {
                    try {
                        stopRecording();
                        recording = false;
                        Logger.log("stop");
                        // A MICRO_KIND thumbnail of the rotated clip is saved through FileUtils2
                        // under a fixed name.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(VIDEO_PATH, MediaStore.Images.Thumbnails.MICRO_KIND);
                        FileUtils2.saveBitmap(bitmap, "make_card_re_video_preview");
                        if (new File(VIDEO_PATH).exists())
                            MakeCardVideoReActivity.this.setResult(RESULT_RECORDED);
                        finish();
                    } catch (Exception e) {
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

        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(getString(R.string.make_card_video_re_title));
        super.initTopBar();
    }

    /**
     * Three outcomes: already recording shows a toast and does nothing, a failed start shows a
     * failure toast, and a successful start shows nothing.
     */
    private void checkRecordingFailure() {
        if (recorder.isRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video, Toast.LENGTH_SHORT).show();
            return;
        } else if (!recorder.startRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The recorder is stopped first so its temporary file is complete before rotateVideo reads it.
     */
    private void stopRecording() {
        recorder.stopRecording();
        String inputPath = recorder.getOutputPath();

        // 前置摄像头录制的视频需要旋转180°（Nexus 6 除外）
        if (Build.MODEL.equals("Nexus 6") || cameraId != 1) {
            rotateVideo(inputPath, Matrix.ROTATE_0);
        } else {
            rotateVideo(inputPath, Matrix.ROTATE_180);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Reopens the camera of the current cameraId after onPause released it; while the
            // camera is still held, as on the first resume, nothing is done.
            if (this.camera == null) {
                camera = Camera.open(cameraId);
                recorder.setOutputSize(640, 480);
                video_preview.setCamera(camera, cameraId);
                recorder.setPreviewView(video_preview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder is stopped while the camera it records from is still open.
        if (recorder != null) recorder.stopRecording();
        releaseCamera();

    }

    /**
     * Stop the preview and release the camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sets the same matrix on every track header and writes the whole container to VIDEO_PATH. An
     * IOException is printed and VIDEO_PATH is deleted, so no older or partial data is returned.
     */
    private void rotateVideo(String inputPath, Matrix matrix) {
        try {
            IsoFile isoFile = new IsoFile(inputPath);
            Movie movie = new Movie();
            // Each track header's matrix is changed in the parsed boxes, and writeContainer on
            // isoFile then writes those edited boxes.
            List<TrackBox> trackBoxes = isoFile.getMovieBox().getBoxes(TrackBox.class);
            for (TrackBox trackBox : trackBoxes) {
                TrackHeaderBox trackHeaderBox = trackBox.getTrackHeaderBox();
                trackHeaderBox.setMatrix(matrix);
                movie.addTrack(new Mp4TrackImpl(inputPath, trackBox));
            }
            File outFile = new File(VIDEO_PATH);
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so a clip from an earlier attempt is
            // replaced rather than appended to.
            FileOutputStream fos = new FileOutputStream(outFile);
            FileChannel fc = fos.getChannel();
            isoFile.writeContainer(fc);
            fos.close();
            isoFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            new File(VIDEO_PATH).delete();
        }
    }
}
