package com.qualazo.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Calendar;

import common.LocaleUtils;

/**
 * Language, screen-size, day and image-crop helpers of the older screens. Language and sizes
 * come from {@link LocaleUtils}.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    // ---- language ----

    /** Whether the app's language is Chinese. */
    public static boolean isChinese(Context context) {
        return LocaleUtils.isChinese(context);
    }

    public static boolean isChineseLanguage(Context context) {
        return isChinese(context);
    }

    /** The language flag stored to notice a language change: true for Chinese. */
    public static boolean getLanguageFlag(Context context) {
        return isChinese(context);
    }

    public static String getLanguage(Context context) {
        return LocaleUtils.getLanguage(context);
    }

    /** Whether the phone's system language (not the app's) is Chinese. */
    public static boolean systemLanguageIsChinese(Context context) {
        return "zh".equals(Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** The smart-heart jewelry is offered only with the Chinese language. */
    public static boolean shouldHideSmartHeart(Context context) {
        return !isChinese(context);
    }

    /** The step, calorie and distance explanations exist only in Chinese. */
    public static boolean shouldShowStepInfo(Context context) {
        return isChinese(context);
    }

    /** The handwriting font has Latin letters only, so it is used when the language is not Chinese. */
    public static boolean useHandwritingFont(Context context) {
        return !isChinese(context);
    }

    // ---- sizes ----

    public static int dpToPx(Context context, float dp) {
        return LocaleUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return LocaleUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return LocaleUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return LocaleUtils.getStatusBarHeight(context);
    }

    /** Device description sent with a firmware check: maker, model, Android version, screen size. */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + " " + Build.MODEL + ",Android " + Build.VERSION.RELEASE + ","
                + m.widthPixels + "x" + m.heightPixels;
    }

    // ---- days ----

    /** The step-table key of a day (today when null); see {@link LocaleUtils#getCalendar}. */
    public static Calendar getCalendar(Calendar calendar) {
        return LocaleUtils.getCalendar(calendar);
    }

    public static Calendar getDayCalendar(Calendar calendar) {
        return getCalendar(calendar);
    }

    // ---- crop ----

    /**
     * Opens the system cropper on {@code uri} with the aspect ratio aspectX:aspectY, writing the
     * JPEG to {@code outPath}; the result comes to the activity's onActivityResult.
     */
    public static void cropImage(Uri uri, Activity activity, int requestCode, String outPath, int aspectX, int aspectY) {
        Intent intent = cropIntent(uri, outPath);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system cropper on {@code uri} for an outputX x outputY picture (that aspect
     * ratio), writing the JPEG to {@code outPath}.
     */
    public static void startCropImage(Uri uri, Activity activity, int requestCode, String outPath, int outputX, int outputY) {
        Intent intent = cropIntent(uri, outPath);
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("aspectX", outputX);
            intent.putExtra("aspectY", outputY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent cropIntent(Uri uri, String outPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.putExtra("outputFormat", "JPEG");
        return intent;
    }
}
