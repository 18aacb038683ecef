package com.qualazo.qualazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jalvovo.framework.utils.DPUtils;

/**
 * 图片处理工具类（叠加图片等）
 */
public class BitmapOverlay {

    /**
     * 将一张图片叠加到另一张图片上
     *
     * @param bottomBitmap 底层图片
     * @param topBitmap    顶层图片（要叠加的图片）
     * @param left         顶层图片在底层图片上的左边距（像素）
     * @param marginBottom 顶层图片在底层图片上的上边距（像素）
     * @return 合成后的 Bitmap
     */
    private static Bitmap overlayBitmap(Bitmap bottomBitmap, Bitmap topBitmap, int left, int marginBottom) {
        if (bottomBitmap == null) return null;
        // With no top image the same bottom instance is returned, not a copy, so recycling one
        // recycles the result too.
        if (topBitmap == null) return bottomBitmap;

        int width = bottomBitmap.getWidth();
        int height = bottomBitmap.getHeight();
        if (width <= 0 || height <= 0) return null;

        try {
            // RGB_565 has no alpha: transparent areas of the bottom image turn black, while the
            // top image's alpha is blended before storing.
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bottomBitmap, 0, 0, null);
            // The last argument is a y offset measured from the top edge, despite its name.
            canvas.drawBitmap(topBitmap, left, marginBottom, null);
            canvas.save();
            canvas.restore();
            return newBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转 px 的版本（使用 dp2px），下边距从底部往上算
     */
    public static Bitmap overlayBitmapDp(Context context, Bitmap bottomBitmap, Bitmap topBitmap, int leftDp, int marginBottomDp) {
        int left = DPUtils.dp2px(context, leftDp);
        int marginBottom = DPUtils.dp2px(context, marginBottomDp);
        // Both bitmaps must be non-null here, since their heights are read before overlayBitmap's
        // null checks. Example: bottom 1000 px, top 200 px, margin 30 px gives y = 770. A top
        // taller than the space left yields a negative y and is clipped.
        int topLocation = bottomBitmap.getHeight() - topBitmap.getHeight() - marginBottom;
        return overlayBitmap(bottomBitmap, topBitmap, left, topLocation);
    }
}
