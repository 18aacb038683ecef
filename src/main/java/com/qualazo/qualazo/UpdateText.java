package com.qualazo.qualazo;

/**
 * The release note of the newest jewelry firmware, in the app's language, kept once the update
 * check has answered.
 */
public class UpdateText {
    public static String text;
}
