/*
 * Stores and reads the on/off switch, flash colour name and vibration seconds for each reminder
 * (qualazo, call, fortune, gift, step, water time, period, wish, sedentary and app notifications),
 * and converts colour names into RGB ints, six-digit hex strings, display hex and drawables. Each
 * save method writes a JewelryNotifyModel's fields under that reminder's key fields, and the
 * matching load method builds a new model from the same keys, filling any missing entry with a
 * per-reminder default. getNotifyStatusText builds on the loaders to pick an on/off label from an
 * integer reminder type, the same numbering getTitleResId uses for titles. The colour helpers
 * branch on JewelryUtils' isCurrent checks, so the same name can give a different answer depending
 * on which check currently holds. clearNotifyRemindPrefs removes a subset of the saved keys and
 * also resets the walk target to 8000 and broadcasts it.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.AppNotificationsActivity;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.ColorBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.eventbusObject.StepTarget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.jewelry.JewelryUtils;

/**
 * This holds the preference keys, per-reminder defaults and colour tables for jewelry
 * notifications. Everything is static and all storage goes through MmkvPrefs.
 */
public class NotifyRemindSettings {

    static {
        // Fills extendedColors with 17 name and display-hex pairs that have the same names, values
        // and order as colorsTwo90Series but live in a separate array. Class initialisation
        // finishes before any static method runs, so the field is already set on first use even
        // though it is declared further down.
        extendedColors = new ColorBean[]{
                new ColorBean("RED", "#ED3535"),
                new ColorBean("lightRed", "#F68F8F"),
                new ColorBean("PINK", "#E9729E"),
                new ColorBean("lightPink", "#EFC5D7"),
                new ColorBean("PURPLE", "#A49AE8"),
                new ColorBean("lightPurple", "#CAC5EB"),
                new ColorBean("BLUE", "#74ADE7"),
                new ColorBean("lightBlue", "#A7C5E3"),
                new ColorBean("CYAN", "#5FD7E8"),
                new ColorBean("lightCyan", "#A2E1EA"),
                new ColorBean("GREEN", "#6EE698"),
                new ColorBean("lightGreen", "#97EEB5"),
                new ColorBean("YELLOW", "#DEE688"),
                new ColorBean("lightYellow", "#E0E6AD"),
                new ColorBean("ORANGE", "#E99F63"),
                new ColorBean("lightOrange", "#E6BB97"),
                new ColorBean("WHITE", "#E8F4F6")
        };
    }

