/*
 * Classifies the paired jewelry model by its name string and maps names to drawable and string
 * resources. The isCurrent methods read the stored name from MmkvPrefs on every call and mostly
 * delegate to a matching name test, so results follow whatever is paired at that moment. Some
 * tests compare exact names and others prefixes, and only some trim the stored name first. The
 * icon and display-name lookups switch on exact names, then fall back through a prefix chain, the
 * LCT prefix and the meet names, and return 0 or "" when nothing matches.
 */
package app.jewelry;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.MmkvPrefs;

public class JewelryUtils
{
    public static boolean isLct(String name)
    {
        // Case-sensitive prefix test; the name must be non-null, for example "LCT01" is true.
        return name.startsWith("LCT");
    }
    /**
     * LCT
     */
    public static boolean isCurrentLct()
    {
        // With nothing paired the stored name is read with "" as default, so this is false.
        return isLct(getPairedJewelryName());
    }

    /**
     * TWO55
     */
    public static boolean isCurrentTwo55() {
        return isTwo55(getPairedJewelryName());
    }

    /**
     * TWO55
     */
    public static boolean isTwo55(String name)
    {
        // Exact match; TextUtils.equals accepts null and returns false for it here.
        return TextUtils.equals(name, "TWO55");
    }

    /**
     * TWO61 to TWO66
     */
    public static boolean isCurrentTwo61To66() {
        return isTwo61To66(getPairedJewelryName());
    }

    /**
     * TWO61 to TWO66
     */
    public static boolean isTwo61To66(String jewelryName)
    {
        // Exact names only, so a suffixed name such as "TWO61-01" is false, unlike the prefix
        // tests of the 80 series.
        return TextUtils.equals(jewelryName, "TWO61") ||
                TextUtils.equals(jewelryName, "TWO62") ||
                TextUtils.equals(jewelryName, "TWO63") ||
                TextUtils.equals(jewelryName, "TWO64") ||
                TextUtils.equals(jewelryName, "TWO65") ||
                TextUtils.equals(jewelryName, "TWO66");
    }

    /**
     * TWO33 to TWO35
     */
    public static boolean isCurrentTwo33To35() {
        return isTwo33To35(getPairedJewelryName());
    }

    /**
     * TWO33 to TWO35
     */
    public static boolean isTwo33To35(String name)
    {
        return TextUtils.equals(name, "TWO33") ||
                TextUtils.equals(name, "TWO34") ||
                TextUtils.equals(name, "TWO35");
    }

    /**
     * TWO09 or TWO37
     */
    public static boolean isCurrentTwo09Or37() {
        return isTwo09Or37(getPairedJewelryName());
    }

    /**
     * TWO09 or TWO37
     */
    public static boolean isTwo09Or37(String name)
    {
        return TextUtils.equals(name, "TWO09") ||
                TextUtils.equals(name, "TWO37");
    }

    public static boolean isMeetJewelry(@Nullable String name) {
        // A null argument means the paired name is tested; an empty paired name gives false.
        if (name == null) {
            name = getPairedJewelryName();
        }
        return name.startsWith("T_");
    }

    public static boolean isCurrentExtended() {
        String jewelryName = getPairedJewelryName();
        // The third term reads and trims the stored name again, and it is what admits TWO85-03,
        // which isTwo80Series rejects.
        return isTwo71To75(jewelryName) || isTwo80Series(jewelryName) || isCurrentTwo90Series();
    }

    /**
     * TWO09, TWO37, TWO33 to TWO35
     */
    public static boolean isCurrentTwo09Or33To35()
    {
        return isTwo09Or33To35(getPairedJewelryName());
    }

    /**
     * TWO09, TWO37, TWO33 to TWO35
     */
    public static boolean isTwo09Or33To35(String name)
    {
        // The union of isTwo09Or37 and isTwo33To35.
        return TextUtils.equals(name, "TWO09") ||
                TextUtils.equals(name, "TWO37") ||
                TextUtils.equals(name, "TWO33") ||
                TextUtils.equals(name, "TWO34") ||
                TextUtils.equals(name, "TWO35");
    }

    /**
     * current jewelry known
     */
    public static boolean isCurrentKnownJewelry() {
        return isKnownJewelry(getPairedJewelryName());
    }

