/*
 * Encrypts a UTF-8 string with DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * Base64 text. Any exception along the way is printed and turns into a null return.
 */
package com.qualazo.qualazo.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {

    private static String toBase64(byte[] btye){
        return Base64.encodeToString(btye,Base64.DEFAULT);
    }

    public static String encryptDes(String message, String encryptKey){
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // DESKeySpec reads the first 8 key bytes and throws if there are fewer. The same whole
            // byte array is passed as the IV, and DES CBC needs an 8-byte IV, so only a key of
            // exactly 8 UTF-8 bytes yields a non-null result.
            DESKeySpec desKeySpec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(encryptKey.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] paramBtye = cipher.doFinal(message.getBytes("UTF-8"));
            // Base64.DEFAULT wraps lines and ends the output with a newline.
            return toBase64(paramBtye);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
