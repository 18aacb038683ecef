/*
 * Processes and uploads each local URI in order through the dialog and returns the upload keys in
 * the same order. It returns null if the list is empty, if any item fails, or if an exception
 * occurs.
 */
package com.qualazo.qualazo.widget

import common.Logger

/**
 * 上传多张图片到七牛
 */
internal class UploadImagesToQiNiuTask(
    private val localUris: List<String>,
    private val dialog: JewelryPreviewDialog
) {
    suspend operator fun invoke(): List<String>? { return try {
        if (localUris.isEmpty()) {
            null
        } else {
            val remoteUrls = mutableListOf<String>()
            for (i in localUris.indices) {
                val processedBytes = dialog.prepareMediaBytes(localUris[i])
                if (processedBytes == null) {
                    // One failure abandons the whole batch, and keys of items already uploaded are
                    // not reported back.
                    return null
                }
                val fileKey = dialog.uploadBytesToQiNiu(processedBytes, 1)
                if (fileKey == null) {
                    return null
                }
                remoteUrls.add(fileKey)
            }
            remoteUrls
        }
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "上传多张图片失败: ${e.message}")
        null
    } }
}
