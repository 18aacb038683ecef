/*
 * Holds one reminder setting (an on/off switch, a flash color name and a vibration length in
 * seconds) and turns it into drawable ids, localized labels, a color value and the short/long
 * string sent over HTTP. Color lookups switch on the stored name and match it case-sensitively
 * against RED, ORANGE, YELLOW, GREEN, CYAN, BLUE, PURPLE, PINK and WHITE. Vibration lookups treat
 * exactly 3 seconds as short and every other value as long.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.qualazo.utils.NotifyRemindSettings;

import android.content.Context;
import android.text.TextUtils;

import com.qualazo.qualazo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述:提醒
 */
public class JewelryNotifyModel {
    /**
     * SHORT and LONG are the two strings getVibrationHttpString can return.
     */
    public static final String SHORT = "short";//短振
    public static final String LONG = "long";//长振
    //推送
    private boolean notifySwitch;
    //颜色
    private String FlashColor;
    /**
     * The nine names containsColor accepts; the array is an instance field, so each model has its
     * own.
     */
    private String[] defaultSelectedColor = new String[]{"RED", "PINK", "YELLOW", "GREEN", "BLUE", "PURPLE", "WHITE", "ORANGE","CYAN"};
    //震动
    private int vibrationSeconds;

    /*闪光灯颜色*/
    @Retention(RetentionPolicy.SOURCE)
    public @interface JewelryFlashColor {
    }

    /**
     * Starts with WHITE as the color, the switch off and vibrationSeconds at 0, which the
     * vibration getters treat as long.
     */
    public JewelryNotifyModel() {
        FlashColor = "WHITE";
    }

    /**
     * Stores the color as given, unchecked; a null color makes getFlashColorInteger and
     * getFlashColorString throw NullPointerException, since a switch on a null String throws.
     */
    public JewelryNotifyModel(boolean mNotifySwitch, String flashColor, int vibrationSeconds) {
        this.notifySwitch = mNotifySwitch;
        this.FlashColor = flashColor;
        this.vibrationSeconds = vibrationSeconds;
    }

    /*判断颜色value是否在默认颜色范围内*/
    public boolean containsColor(String colorEn) {
        // Null or empty input returns false before the loop; matching is exact, so "red" does not
        // match "RED".
        if (!TextUtils.isEmpty(colorEn)) {
            for (String color : defaultSelectedColor) {
                if (TextUtils.equals(colorEn, color)) return true;
            }
        }
        return false;
    }

    public String getFlashColor() {
        return FlashColor;
    }

    /*获取闪光灯颜色icon */
    public int getFlashColorInteger() {
        // Any name outside the case list falls to the default and gets the white icon, for example
        // "red" or "GRAY".
        switch (FlashColor) {
            case "RED":
                return R.drawable.remind_c_red;
            case "ORANGE":
                return R.drawable.remind_c_orange;
            case "YELLOW":
                return R.drawable.remind_c_yellow;
            case "GREEN":
                return R.drawable.remind_c_green;
            case "CYAN":
                return R.drawable.remind_c_cyan;
            case "BLUE":
                return R.drawable.remind_c_blue;
            case "PURPLE":
                return R.drawable.remind_c_purple;
            case "PINK":
                return R.drawable.remind_c_pink;
            default:// WHITE
                return R.drawable.remind_c_white;
        }
    }

    /*根据闪光灯颜色获取颜色值*/

    public int getFlashColorValue() {
        // Conversion of the stored name to a color value is left to
        // NotifyRemindSettings.getColorValue.
        return NotifyRemindSettings.getColorValue(FlashColor);
    }

    /*获取Flash颜色*/
    public String getFlashColorString(Context context) {
        // Unlike getFlashColorInteger, an unknown name here yields an empty string rather than the
        // white label.
        switch (FlashColor) {
            case "RED":
                return context.getString(R.string.red_flash);
            case "ORANGE":
                return context.getString(R.string.orange_flash);
            case "YELLOW":
                return context.getString(R.string.yellow_flash);
            case "GREEN":
                return context.getString(R.string.green_flash);
            case "CYAN":
                return context.getString(R.string.cyan_flash);
            case "BLUE":
                return context.getString(R.string.blue_flash);
            case "PURPLE":
                return context.getString(R.string.purple_flash);
            case "WHITE":
                return context.getString(R.string.white_flash);
            case "PINK":
                return context.getString(R.string.pink_flash);
            default:
                return "";
        }
    }

    public String getVibrationHttpString() {
        // 3 maps to SHORT; every other value, including 0 and 6, maps to LONG.
        switch (vibrationSeconds) {
            case 3:
                return SHORT;
            default:
                return LONG;
        }
    }

    /*获取震动单位秒*/
    public int getVibrationSeconds() {
        return vibrationSeconds;
    }

    /*获取振动icon*/
    public int getVibrationInteger() {
        // Same rule as getVibrationHttpString: 3 gives the short icon, any other value the long
        // one.
        switch (vibrationSeconds) {
            case 3:
                return R.drawable.remind_short_fill;
            default:
                return R.drawable.remind_long;
        }
    }

    /*获取振动描述*/
    public String getVibrationString(Context context) {
        // The case 6 and the default return the same long label, so only 3 yields the short text.
        switch (vibrationSeconds) {
            case 6:
                return context.getString(R.string.long_vibration);
            case 3:
                return context.getString(R.string.short_vibration);
            default:
                return context.getString(R.string.long_vibration);
        }
    }

    /*获取提醒开关*/
    public boolean isNotifySwitch() {
        return notifySwitch;
    }

    /*设置闪光灯颜色*/
    public void setFlashColor(String flashColor) {
        this.FlashColor = flashColor;
    }

    /*设置提醒开关*/
    public void setNotifySwitch(boolean notifySwitch) {
        this.notifySwitch = notifySwitch;
    }

    /*设置振动单位秒*/
    public void setVibrationSeconds(int vibrationSeconds) {
        this.vibrationSeconds = vibrationSeconds;
    }
}
