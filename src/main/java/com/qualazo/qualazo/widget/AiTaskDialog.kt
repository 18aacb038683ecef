/*
 * Wraps RxJava network calls for an image-to-video flow so that coroutines can use them. Each
 * request subscribes on the IO scheduler and delivers on the Android main thread. Each one reports
 * a single result by completing a CompletableDeferred. The private helpers complete with null when
 * their stream errors, so callers await a nullable value and must check it. fetchAiVideo is the
 * only method that creates and awaits its own deferred. The private helpers instead receive a
 * deferred from the caller and return the Subscription so the request can be cancelled.
 */
package com.qualazo.qualazo.widget

import com.google.gson.JsonObject
import com.qualazo.qualazo.bean.AIVideoRes
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse
import com.qualazo.qualazo.model.AngleOption
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.HttpResultSubscriber
import rx.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Subscriber
import rx.Subscription

class AiTaskDialog {

    // Called when the AI video request fails with error code 704
    private fun handleLimitReached() {
    }

    /**
     * Suspends until the subscriber completes the deferred. It returns the parsed result on
     * success and null for any error that reaches showErrorMessage.
     */
    suspend fun fetchAiVideo(taskId: String?): AIVideoRes? {
        val deferred = CompletableDeferred<AIVideoRes?>()
        // The block only starts the subscription and returns at once. The waiting happens in the
        // await below, which runs after the caller's dispatcher has been restored.
        withContext(Dispatchers.Main) {
            ApiClient.locketApi.getImageToVideo(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResultSubscriber<AIVideoRes>(false) {
                    override fun onSuccess(aiVideoRes: AIVideoRes?) {
                        super.onSuccess(aiVideoRes)
                        deferred.complete(aiVideoRes)
                    }

                    override fun showErrorMessage(errorRes: HttpBaseBean<AIVideoRes>?) {
                        // Code 704 goes to handleLimitReached instead of the base class's error
                        // display. Every other error, including a null errorRes, goes to the
                        // default handler.
                        if (errorRes != null && errorRes.getErrorCode() == 704) {
                            handleLimitReached()
                        } else {
                            super.showErrorMessage(errorRes)
                        }
                        // The deferred is completed after either branch, so the await in
                        // fetchAiVideo resumes on this path too. CompletableDeferred keeps only
                        // its first value, so any later complete call is ignored.
                        deferred.complete(null)
                    }
                })
        }
        return deferred.await()
    }

    /**
     * Saves a locket for the device address and destination URL, passing fixed values for the
     * other arguments. It completes with the locket_id string from the response data. It completes
     * with null when the data or the field is absent, or when the stream errors.
     */
    private fun requestLocketId(macAddress: String?, dstUrl: String?, deferred: CompletableDeferred<String?>): Subscription {
        return ApiClient.locketApi
            .saveLocket(macAddress, "", 0, dstUrl, 3, 1, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<HttpBaseBean<JsonObject?>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    deferred.complete(null)
                }

                override fun onNext(jsonObjectHttpBaseBean: HttpBaseBean<JsonObject?>?) {
                    val data = jsonObjectHttpBaseBean?.getData()
                    deferred.complete(data?.get("locket_id")?.getAsString())
                }
            })
    }

    private fun requestTaskId(imageUrl: String?, option: AngleOption, macAddress: String, deferred: CompletableDeferred<String?>): Subscription {
        val descType = option.descType
        return ApiClient.locketApi.imageToVideo(imageUrl, descType, macAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<HttpBaseBean<JsonObject?>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    deferred.complete(null)
                }

                override fun onNext(jsonObjectHttpBaseBean: HttpBaseBean<JsonObject?>?) {
                    val data = jsonObjectHttpBaseBean?.getData()
                    // Accepts either a taskId or a task_id key, and taskId wins if both are
                    // present. For example, data {"task_id":"abc"} yields "abc", and data with
                    // neither key yields null.
                    val taskId = if (data != null && data.has("taskId")) data.get("taskId")?.getAsString()
                    else if (data != null && data.has("task_id")) data.get("task_id")?.getAsString()
                    else null
                    deferred.complete(taskId)
                }
            })
    }

    /**
     * Requests an upload token of type 1 with the "locket" argument. It completes with the
     * response data, which may itself be null, or with null on a stream error.
     */
    private fun requestQiniuTokenType1(deferred: CompletableDeferred<GetQiNiuToken?>): Subscription {
        return ApiClient.greetingCardApi.getQiNiuToken(1, "locket")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<HttpBaseBean<GetQiNiuToken?>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    deferred.complete(null)
                }

                override fun onNext(getQiNiuTokenHttpBaseBean: HttpBaseBean<GetQiNiuToken?>?) {
                    deferred.complete(getQiNiuTokenHttpBaseBean?.getData())
                }
            })
    }

    /**
     * Turns the token's file path and upload token into request bodies and posts them together
     * with the file part. It completes with the key from the upload response, or with null when
     * the response or the stream fails.
     */
    private fun uploadQiniuType1(file: MultipartBody.Part?, getQiNiuToken: GetQiNiuToken, deferred: CompletableDeferred<String?>): Subscription {
        val filename = getQiNiuToken.filePath.toRequestBody()
        val upToken = getQiNiuToken.upToken.toRequestBody()
        return ApiClient.qiniuUploadApi.uploadFile(file, filename, upToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<QiNiuResponse?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    deferred.complete(null)
                }

                override fun onNext(response: QiNiuResponse?) {
                    deferred.complete(response?.getKey())
                }
            })
    }

    /**
     * Identical to requestQiniuTokenType1 except that it passes 3 as the token type.
     */
    private fun requestQiniuTokenType3(deferred: CompletableDeferred<GetQiNiuToken?>): Subscription {
        return ApiClient.greetingCardApi.getQiNiuToken(3, "locket")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<HttpBaseBean<GetQiNiuToken?>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    deferred.complete(null)
                }

                override fun onNext(getQiNiuTokenHttpBaseBean: HttpBaseBean<GetQiNiuToken?>?) {
                    deferred.complete(getQiNiuTokenHttpBaseBean?.getData())
                }
            })
    }

    /**
     * Performs the same upload as uploadQiniuType1. The file path and token inside getQiNiuToken
     * decide where the file is stored.
     */
    private fun uploadQiniuType3(file: MultipartBody.Part?, getQiNiuToken: GetQiNiuToken, deferred: CompletableDeferred<String?>): Subscription {
        val filename = getQiNiuToken.filePath.toRequestBody()
        val upToken = getQiNiuToken.upToken.toRequestBody()
        return ApiClient.qiniuUploadApi.uploadFile(file, filename, upToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<QiNiuResponse?>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    deferred.complete(null)
                }

                override fun onNext(response: QiNiuResponse?) {
                    deferred.complete(response?.getKey())
                }
            })
    }

}
