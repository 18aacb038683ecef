/*
 * Builds encrypted request parameters. A JSON object holds the current user's qualazo_id, a
 * language code ("cn" for a Chinese locale, otherwise "en") and, for wish payloads, the wish
 * fields. The JSON is DES-encrypted, Base64-encoded and then URL-encoded. getSignQuery prefixes
 * the result with "?sign=" so it can serve as a query string.
 */
package com.qualazo.qualazo.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.qualazo.qualazo.QualaZoApplication;

import common.LocaleUtils;
import common.Logger;

import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtils {

    /**
     * This key is shared by all payload builders; encryptToUrlParam also accepts a different key.
     */
    private static String secretKey = "YOUR_DES_KEY";//加密密钥

    public static String encryptToUrlParam(String string, String secretKey) {
        // 加密
        byte[] data = desEncrypt(string.getBytes(), secretKey);

        // The plaintext bytes come from getBytes with the platform default charset.
        String orgString = Base64.encodeToString(data, Base64.DEFAULT);
        Logger.e("orgString = " + orgString);

        // Base64.DEFAULT output can include line breaks; only spaces are removed here, and
        // urlEncode escapes the rest.
        if (!TextUtils.isEmpty(orgString)) {
            orgString = orgString.replaceAll(" ", "");
            Logger.e("orgString = " + orgString);
        }
        return urlEncode(orgString);
    }

    /**
     * 使用DES加密字符串
     */
    private static byte[] desEncrypt(byte[] data, String secretKey) {
        // DESKeySpec reads the first 8 key bytes and throws when fewer are given; any failure in
        // this block is printed and null is returned.
        try {
            // DES算法要求有一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec deskey = new DESKeySpec(secretKey.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(deskey);
            // Cipher对象实际完成加密操作
            Cipher c = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            c.init(Cipher.ENCRYPT_MODE, key, sr);
            return c.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取加密参数
     */
    public static String getSignQuery() {
        return "?sign=" + buildSignPayload();
    }

    /**
     * 获取content中加密参数
     */
    public static String buildSignPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            // QualaZoApplication.currentOwner must be set before a payload is built.
            jsonObject.put("qualazo_id", QualaZoApplication.currentOwner.getQualazoId());
            if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                jsonObject.put("language", "cn");
            } else {
                jsonObject.put("language", "en");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptToUrlParam(jsonObject.toString(), secretKey);
    }

    //url编码UTF-8
    public static String urlEncode(String source) {
        String result = source;
        // Null or empty input gives an empty string, as does an encoding error.
        if (source == null || source.equals(""))
            return "";
        try {
            // URLEncoder turns "+", "/" and "=" from the Base64 text into percent escapes.
            result = URLEncoder.encode(new String(source.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    public static String buildWishPayload(String wishId, int wishType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wish_id", wishId);
            jsonObject.put("wish_type", wishType);
            jsonObject.put("qualazo_id", QualaZoApplication.currentOwner.getQualazoId());
            if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                jsonObject.put("language", "cn");
            } else {
                jsonObject.put("language", "en");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptToUrlParam(jsonObject.toString(), secretKey);
    }

    /**
     * Builds the same payload as buildWishPayload plus a fixed "source" field.
     */
    public static String buildWishPayloadWithSource(String wishId, int wishType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wish_id", wishId);
            jsonObject.put("wish_type", wishType);
            jsonObject.put("source", "qualazo");
            jsonObject.put("qualazo_id", QualaZoApplication.currentOwner.getQualazoId());
            if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                jsonObject.put("language", "cn");
            } else {
                jsonObject.put("language", "en");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptToUrlParam(jsonObject.toString(), secretKey);
    }

}
