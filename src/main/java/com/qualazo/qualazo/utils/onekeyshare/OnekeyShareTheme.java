/*
 * Maps an integer code to a theme and its implementation object. CLASSIC, with code 0, is the only
 * constant, and fromValue returns it for any code that matches nothing. Its ClassicTheme instance
 * is built once when the enum loads, and every getImpl caller shares it.
 */
package com.qualazo.qualazo.utils.onekeyshare;

import com.qualazo.qualazo.utils.onekeyshare.themes.classic.ClassicTheme;

public enum OnekeyShareTheme {
    /**
     * Classic theme
     */
    CLASSIC(0, new ClassicTheme());

    private final int value;
    private final OnekeyShareThemeImpl impl;

    private OnekeyShareTheme(int value, ClassicTheme impl) {
        this.value = value;
        this.impl = impl;
    }

    public int getValue() {
        return value;
    }

    public OnekeyShareThemeImpl getImpl() {
        return impl;
    }

    public static OnekeyShareTheme fromValue(int value) {
        for (OnekeyShareTheme t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return CLASSIC;
    }
}
