/*
 * Records a voice memo of up to 60 seconds while a button is held, then can hand off to
 * MemoryAudioActivity2. Pressing shows the cancel strip and a countdown and, after 600 ms, starts
 * the MP3 recorder writing to AUDIO_FILE_PATH, a frame animation, and two progress bars that slide
 * apart over 60 seconds. Releasing over the cancel strip, or after under 1300 ms, stops the take
 * at once; a longer release elsewhere stops it one second later. When the bars finish while still
 * recording, the recording stops and the editor opens with the M_CONTENT text passed on. The touch
 * listener, the Rx timer and the animation callback share the recording flag, pressTime and the
 * countdown posted on mHandler.
 */
package com.qualazo.qualazo.activity.memory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.FrameAnimator;

import common.Logger;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MemoryAudioActivity extends BaseActivity {

    /**
     * Drawables played in order on audioGif by the FrameAnimator built in init; it starts with
     * each recording and stops in stopRecord.
     */
    public static final int[] VOICE_FRAMES = new int[]{
            R.drawable.voice_01849,
            R.drawable.voice_01851,
            R.drawable.voice_01853,
            R.drawable.voice_01855,
            R.drawable.voice_01857,
            R.drawable.voice_01859,
            R.drawable.voice_01861,
            R.drawable.voice_01863,
            R.drawable.voice_01865,
            R.drawable.voice_01867,
            R.drawable.voice_01869,
            R.drawable.voice_01871,
            R.drawable.voice_01873,
            R.drawable.voice_01875,
            R.drawable.voice_01877,
            R.drawable.voice_01879,
            R.drawable.voice_01881,
            R.drawable.voice_01883,
            R.drawable.voice_01885,
            R.drawable.voice_01887,
            R.drawable.voice_01889,
            R.drawable.voice_01891,
            R.drawable.voice_01893,
            R.drawable.voice_01895,
            R.drawable.voice_01897,
            R.drawable.voice_01899,
            R.drawable.voice_01901,
            R.drawable.voice_01903,
            R.drawable.voice_01905,
            R.drawable.voice_01907,
            R.drawable.voice_01909,
            R.drawable.voice_01911,
            R.drawable.voice_01913,
            R.drawable.voice_01915,
            R.drawable.voice_01917,
            R.drawable.voice_01919,
            R.drawable.voice_01921,
            R.drawable.voice_01923,
            R.drawable.voice_01925,
            R.drawable.voice_01927,
            R.drawable.voice_01929,
            R.drawable.voice_01931,
            R.drawable.voice_01933,
            R.drawable.voice_01935,
            R.drawable.voice_01937,
            R.drawable.voice_01939,
            R.drawable.voice_01941,
            R.drawable.voice_01943,
            R.drawable.voice_01945,
            R.drawable.voice_01947,
            R.drawable.voice_01949,
            R.drawable.voice_01951,
    };
    /**
     * Text received as M_CONTENT and passed on unchanged to MemoryAudioActivity2.
     */
    private String content;

    public static int STATE_READY = 0x1;
    /**
     * Set as the result in onCreate, so a caller expecting a result receives 0 by default.
     */
    public static int RESULT_DEFAULT = 0;
    /**
     * Static, so openAudioEditor's block is serialized across all instances, not just this one.
     */
    private static final Object LOCK = new Object();
    @BindView(R.id.activity_memory_secs)
    TextView secs;
    FrameAnimator frameAnimator;

    @BindView(R.id.guide_text_tv)
    TextView mGuideTextTv;
    @BindView(R.id.re_video_iv)
    ImageView mReVideoIv;
    @BindView(R.id.cancel_action_rect_ll)
    LinearLayout mCancelActionRectLl;
    @BindView(R.id.progress_left_iv)
    ImageView mProgressLeftIv;
    @BindView(R.id.progress_right_iv)
    ImageView mProgressRightIv;

    /**
     * Holds the 600 ms start timer so a release before it fires can cancel it.
     */
    Subscription recordSubscription;
    /**
     * True only between a confirmed recorder start and the stop that follows; the touch, timer and
     * animation paths all check it before acting.
     */
    private boolean recording;
    @BindView(R.id.audio_gif)
    ImageView audioGif;
    /**
     * Holds the press start in milliseconds until release, then the press length. Example: down at
     * 10000 and up at 11500 leaves 1500, which meets the 1300 ms minimum.
     */
    private long pressTime;

    private CountdownTask countdownTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_audio);

        ButterKnife.bind(this);
        setResult(RESULT_DEFAULT);
        init();

        countdownTask = new CountdownTask();

        content = getIntent().getStringExtra("M_CONTENT");
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.memory_vedio_back);
        super.initTopBar();
    }

    private void init() {
        // Built before any touch can reach startRecord, which starts it.
        frameAnimator = new FrameAnimator(audioGif, VOICE_FRAMES, 40, false);
        mReVideoIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        mGuideTextTv.setText(R.string.memory_audio_up_cancel);
                        recorder.setDuration(0);
                        mReVideoIv.setBackgroundResource(R.drawable.memory_vedioi_reing);
                        // Made visible but fully transparent; it only becomes opaque while the
                        // finger is over it.
                        if (mCancelActionRectLl.getVisibility() == View.GONE) {
                            mCancelActionRectLl.setAlpha(0);
                            mCancelActionRectLl.setVisibility(View.VISIBLE);
                        }
                        pressTime = System.currentTimeMillis();
                        secs.setText("60s");
                        // Reset on every press, since a previous press may have left the task at
                        // any value.
                        countdownTask.secondsLeft = 60;
                        // The first tick is one second later: it shows 60s, the next shows 59s,
                        // and so on.
                        mHandler.postDelayed(countdownTask, 1000);

                        secs.setVisibility(View.VISIBLE);

                        // Recording only starts once the button has been held for a moment
                        recordSubscription = Observable.timer(600,
                                TimeUnit.MILLISECONDS, Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long x) {
                                        // Skips the start if a previous recording is still flagged
                                        // as running.
                                        if (!recording) {
                                            startRecord();
                                        }
                                    }
                                });
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        // The strip's screen bounds are measured on the first move, once it is
                        // laid out, and then cached; with no move they stay 0, and the release
                        // test below treats every release as outside the strip.
                        if (touchTopY == 0 || touchBottomY == 0) {
                            mCancelActionRectLl.getLocationOnScreen(cancelLocation);
                            touchTopY = cancelLocation[1];
                            touchBottomY = touchTopY + mCancelActionRectLl.getHeight();
                        }
                        // getRawY is in screen coordinates, which matches getLocationOnScreen; the
                        // strip turns opaque inside the band and transparent outside it.
                        if (event.getRawY() > touchTopY && event.getRawY() < touchBottomY) {
                            if (mCancelActionRectLl.getAlpha() == 0) {
                                mCancelActionRectLl.setAlpha(1);
                            }
                        } else {
                            if (mCancelActionRectLl.getAlpha() == 1) {
                                mCancelActionRectLl.setAlpha(0);
                            }
                        }

                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        mProgressRightIv.clearAnimation();
                        mProgressLeftIv.clearAnimation();
                        // Before the 600 ms timer fires nothing is recording, so the pending start
                        // and the countdown are both cancelled; once recording has begun,
                        // stopRecord removes the countdown instead.
                        if (!recording) {
                            recordSubscription.unsubscribe();
                            mHandler.removeCallbacks(countdownTask);
                        }
                        mReVideoIv.setImageResource(R.drawable.memory_vedio_re);

                        pressTime = System.currentTimeMillis() - pressTime;

                        secs.setVisibility(View.INVISIBLE);
                        // Releasing inside the cancel area discards the recording
                        if (!(event.getRawY() > touchTopY && event.getRawY() < touchBottomY)) {
                            // A press of at least 1300 ms outside the strip returns here, even if
                            // recording never began; a running recording stops 1000 ms later. The
                            // strip and the guide text are left as they are. A shorter press falls
                            // through to a too-short toast.
                            if (pressTime >= 1300) {
                                if (recording) {
                                    mReVideoIv.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopRecord();
                                            recording = false;
                                            Logger.info("stop");
                                        }
                                    }, 1000);
                                }
                                return true;
                            }
                            ToastUtils.showShort(MemoryAudioActivity.this,
                                    getString(R.string.memory_audio_time_short));
                        }
                        // Reached on release inside the strip or after a short press; the recorder
                        // stops at once and the screen goes back to its idle text.
                        if (recording) {
                            stopRecord();
                            recording = false;
                        }
                        mCancelActionRectLl.setVisibility(View.GONE);
                        mGuideTextTv.setText(R.string.memory_audio_start);
                    }
                    break;
                }
                return true;
            }
        });
    }


    /**
     * Reposts itself every 1000 ms until stopRecord, or a release before recording began, removes
     * it from mHandler.
     */
    private class CountdownTask implements Runnable {
        /**
         * Replaced with 60 on every press before the task is first posted.
         */
        public int secondsLeft = 30;

        @Override
        public void run() {
            // Shows the current value, then decrements and reposts, so each tick shows one second
            // less than the one before.
            secs.setText(secondsLeft + "s");
            secondsLeft--;
            mHandler.postDelayed(this, 1000);
        }
    }

    private void startRecord() {
        // A second start while the recorder is running only shows a toast.
        if (recorder.isRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            recorder.start();
            frameAnimator.start();
            // start returned without throwing but the recorder reports no start; this is handled
            // like missing microphone permission: everything is stopped, pressTime restarts, and a
            // dialog offers the settings page.
            if (!recorder.isStarted()) {
                pressTime = System.currentTimeMillis();
                stopRecord();
                final CustomDialog dialog = new CustomDialog(MemoryAudioActivity.this);
                dialog.setMessage(R.string.open_audio_error);
                dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemoryAudioActivity.this.startActivity(new Intent(Settings
                                .ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                .parse("package:" + MemoryAudioActivity.this.getPackageName())));
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            // Set only after the recorder confirms it started, so every failure path leaves it
            // false.
            recording = true;
            startProgressAnimation();


        } catch (IOException e) {
            // An IOException from start shows a failure toast; recording stays false and the
            // progress bars do not start.
            Toast.makeText(MemoryAudioActivity.this, R.string.make_card_reing_video_failure,
                    Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Does not clear recording; each caller sets it to false afterwards.
     */
    private void stopRecord() {
        recorder.stop();
        secs.setVisibility(View.INVISIBLE);
        mHandler.removeCallbacks(countdownTask);

        frameAnimator.stop();
    }

    int[] cancelLocation = new int[2];
    int touchTopY;
    int touchBottomY;
    /**
     * Created with the activity and always aimed at the shared AUDIO_FILE_PATH file in the cache
     * directory.
     */
    private com.czt.mp3recorder.MP3Recorder recorder = new com.czt.mp3recorder.MP3Recorder(new File(AUDIO_FILE_PATH));

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the recorder whenever the screen leaves the foreground; the recording flag and the
        // countdown are not touched here.
        recorder.stop();
    }


    /**
     * Passes content on and finishes this screen, so going back from the editor does not return
     * here.
     */
    private synchronized void openAudioEditor() {
        synchronized (LOCK) {
            Intent i = new Intent(this, MemoryAudioActivity2.class);
            i.putExtra("M_CONTENT", content);
            startActivity(i);
            finish();
        }

    }

    /**
     * Static, so it is set when the class loads, before the recorder field above uses it.
     */
    public static final String AUDIO_FILE_PATH = FileUtils2
            .getCacheDir() + File.separator + "memory_audio.mp3";

    private void startProgressAnimation() {
        // Both bars move by the left bar's width, the left one leftwards and the right one
        // rightwards, over 60000 ms to match the 60-second countdown; widths are read now, so an
        // unlaid-out bar with width 0 does not move.
        Animation amLeft = new TranslateAnimation(0, -mProgressLeftIv.getWidth(), 0, 0);
        amLeft.setDuration(60 * 1000);
        mProgressLeftIv.startAnimation(amLeft);

        Animation amRight = new TranslateAnimation(0, mProgressLeftIv.getWidth(), 0, 0);
        amRight.setDuration(60 * 1000);
        mProgressRightIv.startAnimation(amRight);
        // Only the right bar has a listener; its end marks the 60-second limit.
        amRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A false flag means the take was already stopped, so nothing more happens.
                if (recording) {
                    try {
                        stopRecord();
                        recording = false;
                        Logger.info("stop");
                        openAudioEditor();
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
}
