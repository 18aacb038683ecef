/*
 * Holds static lookup data for the app's pickers and info screens, and loads the heavier sets on
 * demand. Static initializers fill the two-digit hour and minute strings and the height, weight
 * and step-target lists when the class loads. init must be called with a Context before the birth
 * year and month lists are used, because they stay empty until then. initCityData parses a bundled
 * asset on a new thread into linked country, province and city maps and reports back through
 * LondDataListener. readCountryCode parses and caches another asset, and enMonth reverses the
 * localized month labels that init writes into BIRTH_MONTH.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;

import com.google.gson.Gson;
import common.Logger;
import com.qualazo.qualazo.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigData {

    /**
     * Cache for readCountryCode; it stays null until the first successful parse, and after that
     * every call returns this same map.
     */
    private static HashMap<String, String> country_code_map;

    /**
     * Messages passed to LondDataListener.LongDataSuccess: LOADSUCCESS after a fresh parse, and
     * ALREADYLOAD when the city map was already filled.
     */
    public static String LOADSUCCESS = "LoadSuccess";
    public static String ALREADYLOAD = "AlreadyLoad";

    /**
     * Chinese explanation of the UV index scale and protection advice; uv_value_info_en carries
     * the English text.
     */
    public static String uv_value_info_cn = "紫外线指数是1994年由联合国卫生组织纳入标准化的用于测量紫外线辐射对人体皮肤晒伤度的一个标准数据，以帮助人们来避免紫外线伤害.\n"
            + "指数由0到12，相关度成同比例增加。如，一个人在UV指数6的紫外线照射下30分钟会被晒伤，则在指数12的阳光下，15分钟即会被晒伤。\n"
            + "气象局在做预报时把紫外线指数分为5档如下：\n"
            + "0-2微弱；\n"
            + "3-5弱，\n"
            + "6-7中等，\n"
            + "8-10强，\n"
            + "10-12 极强。\n"
            + "特殊环境会增加紫外线强度，如高海拔（每1000米+16%）、雪中（+85%）和水中（+50%）。\n"
            + "公关卫生部门认为，当人的皮肤在一定时间内暴露在紫外线指数UV3以上时，就必须做皮肤防护。\n"
            + "紫外线辐射不仅容易引起皮肤晒伤，而且会导致皮肤老化、DNA损伤、皮肤癌、免疫抑制和眼损伤等疾病。\n"
            + "由于紫外线可以穿透云层和玻璃，在阴天和室内我们也需要注意紫外线防护，且需要日日坚持。\n"
            + "气象预报的紫外线预测只推断每天10-14点的紫外线指数的平均值。\n"
            + "Totwoo首饰内被置入了一枚高精度的紫外线感应器，它能实时向您报告当前环境下的紫外线指数，帮助您随时做好防护。";

    /**
     * Chinese explanation of how SPF multiplies unprotected sun time, e.g. 15 minutes times SPF 15
     * gives 225 minutes; spf_value_info_en carries the English text.
     */
    public static String spf_value_info_cn = "防晒产品能有效的抵抗紫外线UVA和UVB对皮肤的损害.\n" +
            "若要找出防晒品对对提供多长的保护时间，则应先知道完全不使用防晒的情况下，需先在阳光中待多久的时间，皮肤才会稍微变成淡红色（不同肤质的人这一时间会有不同）；\n" +
             "然后将所需的时间与防晒品上标注的SPF的值相乘，即可得出防晒品的保护时间。\n一般人在阳光下停留15分钟后，皮肤会稍稍变成淡红色，则防晒系数15的产品可保护你近4小时。\n" +
             "15（分钟）*15（SPF）=225分钟（4小时）。\n依此类推。";

    public static String uv_value_info_en = "Ultraviolet index is a standard data included by the World Health Organization (WHO) in 1994 to measure the sunburn degree of ultraviolet radiation to human skins, it can remind humans to avoid ultraviolet light hurt.\n" +
            "The index is from 0 to 12, while the correlation increases with the same rate.\n" +
            "For example, one will get sunburnt after 30 minutes under the irradiation of an ultraviolet index of 6 but only 15 minutes under an ultraviolet index of 12.\n" +
            "When weather bureau makes weather forecast, they classifies the ultraviolet index into 5 grades:\n" +
            "0~2-extremely weak,\n" +
            "3~5-weak,\n" +
            "6~7-moderate,\n" +
            "8~10-strong and 10~12-extremely strong.\n" +
            "Special environment will increase the ultraviolet intensity, such as high altitude (+16% every 1000 meters), snow(+85%) and water (+50%).\n" +
            "Public relation health department believes that protection measures need to be done for skins exposed to an ultraviolet index of 3 or above within in a certain time.\n" +
            "Ultraviolet radiation will not only induce sunburnt on skins, but also result in skin aging, DNA damage, skin cancer, immunosuppression, eye damage and other diseases.\n" +
            "As ultraviolet light can penetrate through clouds and glasses, we need ultraviolet protection even in cloudy days and in rooms, and need to insist this every day. \n" +
            "Ultraviolet light forecast reported in weather forecast just deduces the average value of ultraviolet index of 10 to 14 o'clock of the day.\n" +
            "A high-precision ultraviolet inductor is implanted in the Qualazo jewelry, it can report you the ultraviolet index of current environment in real time to help you do protection measures.";
    public static String spf_value_info_en = "Sunscreen product can effectively resist the hurt of UVA and UVB on skins.\n" +
            "To find the protection time of sunscreen product on skins, we need to know how long our skin will slightly get pink if we stay in sunlight without using sunscreen product (the time is different in people with different skin types);\n" +
            "then multiply the time with the SPF value noted on sunscreen product, can the protection time of the product be obtained. Generally, people’s skin will get pink after staying in sunlight for 15 minutes, then a product with a SPF of 15 can protect for 4 hours. 15(minutes)*15(SPF)=225 minutes(4 hours).\n" +
            "The rest may be deduced by analogy. ";

    /**
     * Letters are in keyboard row order, not alphabetical order.
     */
    public static String[] Alphabets = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M"};

    public final static String region = "I";

    public final static ArrayList<String> CITY_SELECT_LANGUAGE = new ArrayList<>();

    /**
     * Filled only by initCityData. CITY_SELECT_COUNTRY gets one entry, keyed by the
     * R.string.zh_cn_ text and holding the country map. CITY_SELECT_PROVINCE is keyed by a
     * country's value and CITY_SELECT_CITY by a province's value.
     */
    public final static Map<String, Map<String, String>> CITY_SELECT_COUNTRY = new HashMap<>();
    public final static Map<String, Map<String, String>> CITY_SELECT_PROVINCE = new HashMap<>();
    public final static Map<String, Map<String, String>> CITY_SELECT_CITY = new HashMap<>();

    /**
     * Sedentary reminder choices from 30 to 120 in steps of 10.
     */
    public final static String[] SIT_WHENLONG_ARRAY =
            {"30", "40", "50", "60", "70", "80", "90", "100","110","120"};

    /**
     * Both arrays are filled by the static block below with zero-padded strings, e.g. 5 becomes
     * "05" and 15 stays "15".
     */
    public final static String[] SEDENTARY_REMINDER_START_TIME_HH_ARRAY = new String[24];
    public final static String[] SEDENTARY_REMINDER_START_TIME_MM_ARRAY = new String[60];
    static {
        // A single loop over the 60 minutes fills both arrays; the i<24 checks keep writes inside
        // the 24-slot hour array.
        for (int i = 0; i < SEDENTARY_REMINDER_START_TIME_MM_ARRAY.length; i++) {
            if (i < 10) {
                if(i<24) {
                    SEDENTARY_REMINDER_START_TIME_HH_ARRAY[i] = "0" + i;
                }
                SEDENTARY_REMINDER_START_TIME_MM_ARRAY[i] = "0" + i;
            } else {
                if(i<24) {
                    SEDENTARY_REMINDER_START_TIME_HH_ARRAY[i] = "" + i;
                }
                SEDENTARY_REMINDER_START_TIME_MM_ARRAY[i] = "" + i;
            }
        }
    }

    /*----------设置相关选则-----------*/

    public final static ArrayList<String> BIRTH_YEAR = new ArrayList<>();

    public final static ArrayList<String> BIRTH_MONTH = new ArrayList<>();

    public final static ArrayList<String> SETTING_HEIGHT = new ArrayList<>();

    public final static ArrayList<String> SETTING_WEIGHT = new ArrayList<>();

    public final static ArrayList<String> STEP_TARGETS = new ArrayList<>();

    static {
        // Height options run from 150cm to 200cm inclusive (51 entries) and weight options from
        // 35kg to 100kg inclusive (66 entries).
        for(int i = 150; i <=200; i++){
            SETTING_HEIGHT.add(i + "cm");
        }

        for(int i = 35; i <=100; i++){
            SETTING_WEIGHT.add(i + "kg");
        }

        // Step targets from 1000 to 20000 in steps of 1000, stored as plain number strings.
        for(int i = 1; i < 21; i++){
            STEP_TARGETS.add((i * 1000) + "");
        }

    }

    /**
     * Fills BIRTH_YEAR and BIRTH_MONTH once; the size check turns repeat calls into no-ops.
     * R.array.month_names must have at least 12 entries, or the loop below throws.
     */
    public static void init(Context context) {
        if (ConfigData.BIRTH_YEAR.size() <= 0) {
            int norYear = Calendar.getInstance().get(Calendar.YEAR);
            // Years start at 1950 and stop before the current year, so the current year itself is
            // never offered.
            for (int i = 1950; i < norYear; i++) {
                ConfigData.BIRTH_YEAR.add(i + "");
            }

            for (int i = 1; i <= 12; i++) {
                ConfigData.BIRTH_MONTH.add(i + "");
            }

            // The numeric months added above are overwritten with localized names, so BIRTH_MONTH
            // ends up holding month_names[0..11]; enMonth maps these names back to numbers.
            String[] months = context.getResources().getStringArray(R.array.month_names);

            for (int i = 0; i < ConfigData.BIRTH_MONTH.size(); i++) {
                ConfigData.BIRTH_MONTH.set(i, months[i]);
            }

            for (int i = 0; i < ConfigData.BIRTH_YEAR.size(); i++) {
                // Each year string gets the localized R.string.Year suffix appended in place.
                ConfigData.BIRTH_YEAR.set(i, ConfigData.BIRTH_YEAR.get(i) + context.getResources().getString(R.string.Year));
            }
        }

    }

    /**
     * 在后台线程中解析城市数据（国家、省、市）
     */
    public static void initCityData(final Context context, final LondDataListener listener) {


        // A non-empty city map counts as already loaded: the listener gets ALREADYLOAD on the
        // caller's thread and no parse starts.
        if (CITY_SELECT_CITY.size() > 0) {
            Logger.i("city", "CITY_SELECT_CITY.size() > 0");
            if (listener != null) {
                Logger.i("city", "listener != null");
                listener.LongDataSuccess(ALREADYLOAD);
            }
        } else {

            // Parsing runs on a new thread, so LongDataSuccess(LOADSUCCESS) arrives off the
            // caller's thread. If any exception is thrown, the listener is never called.
            new Thread() {
                @Override
                public void run() {

                    try {
                        long currTime = System.currentTimeMillis();
                        InputStream open = context.getResources().getAssets().open
                                ("ci.xxx");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The asset is copied into memory one byte at a time until read returns
                        // -1.
                        while (true) {
                            int read = open.read();
                            if (read == -1) {
                                break;
                            }
                            baos.write(read);
                        }
                        String cityJson = baos.toString(); // 此api无法区分编码，使用当前android的默认编码
                        if (cityJson != null) {
                            JSONObject jsonObject = new JSONObject(cityJson);
                            Locale locale = context.getResources().getConfiguration().locale;
                            String language = locale.getLanguage();
                            JSONArray jsonArray = null;
                            // Any language other than "zh" uses the array stored under the
                            // R.string.en text; Chinese locales of every region use the
                            // R.string.zh_cn_ array.
                            if (!language.equals("zh")) {
                                jsonArray = jsonObject.getJSONArray(context.getResources().getString(R.string.en));
                            } else {
                                jsonArray = jsonObject.getJSONArray(context.getResources()
                                        .getString(R.string.zh_cn_));
                            }
                            Map<String, String> country = new HashMap<String, String>();
                            Logger.i("currTime", "" + (System.currentTimeMillis() - currTime));
                            currTime = System.currentTimeMillis();


                            // A row's length decides its level. Two-item rows map their first item
                            // to their second in country. Three-item rows look up item 0 in
                            // country and file items 1→2 under that value in CITY_SELECT_PROVINCE.
                            // Four-item rows resolve the country and then the province, and file
                            // items 2→3 in CITY_SELECT_CITY. Parent rows must therefore come
                            // before their children.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                                int length = jsonArray1.length();
                                String key = null;
                                switch (length) {
                                    case 2:
                                        //country
                                        country.put(jsonArray1.getString(0), jsonArray1.getString(1));
                                        break;
                                    case 3:
                                        //province
                                        key = country.get(jsonArray1.get(0));
                                        Map<String, String> province = CITY_SELECT_PROVINCE.get(key);
                                        if (province == null) {
                                            province = new HashMap<String, String>();
                                        }
                                        province.put(jsonArray1.getString(1), jsonArray1.getString(2));
                                        CITY_SELECT_PROVINCE.put(key, province);
                                        break;
                                    case 4:
                                        //city
                                        key = country.get(jsonArray1.get(0));
                                        // If the row's country has no province bucket yet, map is
                                        // null. The resulting exception ends the whole parse in
                                        // the catch below and leaves the maps partly filled.
                                        Map<String, String> map = CITY_SELECT_PROVINCE.get(key);
                                        key = map.get(jsonArray1.getString(1));
                                        Map<String, String> city = CITY_SELECT_CITY.get(key);
                                        if (city == null) {
                                            city = new HashMap<String, String>();
                                        }
                                        city.put(jsonArray1.getString(2), jsonArray1.getString(3));
                                        CITY_SELECT_CITY.put(key, city);
                                        break;

                                }

                            }

                            Logger.i("currTime", "" + (System.currentTimeMillis() - currTime));
                            // The country map is stored under the zh_cn_ text whichever language
                            // was parsed, so readers must look it up with that key.
                            CITY_SELECT_COUNTRY.put(context.getResources().getString(R.string.zh_cn_), country);
                            if (listener != null) {
                                listener.LongDataSuccess(LOADSUCCESS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }

    }

    /**
     * Callback for initCityData: it gets LOADSUCCESS from the worker thread, or ALREADYLOAD from
     * the calling thread.
     */
    public interface LondDataListener {
        void LongDataSuccess(String message);
    }

    /**
     * 从 assets 文件中读取国家码，读取后缓存
     */
    public static HashMap<String,String> readCountryCode(Context context) {

        try {
            // Returns the cached map after the first success; a failed read leaves the cache null,
            // so the next call tries again.
            if (country_code_map != null) {
                return country_code_map;
            }
            InputStream is = context.getAssets().open("ddd.html");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            String country_code;
            while (true) {
                int read = is.read();
                if (read == -1) {
                    break;
                } else {
                    baos.write(read);
                }

            }
            country_code = baos.toString();
            is.close();
            baos.close();
            Gson gson = new Gson();
            // The asset is parsed into a raw HashMap, so the declared String key and value types
            // are not checked at this point.
            country_code_map = gson.fromJson(country_code, HashMap.class);
            return country_code_map;
        } catch (Exception e){
            e.printStackTrace();
        }

        // Null means the asset could not be read or parsed.
        return null;
    }

    /**
     * Reverses the label mapping done in init and returns the 1-based month number as text; e.g.
     * the third entry of month_names gives "3". A name that is not found is returned unchanged.
     */
    public static String enMonth(String monthZh, Context context){

        String[] months = context.getResources().getStringArray(R.array.month_names);

        for (int i = 0; i < months.length; i++) {
            if(months[i].equals(monthZh)){
                return (i + 1)+"";
            }
        }

        return monthZh;
    }

}