    /**
     * known jewelry
     */
    public static boolean isKnownJewelry(String name) {
        // TWO10 to TWO55 are absent, and TWO85-03 is false since isTwo80Series rejects it. A null
        // name passes the equals checks and reaches startsWith in isTwo80Series, so it must be
        // non-null.
        return TextUtils.equals(name, "TWO01") ||
                TextUtils.equals(name, "TWO02") ||
                TextUtils.equals(name, "TWO03") ||
                TextUtils.equals(name, "TWO04") ||
                TextUtils.equals(name, "TWO05") ||
                TextUtils.equals(name, "TWO06") ||
                TextUtils.equals(name, "TWO07") ||
                TextUtils.equals(name, "TWO08") ||
                TextUtils.equals(name, "TWO09") ||
                TextUtils.equals(name, "TWO61") ||
                TextUtils.equals(name, "TWO62") ||
                TextUtils.equals(name, "TWO63") ||
                TextUtils.equals(name, "TWO64") ||
                TextUtils.equals(name, "TWO65") ||
                TextUtils.equals(name, "TWO66") ||
                TextUtils.equals(name, "TWO67") ||
                TextUtils.equals(name, "TWO68") ||
                TextUtils.equals(name, "TWO69") ||
                TextUtils.equals(name, "TWO71") ||
                TextUtils.equals(name, "TWO73") ||
                TextUtils.equals(name, "TWO72") ||
                TextUtils.equals(name, "TWO74") ||
                TextUtils.equals(name, "TWO75") ||
                isTwo80Series(name);
    }

    public static boolean hasName(String jewelryName) {
        // False for null and for "".
        return !TextUtils.isEmpty(jewelryName);
    }

    /**
     * TWO10, TWO33 to TWO35, or current TWO55
     */
    public static boolean isCurrentTwo10Or33To35() {
        return isTwo10Or33To35(getPairedJewelryName());
    }

    /**
     * TWO10, TWO33 to TWO35, or current TWO55
     */
    public static boolean isTwo10Or33To35(String name)
    {
        // The last term ignores the argument and tests the stored paired name, so while a TWO55 is
        // paired this returns true for any name.
        return isTwo33To35(name) || TextUtils.equals(name, "TWO10") || isCurrentTwo55();
    }

    /**
     * current two80
     */
    public static boolean isCurrentTwo80Series() {
        return isTwo80Series(getPairedJewelryName());
    }

    /**
     * TWO80 to TWO89, except TWO85-03
     */
    public static boolean isTwo80Series(String jewelryName) {
        // Checked first so that "TWO85-03" is false while "TWO85" or "TWO85-01" is true; the name
        // must be non-null.
        if (isTwo85_03(jewelryName)) {
            return false;
        }
        // Prefix tests, so any suffix matches: "TWO82-01" and "TWO801" are both true.
        return jewelryName.startsWith("TWO80") ||
                jewelryName.startsWith("TWO81") ||
                jewelryName.startsWith("TWO82") ||
                jewelryName.startsWith("TWO83") ||
                jewelryName.startsWith("TWO84") ||
                jewelryName.startsWith("TWO85") ||
                jewelryName.startsWith("TWO86") ||
                jewelryName.startsWith("TWO87") ||
                jewelryName.startsWith("TWO88") ||
                jewelryName.startsWith("TWO89");
    }

    public static boolean isCurrentTwo4Series() {
        return isTwo4Series(getPairedJewelryName());
    }

    public static boolean isTwo4Series(String name) {
        // The empty check guards null; the prefix covers TWO40 to TWO43 and any other name
        // starting "TWO4".
        return !TextUtils.isEmpty(name) && name.startsWith("TWO4");
    }

    public static boolean isCurrentSupportedSeries() {
        return isSupportedSeries(getPairedJewelryName());
    }

    public static boolean isSupportedSeries(String name) {
        // Same as isCurrentExtended plus TWO33 to TWO35; the last term tests the stored paired
        // name, not the argument.
        return isTwo33To35(name) || isTwo71To75(name) || isTwo80Series(name) || isCurrentTwo90Series();
    }

    public static boolean isCurrentTwo24Or31() {
        return isTwo24Or31(getPairedJewelryName());
    }

