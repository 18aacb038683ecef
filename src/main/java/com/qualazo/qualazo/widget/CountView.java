/*
 * Counts down on the view's own message queue. start cancels any pending tick, shows the starting
 * number and posts a tick one second later. Each tick decrements the count, then either reposts
 * itself or, at zero, shows 0 and calls onFinish once. stop and detaching remove the pending tick,
 * so onFinish is not called after either.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A countdown label: start(seconds, onFinish) shows the seconds left, one less each second, and
 * runs onFinish at zero.
 */
public class CountView extends AppCompatTextView {
    private int left;
    private Runnable onFinish;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // start(3) shows 3, 2, 1, then 0, with onFinish after about three seconds. A start of
            // 0 or less finishes on the first tick, one second in.
            left--;
            if (left <= 0) {
                setText("0");
                if (onFinish != null) {
                    onFinish.run();
                }
                return;
            }
            setText(String.valueOf(left));
            postDelayed(this, 1000);
        }
    };

    public CountView(Context context) {
        super(context);
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(int seconds, Runnable onFinish) {
        // Cancelled first, so restarting never leaves two ticks counting down together.
        removeCallbacks(tick);
        this.left = seconds;
        this.onFinish = onFinish;
        setText(String.valueOf(seconds));
        postDelayed(tick, 1000);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
