// Stand-in for the TUIOfflinePush plugin's phone-maker detection: the maker's push channel code
// (2000 Xiaomi, 2001 Huawei, 2002 FCM, 2003 Meizu, 2004 OPPO, 2005 vivo, 2006 Honor), from Build.
package com.tencent.qcloud.tim.tuiofflinepush.utils;

import android.os.Build;

import java.util.Locale;

public class BrandUtil {
    public static int getInstanceType() {
        String maker = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        String brand = (Build.BRAND == null ? "" : Build.BRAND).toLowerCase(Locale.ROOT);
        if (brand.contains("honor")) return 2006;
        if (maker.contains("xiaomi") || brand.contains("redmi")) return 2000;
        if (maker.contains("huawei")) return 2001;
        if (maker.contains("meizu")) return 2003;
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) return 2004;
        if (maker.contains("vivo")) return 2005;
        return 2002;
    }
}
