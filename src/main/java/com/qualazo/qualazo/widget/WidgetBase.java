/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.qualazo.qualazo.widget;

public abstract class WidgetBase {
}
