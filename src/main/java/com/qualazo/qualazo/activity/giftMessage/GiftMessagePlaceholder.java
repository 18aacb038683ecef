/*
 * Declares an empty final class that has no members or behaviour.
 */
package com.qualazo.qualazo.activity.giftMessage;

public final class GiftMessagePlaceholder {
}
