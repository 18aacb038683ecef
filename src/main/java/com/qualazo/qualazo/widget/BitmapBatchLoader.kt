/*
 * Loads each image path one at a time, keeps only the bitmaps that loaded, and encodes them
 * together into a single PAR byte array through parProcessor. The temporary bitmaps are recycled
 * after encoding, and the result is passed to cacheParDataIfNeeded before it is returned. Any
 * exception yields null.
 */
package com.qualazo.qualazo.widget

import android.graphics.Bitmap
import common.Logger

/**
 * 逐张加载图片并批量转换为 PAR 数据
 */
private suspend fun JewelryPreviewDialog.convertBatchToPar(paths: List<String>): ByteArray? {
        return try {
            val bitmaps = mutableListOf<Bitmap>()
            
            paths.forEachIndexed { index, url ->
                Logger.info("JewelryPreviewDialog", "加载第 ${index + 1}/${paths.size} 张图片...")
                
                // A null from loadBitmap only skips that path, so three paths with one failure
                // still encode two images.
                val bmp = loadBitmap(url)
                if (bmp != null) {
                    bitmaps.add(bmp)
                } else {
                    Logger.warn("JewelryPreviewDialog", "跳过加载失败的图片: $url")
                }
            }
            
            if (bitmaps.isEmpty()) {
                Logger.error("JewelryPreviewDialog", "没有成功加载的图片")
                return null
            }
            
            Logger.info("JewelryPreviewDialog", "成功加载 ${bitmaps.size}/${paths.size} 张图片")
            
            val bytes = parProcessor?.encodeLongImage(bitmaps)
            
            // 回收临时 Bitmap
            bitmaps.forEach {
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
            
            // 缓存 PAR 数据
            cacheParDataIfNeeded(bytes)
            
            bytes
        } catch (e: Exception) {
            Logger.error("JewelryPreviewDialog", "多图PAR转换失败: ${e.message}")
            null
        }
    }
