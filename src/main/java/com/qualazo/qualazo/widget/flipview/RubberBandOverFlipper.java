/*
 * Returns a damped, bounded offset: half of each change is added to a running total, which is
 * clamped to ±limit. For example, a change of 100 px adds 50 px. draw() adds nothing, because the
 * shift itself is the effect.
 */
package com.qualazo.qualazo.widget.flipview;

import android.graphics.Canvas;

/** Over-flip shown by letting the page follow the finger, damped, up to the limit. */
public class RubberBandOverFlipper implements OverFlipper {
    private static final float DAMPING = 0.5f;
    private float totalOverFlip;

    @Override
    public boolean draw(Canvas canvas) {
        return false;
    }

    @Override
    public float calculate(float overFlipAmount, float currentOverFlip, float overFlipLimit) {
        float delta = (overFlipAmount - currentOverFlip) * DAMPING;
        totalOverFlip = Math.max(-overFlipLimit, Math.min(overFlipLimit, totalOverFlip + delta));
        return totalOverFlip;
    }

    @Override
    public void overFlipEnded() {
        totalOverFlip = 0;
    }

    @Override
    public float getTotalOverFlip() {
        return totalOverFlip;
    }
}
