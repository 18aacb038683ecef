/*
 * Creates a backend record for the given media URLs and returns the locket_id the server assigns.
 * It returns null if the body or the id is missing, or on any exception.
 */
package com.qualazo.qualazo.widget

import com.google.gson.JsonObject
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.await
import common.Logger
import rx.schedulers.Schedulers

/**
 * 保存图片到后台
 */
internal suspend fun JewelryPreviewDialog.saveToBackendTask(paths: List<String>): String? {
    return try {
        // Paths are sent as one comma-joined string, for example [a, b] becomes a,b.
        val remoteUrls = paths.joinToString(",")
        val bleAddress = MmkvPrefs.getString(context, "paired_ble_adress", "")
        // The media type code is 3 for video and 1 otherwise, and the AI flag below is 1 or 0.
        val mediaType = if (isVideo()) 3 else 1
        
        val observable = ApiClient.locketApi.saveLocket(
            bleAddress,
            "",
            0,
            remoteUrls,
            mediaType,
            if (isAiCreate()) 1 else 0,
            0
        ).subscribeOn(Schedulers.io())
        
        val response: HttpBaseBean<JsonObject>? = observable.await()
        
        if (response?.data != null) {
            val jsonObject = response.data
            return jsonObject["locket_id"]?.asString
        }
        
        null
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "保存到后台异常: ${e.message}")
        null
    }
}
