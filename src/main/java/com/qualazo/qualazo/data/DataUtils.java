/*
 * Declares an empty final class with no members.
 */
package com.qualazo.qualazo.data;

public final class DataUtils {
}