    /**
     * This resets only the call, app, step and sedentary reminder settings. The qualazo, fortune,
     * gift, water time, period, wish and SOS keys are left in place.
     */
    public static void clearNotifyRemindPrefs(Context context) {
        // The call-reminder keys come from CallRemindSetActivity and cover both all-call and
        // all-contact modes as well as the important-contact list. The three Quantity_Reminder
        // entries below are removed by their literal names, because no field in this class holds
        // them.
        MmkvPrefs.remove(context, CallRemindSetActivity.allCallFlashKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.allCallVibrationSecKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.allCallSwitchKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.allCallMusicTypeKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.allContactFlashKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.allContactVibrationSecKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.allContactSwitchKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.allContactMusicTypeKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.importantContactSwitchKey);
        MmkvPrefs.remove(context, CallRemindSetActivity.importantContactDataKey);
        MmkvPrefs.remove(context, callSwitchKey);
        MmkvPrefs.remove(context, callFlashKey);
        MmkvPrefs.remove(context, callVibrationKey);
        MmkvPrefs.remove(context, "Quantity_Reminder_5");
        MmkvPrefs.remove(context, "Quantity_Reminder_20");
        MmkvPrefs.remove(context, "Quantity_Reminder_50");

        MmkvPrefs.remove(context, appSwitchKey);
        MmkvPrefs.remove(context, appFlashKey);
        MmkvPrefs.remove(context, appVibrationKey);
        MmkvPrefs.remove(context, AppNotificationsActivity.APP_NOTIFY_REMIND_PACKAGES);

        MmkvPrefs.remove(context, stepSwitchKey);
        MmkvPrefs.remove(context, stepFlashKey);
        MmkvPrefs.remove(context, stepVibrationKey);
        MmkvPrefs.remove(context, "step_target");
        // setWalkTarget sits inside a try so that a failure here, such as a null currentOwner,
        // cannot stop the sedentary removals that follow.
        try {
            QualaZoApplication.currentOwner.setWalkTarget(8000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The StepTarget event is posted even when setWalkTarget threw, so EventBus subscribers
        // still learn that the target is back at 8000.
        EventBus.getDefault().post(new StepTarget(8000));

        // Once these keys are gone, loadSedentarySettings returns its defaults again:
        // sedentarySwitchDefault for the switch, "YELLOW" for the flash colour and 6 seconds of
        // vibration. The last four literal keys are removed by name only.
        MmkvPrefs.remove(context, sedentarySwitchKey);
        MmkvPrefs.remove(context, sedentaryFlashKey);
        MmkvPrefs.remove(context, sedentaryVibrationKey);
        MmkvPrefs.remove(context, "sitWhenlong");
        MmkvPrefs.remove(context, "startTime");
        MmkvPrefs.remove(context, "stopTime");
        MmkvPrefs.remove(context, "repeatRemind");
    }

    /**
     * Masks off everything above the low 24 bits and zero-pads the result to six lowercase hex
     * digits, so 0x0000ff gives "0000ff" and an ARGB int such as 0xFFED3535 gives "ed3535".
     */
    private static String formatColorHex(int colorValue) {
        return String.format("%06x", colorValue & 0xFFFFFF);
    }

    /**
     * Reverses getHexColorString by matching exact six-digit lowercase hex without a leading '#'.
     * For example, "lightCyan" becomes 0x3c9696, then "3c9696", which maps back to "lightCyan".
     * The match is case-sensitive, so "FFFF00" or "#ffff00" is not matched, and a null argument
     * throws NullPointerException because switch on a null String does.
     */
    public static String colorNameFromHex(String colorHex) {
        switch (colorHex) {
            case "010101":
                return "pinkOrange";
            case "020202":
                return "pinkPurple";
            case "030303":
                return "pinkBlue";
            case "040404":
                return "orangeBlue";
            case "ff0700":
                return "ORANGE";
            case "ff6c27":
                return "lightOrange";
            case "ff295f":
                return "PINK";
            case "8000ff":
                return "lightPink";
            case "00ff00":
                return "GREEN";
            case "2c962c":
                return "lightGreen";
            case "00ffff":
                return "CYAN";
            case "3c9696":
                return "lightCyan";
            case "0000ff":
                return "BLUE";
            case "2355ce":
                return "lightBlue";
            case "ffff00":
                return "YELLOW";
            case "918728":
                return "lightYellow";
            case "ffffff":
                return "WHITE";
            // Two inputs resolve to PURPLE: "a49ae8", which is PURPLE's display hex in the colour
            // tables written in lowercase, and "e60032", which is what getColorValue returns for
            // PURPLE when isCurrentTwo90Series is false.
            case "a49ae8":
            case "e60032":
                return "PURPLE";
            case "1c1c83":
                return "lightPurple";
            case "f81414":
                return "lightRed";
            // Every unmatched string lands here, including "000000", which getHexColorString
            // produces for an unknown name, and "ff0000", RED's own value, which has no case
            // above.
            default:
                return "RED";
        }
    }

    /**
     * This nine-entry table serves getColorHexByName both for isCurrentTwo85_03 and as its final
     * fallback. Its PINK entry carries #EFC5D7, the hex that other tables file under lightPink.
     */
    public static final ColorBean[] defaultColors = new ColorBean[]{
            new ColorBean("RED", "#ED3535"),
            new ColorBean("PINK", "#EFC5D7"),
            new ColorBean("YELLOW", "#DEE688"),

            new ColorBean("GREEN", "#6EE698"),
            new ColorBean("BLUE", "#74ADE7"),
            new ColorBean("PURPLE", "#A49AE8"),

            new ColorBean("WHITE", "#E8F4F6"),
            new ColorBean("CYAN", "#5FD7E8"),
            new ColorBean("ORANGE", "#E99F63")};
    /**
     * Six entries. With this table, YELLOW, WHITE and ORANGE are missing, so getColorHexByName
     * returns "#ED3535" for them.
     */
    public static final ColorBean[] colorsVariant01 = new ColorBean[]{
            new ColorBean("RED", "#ED3535"),
            new ColorBean("PINK", "#EFC5D7"),

            new ColorBean("GREEN", "#6EE698"),
            new ColorBean("BLUE", "#74ADE7"),
            new ColorBean("PURPLE", "#A49AE8"),

            new ColorBean("CYAN", "#5FD7E8")};

    /**
     * Five entries (RED, GREEN, BLUE, PURPLE, CYAN) with the same display hex as in defaultColors.
     */
    public static final ColorBean[] shortColors = new ColorBean[]{
            new ColorBean("RED", "#ED3535"),

            new ColorBean("GREEN", "#6EE698"),
            new ColorBean("BLUE", "#74ADE7"),
            new ColorBean("PURPLE", "#A49AE8"),

            new ColorBean("CYAN", "#5FD7E8"),};

    /**
     * Same names as colorsVariant01, but PINK has the display hex #AAD3F5 instead of #EFC5D7.
     */
    public static final ColorBean[] colorsTwo82 = new ColorBean[]{
            new ColorBean("RED", "#ED3535"),
            new ColorBean("PINK", "#AAD3F5"),
            new ColorBean("GREEN", "#6EE698"),
            new ColorBean("BLUE", "#74ADE7"),
            new ColorBean("PURPLE", "#A49AE8"),
            new ColorBean("CYAN", "#5FD7E8")
    };

    /**
     * The pink entry here is named lightPink, so asking getColorHexByName for "PINK" falls through
     * to "#ED3535". This table differs from colorsTwo84 only in the WHITE hex.
     */
    public static final ColorBean[] colorsTwo83 = new ColorBean[]{
            new ColorBean("RED", "#ED3535"),
            new ColorBean("lightPink", "#EFC5D7"),

            new ColorBean("YELLOW", "#DEE688"),
            new ColorBean("GREEN", "#6EE698"),
            new ColorBean("BLUE", "#74ADE7"),

            new ColorBean("PURPLE", "#A49AE8"),
            new ColorBean("WHITE", "#DFF2F4"),
            new ColorBean("CYAN", "#5FD7E8"),

            new ColorBean("ORANGE", "#E99F63")};

    /**
     * Same nine names as colorsTwo83; only WHITE changes, to #E9F7EE.
     */
    public static final ColorBean[] colorsTwo84 = new ColorBean[]{
            new ColorBean("RED", "#ED3535"),
            new ColorBean("lightPink", "#EFC5D7"),

            new ColorBean("YELLOW", "#DEE688"),
            new ColorBean("GREEN", "#6EE698"),
            new ColorBean("BLUE", "#74ADE7"),

            new ColorBean("PURPLE", "#A49AE8"),
            new ColorBean("WHITE", "#E9F7EE"),
            new ColorBean("CYAN", "#5FD7E8"),

            new ColorBean("ORANGE", "#E99F63")};

    /**
     * The only table that covers every light variant. getColorHexByName uses it when
     * isCurrentTwo90Series holds.
     */
    public static final ColorBean[] colorsTwo90Series = new ColorBean[]{
            new ColorBean("RED", "#ED3535"),
            new ColorBean("lightRed", "#F68F8F"),
            new ColorBean("PINK", "#E9729E"),
            new ColorBean("lightPink", "#EFC5D7"),
            new ColorBean("PURPLE", "#A49AE8"),
            new ColorBean("lightPurple", "#CAC5EB"),
            new ColorBean("BLUE", "#74ADE7"),
            new ColorBean("lightBlue", "#A7C5E3"),
            new ColorBean("CYAN", "#5FD7E8"),
            new ColorBean("lightCyan", "#A2E1EA"),
            new ColorBean("GREEN", "#6EE698"),
            new ColorBean("lightGreen", "#97EEB5"),
            new ColorBean("YELLOW", "#DEE688"),
            new ColorBean("lightYellow", "#E0E6AD"),
            new ColorBean("ORANGE", "#E99F63"),
            new ColorBean("lightOrange", "#E6BB97"),
            new ColorBean("WHITE", "#E8F4F6")};
    public static final ColorBean[] extendedColors;
    /**
     * These strings are the names under which values are stored, so changing a literal leaves
     * earlier saved values unreachable and the loaders fall back to their defaults. The fields are
     * non-final, and each save and load pair reads the same field, which keeps the two matched.
     */
    public static String qualazoFlashKey = "notify_remind_qualazo_falsh";
    public static String loveYouFlashKey = "love_you_flash_key";
    public static String customTouchColorKey = "custom_touch_color_key";
    public static String customBqFlashKeyPrefix = "custom_bq_flash_key_";
    public static String qualazoVibrationKey = "notify_remind_qualazo_vibration_sec";
    public static String customVibrationKey = "custom_vibration_sec_key";
    public static String loveYouVibrationKey = "love_you_vibration_sec_key";
    public static String callFlashKey = "notify_remind_call_falsh";
    public static String callVibrationKey = "notify_remind_call_vibration_sec";
    public static String stepFlashKey = "notify_remind_step_falsh";
    public static String stepVibrationKey = "notify_remind_step_vibration_sec";
    public static String fortuneFlashKey = "notify_remind_fortune_falsh";
    public static String giftFlashKey = "notify_remind_gift_falsh";
    public static String fortuneVibrationKey = "notify_remind_fortune_vibration_sec";
    public static String giftVibrationKey = "notify_remind_gift_vibration_sec";
    public static String waterTimeFlashKey = "notify_remind_water_time_falsh";
    public static String waterTimeVibrationKey = "notify_remind_water_time_vibration_sec";
    public static String waterTimeSwitchKey = "notify_remind_water_time_switch";
    public static String periodFlashKey = "notify_remind_period_falsh";
    public static String periodVibrationKey = "notify_remind_period_vibration_sec";
    public static String periodSwitchKey = "notify_remind_period_switch";
    public static String wishFlashKey = "notify_remind_wish_falsh";
    public static String wishVibrationKey = "notify_remind_wish_vibration_sec";
    public static String wishSwitchKey = "notify_remind_wish_switch";
    public static String sedentaryFlashKey = "notify_remind_sedentary_falsh";
    public static String sedentaryVibrationKey = "notify_remind_sedentary_vibration_sec";
    public static String appFlashKey = "notify_remind_app_falsh";
    public static String appVibrationKey = "notify_remind_app_vibration_sec";
    public static String appSwitchKey = "notify_remind_app_switch";
    public static String sedentarySwitchKey = "notify_remind_sedentary_switch";
    /**
     * Not final. loadSedentarySettings reads the value each time it runs, so changing this field
     * changes the switch state reported when nothing is stored.
     */
    public static boolean sedentarySwitchDefault = false;
    public static String fortuneSwitchKey = "notify_remind_fortune_switch";
    public static String giftSwitchKey = "notify_remind_gift_switch";
    public static String stepSwitchKey = "notify_remind_step_switch";
    /**
     * Read by loadStepSettings in the same way as sedentarySwitchDefault, so it also decides what
     * getNotifyStatusText shows for type 8 after a reset.
     */
    public static boolean stepSwitchDefault = false;
    public static String callSwitchKey = "notify_remind_call_switch";
    public static String qualazoSwitchKey = "notify_remind_qualazo_switch";
    /**
     * isSosSwitchOn reads this key. clearNotifyRemindPrefs leaves it alone.
     */
    public static String sosSwitchKey = "sos_switch_key";

    /**
     * Chains getColorValue and formatColorHex. For example, "BLUE" becomes 0x0000ff and then
     * "0000ff", and an unknown name becomes 0 and then "000000".
     */
    public static String getHexColorString(String colorName) {
        return formatColorHex(getColorValue(colorName));
    }

    /**
     * Maps a colour name to its 24-bit RGB value, or 0 for an unknown name.
     */
    public static int getColorValue(String colorName) {
        // Matching is case-sensitive, so "red" returns 0. A null name throws NullPointerException.
        switch (colorName) {
            case "PINK":
                return 0xff295f;
            case "lightPink":
                return 0x8000ff;
            case "RED":
                return 0xff0000;
            case "lightRed":
                return 0xf81414;
            case "YELLOW":
                return 0xffff00;
            case "lightYellow":
                return 0x918728;
            case "GREEN":
                return 0x00ff00;
            case "lightGreen":
                return 0x2c962c;
            case "BLUE":
                return 0x0000ff;
            case "lightBlue":
                return 0x2355ce;
            case "WHITE":
                return 0xffffff;
            case "ORANGE":
                return 0xff0700;
            case "lightOrange":
                return 0xff6c27;
            case "PURPLE":
                // PURPLE is the only name whose value depends on the device check, so the same
                // stored name can give two different values.
                return JewelryUtils.isCurrentTwo90Series()?0x8000ff:0xe60032;
            case "lightPurple":
                return 0x1c1c83;
            case "CYAN":
                return 0x00ffff;
            case "lightCyan":
                return 0x3c9696;
            // These four values are exactly the first four cases of colorNameFromHex, and
            // getColorDrawable gives these same four names their own drawables.
            case "pinkOrange":
                return 0x010101;
            case "pinkPurple":
                return 0x020202;
            case "pinkBlue":
                return 0x030303;
            case "orangeBlue":
                return 0x040404;
            default:
                return 0;
        }
    }

    /**
     * The loadQualazoSettings counterpart reads back all three keys. The flash colour is stored as
     * a colour name, the kind of string getColorValue and getColorHexByName accept.
     */
    public static void saveQualazoSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, qualazoSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, qualazoFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, qualazoVibrationKey, model.getVibrationSeconds());
    }

