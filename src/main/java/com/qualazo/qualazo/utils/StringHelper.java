package com.qualazo.qualazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringHelper {

    /**
     * Each img source must be a decimal drawable resource id. Any other text makes parseInt throw
     * NumberFormatException.
     */
    public static Html.ImageGetter createResourceImageGetter(final Context context) {
        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                Drawable drawable = new BitmapDrawable(bitmap);
                // Bounds use the bitmap's pixel size, so the image is drawn without density
                // scaling.
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                return drawable;
            }
        };
    }

    /**
     * Returns 32 lowercase hex characters, or "" if MD5 is unavailable. getBytes uses the default
     * charset, which is UTF-8 on Android, so the same text hashes the same on every device.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte aHash : hash) {
            // For a byte argument, %02x prints the two's-complement value, so -1 becomes "ff"
            // rather than a sign.
            hex.append(String.format("%02x", aHash));
        }
        return hex.toString();
    }

    /**
     * The jewelry serial number (PSN) as read from the serial-number characteristic: the padding
     * NUL bytes and surrounding blanks removed; "" for null.
     */
    public static String formatPsn(String psn) {
        if (psn == null) {
            return "";
        }
        return psn.replace("\0", "").trim();
    }

    /**
     * 获取名字拼音首字母
     */
    public static String getPinyinInitial(String firstName) {
        // 取第一个字符，并转换为大写
        String firstChar = firstName.substring(0, 1).toUpperCase(Locale.getDefault());

        // 如果第一个字符已经是英文字母，直接返回
        if (firstChar.matches("^[A-Z]$")) {
            return firstChar;
        }

        // 如果是中文或者其他字符，尝试获取拼音首字母
        try {
            // 使用 pinyin4j 获取拼音首字母
            char ch = firstChar.charAt(0);
            // Characters without a pinyin reading fail here and land in the catch as "#". Example:
            // "张" gives "zhang1", so "Z".
            String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(ch); // 获取所有可能的拼音
            firstChar = pinyinArr[0].substring(0, 1).toUpperCase(Locale.ROOT); // 提取拼音首字母
        } catch (Exception e) {
            e.printStackTrace();
            // 如果无法获取拼音首字母，归为 `#`
            return "#";
        }

        // 确保首字母是英文字母，否则归为 `#`
        return firstChar.matches("^[A-Z]$") ? firstChar : "#";
    }

    /** The text with each Chinese character replaced by its pinyin without tone, e.g. "北京" gives "beijing". */
    public static String getStringPinYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder out = new StringBuilder();
        for (char ch : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // not reached with the format above
            }
            out.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(ch));
        }
        return out.toString();
    }
}
