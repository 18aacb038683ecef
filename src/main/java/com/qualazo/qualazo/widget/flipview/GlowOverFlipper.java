/*
 * Feeds drag changes into two platform EdgeEffects, pulling the top one for negative amounts and
 * the bottom one otherwise, and draws whichever is still animating. calculate() always returns 0,
 * so the flip view never shifts the page and only the glow shows the over-flip.
 */
package com.qualazo.qualazo.widget.flipview;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

/** Over-flip shown as the platform edge glow at the top or bottom of the flip view. */
public class GlowOverFlipper implements OverFlipper {
    private final FlipView flipView;
    private final EdgeEffect topEdge;
    private final EdgeEffect bottomEdge;
    private float totalOverFlip;

    public GlowOverFlipper(FlipView flipView) {
        this.flipView = flipView;
        topEdge = new EdgeEffect(flipView.getContext());
        bottomEdge = new EdgeEffect(flipView.getContext());
    }

    @Override
    public boolean draw(Canvas canvas) {
        int w = flipView.getWidth();
        int h = flipView.getHeight();
        boolean more = false;
        if (!topEdge.isFinished()) {
            topEdge.setSize(w, h);
            more = topEdge.draw(canvas);
        }
        if (!bottomEdge.isFinished()) {
            int save = canvas.save();
            // EdgeEffect draws along the top edge, so the bottom glow is drawn on a canvas turned
            // 180° about the centre.
            canvas.rotate(180, w / 2f, h / 2f);
            bottomEdge.setSize(w, h);
            more |= bottomEdge.draw(canvas);
            canvas.restoreToCount(save);
        }
        return more;
    }

    @Override
    public float calculate(float overFlipAmount, float currentOverFlip, float overFlipLimit) {
        float delta = overFlipAmount - currentOverFlip;
        totalOverFlip += delta;
        // Pull strength is the change as a fraction of the view height; the 1 px floor avoids
        // dividing by zero before layout.
        float fraction = Math.abs(delta) / Math.max(1f, flipView.getHeight());
        if (overFlipAmount < 0) {
            topEdge.onPull(fraction);
        } else {
            bottomEdge.onPull(fraction);
        }
        return 0;
    }

    @Override
    public void overFlipEnded() {
        topEdge.onRelease();
        bottomEdge.onRelease();
        totalOverFlip = 0;
    }

    @Override
    public float getTotalOverFlip() {
        return totalOverFlip;
    }
}
