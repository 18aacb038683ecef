/*
 * An empty final class with no members.
 */
package com.qualazo.qualazo.utils;

public final class UtilsPlaceholder {
}
