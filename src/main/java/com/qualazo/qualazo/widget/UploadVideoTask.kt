/*
 * Uploads a local video file to Qiniu in two steps: fetch an upload token, then send the file
 * bytes as a multipart part. Each request is created on the main thread and handed a
 * CompletableDeferred, and the coroutine suspends on await until that deferred holds a value. run
 * returns the upload's string result, or null when the file is missing, no token comes back or an
 * exception is thrown.
 */
package com.qualazo.qualazo.widget

import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken
import common.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class UploadVideoTask(private val path: String) {
    private suspend fun uploadToQiniu(): String? {
        try {
            val file = File(path)
            if (!file.exists()) return null

            // 步骤1: 获取七牛云Token
            val bytes = file.readBytes()
            val tokenDeferred = CompletableDeferred<GetQiNiuToken?>()

            withContext(Dispatchers.Main) {
                // withContext returns once the request object is built; the real wait is the await
                // below.
                QiniuTokenType3Request(tokenDeferred)
            }
            // A null token ends the task with null, and no upload is attempted.
            val token = tokenDeferred.await() ?: return null

            // 步骤2: 上传文件到七牛云
            val requestFile = bytes.toRequestBody("video/mp4".toMediaTypeOrNull())
            val multipartBody = MultipartBody.Part.createFormData(
                "file",
                "ai_video_${System.currentTimeMillis()}.mp4", requestFile
            )

            val uploadDeferred = CompletableDeferred<String?>()
            withContext(Dispatchers.Main) {
                QiniuUploadType3Request(multipartBody, token, uploadDeferred)
            }

            return uploadDeferred.await()

        } catch (e: Exception) {
            // Any failure, including a failed file read, is logged and turned into a null result.
            Logger.d("AngleSelectionDialog", "上传视频到七牛云失败: ${e.message}")
            return null
        }
    }

    suspend fun run(): String? {
        return uploadToQiniu()
    }
}
