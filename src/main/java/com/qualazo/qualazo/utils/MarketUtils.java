package com.qualazo.qualazo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

/**
 * Opens this app's store page in a vendor market or in Google Play.
 */
public class MarketUtils {
    /**
     * Checks Huawei, Xiaomi, Oppo, then Vivo. A ROM only counts if its key appears in marketList,
     * which is read only after the ROM check passes. Returns null when nothing matches.
     */
    private static String getMarketPackage(List<String> marketList) {
        if (RomUtils.isHuawei() && marketList.contains("huawei")) {
            return "com.huawei.appmarket";
        }
        if (RomUtils.isXiaomi() && marketList.contains("xiaomi")) {
            return "com.xiaomi.market";
        }
        if (RomUtils.isOppo() && marketList.contains("oppo")) {
            return "com.heytap.market";
        }
        if (RomUtils.isVivo() && marketList.contains("vivo")) {
            return "com.heytap.market";
        }
        return null;
    }

    /**
     * Requires the Play Store browser activity to resolve, not just the package to exist.
     */
    private static boolean isPlayStoreInstalled() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        final List<ResolveInfo> resolveInfos =
                Utils.getApp().getPackageManager().queryIntentActivities(intent, 0);

        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    /**
     * Opens this app's detail page in the market app matching the device's ROM
     *
     * @param context Context used to start the market app
     * @param market  Market keys the app is published to
     * @return true if launch invoked successfully, false otherwise
     */
    public static boolean launchMarketApp(Context context, List<String> market) {
        // Returns false instead of throwing for a null context, an unmatched ROM or market, or a
        // failed launch.
        if (context == null) {
            return false;
        }
        String marketPackageName = getMarketPackage(market);
        if (marketPackageName == null) {
            return false;
        }
        try {
            Intent launchAppIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())
            );
            // NEW_TASK allows starting from a non-activity context.
            launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchAppIntent.setPackage(marketPackageName);
            context.startActivity(launchAppIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Open the google play store at a specific package name
     *
     * @return true if success, false otherwise
     */
    public static boolean openGooglePlay(Context context, String packageName) {
        PackageManager pm = Utils.getApp().getPackageManager();
        try {
            // Throws NameNotFoundException when the Play Store package is absent; that is caught
            // below and returns false.
            pm.getPackageInfo("com.android.vending", 0);
            // 判断Android上是否安装有GooglePlay
            if (isPlayStoreInstalled()) {
                return openMarketDetail("com.android.vending", packageName);
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Open several other app markets to the update page
     *
     * @param packageName   The package where to send this intent
     * @param appPackageName The application package name to launch(to be included in the intent)
     * @return Whether the open action is successful
     */
    public static boolean openMarketDetail(String packageName, String appPackageName) {
        // Uses the application context, so NEW_TASK is required. Without it, startActivity throws.
        try {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
