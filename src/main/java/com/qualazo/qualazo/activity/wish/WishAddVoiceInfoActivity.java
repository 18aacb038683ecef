/*
 * Runs a hold-to-record screen for a voice wish of up to 60 seconds, writing MP3 audio through one
 * recorder to a fixed file path. Pressing the start image schedules recording after a 100 ms delay
 * and starts a countdown handler that ticks every 100 ms. Releasing over the cancel strip discards
 * the take, releasing too early shows a toast, and a longer hold or running out of time opens
 * WishAddInfoActivity. Two subscribed events close the screen, and onResume resets the success
 * guard and remaining time so another take can follow.
 */
package com.qualazo.qualazo.activity.wish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.widget.MagicProgressCircle;

import common.Logger;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WishAddVoiceInfoActivity extends BaseActivity implements SubscriberListener {
    @BindView(R.id.wish_add_voice_dandelion_view)
    LottieAnimationView mDandelionView;
    @BindView(R.id.cancel_action_rect_ll)
    LinearLayout mCancelActionRectLl;
    @BindView(R.id.wish_voice_start_iv)
    ImageView mWishStartIv;
    @BindView(R.id.wish_voice_start_tv)
    TextView mGuideTextTv;
    @BindView(R.id.voice_discount_mpc)
    MagicProgressCircle mMPC;
    @BindView(R.id.wish_voice_discount_time_tv)
    TextView mDiscountTimeTv;
    @BindView(R.id.wish_add_voice_animation_view)
    LottieAnimationView mlottieView;
    @BindView(R.id.wish_add_voice_meteor_view)
    LottieAnimationView mMeteorlottieView;
    /**
     * Interval in milliseconds, used both for countdown ticks and for the delay before recording
     * starts.
     */
    private long perTime = 100;
    /**
     * Milliseconds left on the countdown; the handler overwrites it each tick and onResume resets
     * it to 60000, but a new press does not.
     */
    private long allTime = 60 * 1000;
    /**
     * Absolute deadline in epoch milliseconds, set to press time plus 60 seconds on each
     * ACTION_DOWN.
     */
    private long endTime;
    private CountdownHandler handler;
    private com.czt.mp3recorder.MP3Recorder mRecorder = new com.czt.mp3recorder.MP3Recorder(new File(AppConstants.wishAudioPath));//录音器，用来录音
    /**
     * Holds the press timestamp from ACTION_DOWN, then on release is overwritten with the hold
     * length in milliseconds.
     */
    private long reSec;
    Subscription reVideoStart;//一定时间后开始录音
    /**
     * Becomes true once the delayed start has fired. It is cleared when the recorder is stopped.
     */
    private boolean reVideoing;
    /**
     * Scratch array for getLocationOnScreen; only its y entry is read.
     */
    int[] cancelPostion = new int[2];
    int cancelTop, cancelBottom;//取消录音区域的上下边界
    /**
     * Guards recordSuccess so the next screen opens once per take, for example when time runs out
     * while the finger is still down and the later release would call it again; onResume clears
     * it.
     */
    private boolean isSuccessed = false;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_add_voice);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);

        // A full ring means the whole 60 seconds remain.
        mMPC.setPercent(1);
        handler = new CountdownHandler(this);
        mWishStartIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mGuideTextTv.setText(R.string.memory_audio_up_cancel);
                        mRecorder.setDuration(0);
                        // The cancel strip is laid out but transparent during the hold; the move
                        // branch toggles its alpha instead of its visibility.
                        if (mCancelActionRectLl.getVisibility() == View.GONE) {
                            mCancelActionRectLl.setAlpha(0.0f);
                            mCancelActionRectLl.setVisibility(View.VISIBLE);
                        }
                        reSec = System.currentTimeMillis();
                        endTime = System.currentTimeMillis() + 60 * 1000;
                        // First countdown tick; CountdownHandler reschedules itself from then on.
                        handler.sendEmptyMessageDelayed(0, perTime);
                        mlottieView.setAnimation("sound.json");
                        mlottieView.playAnimation();
                        mDandelionView.setVisibility(View.VISIBLE);
                        // Recording starts only after perTime, so a tap released within 100 ms can
                        // cancel this timer before the recorder is touched.
                        reVideoStart = Observable.timer(perTime, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (!reVideoing) {
                                    startRecord();
                                }
                                reVideoing = true;
                            }
                        });
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Bounds are measured once, on the first move after the strip became
                        // visible, and stay cached for later presses.
                        if (cancelTop == 0 || cancelBottom == 0) {
                            mCancelActionRectLl.getLocationOnScreen(cancelPostion);
                            cancelBottom = cancelTop = cancelPostion[1];
                            cancelBottom += mCancelActionRectLl.getHeight();
                        }
                        // Finger inside the strip shows it fully and outside hides it, so its
                        // alpha serves as the cancel hint.
                        if (event.getRawY() > cancelTop && event.getRawY() < cancelBottom) {
                            if (mCancelActionRectLl.getAlpha() == 0) {
                                mCancelActionRectLl.setAlpha(1.0f);
                            }
                        } else {
                            if (mCancelActionRectLl.getAlpha() == 1) {
                                mCancelActionRectLl.setAlpha(0.0f);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // If the delayed start has not fired yet, cancel it so recording never
                        // begins after release.
                        if (!reVideoing) {
                            reVideoStart.unsubscribe();
                        }
                        reSec = System.currentTimeMillis() - reSec;
                        // With no move event the bounds are still 0 and this test is false, so the
                        // release is not treated as a cancel.
                        if (event.getRawY() > cancelTop && event.getRawY() < cancelBottom) {
                            recordFinish();
                        } else {
                            // Example: pressed at 10000 and released at 10900 gives 900 ms, under
                            // 1300, so the take is discarded with a toast; a 1500 ms hold would go
                            // to recordSuccess.
                            if (reSec < 1300) {
                                recordFinish();
                                Logger.log("aab showToast");
                                Toast.makeText(WishAddVoiceInfoActivity.this, getString(R.string.memory_audio_time_short), Toast.LENGTH_SHORT).show();
                            } else {
                                Logger.log("aab release");
                                recordSuccess();
                            }
                        }
                        mCancelActionRectLl.setVisibility(View.GONE);
                        mGuideTextTv.setText(R.string.memory_audio_start);
                        break;
                }
                // Consuming every event keeps the move and up events coming to this listener.
                return true;
            }
        });
    }

    /**
     * Resets views and stops the countdown ticks. It also stops the recorder if it is still running.
     */
    private void recordFinish() {
        if (reVideoing) {
            stopRecord();
            reVideoing = false;
        }
        mDandelionView.setVisibility(View.GONE);
        mlottieView.setAnimation("voice_default.json");
        mlottieView.playAnimation();
        // Drops pending countdown ticks so the ring and label reset below are not overwritten by a
        // later tick.
        handler.removeCallbacksAndMessages(null);
        mMPC.setPercent(1);
        mDiscountTimeTv.setText("60s");
    }

    /**
     * Stops the recorder before opening WishAddInfoActivity with from_type 3, then resets the
     * views through recordFinish; reVideoing is already false by then, so the recorder is not
     * stopped twice.
     */
    private void recordSuccess() {
        if (isSuccessed) {
            return;
        }
        isSuccessed = true;
        if (reVideoing) {
            stopRecord();
            reVideoing = false;
        }
        startActivity(new Intent(WishAddVoiceInfoActivity.this, WishAddInfoActivity.class).putExtra("from_type", 3));
        recordFinish();
    }

    /**
     * Drives the countdown on the main thread; each handled message updates the ring and label and
     * posts the next one until time is up.
     */
    public class CountdownHandler extends WeakActivityHandler<WishAddVoiceInfoActivity> {

        public CountdownHandler(WishAddVoiceInfoActivity activity) {
            super(activity);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            // The test uses the value from the previous tick, so the time-up branch runs on the
            // tick after remaining time drops to 100 ms or less.
            if (allTime > perTime) {
                allTime = endTime - System.currentTimeMillis();
                // Example: 30000 ms left gives percent 0.5 and label 30s; 59950 ms gives about
                // 0.999 and 59s because the integer division truncates.
                float percent = (float) allTime / 60000;
                mMPC.setPercent(percent);
                int time = (int) (allTime / 1000);
                mDiscountTimeTv.setText(time + "s");
                handler.sendEmptyMessageDelayed(0, perTime);
            } else {
                mMPC.setPercent(0);
                mDiscountTimeTv.setText("0s");
                Logger.log("aab timeUp");
                // Time ran out, possibly with the finger still down; the take is accepted as a
                // success.
                recordSuccess();
            }
        }
    }

    /**
     * If the recorder is already running, a toast is shown and the current take continues; a start
     * failure is reported by toast only, and reVideoing still becomes true afterwards.
     */
    private void startRecord() {
        if (mRecorder.isRecording()) {
            Toast.makeText(WishAddVoiceInfoActivity.this, R.string.make_card_reing_video, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mRecorder.start();
        } catch (IOException ex) {
            Toast.makeText(WishAddVoiceInfoActivity.this, R.string.make_card_reing_video_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecord() {
        mRecorder.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder and pending ticks so neither outlives the screen, and unregisters the
        // event subscriptions made by injectOnlyEvent in onCreate.
        mRecorder.stop();
        handler.removeCallbacksAndMessages(null);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onEventException(String eventName, EventData eventData, Throwable exception) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mlottieView.pauseAnimation();
        mMeteorlottieView.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here lets a new take run after returning from WishAddInfoActivity, where
        // recordSuccess left the guard set and the countdown exhausted.
        isSuccessed = false;
        allTime = 60 * 1000;
        mlottieView.playAnimation();
        mMeteorlottieView.playAnimation();
    }

    /**
     * Both events finish this screen on the UI thread, as the annotation's runThread requests.
     */
    @EventInject(eventType = "E_WISH_POST_SUCCESSED", runThread = TaskType.UI)
    public void postSuccess(EventData data) {
        finish();
    }

    @EventInject(eventType = "E_WISH_POST_BACK", runThread = TaskType.UI)
    public void postBack(EventData data) {
        finish();
    }
}