    public static boolean isTwo24Or31(String jewelryName) {
        return TextUtils.equals(jewelryName, "TWO24") ||
                TextUtils.equals(jewelryName, "TWO31");
    }

    public static String getPairedJewelryName() {
        // All isCurrent methods go through this read; "" is passed as the default when no name is
        // stored under this key.
        return MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
    }

    public static boolean isCurrentTwo82Prefix() {
        // Prefix test, so "TWO82-01" counts here but not in isCurrentTwo82.
        return getPairedJewelryName().startsWith("TWO82");
    }

    /**
     * Cool always gives "PURPLE"; warm gives "RED" for a TWO82-prefixed pairing and "PINK"
     * otherwise.
     */
    public static String getThemeColor(boolean isWarm) {
        if (isCurrentTwo82Prefix()) {
            return isWarm ? "RED" : "PURPLE";
        } else {
            return isWarm ? "PINK" : "PURPLE";
        }
    }

    public static int getJewelryIconRes(String jewelryName) {
        // Exact names are tried first; switching on a null String throws, so the name must be
        // non-null.
        switch (jewelryName) {
            case "TWO01":
            case "TWO36":
                return R.drawable.product_jewelry_name_bmp;
            case "TWO02":
                return R.drawable.product_jewelry_name_bmb;
            case "TWO03":
            case "TWO21":
                return R.drawable.product_jewelry_name_bdp;
            case "TWO04":
            case "TWO22":
                return R.drawable.product_jewelry_name_mdb;
            case "TWO05":
                return R.drawable.product_jewelry_name_bbp;
            case "TWO06":
                return R.drawable.product_jewelry_name_bbb;
            case "TWO07":
                return R.drawable.product_jewelry_name_lp;
            case "TWO08":
                return R.drawable.product_jewelry_name_lb;
            case "TWO09":
            case "TWO37":
                return R.drawable.product_jewelry_name_mm;
            case "TWO10":
                return R.drawable.product_jewelry_name_sl;
            case "TWO11":
                return R.drawable.product_jewelry_name_sh;
            case "TWO32":
                return R.drawable.product_jewelry_name_32;
            case "TWO20":
            case "TWO23":
                return R.drawable.product_jewelry_name_23;
            case "TWO24":
                return R.drawable.product_jewelry_name_lc;
            case "TWO25":
                return R.drawable.product_jewelry_name_sdp;
            case "TWO26":
                return R.drawable.product_jewelry_name_sdb;
            case "TWO31":
                return R.drawable.product_jewelry_name_wl;
            case "TWO33":
                return R.drawable.product_jewelry_name_mwp;
            case "TWO34":
                return R.drawable.product_jewelry_name_mwe;
            case "TWO35":
                return R.drawable.product_jewelry_name_mwr;
            case "TWO40":
            case "TWO41":
            case "TWO42":
            case "TWO43":
                return R.drawable.product_jewelry_name_apple;
            case "TWO51":
                return R.drawable.product_jewelry_name_gfp;
            case "TWO52":
            case "TWO54":
                return R.drawable.jewelry_icon_lmc;
            case "TWO53":
                return R.drawable.product_jewelry_name_gmp;
            case "TWO55":
                return R.drawable.product_jewelry_name_lpp;
            case "TWO61":
            case "TWO62":
                return R.drawable.jewelry_icon_ll1;
            case "TWO63":
            case "TWO64":
                return R.drawable.jewelry_icon_ll2;
            case "TWO65":
                return R.drawable.product_jewelry_name_uf;
            case "TWO66":
                return R.drawable.product_jewelry_name_um;
            case "TWO71":
                return R.drawable.product_jewelry_name_edbf;
            case "TWO73":
                return R.drawable.product_jewelry_name_edbm;
            case "TWO72":
            case "TWO74":
            case "TWO75":
                return R.drawable.product_jewelry_name_emb;
            default:
                // Only reached for names without an exact case. "TWO81-02" gets its own icon and
                // other TWO81 names share one; TWO85-03 reuses the TWO81-02 icon.
                if (jewelryName.startsWith("TWO81")) {
                    if (TextUtils.equals(jewelryName, "TWO81-02")) {
                        return R.drawable.jewelry_icon_81_02;
                    } else {
                        return R.drawable.jewelry_icon_81;
                    }
                } else if (jewelryName.equals("TWO85-03")) {
                    return R.drawable.jewelry_icon_81_02;
                } else if (jewelryName.startsWith("TWO80")) {
                    return R.drawable.jewelry_icon_sm2;
                } else if (jewelryName.startsWith("TWO82")) {
                    return R.drawable.jewelry_icon_82;
                } else if (jewelryName.startsWith("TWO83")) {
                    return R.drawable.jewelry_icon_83;
                } else if (jewelryName.startsWith("TWO84")) {
                    return R.drawable.jewelry_icon_84;
                } else if (jewelryName.startsWith("TWO90")) {
                    return R.drawable.jewelry_icon_90;
                } else if (isLct(jewelryName)) {
                    return R.drawable.jewelry_icon_lct;
                } else {
                    // Anything else falls to the meet lookup, which returns 0, so "TWO85-01" or
                    // "TWO86" yields 0 and callers must treat 0 as no icon.
                    return getMeetIconRes(jewelryName);
                }
        }
    }

