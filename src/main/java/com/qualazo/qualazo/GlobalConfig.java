package com.qualazo.qualazo;

/**
 * App-wide values shared between screens. {@link #current}: a firmware description that, when
 * set, replaces the default text on the firmware update screens.
 */
public class GlobalConfig {
    public static String current;
}
