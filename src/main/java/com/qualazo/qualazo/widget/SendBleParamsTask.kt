/*
 * Turns the callback-based BLE transfer into a suspending call. It hands the bytes and a
 * BleTransferCallback to LctFileTransferManager, suspends until the callback resolves the
 * deferred, and returns false if starting the transfer throws.
 */
package com.qualazo.qualazo.widget

import com.qualazo.qualazo.ble.LctFileTransferManager
import common.Logger
import kotlinx.coroutines.CompletableDeferred

/**
 * 发送蓝牙PAR数据
 */
internal class SendBleParamsTask(
    private val bytes: ByteArray,
    private val dialog: JewelryPreviewDialog
) {
    suspend operator fun invoke(): Boolean = try {
        val deferred = CompletableDeferred<Boolean>()
        LctFileTransferManager.transferFile(bytes, BleTransferCallback(dialog, deferred))
        deferred.await()
    } catch (e: Exception) {
        Logger.error("JewelryPreviewDialog", "蓝牙传输异常: ${e.message}")
        false
    }
}
