package com.qualazo.qualazo.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Plays one animation on several views, one after another. */
public class ViewAnimUtils {

    /**
     * Starts animRes on each view, the n-th one delayMs * n later; the listener (may be null)
     * follows the last view's animation, so its end means all have finished.
     */
    public static void animateViews(Context context, View[] views, int delayMs, int animRes,
                                    Animation.AnimationListener listener) {
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            if (view == null) {
                continue;
            }
            Animation animation = AnimationUtils.loadAnimation(context, animRes);
            animation.setStartOffset((long) delayMs * i);
            animation.setFillAfter(true);
            if (i == views.length - 1 && listener != null) {
                animation.setAnimationListener(listener);
            }
            view.startAnimation(animation);
        }
    }
}
