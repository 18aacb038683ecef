/*
 * Loads one image URL through Glide synchronously, blocking the calling thread for up to the 30000
 * ms timeout. It returns a mutable copy of the result, or null on any failure.
 */
package com.qualazo.qualazo.widget

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import common.Logger

/**
 * 加载单张图片
 */
internal suspend fun JewelryPreviewDialog.loadBitmapTask(url: String): Bitmap? {
    return try {
        Logger.info("JewelryPreviewDialog", "加载图片: $url")
        
        // 使用 Glide 的同步 API，使用 asBitmap()
        val futureTarget = Glide.with(context)
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .timeout(30000)
            .submit()
        
        // 同步等待结果
        val resource = futureTarget.get()
        val bitmap = resource?.let { source ->
            // 拷贝为可变的 Bitmap
            val config = source.config ?: Bitmap.Config.ARGB_8888
            // The copy is taken before the target is cleared, because clearing hands the original
            // bitmap back to Glide. A null config falls back to ARGB_8888.
            source.copy(config, true)
        }
        
        // 清理
        Glide.with(context).clear(futureTarget)
        
        Logger.info("JewelryPreviewDialog", "✅ 图片加载成功: ${bitmap?.width}x${bitmap?.height}")
        bitmap
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "❌ 图片加载失败 $url: ${e.message}")
        null
    }
}
