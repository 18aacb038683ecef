/*
 * Declares an empty final class that has no members and no behavior.
 */
package com.qualazo.qualazo.data.nfc;

public final class NfcConstants {
}
