/*
 * Holds noop, a static method whose body does nothing.
 */
package com.qualazo.qualazo.utils;

public final class NoOpUtils {

    public static void noop() {

    }


}
