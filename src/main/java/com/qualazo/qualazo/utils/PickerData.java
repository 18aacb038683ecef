/*
 * Holds static option lists for picker widgets, most of them built once in the static initializer.
 * Years and months stay empty until initYears fills them. monthNameToNumber converts a localized
 * month name back to its number. loadHtmlData reads the ddd.html asset as JSON into a map, which
 * is cached after the first successful parse and which CountryLoader uses as its fallback country
 * data.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.qualazo.qualazo.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PickerData {
    public static String[] letters = new String[]{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V", "B", "N", "M"};

    private static HashMap<String, String> countryCodes = null;

    public static final String[] durationOptions;
    public static final String[] repeatIntervalOptions;
    public static final String[] ageOptions;
    public static final String[] bloodTypes;
    public static final String[] weekDays;
    public static final String[] tensMinutes;
    public static final String[] hours;
    public static final String[] minutes;
    public static final ArrayList<String> years;
    public static final ArrayList<String> months;
    public static final ArrayList<String> heightsCm;
    public static final ArrayList<String> weightsKg;
    public static final ArrayList<String> amountOptions;

    static {
        durationOptions = new String[]{"30", "40", "50", "60", "70", "80", "90", "100", "110", "120"};
        repeatIntervalOptions = new String[]{"3", "4", "5", "6", "7", "8", "9", "10"};
        ageOptions = new String[]{"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
        bloodTypes = new String[]{"A型", "B型", "AB型", "O型", "RH阴性"};
        weekDays = new String[]{"0", "1", "2", "3", "4", "5", "6"};
        tensMinutes = new String[]{"00", "10", "20", "30", "40", "50"};
        hours = new String[24];
        minutes = new String[60];
        years = new ArrayList<>();
        months = new ArrayList<>();
        heightsCm = new ArrayList<>();
        weightsKg = new ArrayList<>();
        amountOptions = new ArrayList<>();
        // One loop of 60 fills both arrays. The i < 24 guard keeps hours within its 24 slots, and
        // values below 10 are zero-padded, so 7 becomes "07".
        for (int i = 0; i < minutes.length; i++) {
            if (i < 10) {
                if (i < 24) hours[i] = "0" + i;
                minutes[i] = "0" + i;
            } else {
                if (i < 24) hours[i] = "" + i;
                minutes[i] = "" + i;
            }
        }
        // Heights run from 150 through 200 cm and weights from 35 through 100 kg, both inclusive,
        // so the heights start at "150cm" and end at "200cm".
        for (int i = 150; i <= 200; i++) {
            heightsCm.add(i + "cm");
        }
        for (int i = 35; i <= 100; i++) {
            weightsKg.add(i + "kg");
        }
        amountOptions.add("520");
        amountOptions.add("521");
        // After "520" and "521", adds 1000 through 20000 in steps of 1000, giving 22 amounts.
        for (int i = 1; i < 21; i++) {
            amountOptions.add("" + i * 1000);
        }
    }

    public static String monthNameToNumber(String strMonthName, Context context) {
        // Returns the 1-based position as a string, so the third entry of month_names gives "3". A
        // name not found in the array is returned unchanged.
        String[] month_names = context.getResources().getStringArray(R.array.month_names);
        for (int i = 0; i < month_names.length; i++) {
            if (month_names[i].equals(strMonthName)) {
                return "" + (i + 1);
            }
        }
        return strMonthName;
    }

    public static void initYears(Context context) {
        // The non-empty check makes this run only once. Years cover 1940 through the current year
        // inclusive and months 1 to 12. Months are filled only here, so they stay empty until this
        // is called.
        if (years.size() <= 0) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            for (int i = 1940; i <= year; i++) {
                years.add("" + i);
            }
            for (int i = 1; i <= 12; i++) {
                months.add("" + i);
            }
            for (int i = 0; i < years.size(); i++) {
                years.set(i, years.get(i));
            }
        }
    }

    public static HashMap<String, String> loadHtmlData(Context context){
        // Only a successful parse is cached. After a failure countryCodes stays null and the next
        // call reads the asset again.
        if (countryCodes != null){
            return countryCodes;
        }
        try {
            InputStream is = context.getAssets().open("ddd.html");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int curByte = is.read();
            while (curByte != -1) {
                baos.write(curByte);
                curByte = is.read();
            }
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            String result = baos.toString();
            is.close();
            baos.close();
            Gson g = new Gson();
            // Assigns and returns in one step, so the parsed map becomes the cache.
            return countryCodes = g.fromJson(result, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null signals failure; CountryLoader's fallback checks for it.
        return null;
    }
}
