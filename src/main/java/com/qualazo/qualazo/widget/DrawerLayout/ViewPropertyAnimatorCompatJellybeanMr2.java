/*
 * Returns the interpolator of the view's property animator, cast from TimeInterpolator to
 * Interpolator, which throws ClassCastException for other kinds.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

import android.view.View;
import android.view.animation.Interpolator;

class ViewPropertyAnimatorCompatJellybeanMr2 {

    public static Interpolator getInterpolator(View view) {
        return (Interpolator) view.animate().getInterpolator();
    }
}
