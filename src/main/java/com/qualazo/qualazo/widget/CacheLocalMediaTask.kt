/*
 * Makes sure each local media item has a processed copy in the app cache directory, named from the
 * MD5 of its paired remote URL, and returns the absolute paths in input order. Existing non-empty
 * files are reused, and the rest are produced through the dialog's prepareMediaBytes and written.
 * A size mismatch, an unreadable source or an exception yields an empty list rather than a partial
 * one.
 */
package com.qualazo.qualazo.widget

import com.qualazo.qualazo.data.db.LocketHistoryEntity
import common.Logger
import java.io.File

/**
 * 缓存本地图片/视频
 */
internal class CacheLocalMediaTask(
    private val localUris: List<String>,
    private val remoteUrls: List<String>,
    private val dialog: JewelryPreviewDialog
) {
    suspend operator fun invoke(): List<String> { return try {
        if (localUris.size != remoteUrls.size) {
            Logger.warn("JewelryPreviewDialog", "localUris 与 remoteUrls 数量不匹配")
            emptyList()
        } else {
            val cachedPaths = mutableListOf<String>()
            for (i in localUris.indices) {
                val localUri = localUris[i]
                val remoteUrl = remoteUrls[i]
                val hash = LocketHistoryEntity.md5(remoteUrl)
                val fileName = "lct_media_$hash"
                val targetFile = File(dialog.context.cacheDir, fileName)
                // A zero-length file counts as missing, so an empty file left by an earlier
                // attempt is rewritten.
                if (targetFile.exists() && targetFile.length() > 0) {
                    Logger.debug("JewelryPreviewDialog", "缓存文件已存在: ${targetFile.name}")
                    cachedPaths.add(targetFile.absolutePath)
                } else {
                    val processedBytes = dialog.prepareMediaBytes(localUri)
                    if (processedBytes == null) {
                        Logger.error("JewelryPreviewDialog", "读取源文件失败: $localUri")
                        // This returns from invoke, not just from the loop, and files already
                        // written for earlier items stay in the cache.
                        return emptyList()
                    }
                    targetFile.writeBytes(processedBytes)
                    Logger.debug("JewelryPreviewDialog", "缓存媒体成功: ${targetFile.name}, 大小=${processedBytes.size}")
                    cachedPaths.add(targetFile.absolutePath)
                }
            }
            cachedPaths
        }
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "缓存媒体失败: ${e.message}")
        emptyList()
    } }
}
