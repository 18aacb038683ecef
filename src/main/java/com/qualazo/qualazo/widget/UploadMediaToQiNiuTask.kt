/*
 * Uploads one byte array to QiNiu in two steps. It first fetches an upload token and target path
 * for the media type, then posts the bytes as a multipart form with that path as the key and
 * returns the key from the upload response. A missing token, a missing response or any exception
 * gives null.
 */
package com.qualazo.qualazo.widget

import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.await
import common.Logger
import rx.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 上传单个媒体到七牛
 */
internal class UploadMediaToQiNiuTask(private val mediaType: Int, private val bytes: ByteArray) {
    suspend operator fun invoke(): String? = try {
        val tokenResponse = ApiClient.greetingCardApi
            .getQiNiuToken(mediaType, "locket")
            .subscribeOn(Schedulers.io()).await()
        val tokenData = tokenResponse?.data
        if (tokenData == null) null
        else { // 构建FormData
            val requestBody =
                bytes.toRequestBody("multipart/form-data".toMediaTypeOrNull())
            // Only type 3 gets an .mp4 name; every other type is named as a .jpg, with the current
            // millisecond time in the name.
            val fileName = if (mediaType == 3) {
                "lct09_video_${System.currentTimeMillis()}.mp4"
            } else {
                "lct09_image_${System.currentTimeMillis()}.jpg"
            }
            val filePart = MultipartBody.Part.createFormData("file", fileName, requestBody)
            val keyBody = tokenData.filePath.orEmpty().toRequestBody(null)
            val tokenBody = tokenData.upToken.orEmpty().toRequestBody(null)

            ApiClient.qiniuUploadApi
                .uploadFile(filePart, keyBody, tokenBody)
                .subscribeOn(Schedulers.io()).await()?.key
        }
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "上传到七牛云异常: ${e.message}")
        null
    }
}
