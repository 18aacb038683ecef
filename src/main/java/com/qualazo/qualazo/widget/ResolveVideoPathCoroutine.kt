/*
 * Turns a video reference into a usable path. Content URIs become their backing file path, http
 * and https URLs are downloaded through Glide and replaced by the downloaded file's path, and
 * everything else is returned as given. Any exception gives null.
 */
package com.qualazo.qualazo.widget

import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import common.Logger

/**
 * 解析视频路径（处理本地视频和网络视频）
 */
internal suspend fun JewelryPreviewDialog.videoLocalPathTask(path: String): String? {
    return try {
        when {
            path.startsWith("content://") -> {
                val file = UriUtils.uri2File(Uri.parse(path))
                file?.absolutePath
            }

            path.startsWith("file://") -> {
                path
            }

            path.startsWith("http://") || path.startsWith("https://") -> {
                Logger.info("JewelryPreviewDialog", "下载远程视频: $path")
                // 同步下载视频文件
                val futureTarget = Glide.with(context)
                    .asFile()
                    .load(path)
                    .submit()
                
                // This get blocks the calling thread until the download finishes or fails.
                val downloadedFile = futureTarget.get()
                
                // 清理资源
                Glide.with(context).clear(futureTarget)
                
                Logger.info("JewelryPreviewDialog", "✅ 视频下载完成: ${downloadedFile.absolutePath}")
                downloadedFile.absolutePath
            }

            else -> {
                // 已经是本地路径
                path
            }
        }
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "获取视频路径失败: ${e.message}")
        null
    }
}
