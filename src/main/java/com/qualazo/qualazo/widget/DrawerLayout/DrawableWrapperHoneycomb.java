/*
 * Reuses the DrawableWrapperDonut wrapper and passes jumpToCurrentState on to the drawable in the
 * inherited mDrawable field.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

import android.graphics.drawable.Drawable;

class DrawableWrapperHoneycomb extends DrawableWrapperDonut {
    DrawableWrapperHoneycomb(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void jumpToCurrentState() {
        mDrawable.jumpToCurrentState();
    }
}
