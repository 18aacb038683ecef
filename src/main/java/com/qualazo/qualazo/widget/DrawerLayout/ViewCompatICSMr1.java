/*
 * Reports whether a view has a click listener by asking View.hasOnClickListeners.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

import android.view.View;

class ViewCompatICSMr1 {

    public static boolean hasOnClickListeners(View v) {
        return v.hasOnClickListeners();
    }
}
