/*
 * Keeps a single child, the adapter's view for currentPage, and replaces it on every page change.
 * A flip runs two ObjectAnimator halves on ROTATION_X and swaps the child between them; the
 * flipping flag makes calls during a flip do nothing. Vertical drags are taken from children after
 * 16 dp. On release, a long enough drag flips one page. At the first or last page the drag goes to
 * the OverFlipper instead: its return value shifts the page in dispatchDraw, and its draw() adds
 * its own effect.
 */
package com.qualazo.qualazo.widget.flipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Shows one page of a ListAdapter at a time and flips between pages like a card turning over its
 * horizontal axis: an upward drag turns to the next page, a downward one to the previous; F(page,
 * duration) flips there by itself. A drag past the first or last page shows the over-flip effect.
 * setBlockTouch(true) ignores the user's drags.
 */
public class FlipView extends FrameLayout {
    private ListAdapter adapter;
    private int currentPage;
    private View currentView;
    private boolean blockTouch;
    private boolean flipping;
    private float downY;
    private float overFlip;
    private OverFlipper overFlipper;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setOverFlipMode(OverFlipMode.GLOW);
    }

    public void setOverFlipMode(OverFlipMode mode) {
        overFlipper = OverFlipperFactory.create(this, mode);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        currentPage = 0;
        showPage(0);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setBlockTouch(boolean block) {
        blockTouch = block;
    }

    private void showPage(int page) {
        removeAllViews();
        currentView = null;
        if (adapter == null || page < 0 || page >= adapter.getCount()) {
            return;
        }
        View view = adapter.getView(page, null, this);
        // A view that still has a parent cannot be added again, so an adapter view attached
        // elsewhere is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A view the adapter returns again may still be turned 90° from an earlier outgoing half;
        // resetting the rotation shows it flat.
        view.setRotationX(0);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentView = view;
        currentPage = page;
    }

    /** Flips to the page over the given time in ms (the first half turns the old page away, the second brings the new one in). */
    public void F(int page, int duration) {
        // Out-of-range pages, the current page and calls during a running flip are ignored, so a
        // drag past either end flips nothing.
        if (adapter == null || page < 0 || page >= adapter.getCount() || page == currentPage || flipping) {
            return;
        }
        final boolean forward = page > currentPage;
        // Each half gets half the duration, with a minimum of 1 ms: 600 gives 300 + 300.
        final int half = Math.max(1, duration / 2);
        flipping = true;
        if (currentView == null) {
            showPage(page);
            flipping = false;
            return;
        }
        // Forward turns the old page to 90° and brings the new one in from -90°, so both halves
        // turn the same way; backward mirrors the signs.
        ObjectAnimator out = ObjectAnimator.ofFloat(currentView, View.ROTATION_X, 0f, forward ? 90f : -90f);
        out.setDuration(half);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showPage(page);
                // If the new page could not be shown, the flag must still be cleared, or every
                // later flip would be ignored.
                if (currentView == null) {
                    flipping = false;
                    return;
                }
                ObjectAnimator in = ObjectAnimator.ofFloat(currentView, View.ROTATION_X, forward ? -90f : 90f, 0f);
                in.setDuration(half);
                in.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        flipping = false;
                    }
                });
                in.start();
            }
        });
        out.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blockTouch) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        // Children keep taps and small moves; once the finger is more than 16 dp vertically from
        // the down point, the gesture is taken over and goes to onTouchEvent.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - downY) > 16 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blockTouch || adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                // A negative dy is an upward drag toward the next page, so it checks the last
                // page; a downward drag checks the first.
                boolean atEnd = dy < 0 ? currentPage >= adapter.getCount() - 1 : currentPage == 0;
                if (atEnd && overFlipper != null) {
                    // The over-flipper gets the drag with upward as positive and a quarter of the
                    // height as the limit. Its result becomes the shift applied in dispatchDraw.
                    overFlip = overFlipper.calculate(-dy, overFlip, getHeight() / 4f);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = event.getY() - downY;
                if (overFlipper != null) {
                    overFlipper.overFlipEnded();
                }
                overFlip = 0;
                invalidate();
                // A drag longer than a sixth of the height flips one page: in a 1200 px view, more
                // than 200 px.
                if (Math.abs(dy) > getHeight() / 6f) {
                    F(dy < 0 ? currentPage + 1 : currentPage - 1, 600);
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // Moves the page up by the over-flip amount; the over-flipper's effect is drawn after the
        // restore, unshifted.
        canvas.translate(0, -overFlip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (overFlipper != null && overFlipper.draw(canvas)) {
            postInvalidateOnAnimation();
        }
    }
}