    /**
     * Returns null for any name other than the two listed; the only caller shown turns null into
     * "".
     */
    private static String getMeetName(Context context, String jewelryName) {
        switch (jewelryName) {
            case "T_MEET_001":
                return context.getString(R.string.jewelry_name_meet_001);
            case "T_MEET_002":
                return context.getString(R.string.jewelry_name_meet_002);
        }
        return null;
    }

    /**
     * 0 for any other name, which getJewelryIconRes returns unchanged.
     */
    private static int getMeetIconRes(String jewelryName) {
        switch (jewelryName) {
            case "T_MEET_001":
                return R.drawable.jewelry_icon_meet_001;
            case "T_MEET_002":
                return R.drawable.jewelry_icon_meet_002;
        }
        return 0;
    }

    /**
     * Groupings differ from the icon lookup: TWO52 and TWO54 share an icon but get separate names,
     * while TWO65 and TWO66, and TWO71 and TWO73, share a name but have separate icons.
     */
    public static String getJewelryName(String jewelryName, Context ctx) {
        switch (jewelryName) {
            case "TWO01":
            case "TWO36":
                return ctx.getString(R.string.jewelry_name_wqp);
            case "TWO02":
                return ctx.getString(R.string.jewelry_name_wqb);
            case "TWO03":
            case "TWO21":
                return ctx.getString(R.string.jewelry_name_wbp);
            case "TWO04":
            case "TWO22":
                return ctx.getString(R.string.jewelry_name_wbb);
            case "TWO05":
                return ctx.getString(R.string.jewelry_name_bbp);
            case "TWO06":
                return ctx.getString(R.string.jewelry_name_bbb);
            case "TWO07":
                return ctx.getString(R.string.jewelry_name_glp);
            case "TWO08":
                return ctx.getString(R.string.jewelry_name_glb);
            case "TWO09":
            case "TWO37":
                return ctx.getString(R.string.jewelry_name_mmp);
            case "TWO10":
                return ctx.getString(R.string.jewelry_name_sl);
            case "TWO11":
                return ctx.getString(R.string.jewelry_name_sh);
            case "TWO32":
                return ctx.getString(R.string.jewelry_name_mgb);
            case "TWO20":
            case "TWO23":
                return ctx.getString(R.string.jewelry_name_wbcb);
            case "TWO24":
                return ctx.getString(R.string.jewelry_name_sc);
            case "TWO25":
                return ctx.getString(R.string.jewelry_name_sdp);
            case "TWO26":
                return ctx.getString(R.string.jewelry_name_sdb);
            case "TWO31":
                return ctx.getString(R.string.jewelry_name_wl);
            case "TWO33":
                return ctx.getString(R.string.jewelry_name_mwp);
            case "TWO34":
                return ctx.getString(R.string.jewelry_name_mwe);
            case "TWO35":
                return ctx.getString(R.string.jewelry_name_mwr);
            case "TWO40":
            case "TWO41":
            case "TWO42":
            case "TWO43":
                return ctx.getString(R.string.jewelry_name_apple);
            case "TWO51":
                return ctx.getString(R.string.jewelry_name_gfp);
            case "TWO52":
                return ctx.getString(R.string.jewelry_name_gfb);
            case "TWO53":
                return ctx.getString(R.string.jewelry_name_gmp);
            case "TWO54":
                return ctx.getString(R.string.jewelry_name_gmb);
            case "TWO55":
                return ctx.getString(R.string.jewelry_name_lpp);
            case "TWO61":
            case "TWO62":
                return ctx.getString(R.string.jewelry_name_llf);
            case "TWO63":
            case "TWO64":
                return ctx.getString(R.string.jewelry_type_ll2);
            case "TWO65":
            case "TWO66":
                return ctx.getString(R.string.jewelry_name_uf);
            case "TWO71":
            case "TWO73":
                return ctx.getString(R.string.jewelry_name_edbf);
            case "TWO72":
            case "TWO74":
            case "TWO75":
                return ctx.getString(R.string.jewelry_name_embf);
            default:
                // Same fallback order as the icon chain; every TWO81 name, "TWO81-02" included,
                // and TWO85-03 get the same type name.
                if (jewelryName.startsWith("TWO81")) {
                    return ctx.getString(R.string.jewelry_type_81);
                } else if (jewelryName.equals("TWO85-03")) {
                    return ctx.getString(R.string.jewelry_type_81);
                } else if (jewelryName.startsWith("TWO80")) {
                    return ctx.getString(R.string.jewelry_type_sm2);
                } else if (jewelryName.startsWith("TWO82")) {
                    return ctx.getString(R.string.jewelry_type_82);
                } else if (jewelryName.startsWith("TWO83")) {
                    return ctx.getString(R.string.jewelry_type_83);
                } else if (jewelryName.startsWith("TWO84")) {
                    return ctx.getString(R.string.jewelry_type_84);
                } else if (jewelryName.startsWith("TWO90")) {
                    return ctx.getString(R.string.JEWELAY_BLE_NAME_90);
                } else if (isLct(jewelryName)) {
                    return ctx.getString(R.string.JEWELAY_BLE_NAME_LCT01);
                } else {
                    // An unmatched name yields "" rather than null.
                    String strMeetName = getMeetName(ctx, jewelryName);
                    return strMeetName != null ? strMeetName : "";
                }
        }
    }

