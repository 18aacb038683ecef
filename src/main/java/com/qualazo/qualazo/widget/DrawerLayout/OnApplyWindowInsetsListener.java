package com.qualazo.qualazo.widget.DrawerLayout;

import android.view.View;

/**
 * Listener for applying window insets on a view in a custom way.
 */
public interface OnApplyWindowInsetsListener {
    /**
     * @param v The View that applies window insets
     * @param insets The insets to apply
     * @return The insets supplied, minus any insets that were consumed
     */
    WindowInsetsCompatApi21 onApplyWindowInsets(View v, WindowInsetsCompatApi21 insets);
}
