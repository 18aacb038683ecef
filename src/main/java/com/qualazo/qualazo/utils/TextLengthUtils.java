package com.qualazo.qualazo.utils;

/**
 * Display length of a text where a wide (non-ASCII, e.g. Chinese) character counts twice.
 */
public class TextLengthUtils {

    /**
     * {weighted length, number of wide characters}: ASCII characters count 1 and any other
     * character 2, so the plain character count is result[0] - result[1]. Null gives {0, 0}.
     */
    public static int[] getTextLength(String text) {
        int length = 0;
        int wide = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) > 0x7F) {
                    length += 2;
                    wide++;
                } else {
                    length++;
                }
            }
        }
        return new int[]{length, wide};
    }
}
