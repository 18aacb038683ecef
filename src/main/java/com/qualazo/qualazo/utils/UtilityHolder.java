package com.qualazo.qualazo.utils;

/**
 * Declares no members and, being final, cannot be extended.
 */
public final class UtilityHolder {
}
