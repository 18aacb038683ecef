/*
 * A FrameLayout that rebuilds its children to show one of three connection states. State 0
 * inflates a searching layout and starts a 31-second countdown, state 1 shows an image over a
 * pulsing animated oval, and state 3 shows a failure text with an icon. Each setState call clears
 * that animation, removes all children and cancels the running timer before building the new
 * state, unless keepTimer is set and the new state is 1. When the countdown ends, it calls the
 * registered SearchTimeOutCallBack if one is set.
 */
package com.qualazo.qualazo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class JewConnectActionBtn extends FrameLayout {
    /**
     * Created by showSearchingState and nulled when cancelled, but left set after the countdown
     * finishes on its own.
     */
    private CountDownTimer countDownTimer;
    private SearchTimeOutCallBack searchTimeOutCallBack;
    private TextView timerTextView;
    /**
     * Loaded from assets the first time the searching state is built, then reused by later
     * searching states on this instance.
     */
    private Typeface timerTypeface, infoTypeface;
    private Context context;

    /**
     * Builds the given state at once; the other constructors use state 0, so they start the
     * countdown as soon as the view is created.
     */
    public JewConnectActionBtn(Context context, int state) {
        super(context);
        this.context = context;
        setState(state);
    }

    public JewConnectActionBtn(Context context) {
        super(context);
        this.context = context;
        setState(0);
    }

    public JewConnectActionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setState(0);
    }

    public JewConnectActionBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setState(0);
    }

    @TargetApi(21)
    public JewConnectActionBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setState(0);
    }

    public void setOnSearchingTimeOutCallBack(SearchTimeOutCallBack callBack) {
        this.searchTimeOutCallBack = callBack;
    }

    /**
     * State codes: 0 searching, 1 found, 3 failed.
     */
    public void setState(int state, boolean keepTimer) {
        if (findViewById(R.id.find_jewelry_anim_id) != null)
            findViewById(R.id.find_jewelry_anim_id).clearAnimation();
        // The timer survives only for keepTimer with state 1. Its label is then detached by
        // removeAllViews below, but onFinish still fires the timeout callback. Any other call
        // cancels it, so setState(0) restarts the countdown from the top.
        if (countDownTimer != null && (!keepTimer || state != 1)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        removeAllViews();
        switch (state) {
            case 0:
                showSearchingState();
                break;
            case 1:
                showFoundState(keepTimer);
                break;
            case 3:
                showFailedState();
                break;
            // Other codes, such as 2, leave the view empty and keep the previous background.
            default:
                break;
        }
    }

    public void setState(int state) {
        setState(state, false);
    }

    private void showFailedState() {
        setBackgroundResource(R.drawable.jew_con_btn_bg_black);
        TextView failText = new TextView(context, null, 0, R.style.connect_state_text_view);
        failText.setText(R.string.connect_failed);
        failText.setTextSize(14);
        failText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.jew_action_btn_text_padding));
        failText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.con_failed, 0, 0);
        addView(failText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void showFoundState(boolean continueTimeCountDown) {
        setBackgroundResource(R.drawable.jew_con_btn_bg_black);
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.con_found);
        ImageView anim = new ImageView(context);
        anim.setImageResource(R.drawable.oval_blue);
        anim.setId(R.id.find_jewelry_anim_id);
        // Added before the image so FrameLayout draws the pulsing oval underneath it; its id is
        // what setState looks up to clear the animation.
        addView(anim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        anim.startAnimation(AnimationUtils.loadAnimation(context, R.anim.jew_wait_confirm_paired_anim));
    }

    private void showSearchingState() {
        // Zero removes any background left by the found or failed state.
        setBackgroundResource(0);
        LayoutInflater.from(context).inflate(R.layout.jew_searching_btn_layout, this);
        timerTextView = findViewById(R.id.jew_searching_timer_tv);
        if (timerTypeface == null || infoTypeface == null) {
            timerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AGENCYB.TTF");
            infoTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");
        }
        timerTextView.setTypeface(timerTypeface);
        TextView timerInfo = findViewById(R.id.jew_searching_timer_info);
        timerInfo.setTypeface(infoTypeface);
        countDownTimer = new CountDownTimer(31000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds, so 30999 shows as 30; the final
                // 0 is written by onFinish.
                timerTextView.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                timerTextView.setText("0");
                if (searchTimeOutCallBack != null)
                    searchTimeOutCallBack.onTimeOut();
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the countdown without touching any views, so the label keeps its last number and the
     * timeout callback will not fire.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface SearchTimeOutCallBack {
        void onTimeOut();
    }
}
