/*
 * An empty final class with no members, so it holds no state.
 */
package com.qualazo.qualazo.utils;

public final class ReservedUtils {
}
