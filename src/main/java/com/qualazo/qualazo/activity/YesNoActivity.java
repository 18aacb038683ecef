/*
 * Runs a yes/no decision screen. A shake reported by ShakeMonitor shrinks the state image with a
 * circular reveal and then plays a Lottie loading animation. When that animation ends, a second
 * reveal grows the image back with a yes or no icon picked at random. The explanation text comes
 * from a per-jewelry tip in JewelryCache or, failing that, from the paired jewelry's series, and
 * expanding it scrolls the page in small steps that a worker thread posts to mHandler. Shake
 * detection and the JewelryManager connect listener are active only between onResume and onPause,
 * which send the bonded command with true and with false respectively.
 */
package com.qualazo.qualazo.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qcloud.tuicore.util.PermissionRequester;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.data.JewelryCache;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.ExpandableTextView;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;
import common.LocaleUtils;

public class YesNoActivity extends BaseActivity implements View.OnClickListener, JewelryManager.ConnectListener {
    @BindView(R.id.yes_main_scrollview)
    ScrollView mainScrollView;
    @BindView(R.id.yes_shake_info_tv)
    TextView shakeInfoTv;
    @BindView(R.id.yes_explain_info_tv)
    TextView explainTv;
    @BindView(R.id.yes_explain_up_iv)
    ImageView openIv;
    @BindView(R.id.yes_explain_extv)
    ExpandableTextView expTv;
    @BindView(R.id.animation_view)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.yes_state_iv)
    ImageView statePic;
    @BindView(R.id.yes_state_info)
    TextView stateTv;

    /**
     * Constructed in onCreate, started in onResume and stopped in onPause, so shakes trigger the
     * reveal only while the activity is in the foreground.
     */
    private ShakeMonitor shakeMonitor;


    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yes_no);
        ButterKnife.bind(this);
        // Outside Chinese locales the shake and explanation labels are hidden and the separator
        // line is fixed at 160 dp wide.
        if(!LocaleUtils.isChinese(this)){
            shakeInfoTv.setVisibility(View.GONE);
            explainTv.setVisibility(View.GONE);
            View line=findViewById(R.id.yes_shake_line);
            line.getLayoutParams().width=LocaleUtils.dp2px(this,160);
        }
        // The wording depends on whether the current jewelry belongs to a supported series, and
        // the same check picks the loading and decision texts later.
        stateTv.setText(JewelryUtils.isCurrentSupportedSeries()?R.string.yes_no_start_info_touch:R.string.yes_no_start_info);
        // Defaults to an empty string when no paired name is stored; the series checks below test
        // this name.
        String currentName = MmkvPrefs.getString(QualaZoApplication.appContext,"paired_jewelry_name","");
        String yes_tip = JewelryCache.getInstance().getCurrent().getYes_tip();
        // A non-empty tip on the cached current jewelry takes priority; otherwise the text is
        // picked by series in the order below, ending with a generic explanation.
        if(!TextUtils.isEmpty(yes_tip)){
            expTv.setText(yes_tip);
        }else if (JewelryUtils.isTwo80Series(currentName)) {
            expTv.setText(R.string.yes_no_explain_info_touch_sm);
        } else if(JewelryUtils.isCurrentTwo90Series()){
            expTv.setText(R.string.yes_no_guide_new);
        } else if(JewelryUtils.isSupportedSeries(currentName)) {
            expTv.setText(R.string.yes_no_explain_info_touch);
        } else {
            expTv.setText(R.string.yes_no_explain_info);
        }

        shakeMonitor = new ShakeMonitor(this);
        setupListeners();
    }

    private void setupListeners() {
        expTv.setOnClickListener(this);
        openIv.setOnClickListener(this);
        expTv.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                // Target scroll is the text's on-screen top plus the current scroll, minus the
                // screen height, plus the text height and a 50 px margin; for example, top 1500,
                // scroll 200, screen 1920 and height 400 give 230.
                int[] icoLocation = new int[2];
                expTv.getLocationOnScreen(icoLocation);
                final int goal = icoLocation[1] + mainScrollView.getScrollY()   - LocaleUtils.getScreenHeight(YesNoActivity.this)+ expTv.getHeight()+50;
                // Scroll step by step until the expanded text is fully visible
                new Thread() {
                    @Override
                    public void run() {
                        // Steps 10 px every 5 ms from the current scroll; the example above posts
                        // 200, 210 and 220 and stops before the goal itself, and nothing is sent
                        // when the goal is at or below the current scroll.
                        int n = mainScrollView.getScrollY();
                        while (n < goal) {
                            SystemClock.sleep(5);
                            Message m = Message.obtain();
                            m.what = 0;
                            m.arg1 = n;
                            // The ScrollView is moved on the UI thread, so each step is handed to
                            // mHandler instead of being applied on this worker thread.
                            mHandler.sendMessage(m);
                            n += 10;
                        }
                    }
                }.start();
            }
        });
        // Created on the UI thread during onCreate, so it binds to that looper and runs the
        // scrolling thread's messages there; what 0 carries the scroll position in arg1.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        mainScrollView.setScrollY(msg.arg1);
                        break;
                }
            }
        };
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

               // Second stage: when the loading animation finishes, the state image is revealed
               // again showing the result.
               playDecisionReveal(statePic);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Any shake event starts the loading reveal; the event code is ignored.
        shakeMonitor.setOnEventListener(this::onShakeEvent);
        // Deferred by 100 ms through mHandler, so expand(false) runs after onCreate has returned.
        mHandler.postDelayed(this::collapseExplainDelayed, 100);
    }

    /**
     * Nothing blocks repeats, so each new shake starts another reveal even while an earlier
     * sequence is still running.
     */
    private void onShakeEvent(int event) {
        playLoadingReveal(statePic);
    }

    private void playLoadingReveal(View view) {
        // A circular reveal cannot start on a detached view, so calls before attachment or after
        // detachment do nothing.
        if(!view.isAttachedToWindow()){
            return;
        }
        // Shrinks a circle centred on the view from a radius equal to its full width down to 30 dp
        // over 1200 ms, accelerating, so the image is clipped away before the loading animation
        // replaces it.
        Animator ca = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2
                , view.getHeight() / 2, view.getWidth(), LocaleUtils.dp2px(this, 30));
        ca.setDuration(1200);
        ca.setInterpolator(new AccelerateInterpolator(1f));
        ca.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the clipped image for the Lottie loading animation; the end listener
                // registered in setupListeners then calls playDecisionReveal.
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(JewelryUtils.isCurrentSupportedSeries()?R.string.yes_no_loading_info_touch:R.string.yes_no_loading_info);
                statePic.setVisibility(View.INVISIBLE);
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ca.start();
    }

    private void collapseExplainDelayed() {
        expTv.expand(false);
    }

    private void playDecisionReveal(View view){
        // Same attachment guard as the loading reveal, because this runs from the Lottie end
        // callback.
        if(!view.isAttachedToWindow()){
            return;
        }
        // Reverse of the loading reveal: grows from 30 dp to the view width over 600 ms with
        // deceleration.
        Animator ca = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2
                , view.getHeight() / 2,LocaleUtils.dp2px(this,30), view.getWidth());
        ca.setDuration(600);
        ca.setInterpolator(new DecelerateInterpolator(1f));
        ca.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Text, visibility and the yes/no icon are set when the animation starts, so the
                // growing circle uncovers the final result.
                if(JewelryUtils.isCurrentSupportedSeries()){
                    stateTv.setText(R.string.decision_again_touch);
                }else{
                    stateTv.setText(R.string.decision_again);
                }
                lottieAnimationView.setVisibility(View.GONE);
                statePic.setVisibility(View.VISIBLE);
                // Each reveal draws a fresh random answer, so repeated shakes can give different
                // results.
                statePic.setImageResource(isRandomYes(YesNoActivity.this) ? R.drawable.yes_icon : R.drawable.no_icon);

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ca.start();
    }

    private boolean nextRandomBoolean(){
        // Math.random returns a value in [0, 1), so this is true above 0.5 and false at 0.5 or
        // below, which gives roughly even odds.
        return Math.random()>0.5;
    }

    @Override
    protected void onResume() {
        super.onResume();

        shakeMonitor.start();

        // Registers this activity so that onConnectSuccessd can resend the bonded command after a
        // connection succeeds.
        JewelryManager.getInstance().showNotConnectedError();
        JewelryManager.getInstance().setConnectListener(this);
        // Paired with sendCommand10Bonded(false) in onPause, so true is sent only while this
        // screen is in the foreground.
        JewelryManager.getInstance().sendCommand10Bonded(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (shakeMonitor != null) {
            shakeMonitor.stop();
        }

        // Unregistering here stops connect callbacks from posting commands while the screen is
        // paused.
        JewelryManager.getInstance().setConnectListener(null);
        JewelryManager.getInstance().sendCommand10Bonded(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Lottie loading animation if it is still running when the activity is
        // destroyed.
        if(lottieAnimationView!=null){
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        // The title shows only for a Chinese system language, and other languages get an empty
        // title; this check uses PermissionRequester rather than the LocaleUtils check in
        // onCreate.
        if(PermissionRequester.systemLanguageIsChinese(this)){
            setTopTitle(R.string.yesno_title);
        }else{
            setTopTitle("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes_explain_extv:
            case R.id.yes_explain_up_iv:
                // The icon is chosen from the state before the toggle, so collapsed text gets the
                // minus icon as it expands, and expanded text gets the plus icon as it collapses.
                if (!expTv.isExpanded()) {
                    openIv.setImageResource(R.drawable.cloes_minus_sign);
                } else {
                    openIv.setImageResource(R.drawable.open_plus);
                }
                expTv.toggle();
                break;

        }
    }


    @Override
    public void onConnectSuccessd() {
        // Waits 2 s after a successful connect before resending the bonded command; the delay runs
        // through mHandler, so the command is sent from the UI thread.
        mHandler.postDelayed(() -> JewelryManager.getInstance().sendCommand10Bonded(true), 2000);
    }

    // Accessors used by the anonymous listeners
    static boolean isRandomYes(YesNoActivity activity){
        return activity.nextRandomBoolean();
    }
    /**
     * Forwards to playDecisionReveal, so the same attachment guard and animation apply.
     */
    static void showDecisionReveal(YesNoActivity activity,View v){
        activity.playDecisionReveal(v);
    }
}
