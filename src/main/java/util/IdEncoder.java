package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The user id as the guard's share link carries it (GuardActivity, "t=" parameter): URL-safe Base64 of its text, so
 * the id does not stand in the link as is. The share page that reads it is outside this code.
 */
public final class IdEncoder {
    private IdEncoder() {
    }

    public static String encode(String id) {
        return Base64.encodeToString(String.valueOf(id).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
