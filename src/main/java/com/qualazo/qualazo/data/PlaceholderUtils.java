/*
 * Holds two static hooks, reset and release, whose bodies are empty.
 */
package com.qualazo.qualazo.data;

public class PlaceholderUtils {

    public static void reset() {
    }

    public static void release() {

    }
}
