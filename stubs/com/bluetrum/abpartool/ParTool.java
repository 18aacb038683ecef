// Stand-in for com.bluetrum.abpartool.ParTool, the locket chip vendor's bitmap -> PAR image
// encoder (not on Maven Central). It writes a plain PAR of its own: "PAR0", width and height as
// 16-bit big-endian, then the pixels as RGB565 big-endian, row by row. Enough for the app to
// size, store and send a frame; the real locket format is the vendor's.
package com.bluetrum.abpartool;

import android.graphics.Bitmap;

public final class ParTool {
    private ParTool() {
    }

    /** Encodes bitmap; the three flags (compression, alpha, dithering in the vendor tool) are ignored. */
    public static byte[] a(Bitmap bitmap, boolean b1, boolean b2, boolean b3) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[8 + pixels.length * 2];
        out[0] = 'P';
        out[1] = 'A';
        out[2] = 'R';
        out[3] = '0';
        out[4] = (byte) (w >> 8);
        out[5] = (byte) w;
        out[6] = (byte) (h >> 8);
        out[7] = (byte) h;
        int o = 8;
        for (int p : pixels) {
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            out[o++] = (byte) (rgb565 >> 8);
            out[o++] = (byte) rgb565;
        }
        return out;
    }
}
