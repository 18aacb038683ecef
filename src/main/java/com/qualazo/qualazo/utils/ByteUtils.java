package com.qualazo.qualazo.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Byte-array helpers. */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** The 16-byte MD5 digest of the data. */
    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
