package common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.core.os.LocaleListCompat;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.CountryLoader;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Language, region, screen-size and app-version helpers. The language is the app's chosen one
 * (getApplicationLocales) when one is set, else that of the context's configuration, else the
 * default locale.
 */
public class LocaleUtils {

    private static volatile ExecutorService executor;

    /** First day of each sign, by month: the sign that starts in January is Aquarius. */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static Locale locale(Context context) {
        LocaleListCompat chosen = getApplicationLocales();
        if (!chosen.isEmpty() && chosen.get(0) != null) {
            return chosen.get(0);
        }
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!config.getLocales().isEmpty()) {
                    return config.getLocales().get(0);
                }
            } else if (config.locale != null) {
                return config.locale;
            }
        }
        return Locale.getDefault();
    }

    // ---- per-app language ----

    /** Pref holding the app's chosen language tags, e.g. "de,en"; "" follows the system. */
    private static final String PREF_APP_LOCALES = "app_locales";

    /** The app's chosen languages, first preferred; empty when the app follows the system. */
    public static LocaleListCompat getApplicationLocales() {
        Context context = QualaZoApplication.appContext;
        String tags = context == null ? "" : MmkvPrefs.getString(context, PREF_APP_LOCALES, "");
        return LocaleListCompat.forLanguageTags(tags);
    }

    /**
     * Stores the app's languages (comma-separated tags; "" or null to follow the system). Screens
     * take them when they are created (BaseActivity.attachBaseContext); an activity given here is
     * recreated at once.
     */
    public static void setApplicationLocales(Context context, String tags) {
        MmkvPrefs.putString(context, PREF_APP_LOCALES, tags == null ? "" : tags);
        if (context instanceof Activity) {
            ((Activity) context).recreate();
        }
    }

    /**
     * The configuration with the app's first chosen language set, or null when the app follows the
     * system (nothing to change).
     */
    public static Configuration applyAppLocale(Configuration base) {
        LocaleListCompat locales = getApplicationLocales();
        Locale first = locales.isEmpty() ? null : locales.get(0);
        if (first == null) {
            return null;
        }
        Configuration config = new Configuration(base);
        config.setLocale(first);
        return config;
    }

    // ---- language ----

    /** The language code, e.g. "zh", "en", "de". */
    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /** The full tag, e.g. "zh-CN". */
    public static String getLocaleTag(Context context) {
        return locale(context).toLanguageTag();
    }

    public static boolean isChinese(Context context) {
        return "zh".equals(getLanguage(context));
    }

    private static boolean isEnglish(Context context) {
        return "en".equals(getLanguage(context));
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Regions the safety service is offered in (China). */
    public static boolean isLocaleSupported(Context context) {
        return isChinese(context);
    }

    public static boolean isOverseas(Context context) {
        return !isChinese(context);
    }

    /** Chinese-only extras: the vibration tip, the service line, the phone help, the share title. */
    public static boolean shouldShowTip(Context context) {
        return isChinese(context);
    }

    public static boolean shouldShowServiceInfo(Context context) {
        return isChinese(context);
    }

    public static boolean shouldShowPhoneHelp(Context context) {
        return isChinese(context);
    }

    public static boolean shouldShowShareTitle(Context context) {
        return isChinese(context);
    }

    /** The daily fortune exists in Chinese only. */
    public static boolean isFortuneHidden(Context context) {
        return !isChinese(context);
    }

    /** Short labels (Chinese) fit colour and vibration on one line, joined by a space. */
    public static boolean useSpaceSeparator(Context context) {
        return isChinese(context);
    }

    /** Chinese meanings are limited to 15 characters, others to 20. */
    public static boolean useShortMeaningLimit(Context context) {
        return isChinese(context);
    }

    /** Languages other than Chinese and English have long words: the count goes after the image. */
    public static boolean isSpecialLocale(Context context) {
        return !isChinese(context) && !isEnglish(context);
    }

    public static boolean useSmallMenuText(Context context) {
        return !isChinese(context) && !isEnglish(context);
    }

    public static boolean shouldHideHint(Context context) {
        return !isChinese(context);
    }

    /** The title with its first letter in upper case. */
    public static String formatTitle(String title) {
        if (title == null || title.isEmpty()) {
            return title;
        }
        return title.substring(0, 1).toUpperCase(Locale.getDefault()) + title.substring(1);
    }

    /** The dialling code (no "+") of the phone's region: "86" in China, "1" when unknown. */
    public static String getCountryCode(Context context) {
        String iso = locale(context).getCountry();
        try {
            for (CountryLoader.CountryInfo info : CountryLoader.getCountries(context).values()) {
                if (iso.equalsIgnoreCase(info.iso2)) {
                    return info.phoneCode.replace("+", "");
                }
            }
        } catch (Exception e) {
            Logger.error("LocaleUtils", "country list: " + e.getMessage());
        }
        return isChinese(context) ? "86" : "1";
    }

    /**
     * The star sign of a birthday, from the app's array constellation_names_cap (Aquarius first,
     * Capricorn last); "" when that array is missing.
     */
    public static String getConstellationName(Context context, int month, int day) {
        int index = day >= SIGN_START_DAY[month - 1] ? month - 1 : (month + 10) % 12;
        int id = context.getResources().getIdentifier("constellation_names_cap", "array", context.getPackageName());
        if (id == 0) {
            return "";
        }
        String[] names = context.getResources().getStringArray(id);
        return index < names.length ? names[index] : "";
    }

    // ---- sizes ----

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---- dates ----

    /** Midnight (local time) of the given day, or of today when calendar is null. */
    public static Calendar getDayStart(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        if (calendar != null) {
            c.setTimeInMillis(calendar.getTimeInMillis());
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * The key of a day in the step table (bean.Step): the day's midnight less the zone's raw
     * offset; today when calendar is null.
     */
    public static Calendar getCalendar(Calendar calendar) {
        Calendar c = getDayStart(calendar);
        c.setTimeInMillis(c.getTimeInMillis() - TimeZone.getDefault().getRawOffset());
        return c;
    }

    // ---- app and system ----

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The install channel, from the manifest meta-data UMENG_CHANNEL; "" when none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("LocaleUtils", e);
        }
        return "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The flags plus FLAG_IMMUTABLE, which Android 12 and later require. */
    public static int pendingIntentFlags(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /** One shared background thread pool. */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (LocaleUtils.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }
}
