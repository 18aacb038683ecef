/*
 * Empty final class with no fields, methods or behavior.
 */
package com.qualazo.qualazo.activity.wish;

public final class WishHelper {
}
