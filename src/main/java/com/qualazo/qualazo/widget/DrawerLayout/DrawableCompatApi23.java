/*
 * Layout-direction helpers with no effect: the setter ignores its arguments and the getter always
 * returns 0.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

import android.graphics.drawable.Drawable;

class DrawableCompatApi23 {

    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
    }

    public static int getLayoutDirection(Drawable drawable) {
        return 0;
    }
}
