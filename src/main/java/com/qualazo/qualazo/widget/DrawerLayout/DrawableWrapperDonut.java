/*
 * Forwards drawing, bounds, state, level, alpha, colour filter and size queries to one wrapped
 * drawable, and becomes that drawable's callback so its redraw and scheduling requests reach
 * whatever host holds the wrapper. Only the constructor and getOpacity allow a null drawable;
 * every other method expects mDrawable to be set.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/** A drawable that draws another one (mDrawable), passing its bounds, state and level on. */
class DrawableWrapperDonut extends Drawable implements Drawable.Callback {
    /**
     * Package-visible, so other code in this package can read or replace the drawable being
     * forwarded to.
     */
    Drawable mDrawable;

    DrawableWrapperDonut(Drawable drawable) {
        mDrawable = drawable;
        if (drawable != null) {
            // With the wrapper as callback, the inner drawable's invalidate and schedule requests
            // arrive at the three callback methods at the end.
            drawable.setCallback(this);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        mDrawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // setBounds on the wrapper leads here, so the inner drawable always covers the same
        // rectangle as the wrapper.
        mDrawable.setBounds(bounds);
    }

    @Override
    public boolean isStateful() {
        return mDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The inner drawable's result is returned, so the wrapper counts as changed, and is
        // redrawn, only when the new state changed the inner drawable.
        return mDrawable.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return mDrawable.setLevel(level);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Without a wrapped drawable, the wrapper reports that it draws nothing.
        return mDrawable == null ? PixelFormat.TRANSPARENT : mDrawable.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // The host knows only the wrapper, so a redraw of the inner drawable is passed on as a
        // redraw of the wrapper; `who` is not used.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
