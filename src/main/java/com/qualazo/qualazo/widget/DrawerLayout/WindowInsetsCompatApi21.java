package com.qualazo.qualazo.widget.DrawerLayout;

import android.view.WindowInsets;

/** Holds a platform WindowInsets (unwrap() gives it back). */
public class WindowInsetsCompatApi21 {
    private final WindowInsets insets;

    public WindowInsetsCompatApi21(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsets unwrap() {
        return insets;
    }
}
