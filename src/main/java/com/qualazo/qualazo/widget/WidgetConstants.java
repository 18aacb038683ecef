/*
 * Declares an empty final class with no members.
 */
package com.qualazo.qualazo.widget;

public final class WidgetConstants {
}
