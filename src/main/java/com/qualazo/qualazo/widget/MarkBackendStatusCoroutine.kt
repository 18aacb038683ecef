/*
 * Tells the backend that a locket was read by calling setIssue with the flag is_dst_issue. A null
 * or empty id skips the call.
 */
package com.qualazo.qualazo.widget

import common.Logger
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.await
import rx.schedulers.Schedulers

/**
 * 标记后台状态为已读取
 */
internal suspend fun markBackendStatus(locketId: String?) {
    try {
        if (locketId.isNullOrEmpty()) {
            Logger.warn("JewelryPreviewDialog", "locket_id 为空，跳过标记后台状态")
            return
        }
        
        val observable = ApiClient.locketApi.setIssue(locketId, "is_dst_issue")
            .subscribeOn(Schedulers.io())
        
        // Failures are logged and swallowed, so the caller cannot tell success from failure.
        observable.await()
        Logger.info("JewelryPreviewDialog", "标记后台状态成功，locket_id: $locketId")
        
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "标记后台状态异常: ${e.message}")
    }
}
