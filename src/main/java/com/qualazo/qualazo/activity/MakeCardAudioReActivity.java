/*
 * Records an MP3 clip while the user holds one button, then finishes with resultOk when a clip is
 * kept. A press starts a 300 ms timer; when it fires, the recorder starts and a 50 ms interval
 * counts the round progress bar down, stopping and finishing on its own if the hold runs long.
 * Dragging reveals a cancel strip whose screen bounds are measured once; a release inside it keeps
 * nothing, while a release elsewhere finishes only when getDuration() is at least 1000. The
 * recorder and both subscriptions are shared fields used by the touch listener, the delayed
 * callbacks and onPause.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.czt.mp3recorder.MP3Recorder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.AudioReRoundProgressBar;
import com.qualazo.qualazo.widget.CommonDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The recording is delivered as the file at cardAudioPath, not as intent data; setResult only
 * carries resultOk or resultDefault.
 */
public class MakeCardAudioReActivity extends BaseActivity {
    /** 返回成功码 */
    public static int resultOk = 1;
    /** 默认返回码 */
    public static int resultDefault = 0;
    /**
     * Its max is 1200 and it is refilled to 1200 after each press; the tick handler writes 1200
     * minus the tick count into it, so it drops one unit every 50 ms.
     */
    @BindView(R.id.audio_pg)
    AudioReRoundProgressBar mAudioPg;
    /**
     * Shown transparent on each press and hidden on release; its screen bounds decide whether a
     * release cancels.
     */
    @BindView(R.id.cancel_action_rect_ll)
    LinearLayout mCancelActionRectLl;
    @BindView(R.id.guide_text_tv)
    TextView mGuideTextTv;
    @BindView(R.id.re_audio_iv)
    ImageView mReAudioIv;

    /** 录音保存路径 */
    public static final String cardAudioPath = FileUtils2.getBaseDir() + File.separator + "card_audio.mp3";

    /**
     * Screen Y bounds of the cancel strip, measured on the first MOVE while either is still 0 and
     * then kept for later presses. If a press ends before any MOVE has run, both are 0, and no
     * rawY can be above 0 and below 0 at once, so the release counts as outside the strip.
     */
    int cancelTopY;
    int cancelBottomY;

    /** 进度条更新 */
    rx.Subscription progressSubscription;
    /** 录音延迟绑定 */
    rx.Subscription delaySubscription;

    /**
     * Created once in the instance initializer for the single path cardAudioPath, so every press
     * in this activity records to that one file.
     */
    private MP3Recorder recorder;

    /**
     * Reused buffer for getLocationOnScreen, which writes x into index 0 and y into index 1.
     */
    int[] cancelLocation = new int[2];

    {
        recorder = new MP3Recorder(new File(cardAudioPath));
    }

