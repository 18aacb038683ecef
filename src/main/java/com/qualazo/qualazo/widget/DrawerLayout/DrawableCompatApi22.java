/*
 * Returns the given drawable unchanged, so tinting gets no wrapper object.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

import android.graphics.drawable.Drawable;

class DrawableCompatApi22 {
    public static Drawable wrapForTinting(Drawable drawable) {
        return drawable;
    }
}
