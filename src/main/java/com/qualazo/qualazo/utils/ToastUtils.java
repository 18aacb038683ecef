/*
 * Routes every toast request through one global switch into CustomToast, cancelling any visible
 * custom toast first so a new message replaces the old one instead of stacking. The resource-id
 * variants resolve the string first and, if the id does not exist, show "错误码：" followed by the id.
 * A null context or text, or any exception inside CustomToast, ends the call silently.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import common.Logger;
import toast.CustomToast;

public class ToastUtils {
    /**
     * Setting this to false silences every show method; cancelCustomToast still works.
     */
    public static boolean enabled = true;

    public static void cancelCustomToast() {
        try {
            CustomToast.cancel();
        } catch (Exception e) {
            Logger.debug("ToastUtils", "cancelCustomToast 失败: " + e.getMessage());
        }
    }

    public static void showShort(Context context, CharSequence text) {
        // No null check is needed here because showToastInternal drops a null context or text.
        if (enabled) showToastInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(Context context, int resId) {
        if (!enabled || context == null) return;
        try {
            showToastInternal(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
        } catch (Resources.NotFoundException e) {
            // A missing resource id still shows a message, made of the error-code prefix and the
            // raw id.
            showToastInternal(context, "错误码：" + resId, Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(Context context, CharSequence text) {
        if (enabled) showToastInternal(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongRes(Context context, int resId) {
        if (!enabled || context == null) return;
        try {
            showToastInternal(context, context.getResources().getString(resId), Toast.LENGTH_LONG);
        } catch (Resources.NotFoundException e) {
            showToastInternal(context, "错误码：" + resId, Toast.LENGTH_LONG);
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (enabled) {
            showToastInternal(context, text, duration);
        }
    }

    public static void showResToast(Context context, int resId, int duration) {
        if (!enabled || context == null) return;
        try {
            showToastInternal(context, context.getResources().getString(resId), duration);
        } catch (Resources.NotFoundException e) {
            showToastInternal(context, "错误码：" + resId, duration);
        }
    }

    private static void showToastInternal(Context context, CharSequence text, int duration) {
        if (text == null || context == null) return;
        try {
            cancelCustomToast();  // 防叠加
            // Any duration other than LENGTH_SHORT, including LENGTH_LONG or a custom value, falls
            // through to showLong.
            if (duration == Toast.LENGTH_SHORT) {
                CustomToast.showShort(text);
            } else {
                CustomToast.showLong(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
