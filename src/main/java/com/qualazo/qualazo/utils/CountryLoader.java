/*
 * Loads the bundled countries.json asset and caches it as a static map keyed by each country's
 * name in the device's current language. getCountries uses double-checked locking on a volatile
 * field, so a successful load is parsed at most once and later calls return the same map. Entries
 * without a name or phone code are dropped, and each kept entry carries its per-language names in
 * a CountryInfo. If reading or parsing throws, the map from loadFallbackCountries, built from
 * PickerData.loadHtmlData, is returned but not cached, so the next call tries the JSON again.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.text.TextUtils;

import common.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryLoader {

    /**
     * Volatile so a thread that reads a non-null reference outside the lock also sees the fully
     * populated map behind it.
     */
    private static volatile HashMap<String, CountryInfo> countryCache = null;
    private static final Object lock = new Object();

    public static HashMap<String, CountryInfo> getCountries(Context context) {
        // 先检查缓存，避免不必要的同步
        if (countryCache != null) {
            // Fast path after the first successful load. No lock is needed because the field is
            // only assigned once, inside the null check.
            return countryCache;
        }
        
        // 使用synchronized块确保线程安全
        synchronized (lock) {
            // 双重检查锁定模式
            if (countryCache == null) {
                // Filled as a local map and published only at the end, so other threads never see
                // a half-built cache.
                HashMap<String, CountryInfo> countries = new HashMap<>();
                try {
                    InputStream is = context.getAssets().open("countries.json");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder json = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        json.append(line);
                    }
                    reader.close();
                    is.close();
                    JSONArray arr = new JSONArray(json.toString());
                    String currentLang = Locale.getDefault().getLanguage();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String name = obj.optString("name", "");
                        String phoneCode = obj.optString("phone_code", "");
                        String emoji = obj.optString("emoji", "");
                        String iso2 = obj.optString("iso2", "");

                        // A country missing either a name or a phone code is skipped entirely,
                        // including its translations.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneCode)) continue;

                        CountryInfo info = new CountryInfo(name, phoneCode, emoji, iso2);
                        JSONObject translations = obj.optJSONObject("translations");
                        if (translations != null) {
                            JSONArray names = translations.names();
                            if (names != null) {
                                for (int j = 0; j < names.length(); j++) {
                                    String langCode = names.getString(j);
                                    String translatedName = translations.optString(langCode, "");
                                    // Empty translations are not stored, so getLocalizedName falls
                                    // back to the base name for that language.
                                    if (!TextUtils.isEmpty(translatedName)) {
                                        info.translations.put(langCode, translatedName);
                                    }
                                }
                            }
                        }

                        String localizedName = info.getLocalizedName(context);
                        // Keys are the localized names at the time of this first load, and if two
                        // entries localize to the same name the later one replaces the earlier.
                        // The keys stay as they are if the device language changes afterwards.
                        countries.put(localizedName, info);
                    }

                    Logger.info("CountryJsonHelper", "Loaded " + countries.size() + " countries from countries.json");
                    countryCache = countries;
                } catch (Exception e) {
                    Logger.error("CountryJsonHelper", "Failed to load countries.json: " + e.getMessage());
                    e.printStackTrace();
                    // 如果JSON加载失败，使用PickerData.loadHtmlData()的数据作为fallback
                    return loadFallbackCountries(context);
                }
            }
            return countryCache;
        }
    }

    /**
     * Builds entries keyed by the raw names from PickerData.loadHtmlData, using each map value as
     * the phone code and leaving emoji and iso2 empty. Returns an empty map, never null, when that
     * data is null or loading it throws.
     */
    private static HashMap<String, CountryInfo> loadFallbackCountries(Context context) {
        Logger.warn("CountryJsonHelper", "Using fallback data from ConfigData.readCountryCode()");
        HashMap<String, CountryInfo> fallbackCountries = new HashMap<>();
        
        try {
            HashMap<String, String> htmlData = PickerData.loadHtmlData(context);
            if (htmlData != null) {
                for (Map.Entry<String, String> entry : htmlData.entrySet()) {
                    String countryName = entry.getKey();
                    String countryCode = entry.getValue();
                    CountryInfo info = new CountryInfo(countryName, countryCode, "", "");
                    fallbackCountries.put(countryName, info);
                }
            }
        } catch (Exception e) {
            Logger.error("CountryJsonHelper", "Fallback data also failed: " + e.getMessage());
        }
        
        return fallbackCountries;
    }

    public static class CountryInfo {
        public String name;
        public String phoneCode;
        public String emoji;
        public String iso2;
        public Map<String, String> translations;

        public CountryInfo(String name, String phoneCode, String emoji, String iso2) {
            this.name = name;
            this.phoneCode = phoneCode;
            this.emoji = emoji;
            this.iso2 = iso2;
            this.translations = new HashMap<>();
        }

        /**
         * Matches only the bare language code, so a device locale of fr-CA looks up the key "fr".
         * Without a non-empty translation for that code, the base name is returned.
         */
        public String getLocalizedName(Context context) {
            String currentLang = Locale.getDefault().getLanguage();
            if (translations != null && translations.containsKey(currentLang)) {
                String translation = translations.get(currentLang);
                if (!TextUtils.isEmpty(translation)) return translation;
            }
            return name;
        }
    }
}
