/*
 * Reads a media item fully into memory, choosing the source by URL prefix: the content resolver, a
 * local file, a Glide download, or a plain path. Any exception gives null.
 */
package com.qualazo.qualazo.widget

import android.net.Uri
import com.bumptech.glide.Glide
import common.Logger

/**
 * 读取媒体字节数据
 */
private suspend fun JewelryPreviewDialog.readMediaBytes(url: String): ByteArray? {
    return try {
        when {
            url.startsWith("content://") -> {
                val uri = Uri.parse(url)
                // openInputStream can return null, and in that case the whole result is null.
                context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            }

            url.startsWith("file://") -> {
                val path = url.substringAfter("file://")
                readFileBytes(path)
            }

            url.startsWith("http://") || url.startsWith("https://") -> {
                // 同步下载媒体文件
                val futureTarget = Glide.with(context)
                    .asFile()
                    .load(url)
                    .submit()
                
                val file = futureTarget.get()
                val bytes = file.readBytes()
                
                // 清理资源
                Glide.with(context).clear(futureTarget)
                
                bytes
            }

            else -> {
                // Anything without a known prefix is treated as a plain file path.
                readFileBytes(url)
            }
        }
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "准备媒体数据失败: ${e.message}")
        null
    }
}
