package com.qualazo.qualazo.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Checks of the LCT file protocol (LctFileTransferManager): the 16-bit CRC that closes every
 * frame (CRC-16/CCITT: poly 0x1021, init 0xFFFF) and the 8-byte file digest of the file-info
 * request (the first 8 bytes of the MD5).
 */
public final class ChecksumUtils {
    private ChecksumUtils() {
    }

    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static byte[] digest(byte[] data) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("MD5").digest(data), 8);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
