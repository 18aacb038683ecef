/*
 * Converts dp to whole pixels by the display density.
 */
package com.jalvovo.framework.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public final class DPUtils {
    private DPUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
