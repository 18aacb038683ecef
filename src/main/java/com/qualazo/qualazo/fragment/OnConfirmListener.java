/*
 * Defines three callbacks: one to signal a save, one that returns a center Point, and one to load
 * an animation.
 */
package com.qualazo.qualazo.fragment;

import android.graphics.Point;

public interface OnConfirmListener {
    void onSaved();

    Point getCenterPoint();

    void loadAnim();
}
