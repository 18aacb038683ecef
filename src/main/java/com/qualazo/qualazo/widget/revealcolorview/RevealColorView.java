package com.qualazo.qualazo.widget.revealcolorview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Fills the view with a colour by a circle growing from a point (reveal) or takes it away by the
 * circle shrinking to a point (hide).
 */
public class RevealColorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cx;
    private float cy;
    private float radius;
    private ValueAnimator animator;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float maxRadius(float x, float y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }

    /** Grows a circle of the colour from (x, y) over duration ms, after startDelay ms. */
    public void reveal(int x, int y, int color, int startDelay, long duration, Animator.AnimatorListener listener) {
        paint.setColor(color);
        animate(x, y, 0, maxRadius(x, y), startDelay, duration, listener);
    }

    /** Shrinks the colour to (x, y) over duration ms, after startDelay ms; color is the colour left behind (0 for none). */
    public void hide(int x, int y, int color, int startDelay, long duration, Animator.AnimatorListener listener) {
        animate(x, y, radius > 0 ? radius : maxRadius(x, y), 0, startDelay, duration, listener);
        setBackgroundColor(color);
    }

    private void animate(int x, int y, float from, float to, int startDelay, long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        cx = x;
        cy = y;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
