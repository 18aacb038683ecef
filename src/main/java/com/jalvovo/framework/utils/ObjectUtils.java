/*
 * Null-safe equality of two references, where two nulls are equal.
 */
package com.jalvovo.framework.utils;

/**
 * Null-safe equality.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isEquals(Object a, Object b) {
        // A null a with a non-null b gives false without calling equals.
        return a == b || (a != null && a.equals(b));
    }
}
