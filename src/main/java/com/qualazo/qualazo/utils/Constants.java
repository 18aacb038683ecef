/*
 * Holds no members; final, so it cannot be subclassed.
 */
package com.qualazo.qualazo.utils;

public final class Constants {
}