    /**
     * Only the switch is stored for calls. Any flash colour or vibration on the model is ignored,
     * and loadCallSettings likewise reads only the switch.
     */
    public static void saveCallSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, callSwitchKey, model.isNotifySwitch());
    }

    public static void saveFortuneSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, fortuneSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, fortuneFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, fortuneVibrationKey, model.getVibrationSeconds());
    }

    /**
     * Writes only the switch key, so the stored fortune flash colour and vibration stay as they
     * were.
     */
    public static void saveFortuneSwitch(Context context, boolean switchValue) {
        MmkvPrefs.put(context, fortuneSwitchKey, switchValue);
    }

    /**
     * Uses the same three-key pattern as the other save methods, and loadGiftSettings reads it
     * back. No gift key is touched by clearNotifyRemindPrefs.
     */
    public static void saveGiftSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, giftSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, giftFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, giftVibrationKey, model.getVibrationSeconds());
    }

    /**
     * clearNotifyRemindPrefs removes exactly these three step keys, so after a reset
     * loadStepSettings returns its defaults.
     */
    public static void saveStepSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, stepSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, stepFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, stepVibrationKey, model.getVibrationSeconds());
    }

    public static void saveWaterTimeSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, waterTimeSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, waterTimeFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, waterTimeVibrationKey, model.getVibrationSeconds());
    }

    public static void savePeriodSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, periodSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, periodFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, periodVibrationKey, model.getVibrationSeconds());
    }

    public static void saveWishSettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, wishSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, wishFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, wishVibrationKey, model.getVibrationSeconds());
    }

    public static void saveSedentarySettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, sedentarySwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, sedentaryFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, sedentaryVibrationKey, model.getVibrationSeconds());
    }

    /**
     * These three keys are removed by clearNotifyRemindPrefs together with the package list stored
     * under AppNotificationsActivity.APP_NOTIFY_REMIND_PACKAGES.
     */
    public static void saveAppNotifySettings(Context context, JewelryNotifyModel model) {
        MmkvPrefs.put(context, appSwitchKey, model.isNotifySwitch());
        MmkvPrefs.put(context, appFlashKey, model.getFlashColor());
        MmkvPrefs.put(context, appVibrationKey, model.getVibrationSeconds());
    }

    /**
     * Like saveFortuneSwitch, this writes only the switch and leaves the qualazo flash colour and
     * vibration untouched.
     */
    public static void saveQualazoSwitch(Context context, boolean switchValue) {
        MmkvPrefs.put(context, qualazoSwitchKey, switchValue);
    }

    /**
     * Each call builds a new model from storage, so changing the returned object has no effect
     * until it is passed to saveQualazoSettings.
     */
    public static JewelryNotifyModel loadQualazoSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();

        // Every reminder defaults to 6 seconds of vibration. The switch defaults to on for qualazo,
        // call, fortune, gift and wish, and to off for step, sedentary, period, water time and app
        // notifications.
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, qualazoSwitchKey, true));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, qualazoVibrationKey, 6));
        // Unlike the other loaders, which fall back to a fixed colour name, this one takes its
        // fallback flash colour from JewelryUtils.getThemeColor(true) at call time.
        model.setFlashColor(MmkvPrefs.getString(context, qualazoFlashKey, JewelryUtils.getThemeColor(true)));
        return model;
    }

    /**
     * Only the switch is set. The model's vibration and flash fields keep whatever
     * JewelryNotifyModel starts with.
     */
    public static JewelryNotifyModel loadCallSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, callSwitchKey, true));
        return model;
    }

    public static JewelryNotifyModel loadStepSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        // The fallback is the mutable stepSwitchDefault field rather than a literal.
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, stepSwitchKey, stepSwitchDefault));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, stepVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, stepFlashKey, "GREEN"));
        return model;
    }

    public static JewelryNotifyModel loadFortuneSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, fortuneSwitchKey, true));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, fortuneVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, fortuneFlashKey, "BLUE"));
        return model;
    }

    public static JewelryNotifyModel loadGiftSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, giftSwitchKey, true));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, giftVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, giftFlashKey, "RED"));
        return model;
    }

    public static JewelryNotifyModel loadPeriodSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, periodSwitchKey, false));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, periodVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, periodFlashKey, "ORANGE"));
        return model;
    }

    public static JewelryNotifyModel loadWaterTimeSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, waterTimeSwitchKey, false));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, waterTimeVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, waterTimeFlashKey, "CYAN"));
        return model;
    }

    public static JewelryNotifyModel loadWishSettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, wishSwitchKey, true));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, wishVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, wishFlashKey, "PURPLE"));
        return model;
    }

    public static JewelryNotifyModel loadSedentarySettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, sedentarySwitchKey, sedentarySwitchDefault));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, sedentaryVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, sedentaryFlashKey, "YELLOW"));
        return model;
    }

    public static JewelryNotifyModel loadAppNotifySettings(Context context) {
        JewelryNotifyModel model = new JewelryNotifyModel();
        model.setNotifySwitch(MmkvPrefs.getBoolean(context, appSwitchKey, false));
        model.setVibrationSeconds(MmkvPrefs.getInt(context, appVibrationKey, 6));
        model.setFlashColor(MmkvPrefs.getString(context, appFlashKey, "WHITE"));
        return model;
    }

    /**
     * Public entry point that passes straight through to getColorDrawable.
     */
    public static int getColorDrawableRes(String colorName) {
        return getColorDrawable(colorName);
    }

    private static int getColorDrawable(String colorName) {

        // A null name throws NullPointerException at the first equals call.
        if (colorName.equals("pinkOrange")) {
            return R.drawable.ic_cirle_pink_orange;
        }

        if (colorName.equals("pinkPurple")) {
            return R.drawable.ic_circle_pink_purple;
        }

        if (colorName.equals("pinkBlue")) {
            return R.drawable.ic_circle_pink_blue;
        }

        if (colorName.equals("orangeBlue")) {
            return R.drawable.ic_circle_orange_blue;
        }

        // Every ordinary colour name, such as "RED" or "lightBlue", gets this shared drawable.
        // Only the four names above have their own.
        return R.drawable.custom_color_normal;
    }

    /**
     * Returns the '#'-prefixed uppercase display hex for a name from the table chosen by the first
     * JewelryUtils check that holds, tried in the order written. Because TextUtils.equals is used,
     * a null name matches no entry and returns the fallback instead of throwing.
     */
    public static String getColorHexByName(String colorName) {
        if (JewelryUtils.isCurrentTwo82()) {
            for (ColorBean bean : colorsTwo82) {
                if (TextUtils.equals(bean.getName(), colorName)) {
                    return bean.getColor();
                }
            }
            // Every branch falls back to "#ED3535", the hex of RED. For example, asking for
            // "YELLOW" when isCurrentTwo82 holds returns red, because colorsTwo82 has no YELLOW
            // entry.
            return "#ED3535";
        } else if (JewelryUtils.isCurrentTwo82Variant01()) {
            for (ColorBean bean : colorsVariant01) {
                if (TextUtils.equals(bean.getName(), colorName)) {
                    return bean.getColor();
                }
            }
            return "#ED3535";
        }else if (JewelryUtils.isCurrentTwo83()) {
            for (ColorBean bean : colorsTwo83) {
                if (TextUtils.equals(bean.getName(), colorName)) {
                    return bean.getColor();
                }
            }
            return "#ED3535";
        } else if (JewelryUtils.isCurrentTwo84()) {
            for (ColorBean bean : colorsTwo84) {
                if (TextUtils.equals(bean.getName(), colorName)) {
                    return bean.getColor();
                }
            }
            return "#ED3535";
        } else if (JewelryUtils.isCurrentTwo85_03()) {
            for (ColorBean bean : defaultColors) {
                if (TextUtils.equals(bean.getName(), colorName)) {
                    return bean.getColor();
                }
            }
            return "#ED3535";
        } else if (JewelryUtils.isCurrentTwo90Series()) {
            for (ColorBean bean : colorsTwo90Series) {
                if (TextUtils.equals(bean.getName(), colorName)) {
                    return bean.getColor();
                }
            }
            return "#ED3535";
        } else {
            for (ColorBean bean : defaultColors) {
                if (TextUtils.equals(bean.getName(), colorName)) {
                    return bean.getColor();
                }
            }
            return "#ED3535";
        }
    }

    /**
     * Maps reminder types 0 to 12 to title strings. The numbering matches getNotifyStatusText,
     * where 0 is fortune, 2 is period, 4 is calls, 5 is sedentary, 6 is app notifications, 7 is
     * water time and 8 is steps.
     */
    public static int getTitleResId(int type) {
        switch (type) {
            case 0:
                return R.string.today_constellation;
            case 1:
                return R.string.home_camera_holder_title;
            case 2:
                return R.string.period_notification;
            case 3:
                return R.string.home_qian_holder_title;
            case 4:
                return R.string.home_call_holder_title;
            case 5:
                return R.string.sedentary_reminder;
            case 6:
                return R.string.app_notify_title;
            case 7:
                return R.string.water_time_reminder;
            case 8:
                return R.string.step_counter;
            case 9:
                return R.string.home_custom_holder_title;
            case 10:
                return R.string.gift_message;
            case 11:
                return R.string.memory_list_title;
            case 12:
                return R.string.sleep_record;
        }

        // Any other type returns 0. That is not a valid resource id, so passing it to getString
        // would throw Resources.NotFoundException.
        return 0;
    }

    /**
     * Loads the settings for the reminder the type maps to and returns notify_on or notify_off
     * according to its switch. For example, with nothing stored, type 0 reads fortune's default of
     * true and gives notify_on, while type 8 reads stepSwitchDefault (false) and gives notify_off.
     */
    public static int getNotifyStatusText(int type, Context context) {
        // Types without a case (1, 3, 9, 10, 11, 12 and anything out of range) keep this none
        // label, even when a switch is stored for them.
        int text = R.string.item_notify_none;
        switch (type) {
            // Type 0 is tied to the fortune settings, so it reflects fortuneSwitchKey.
            case 0:
                JewelryNotifyModel fortuneModel = NotifyRemindSettings.loadFortuneSettings(context);
                if (fortuneModel.isNotifySwitch()) {
                    text = R.string.notify_on;
                } else {
                    text = R.string.notify_off;
                }
                break;
            case 4:
                JewelryNotifyModel callModel = NotifyRemindSettings.loadCallSettings(context);
                String allContactSwitchJson = MmkvPrefs.getString(context, CallRemindSetActivity.importantContactDataKey, "");
                List<CallRemindContact> allContactSwitchJsonList = new Gson().fromJson(allContactSwitchJson, new TypeToken<List<CallRemindContact>>() {
                }.getType());

                // Only the call switch, which defaults to on, decides the label for type 4.
                if (callModel.isNotifySwitch()) {
                    text = R.string.notify_on;
                } else {
                    text = R.string.notify_off;
                }
                break;
            case 5:
                boolean sedentarySwitch = NotifyRemindSettings.loadSedentarySettings(context).isNotifySwitch();
                text = sedentarySwitch ? R.string.notify_on : R.string.notify_off;
                break;
            case 6:
                boolean appSwitch = NotifyRemindSettings.loadAppNotifySettings(context).isNotifySwitch();
                text = appSwitch ? R.string.notify_on : R.string.notify_off;
                break;
            case 7:
                boolean water = NotifyRemindSettings.loadWaterTimeSettings(context).isNotifySwitch();
                text = water ? R.string.notify_on : R.string.notify_off;
                break;
            case 8:
                boolean step = NotifyRemindSettings.loadStepSettings(context).isNotifySwitch();
                text = step ? R.string.notify_on : R.string.notify_off;
                break;
            case 2:
                boolean period = NotifyRemindSettings.loadPeriodSettings(context).isNotifySwitch();
                text = period ? R.string.notify_on : R.string.notify_off;
                break;
        }

        return text;
    }

    /**
     * Returns false until true has been stored under sosSwitchKey.
     */
    public static boolean isSosSwitchOn(Context context) {
        return MmkvPrefs.getBoolean(context, sosSwitchKey, false);
    }
}
