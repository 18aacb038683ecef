package com.qualazo.library.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to and from a Base64 text (PNG), for keeping small pictures in preferences.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** The bitmap as Base64 PNG; "" for null. */
    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** The bitmap of a Base64 text; null when the text is empty or not a picture. */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
