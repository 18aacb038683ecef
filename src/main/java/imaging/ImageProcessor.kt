package imaging

import android.graphics.Bitmap

/**
 * Process-wide holder of bitmaps decoded for the locket screens. [release] recycles and forgets
 * them when the locket home view goes away.
 */
class ImageProcessor private constructor() {
    private val bitmaps = mutableListOf<Bitmap>()

    /** Keeps a bitmap until the next [release]. */
    @Synchronized
    fun hold(bitmap: Bitmap): Bitmap {
        bitmaps.add(bitmap)
        return bitmap
    }

    @Synchronized
    fun release() {
        bitmaps.forEach { if (!it.isRecycled) it.recycle() }
        bitmaps.clear()
    }

    companion object {
        private val instance = ImageProcessor()

        @JvmStatic
        fun getInstance(): ImageProcessor = instance
    }
}
