/*
 * Records a voice message of up to sixty seconds while the user holds a button, then opens the
 * gift info screen. A touch listener on the record image drives it. A press starts a 100 ms tick
 * loop in RecordTimerHandler and, one tick later, the MP3 recorder; dragging more than 200 px
 * upward arms a cancel. A release either cancels, rejects a hold under 1.3 s, or calls
 * recordSuccess, which the tick loop also calls itself at the time limit. The shared flags
 * reVideoing and isSucceed keep the recorder from being started or stopped twice and the next
 * screen from being opened twice.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.widget.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiftVoiceAddActivity extends BaseActivity implements SubscriberListener {
    /**
     * Tick interval in ms, used both by the progress loop and as the delay before recording
     * starts.
     */
    private long perTime = 100;
    /**
     * Milliseconds since the press, recomputed on each tick from endTime; zeroed on each press and
     * in onResume.
     */
    private long allTime = 0;
    /**
     * Wall-clock time 60 s after the press; elapsed time is derived from it rather than by
     * counting ticks.
     */
    private long endTime;
    @BindView(R.id.gift_voice_time_pb)
    MagicProgressBar mTimeProgressBar;
    @BindView(R.id.gift_voice_count_tv)
    TextView mDiscountTimeTv;
    @BindView(R.id.gift_voice_record_iv)
    ImageView mRecordIv;
    @BindView(R.id.gift_voice_hint_tv)
    TextView mHintTv;
    @BindView(R.id.gift_voice_cancel_cl)
    ConstraintLayout mCancelCl;

    /**
     * Raw screen Y of the press; a finger more than 200 px above it counts as a cancel gesture.
     */
    private float actionDownY;
    /**
     * One recorder per screen, writing to the single path AppConstants.giftAudioPath.
     */
    private com.czt.mp3recorder.MP3Recorder mRecorder = new com.czt.mp3recorder.MP3Recorder(new File(AppConstants.giftAudioPath));
    private RecordTimerHandler handler;
    /**
     * True once the delayed start has fired, until recordFinish or recordSuccess stops the
     * recorder.
     */
    private boolean reVideoing;
    /**
     * The pending one-shot start timer, cancelled by a release that comes before it fires.
     */
    Subscription reVideoStart;
    /**
     * Set by the first recordSuccess call so a timeout and a later release can't both open the
     * next screen; cleared in onResume.
     */
    private boolean isSucceed = false;
    private CustomDialog customDialog;

    /**
     * Either event closes this screen; they are registered in onCreate and unregistered in
     * onDestroy.
     */
    @EventInject(eventType = "E_GIFT_SEND_SUCCEED", runThread = TaskType.UI)
    public void sendSucceed(EventData data) {
        finish();
    }

    @EventInject(eventType = "E_GIFT_DELETE_INFO", runThread = TaskType.UI)
    public void deleteInfo(EventData data) {
        finish();
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> finish());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_voice);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);

        // 0.16 is the empty baseline, the same offset that percentCal results are added to.
        mTimeProgressBar.setPercent(0.16f);
        handler = new RecordTimerHandler(GiftVoiceAddActivity.this);

        mRecordIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both checks must return true before any gesture is handled; otherwise the
                // listener still returns true, consuming the touch without reacting.
                if (PermissionHelper.requestRecordAudioPermission(GiftVoiceAddActivity.this) && PermissionHelper.checkLegacyStoragePermission(GiftVoiceAddActivity.this))
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            actionDownY = event.getRawY();
                            mRecordIv.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
                            mHintTv.setText(R.string.gift_audio_up_cancel);
                            mHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.gift_voice_move_up), null, null, null);
                            mHintTv.setCompoundDrawablePadding(AppUtils.dpToPx(GiftVoiceAddActivity.this, 4f));
                            mRecorder.setDuration(0);
                            allTime = 0;
                            // Fixed deadline, so ticks measure elapsed time against the clock and
                            // a late tick doesn't skew the count.
                            endTime = System.currentTimeMillis() + 60 * 1000;
                            handler.sendEmptyMessageDelayed(0, perTime);
                            // Recording starts only after the finger has been held for one tick
                            // (100 ms), by a one-shot timer.
                            reVideoStart = Observable.timer(perTime, TimeUnit.MILLISECONDS, Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            // Guards against starting a second recording while one
                                            // is already marked active.
                                            if (!reVideoing) {
                                                startRecord();
                                            }
                                            reVideoing = true;
                                        }
                                    });
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mRecordIv.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                            // A release within the first 100 ms arrives before the timer fires;
                            // unsubscribing keeps the recorder from starting after the finger is
                            // up.
                            if (!reVideoing) {
                                reVideoStart.unsubscribe();
                            }
                            // A drag-up cancel takes priority; otherwise a 1200 ms hold shows the
                            // too-short toast and is discarded, while 1300 ms or more goes to
                            // recordSuccess.
                            if (event.getRawY() < actionDownY - 200) {
                                recordFinish();
                            } else if (allTime < 1300) {
                                recordFinish();
                                Toast.makeText(GiftVoiceAddActivity.this, getString(R.string.audio_re_time_low_toast), Toast.LENGTH_SHORT).show();
                            } else {
                                recordSuccess();
                            }
                            mHintTv.setText(R.string.audio_re_guide_longclick);
                            mHintTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            mRecordIv.setImageResource(R.drawable.gift_voice_default);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Uses the same 200 px threshold as the release test, so the cancel
                            // panel matches what lifting the finger will do.
                            if (event.getRawY() < actionDownY - 200) {
                                mCancelCl.setVisibility(View.VISIBLE);
                            } else {
                                mCancelCl.setVisibility(View.GONE);
                            }
                            break;

                    }
                return true;
            }
        });

    }

    private void recordSuccess() {
        // The 60 s timeout and the release both reach here; only the first call proceeds.
        if (isSucceed) return;
        isSucceed = true;
        if (reVideoing) {
            stopRecord();
            reVideoing = false;
        }
        startActivity(new Intent(GiftVoiceAddActivity.this, GiftInfoAddActivity.class)
                .putExtra("from_type", 3));
        // The display reset and tick stop wait one second through the inherited mHandler, so ticks
        // started by the press keep running until then.
        mHandler.postDelayed(()->recordFinish(), 1000);
    }

    //语音回调处理
    public class RecordTimerHandler extends WeakActivityHandler<GiftVoiceAddActivity> {

        public RecordTimerHandler(GiftVoiceAddActivity activity) {
            super(activity);
        }

        /**
         * Runs on each tick posted every 100 ms, from the press until recordFinish clears the
         * queue or the limit is passed.
         */
        @Override
        public void handleActivityMessage(Message msg) {
            // Tests the allTime from the previous tick: a tick at 60050 ms still takes this branch
            // and stores 60050, and the next tick takes the else branch, which stops rescheduling
            // and completes the recording.
            if (allTime <= 60000) {
                // Equals now minus press time: 1500 ms after the press, 60000 - 58500 = 1500,
                // which is shown as "1s".
                allTime = 60 * 1000 - (endTime - System.currentTimeMillis());
                int currentTime = (int) (allTime / 1000);
                mDiscountTimeTv.setText(currentTime + "s");
                mTimeProgressBar.setPercent(percentCal(allTime) + 0.16f);
                handler.sendEmptyMessageDelayed(0, perTime);
            } else {
                mTimeProgressBar.setPercent(1f);
                mDiscountTimeTv.setText("60s");
                recordSuccess();
            }
        }
    }

    /**
     * Maps 0 to 60000 ms onto 0 to 0.84, rounded to two decimals, so with the 0.16 baseline the
     * bar reaches 1.0 at the limit; for example, 30000 ms gives 0.42, so the bar shows 0.58.
     */
    private float percentCal(long time) {
        return Math.round((float) (time * 0.84 / 60000) * 100) / 100f;
    }

    private void recordFinish() {
        // Stops the tick loop and a recording still running (a too-short or cancelled hold), and
        // resets the display.
        handler.removeCallbacksAndMessages(null);
        if (reVideoing) {
            stopRecord();
            reVideoing = false;
        }
        mTimeProgressBar.setPercent(0.16f);
        mDiscountTimeTv.setText("0s");
        mCancelCl.setVisibility(View.GONE);
    }


    private void startRecord() {
        // If the recorder is still busy, shows a notice and leaves the current recording running.
        if (mRecorder.isRecording()) {
            Toast.makeText(this, R.string.make_card_reing_video, Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            try {
                mRecorder.start();
            } catch (IOException e) {
                Toast.makeText(this, R.string.make_card_reing_video_failure,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void stopRecord() {
        mRecorder.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder at teardown whatever state the hold is in, then drops pending ticks
        // and event subscriptions.
        mRecorder.stop();
        handler.removeCallbacksAndMessages(null);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onEventException(String eventType, EventData event, Throwable exception) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // -1 is PackageManager.PERMISSION_DENIED; any denied permission brings up a dialog that
        // opens this app's system settings page.
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                // The dialog is created once and reused, and the isShowing check keeps several
                // denials in one result from showing it twice.
                if (customDialog == null) {
                    customDialog = new CustomDialog(this);
                }
                customDialog.setTitle(R.string.tips);
                customDialog.setConfirmAction(R.string.set_hint, view -> {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    customDialog.dismiss();
                });
                customDialog.setMessage(R.string.no_contact);
                if (!customDialog.isShowing()) {
                    customDialog.show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the next screen re-enables recordSuccess and clears the elapsed time for
        // a new take.
        isSucceed = false;
        allTime = 0;
    }
}
