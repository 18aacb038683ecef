package com.qualazo.qualazo.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.qualazo.qualazo.R;

/**
 * Notification helpers: the display name of a flash colour, the system notification switch and
 * the SOS switch (stored under NotifyRemindSettings.sosSwitchKey).
 */
public class NotifyUtils {

    /**
     * The display name of a colour name from the NotifyRemindSettings tables. A light shade
     * ("lightRed") gets its base colour's name; an unknown or two-tone name is returned as given.
     */
    public static String getColorName(Context context, String colorName) {
        if (colorName == null) {
            return "";
        }
        String base = colorName.startsWith("light") ? colorName.substring(5).toUpperCase(java.util.Locale.ROOT) : colorName;
        switch (base) {
            case "RED":
                return context.getString(R.string.bright_mode_red);
            case "PINK":
                return context.getString(R.string.bright_mode_pink);
            case "YELLOW":
                return context.getString(R.string.bright_mode_yellow);
            case "GREEN":
                return context.getString(R.string.bright_mode_green);
            case "BLUE":
                return context.getString(R.string.bright_mode_blue);
            case "PURPLE":
                return context.getString(R.string.bright_mode_purple);
            case "WHITE":
                return context.getString(R.string.bright_mode_white);
            case "CYAN":
                return context.getString(R.string.bright_mode_cyan);
            case "ORANGE":
                return context.getString(R.string.bright_mode_orange);
            default:
                return colorName;
        }
    }

    /** Whether the app may post notifications (the system switch for this app). */
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Stores the SOS switch that NotifyRemindSettings.isSosSwitchOn reads. */
    public static void setSosOn(Context context, boolean on) {
        MmkvPrefs.put(context, NotifyRemindSettings.sosSwitchKey, on);
    }
}
