/*
 * A single callback that takes insets as an untyped Object and a status-bar-background flag.
 */
package com.qualazo.qualazo.widget.DrawerLayout;

interface DrawerLayoutImpl {
    void setChildInsets(Object insets, boolean drawStatusBarBackground);
}
