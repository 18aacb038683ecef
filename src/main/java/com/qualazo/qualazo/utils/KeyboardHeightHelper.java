/*
 * Reports soft-keyboard show and hide by comparing the activity window's visible height on each
 * global layout pass with the last recorded height. A drop of more than 200 pixels counts as shown
 * and a rise of more than 200 as hidden, each reporting the difference as the height. Smaller
 * changes keep the old baseline. attach builds a helper whose layout listener stays registered on
 * the decor view, then sets the callback.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightHelper {

    private View decorView;
    private KeyboardListener listener;
    int visibleHeight;

    public KeyboardHeightHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Initial baseline. If it is 0, checkKeyboardHeight replaces it with the first measured
        // height without reporting anything.
        visibleHeight = rect.height();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                checkKeyboardHeight();
            }
        });
    }

    private void checkKeyboardHeight() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int currentVisibleHeight = rect.height();
        System.out.println(currentVisibleHeight + "");
        if (visibleHeight == 0) {
            visibleHeight = currentVisibleHeight;
            return;
        }
        if (visibleHeight != currentVisibleHeight) {
            // Example: with a baseline of 1800 and a current height of 1000, it reports shown with
            // 800, and 1000 becomes the new baseline.
            if (visibleHeight - currentVisibleHeight > 200) {
                if (listener != null) {
                    listener.onKeyboardShown(visibleHeight - currentVisibleHeight);
                }
                visibleHeight = currentVisibleHeight;
            } else if (currentVisibleHeight - visibleHeight > 200) {
                if (listener != null) {
                    listener.onKeyboardHidden(currentVisibleHeight - visibleHeight);
                }
                visibleHeight = currentVisibleHeight;
            }
        }
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardHeightHelper(activity).setListener(listener);
    }

    private void setListener(KeyboardListener kListener) {
        this.listener = kListener;
    }



    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
