/*
 * Detects the soft keyboard from global layout passes. Each pass compares the window's visible
 * bottom edge with the display height and treats a gap over one fifth of the display as an open
 * keyboard. It notifies the registered KeyboardListener only when that open or closed state flips.
 * The layout must sit in an Activity, because the listener casts its context to one.
 */
package com.qualazo.qualazo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.qualazo.qualazo.utils.AppUtils;

/**
 * 监听软键盘的显示与隐藏
 */
public class KeyboardLayout extends FrameLayout {
    private boolean keyboardShown = false;
    /**
     * Last measured keyboard height; it keeps that value after the keyboard closes.
     */
    private int keyboardHeight = 0;

    private KeyboardListener listener;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public KeyboardListener getKeyboardListener() {
        return listener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.listener = keyboardListener;
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Display height read once and reused; zero means it has not been read yet.
         */
        int cachedScreenHeight = 0;

        private int getCachedScreenHeight() {
            if (cachedScreenHeight > 0)
                return cachedScreenHeight;
            cachedScreenHeight = AppUtils.getDisplayHeight();

            return cachedScreenHeight;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = getCachedScreenHeight();
            // Example: display 2000 px and visible bottom 1200 give a difference of 800, above the
            // 400 px threshold, so the keyboard counts as shown with height 800.
            int heightDifference = screenHeight - (r.bottom);

            boolean isKeyboardShown = false;
            if (Math.abs(heightDifference) > screenHeight / 5) {
                isKeyboardShown = true;
                keyboardHeight = heightDifference;
            }

            // Repeated passes in the same state return here, so the listener hears each transition
            // once; on close it still receives heightDifference, which is then below the
            // threshold.
            if (keyboardShown == isKeyboardShown) {
                return;
            }

            keyboardShown = isKeyboardShown;

            if (listener != null) {
                listener.onKeyboardChanged(isKeyboardShown, heightDifference);
            }
        }

    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isKeyboardShown, int heightDifference);
    }
}