    /**
     * TWO33
     */
    public static boolean isCurrentTwo33()
    {
        // Trims first, so a stored " TWO33 " still matches, unlike isCurrentTwo33To35, which does
        // not trim.
        return TextUtils.equals(getPairedJewelryName().trim(), "TWO33");
    }

    /**
     * TWO34
     */
    public static boolean isCurrentTwo34() {
        return TextUtils.equals(getPairedJewelryName().trim(), "TWO34");
    }

    /**
     * TWO82
     */
    public static boolean isCurrentTwo82()
    {
        return isTwo82(getPairedJewelryName());
    }

    /**
     * TWO82
     */
    public static boolean isTwo82(String name)
    {
        // Exact match, so "TWO82-01" is false here.
        return TextUtils.equals(name, "TWO82");
    }

    /**
     * TWO82-01
     */
    public static boolean isCurrentTwo82Variant01() {
        // Exact match on the suffixed name; plain "TWO82" is false here.
        return TextUtils.equals(getPairedJewelryName(), "TWO82-01");
    }

    /**
     * TWO83
     */
    public static boolean isCurrentTwo83() {
        return TextUtils.equals(getPairedJewelryName(), "TWO83");
    }

    /**
     * TWO84
     */
    public static boolean isCurrentTwo84() {
        return TextUtils.equals(getPairedJewelryName(), "TWO84");
    }

    /**
     * TWO85-03
     */
    public static boolean isCurrentTwo85_03()
    {
        return isTwo85_03(getPairedJewelryName());
    }

    /**
     * TWO85-03
     */
    public static boolean isTwo85_03(String name) {
        return TextUtils.equals(name, "TWO85-03");
    }

    public static boolean isRealJewelryName(@Nullable String jewelryName) {
        // A null argument means the paired name is tested.
        if (jewelryName == null) {
            jewelryName = getPairedJewelryName();
        }
        // Example: "TWO01" is true, "T_MEET_001" and "" are false.
        return !TextUtils.isEmpty(jewelryName) && !isMeetJewelry(jewelryName);
    }

