/*
 * A final class with no members: it can't be subclassed and offers nothing to call.
 */
package com.qualazo.qualazo.widget;

public final class WidgetUtils {
}
