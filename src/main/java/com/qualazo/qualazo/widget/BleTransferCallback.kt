/*
 * Bridges the BLE file transfer's callbacks to the preview dialog and to a one-shot deferred that
 * a suspending caller awaits. Progress goes to the dialog, completion resolves the deferred to
 * true, and any error shows a notice and resolves it to false.
 */
package com.qualazo.qualazo.widget

import com.qualazo.qualazo.R
import com.qualazo.qualazo.ble.LctFileTransferManager
import com.qualazo.qualazo.utils.ToastUtils
import common.Logger
import kotlinx.coroutines.CompletableDeferred

/**
 * 蓝牙传输回调实现
 */
class BleTransferCallback(
    private val dialog: JewelryPreviewDialog,
    private val deferred: CompletableDeferred<Boolean>
) : LctFileTransferManager.ProgressCallback {
    override fun onProgress(progress: Int, message: String) {
        dialog.updateSyncProgress(progress, message)
    }

    override fun onCompleted() {
        Logger.debug("JewelryPreviewDialog", "✅ 蓝牙PAR数据传输完成")
        deferred.complete(true)
    }

    override fun onError(code: LctFileTransferManager.ErrorCode, message: String) {
        Logger.error("JewelryPreviewDialog", "❌ 传输失败: [${code.code}] $message")
        // A disconnect gets its own dialog. Every other error code is shown as a short toast of
        // the prefix string followed by the message.
        if (code == LctFileTransferManager.ErrorCode.BLE_DISCONNECTED) {
            dialog.showBluetoothDisconnectedDialog()
        } else {
            ToastUtils.showShort(
                dialog.context,
                dialog.context.getString(R.string.locket_upload_failed_prefix) + message
            )
        }
        deferred.complete(false)
    }
}
