/*
 * Declares an empty final class with no declared members.
 */
package com.qualazo.qualazo.widget;

public final class ReservedWidgetA {
}
