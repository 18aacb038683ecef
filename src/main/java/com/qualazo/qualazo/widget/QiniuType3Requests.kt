package com.qualazo.qualazo.widget

import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken
import com.qualazo.qualazo.utils.ApiClient
import kotlinx.coroutines.CompletableDeferred
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Asks the backend for an upload token for a video (file type 3) of the locket and completes
 * [deferred] with it, or with null when the request fails or the backend refuses.
 */
fun QiniuTokenType3Request(deferred: CompletableDeferred<GetQiNiuToken?>) {
    ApiClient.greetingCardApi
        .getQiNiuToken(3, "locket")
        .subscribe(
            { response -> deferred.complete(if (response?.errorCode == 0) response.data else null) },
            { deferred.complete(null) }
        )
}

/**
 * Uploads [part] with [token] and completes [deferred] with the file's key, or with null when the
 * upload fails.
 */
fun QiniuUploadType3Request(
    part: MultipartBody.Part,
    token: GetQiNiuToken,
    deferred: CompletableDeferred<String?>
) {
    ApiClient.qiniuUploadApi
        .uploadFile(part, (token.filePath ?: "").toRequestBody(null), (token.upToken ?: "").toRequestBody(null))
        .subscribe(
            { response -> deferred.complete(response?.key) },
            { deferred.complete(null) }
        )
}
