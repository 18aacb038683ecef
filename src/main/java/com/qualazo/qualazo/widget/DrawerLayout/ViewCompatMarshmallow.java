/*
 * Scroll-indicator helpers with no effect: both setters ignore their arguments, and the getter
 * always returns 0 whatever was set.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

import android.view.View;

class ViewCompatMarshmallow {

    public static void setScrollIndicators(View v, int indicators) {
    }

    public static void setScrollIndicators(View v, int indicators, int mask) {
    }

    public static int getScrollIndicators(View v) {
        return 0;
    }

}
