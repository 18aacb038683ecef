/*
 * Decides whether a vibration should fire by remembering up to 64 recent flag_bit strings. A flag
 * seen in that window is suppressed, and an empty flag always vibrates. shouldVibrate is
 * synchronized because every caller shares the one static set.
 */
package com.qualazo.qualazo.utils;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import common.Logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class VibrationDeduplicator {

    /**
     * The set is backed by a LinkedHashMap whose eldest entry is dropped once the size passes 64.
     * Membership checks do not count as access, and only absent flags are added, so the
     * earliest-added flag is evicted first. An evicted flag can vibrate again.
     */
    private static final Set<String> recentVibrations = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            Logger.debug("VibrationDeduplicator","size:"+size());
            return size() > 64;
        }
    });

    /**
     * @return true: 应该触发震动；false: 应该忽略本次震动
     */
    public static synchronized boolean shouldVibrate(String flag_bit, String two_m_id) {
        // Builds the log form of the flag before the empty check: each char becomes four uppercase
        // hex digits, joined by commas, so "AB" becomes "0041,0042" and an empty flag becomes "空".
        String hexCodes = toHexCodes(flag_bit);

        if (TextUtils.isEmpty(flag_bit)) {
            Log.w("VibrationDeduplicator", "来源="+two_m_id+", flag_bit=空, 可震动");
            return true;
        }

        if (recentVibrations.contains(flag_bit)) {
            Logger.log("VibrationDeduplicator", "来源="+two_m_id+", flag_bit="+hexCodes+",震动跳过");
            return false;
        }

        // Added only after a miss, so the first caller for a flag vibrates and later callers with
        // the same flag are refused until it is evicted.
        recentVibrations.add(flag_bit);
        Logger.log("VibrationDeduplicator", "来源="+two_m_id+", flag_bit="+hexCodes+", 可震动");
        return true;
    }

    private static String toHexCodes(String str) {
        if (TextUtils.isEmpty(str)) return "空";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) sb.append(",");
            sb.append(String.format("%04X", (int) str.charAt(i)));
        }
        return sb.toString();
    }
}
