/*
 * Blurs bitmaps in place with RenderScript's intrinsic Gaussian blur for the BlurView library.
 * Each blur copies the bitmap into a fresh input allocation, runs the script into an output
 * allocation that is reused while the size stays the same, and copies the result back into the
 * same bitmap, which is why it reports that it modifies bitmaps.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import eightbitlab.com.blurview.BlurAlgorithm;

public final class RenderScriptBlur implements BlurAlgorithm {
    private final RenderScript renderScript;
    private final ScriptIntrinsicBlur blurScript;

    private Allocation outputAllocation;

    /**
     * -1 matches no real bitmap size, so the first blur always creates the output allocation.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;

    public RenderScriptBlur(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    @NonNull
    @Override
    public Bitmap.Config getSupportedBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @Override
    public void render(@NonNull Canvas canvas, @NonNull Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * The script is released before its RenderScript context, then the cached output if one was
     * made.
     */
    @Override
    public final void destroy() {
        blurScript.destroy();
        renderScript.destroy();
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
    }

    @Override
    public float scaleFactor() {
        return 1;
    }

    private boolean isSameSize(Bitmap bitmap) {
        return bitmap.getHeight() == cachedHeight && bitmap.getWidth() == cachedWidth;
    }

    @Override
    public final Bitmap blur(Bitmap bitmap, float v) {
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);

        // Only recreate the output allocation if the bitmap size has changed
        if (!isSameSize(bitmap)) {
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

            cachedWidth = bitmap.getWidth();
            cachedHeight = bitmap.getHeight();
        }

        // RenderScript accepts radii above 0 and up to 25 and throws otherwise; the caller's value
        // is passed through unchanged.
        blurScript.setRadius(v);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);

        outputAllocation.copyTo(bitmap);

        // Only the per-call input allocation is released here; the output allocation lives until
        // destroy.
        inputAllocation.destroy();
        return bitmap;
    }
}