    /**
     * Returning true at the end consumes every event, which is what lets this view keep receiving
     * MOVE and UP after DOWN.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 按下
                    // 初始化顶部状态,按动颜色变化
                    mReAudioIv.setBackgroundResource(R.drawable.make_card_select_img_bg);
                    mGuideTextTv.setText(R.string.up_drag_cancel);

                    // Resets the duration so the 1000 check on release measures only this press.
                    recorder.setDuration(0);
                    // Recording waits 300 ms: a release before then unsubscribes this timer, so
                    // recorder.start() never runs and the release sees the duration reset above.
                    // The timer runs on the io scheduler, and observeOn moves the callback to the
                    // main thread, where the recorder starts and the views change.
                    delaySubscription = Observable.timer(300, TimeUnit.MILLISECONDS, Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1() {
                                @Override
                                public void call(Object next) {
                                    onDelayElapsed((Long) next);
                                }

                                public void onDelayElapsed(Long next) {
                                    try {
                                        recorder.start();

                                        mAudioPg.setProgressStatus("recording...");
                                        // When recorder.isStarted() returns false, a dialog linking to
                                        // this app's system details page is posted 50 ms later and
                                        // no progress subscription is created. So
                                        // progressSubscription can still be null at release.
                                        if (recorder.isStarted() == false) {
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final CommonDialog dialog = new CommonDialog(
                                                            MakeCardAudioReActivity.this);
                                                    dialog.setMessage(R.string.open_audio_error);
                                                    dialog.setPositiveButton(R.string.immediately_receive,
                                                            new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    MakeCardAudioReActivity.this
                                                                            .startActivity(new Intent(
                                                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                                                    Uri.parse("package:"
                                                                                            + MakeCardAudioReActivity.this
                                                                                                    .getPackageName())));
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                    dialog.show();
                                                }
                                            }, 50);
                                            return;
                                        }

                                        // Ticks 0, 1, 2 and so on arrive every 50 ms on the main
                                        // thread; the subscription is stored in the shared field
                                        // so both the release branch and the tick handler itself
                                        // can stop it.
                                        progressSubscription = Observable.interval(50, TimeUnit.MILLISECONDS, Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new rx.functions.Action1() {
                                                    @Override
                                                    public void call(Object tick) {
                                                        onProgressTick((Long) tick);
                                                    }

                                                    public void onProgressTick(Long tick) {
                                                        // 每50毫秒集体刻度
                                                        mAudioPg.setProgress(
                                                                1200 - (int) (tick / 1));

                                                        // Auto-stop: if getMax() returns the 1200 set in
                                                        // setupViews, this matches at tick 1220, about 61
                                                        // seconds (1220 × 50 ms) after recording began, when
                                                        // the written progress is -20; the clip is then kept
                                                        // without the 1000 duration check.
                                                        if (tick == mAudioPg.getMax() + 20) {
                                                            recorder.stop();
                                                            progressSubscription.unsubscribe();
                                                            setResult(resultOk);
                                                            finish();
                                                        }
                                                    }
                                                });
                                    } catch (IOException e) {
                                        // If start throws, only the trace is printed; neither the
                                        // progress ticker nor the error dialog is set up for this
                                        // press.
                                        e.printStackTrace();
                                    }
                                }
                            });
                    // The strip is made VISIBLE but fully transparent so it is laid out and can be
                    // measured on MOVE, yet shows only while the finger is inside it.
                    if (mCancelActionRectLl.getVisibility() == View.GONE) {
                        mCancelActionRectLl.setAlpha(0.f);
                        mCancelActionRectLl.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:// 移动
                    // 绑定目标位置信息
                    if (cancelTopY == 0 || cancelBottomY == 0) {
                        mCancelActionRectLl.getLocationOnScreen(cancelLocation);
                        cancelTopY = cancelLocation[1];
                        cancelBottomY = cancelTopY + mCancelActionRectLl.getHeight();
                    }
                    // Strict bounds: a rawY exactly on the top or bottom edge counts as outside.
                    if (event.getRawY() > cancelTopY
                            && event.getRawY() < cancelBottomY) {
                        // 现在是完全在其内部
                        if (mCancelActionRectLl.getAlpha() == 0.f) {
                            mCancelActionRectLl.setAlpha(1.f);
                        }
                    } else {
                        if (mCancelActionRectLl.getAlpha() == 1.f) {
                            mCancelActionRectLl.setAlpha(0.f);
                        }
                    }
                    break;
                // Relies on ACTION_DOWN having set delaySubscription first. progressSubscription
                // is null-checked because it exists only after the delayed callback ran with
                // recorder.isStarted() true. The bar is refilled to 1200 for the next press.
                case MotionEvent.ACTION_UP:// 抬起
                case MotionEvent.ACTION_CANCEL:// 意外取消
                    // 解除进度条绑定
                    delaySubscription.unsubscribe();
                    // The recorder is stopped here only while it runs, so a release inside the 300
                    // ms delay, or after a failed start, skips this call.
                    if (recorder.isRecording()) {
                        recorder.stop();
                    }
                    if (progressSubscription != null) {
                        progressSubscription.unsubscribe();
                    }
                    mAudioPg.setProgressStatus("");
                    mAudioPg.setProgress(1200);

                    // 判断结束位置是否在取消区域
                    if (event.getRawY() > cancelTopY
                            && event.getRawY() < cancelBottomY) {
                        // 完全在其内部, 取消保存
                    } else {
                        // 必须是录音时间大于1秒
                        if (recorder.getDuration() < 1000) {
                            // A release outside the strip with too short a clip only shows a toast
                            // and stays on this screen, so the user can press again.
                            ToastUtils.showShort(MakeCardAudioReActivity.this,
                                    getString(R.string.audio_re_time_low_toast));
                        } else {
                            // Apart from auto-stop, this is the only path that sets resultOk; a
                            // release inside the strip leaves the resultDefault set in setupViews.
                            setResult(resultOk);
                            finish();
                        }
                        // 保存或取消录音, 跳转
                    }

                    // These resets run on every release, cancelled or not, returning the button,
                    // strip and guide text to their idle state.
                    mReAudioIv.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mCancelActionRectLl.setVisibility(View.GONE);
                    mGuideTextTv.setText(R.string.audio_re_guide_longclick);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_card_audio_re);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * 初始化
     */
    private void setupViews() {
        // Starts as resultDefault, so leaving by back, by cancelling, or after only short clips
        // reports resultDefault.
        setResult(resultDefault);
        mReAudioIv.setOnTouchListener(touchListener);
        // 1200 units at one unit per 50 ms tick gives a 60 second countdown before the tick
        // handler's stop point.
        mAudioPg.setMax(1200);
        mAudioPg.setMaxMultiple(20);
        mAudioPg.setProgress(1200);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(getString(R.string.audio_re_title));
        super.initTopBar();
    }

    @Override
    protected void onPause() {
        // Called on every pause, whether or not a press is in progress. The UP branch calls it
        // only when recorder.isRecording() is true.
        this.recorder.stop();
        super.onPause();
    }
}