    /**
     * TWO71 to TWO75
     */
    public static boolean isCurrentTwo71To75()
    {
        return isTwo71To75(getPairedJewelryName());
    }

    /**
     * TWO71 to TWO75
     */
    public static boolean isTwo71To75(String jewelryName) {
        // Exact names; the members of this set are also listed one by one in isKnownJewelry.
        return TextUtils.equals(jewelryName, "TWO71") ||
                TextUtils.equals(jewelryName, "TWO72") ||
                TextUtils.equals(jewelryName, "TWO73") ||
                TextUtils.equals(jewelryName, "TWO74") ||
                TextUtils.equals(jewelryName, "TWO75");
    }

    /**
     * TWO52 or TWO54
     */
    public static boolean isCurrentTwo52Or54()
    {
        return isTwo52Or54(getPairedJewelryName());
    }

    /**
     * TWO52 or TWO54
     */
    public static boolean isTwo52Or54(String jewelryName)
    {
        return TextUtils.equals(jewelryName, "TWO52") ||
                TextUtils.equals(jewelryName, "TWO54");
    }

    /**
     * TWO51 to TWO54
     */
    public static boolean isCurrentTwo51To54()
    {
        return isTwo51To54(getPairedJewelryName());
    }

    /**
     * TWO51 to TWO54
     */
    public static boolean isTwo51To54(String jewelryName)
    {
        // Same set as TWO51 to TWO54 in a different order; isSleepJewelry subtracts TWO52 and
        // TWO54 from it.
        return TextUtils.equals(jewelryName, "TWO52") ||
                TextUtils.equals(jewelryName, "TWO51") ||
                TextUtils.equals(jewelryName, "TWO54") ||
                TextUtils.equals(jewelryName, "TWO53");
    }

    /**
     * TWO90, TWO85-03
     */
    public static boolean isCurrentTwo90Series()
    {
        // Trims before comparing, and counts TWO85-03 here although isTwo80Series rejects it.
        String name = getPairedJewelryName().trim();
        return TextUtils.equals(name, "TWO90") ||
                isTwo85_03(name);
    }

    /**
     * TWO23
     */
    public static boolean isCurrentTwo23()
    {
        String name = getPairedJewelryName().trim();
        return TextUtils.equals(name, "TWO23");
    }

    /**
     * TWO32
     */
    public static boolean isCurrentTwo32()
    {
        String name = getPairedJewelryName().trim();
        return TextUtils.equals(name, "TWO32");
    }

    /**
     * TWO33 to TWO35 and the 90 series (TWO90, TWO85-03): the models with the glitter reminder
     * switch and the customised touch colour (ReminderSettingsActivity). On them colour flashing
     * follows the "jewelry_glitter_enabled" setting.
     */
    public static boolean isGlitterJewelry() {
        // Each term reads the stored name separately.
        return isCurrentTwo33To35() || isCurrentTwo90Series();
    }

    /**
     * The models whose card list holds the sleep card (item 12 in CustomOrderActivity): TWO09,
     * TWO37, TWO24, TWO31, TWO51, TWO53 and TWO61 to TWO66.
     */
    public static boolean isSleepJewelry() {
        // Example: TWO51 passes the last term (in 51 to 54, not 52 or 54) and gives true; TWO52 is
        // in 51 to 54 but excluded, so false.
        return isCurrentTwo09Or37() || isCurrentTwo24Or31() || isCurrentTwo61To66()
                || (isCurrentTwo51To54() && !isCurrentTwo52Or54());
    }

    /**
     * Whether the period card is offered. ReminderSettingsActivity hides the period reminder on
     * TWO33 to TWO35, the 90 series, the 80 series, TWO23 and TWO32.
     */
    public static boolean isPeriodSupported() {
        // With nothing paired every term is false, so this returns true; a paired TWO85-03 returns
        // false through the 90-series term.
        return !(isCurrentTwo33To35() || isCurrentTwo90Series() || isCurrentTwo80Series()
                || isCurrentTwo23() || isCurrentTwo32());
    }

    /** The paired jewelry is connected (connect state 2). */
    public static boolean isJewelryConnected() {
        // Asks the JewelryState singleton each call, so the answer follows its current state.
        return JewelryState.getInstance().getConnectState() == 2;
    }
}
