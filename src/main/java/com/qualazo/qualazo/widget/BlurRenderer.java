/*
 * Implements BlurView's algorithm in plain Java. blur makes the bitmap mutable if needed and reads
 * every pixel into a reused array. It then runs a sliding-window box blur over each row and then
 * each column, and writes the result back. pixels and line only grow when a larger bitmap arrives,
 * and they are shared across calls on one instance; destroy drops them. render just draws the
 * bitmap blur produced.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import eightbitlab.com.blurview.BlurAlgorithm;

/**
 * Blur algorithm for BlurView done in Java (no RenderScript): a horizontal and a vertical box-blur
 * pass over the ARGB_8888 bitmap, in place. The radius is clamped to 1..25 like the platform blur.
 */
public class BlurRenderer implements BlurAlgorithm {
    private int[] pixels = new int[0];
    private int[] line = new int[0];

    public BlurRenderer(Context context) {
    }

    @Override
    public Bitmap.Config getSupportedBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @Override
    public void render(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void destroy() {
        pixels = new int[0];
        line = new int[0];
    }

    @Override
    public float scaleFactor() {
        return 8f;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Rounded and clamped. For example, 30.4 becomes 25 and 0.2 becomes 1.
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (pixels.length < w * h) {
            pixels = new int[w * h];
        }
        if (line.length < Math.max(w, h)) {
            line = new int[Math.max(w, h)];
        }
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, r);
        }
        for (int x = 0; x < w; x++) {
            // Column pass: it starts at x and steps by the row width w through the rows.
            blurLine(pixels, x, w, h, r);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Box-blurs n pixels starting at start, step apart, with a window of 2r+1 (edges repeated). */
    private void blurLine(int[] px, int start, int step, int n, int r) {
        for (int i = 0; i < n; i++) {
            // Copies the original values first, because px is overwritten as the window slides and
            // later windows still need the unblurred pixels.
            line[i] = px[start + i * step];
        }
        int window = 2 * r + 1;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        for (int k = -r; k <= r; k++) {
            // Seeds the window sum for pixel 0, repeating the first pixel for the positions before
            // it.
            int c = line[Math.max(0, Math.min(n - 1, k))];
            sa += c >>> 24;
            sr += (c >> 16) & 0xff;
            sg += (c >> 8) & 0xff;
            sb += c & 0xff;
        }
        for (int i = 0; i < n; i++) {
            // Always divides by the full window, since clamped indices repeat edge pixels rather
            // than shrinking the window.
            px[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
            // Slides the window by one. With r = 1 and i = 0 it drops line[0] (index max(0, -1))
            // and adds line[2], leaving the sums for line[0..2] ready for i = 1.
            int out = line[Math.max(0, i - r)];
            int in = line[Math.min(n - 1, i + r + 1)];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sb += (in & 0xff) - (out & 0xff);
        }
    }
}
