/*
 * Runs a framed request/response protocol over a BLE link to push a file to the device, read or
 * write its settings and delete stored content. Each command is framed with a length, sequence
 * number, key and CRC16 and written through the attached manager. The reply is awaited through a
 * registry keyed by that sequence number. A transfer sends the file's digest and size to obtain
 * its parameters, streams packets block by block, asks for lost packets after each block and
 * resends them, then asks for the merge result. attach must run first, because core and scope stay
 * null until then; results reach callers on the main thread.
 */
package com.qualazo.qualazo.ble

import android.os.Handler
import android.os.Looper
import app.jewelry.ResponseRegistry
import app.jewelry.SequenceCounter
import com.qualazo.qualazo.bean.FileSettingConfig
import com.qualazo.qualazo.ble.nordic.JewelryBleManager
import com.qualazo.qualazo.utils.ChecksumUtils
import common.Logger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object LctFileTransferManager {

    /**
     * Numeric code and default message handed to the onError callbacks.
     */
    enum class ErrorCode(val code: Int, val msg: String) {
        BLE_DISCONNECTED(1001, "蓝牙断开"),
        FILE_EMPTY(1002, "文件为空"),
        DEVICE_REJECTED(2001, "设备拒绝"),
        RESPONSE_ERROR(2002, "响应错误"),
        SYNC_FAILED(2003, "合成失败"),
        DELETE_FAILED(2004, "删除失败"),
        TIMEOUT(3001, "超时"),
        RETRANSMIT_LIMIT(3002, "重传超限"),
        CANCELLED(4001, "已取消"),
        UNKNOWN(-1, "未知错误")
    }

    /**
     * The message defaults to the code's own text; transferFile and launchWhenConnected catch it
     * and turn it into an onError call.
     */
    private class TransferException(val errorCode: ErrorCode, msg: String? = null) :
        Exception(msg ?: errorCode.msg)

    /**
     * Values decoded from the device's file-info reply, with defaults applied for non-positive
     * sizes.
     */
    private data class TransferParams(
        val startIndex: Int,
        val packetSize: Int,
        val blockSize: Int,
        val intervalMs: Long
    )

    enum class DeleteType(val value: Byte) {
        IMAGE(0x01), AUDIO(0x02), RESET(0x03)
    }

    /**
     * core and scope are replaced together in attach; without them no request can be launched.
     */
    private var core: JewelryBleManager? = null
    private var scope: CoroutineScope? = null
    /**
     * Cleared by cancelTransfer, so callbacks already posted from a cancelled transfer find null
     * and do nothing.
     */
    private var progressCallback: ProgressCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Per-transfer state read by sendFile and reportProgress, so only one transfer can use it;
     * transferFile cancels any running one before resetting it.
     */
    private var startTimeMillis = 0L
    private var totalPackets = 0

    private fun log(msg: String) {
        Logger.d("LctTransfer", msg)
    }

    private fun postToMain(action: () -> Unit) = mainHandler.post(action)

    interface ProgressCallback {
        fun onProgress(progress: Int, msg: String)
        fun onCompleted()
        fun onError(code: ErrorCode, msg: String)
    }

    interface ResultCallback<T> {
        fun onSuccess(result: T)
        fun onError(code: ErrorCode, msg: String)
    }



    /**
     * Does nothing for the same manager. For a different one it cancels the old scope, ending any
     * running transfer or request, and builds a new IO scope whose SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    @Synchronized
    fun attach(core: JewelryBleManager) {
        if (this.core != core) {
            this.core = core
            scope?.cancel()
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            log("已初始化")
        }
    }

    /**
     * Only checks the connection and forwards to requestWithCallback. The first disconnected error
     * is reported synchronously on the caller's thread, while the fallback one is posted to the
     * main thread.
     */
    fun syncFiles(cb: ResultCallback<Unit>) {
        if (!isConnected()) {
            cb.onError(ErrorCode.BLE_DISCONNECTED, "蓝牙未连接")
            return
        }
        val conn = core
        if (conn != null) {
            conn.requestWithCallback { postToMain { cb.onSuccess(Unit) } }
            return
        }
        postToMain { cb.onError(ErrorCode.BLE_DISCONNECTED, "蓝牙未连接") }
    }

    fun readSettings(cb: ResultCallback<FileSettingConfig>) {
        launchWhenConnected(cb) {
            // Key 0x04 with a single zero byte reads the settings; the reply must be at least 14
            // bytes.
            val resp = sendRequest(0x04, byteArrayOf(0x00), 8000)
            checkResponseLength(resp, 14, "读设置", allowExtra = true)
            parseSettings(resp)
        }
    }

    fun writeSettings(config: FileSettingConfig, cb: ResultCallback<FileSettingConfig>) {
        launchWhenConnected(cb) {
            // 8 bytes: marker 0x01, brightness, volume, three 0/1 flags, then screenTimeout as a
            // big-endian short.
            val data = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).apply {
                put(0x01.toByte()); put(config.brightness.toByte()); put(config.volume.toByte())
                put((if (config.isVolume) 1 else 0).toByte()); put((if (config.isAudio) 1 else 0).toByte())
                put((if (config.isVideo) 1 else 0).toByte()); putShort(config.screenTimeout.toShort())
            }.array()
            val resp = sendRequest(0x04, data, 8000)
            checkResponseLength(resp, 14, "写设置", allowExtra = true)
            parseSettings(resp)
        }
    }

    fun deleteFiles(type: DeleteType, cb: ResultCallback<Unit>) {
        launchWhenConnected(cb) {
            val resp = sendRequest(0x05, byteArrayOf(type.value), 8000)
            // The reply must be exactly 9 bytes; the byte right after the 6-byte header is the
            // status, and zero means the delete failed.
            checkResponseLength(resp, 9, "删除")
            if (readUByte(wrapBuffer(resp)) == 0)
                throw TransferException(ErrorCode.DELETE_FAILED)
            log("删除成功")
        }
    }

    /**
     * Empty data and a missing connection are reported synchronously. TimeoutCancellationException
     * is a subclass of CancellationException, so its catch must come first or timeouts would be
     * silently ignored.
     */
    fun transferFile(data: ByteArray, cb: ProgressCallback) {
        if (data.isEmpty()) { cb.onError(ErrorCode.FILE_EMPTY, "数据为空"); return }
        if (!isConnected()) { cb.onError(ErrorCode.BLE_DISCONNECTED, "蓝牙未连接"); return }
        cancelTransfer()
        progressCallback = cb
        startTimeMillis = System.currentTimeMillis()

        scope?.launch {
            try {
                val params = readFileInfo(data)
                sendFile(data, params)
                querySyncStatus()
                log("传输完成，耗时: ${elapsedMillis()}ms")
                postToMain { progressCallback?.onCompleted() }
            } catch (e: TransferException) {
                postToMain { progressCallback?.onError(e.errorCode, e.message ?: e.errorCode.msg) }
            } catch (e: TimeoutCancellationException) {
                postToMain { progressCallback?.onError(ErrorCode.TIMEOUT, "响应超时") }
            } catch (e: CancellationException) {
                // 忽略
            } catch (e: Exception) {
                log("异常: ${e.message}")
                postToMain { progressCallback?.onError(ErrorCode.UNKNOWN, e.message ?: "未知错误") }
            }
        }
    }

    /**
     * Cancels every child of the scope, including settings and delete requests, not only the file
     * transfer.
     */
    fun cancelTransfer() {
        scope?.coroutineContext?.cancelChildren()
        progressCallback = null
    }

    private fun isConnected(): Boolean = core?.isConnected() == true

    private suspend fun readFileInfo(data: ByteArray): TransferParams {
        val checksum = ChecksumUtils.digest(data)
        // 14 bytes: 0x01, the digest, a zero byte and the size as a big-endian int, leaving room
        // for an 8-byte digest.
        val payload = ByteBuffer.allocate(14).order(ByteOrder.BIG_ENDIAN).apply {
            put(0x01.toByte()); put(checksum); put(0); putInt(data.size)
        }.array()

        val resp = sendRequest(0x01, payload, 8000)
        // The reply must be exactly 32 bytes. After the header it holds the ready flag at 6, nine
        // skipped bytes, then start index, packet size and block size as ints at 16, 20 and 24,
        // and the interval at 28, so the interval branch is always taken.
        checkResponseLength(resp, 32, "文件信息")
        val buf = wrapBuffer(resp)

        val ready = buf.get() == 1.toByte()
        skipBytes(buf, 9)
        val startIdx = buf.int
        val packetSize = buf.int.takeIf { it > 0 } ?: 240
        val blockSize = buf.int.takeIf { it > 0 } ?: 100
        val intervalMs = if (buf.remaining() >= 2) readUShort(buf).toLong() else 20L

        // Checked only after every field has been read.
        if (!ready) throw TransferException(ErrorCode.DEVICE_REJECTED)

        // Ceiling division: 1000 bytes at 240 per packet gives 5 packets, the last holding 40
        // bytes.
        totalPackets = (data.size + packetSize - 1) / packetSize
        log("参数: 起始=$startIdx, 总包=$totalPackets, 包大小=$packetSize, 块大小=$blockSize, 间隔=${intervalMs}ms")
        return TransferParams(startIdx.coerceAtLeast(0), packetSize, blockSize, intervalMs)
    }

    /**
     * Packets are written without waiting for replies. Blocks start at the device's start index,
     * so start 150, block 100 and 320 packets give blocks [150,250) and [250,320), each followed
     * by a loss check.
     */
    private suspend fun sendFile(data: ByteArray, params: TransferParams) {
        var idx = params.startIndex
        log("开始传输: 起始=$idx, 总包=$totalPackets, 块大小=${params.blockSize}")

        while (idx < totalPackets) {
            val blockEnd = minOf(idx + params.blockSize, totalPackets)
            val blockStart = idx
            log("发送块[$idx,${blockEnd-1}], 包数=${blockEnd - idx}")

            while (idx < blockEnd) {
                sendPacket(data, idx, params.packetSize, 0.toByte())
                delay(params.intervalMs)
                idx++
                reportProgress(idx)
                // The connection is checked after every packet, so a drop ends the transfer at
                // that point.
                if (!isConnected()) throw TransferException(ErrorCode.BLE_DISCONNECTED)
            }

            sendBlock(data, blockStart, blockEnd, params)
        }
    }

    /**
     * Runs up to five rounds, each waiting 500 ms, asking for losses and resending them with
     * repeat flag 1. It returns as soon as a query reports none, and after the fifth round of
     * resends it throws without another query.
     */
    private suspend fun sendBlock(data: ByteArray, start: Int, end: Int, params: TransferParams) {
        log("检查丢包: 块[$start,${end-1}]")
        for (retry in 0 until 5) {
            delay(500)
            if (!isConnected()) throw TransferException(ErrorCode.BLE_DISCONNECTED)

            val lost = findLostPackets(start, end, params.blockSize)
            if (lost.isEmpty()) {
                log("块[$start,${end-1}] 无丢包 ✓")
                return
            }

            log("第${retry + 1}轮重传${lost.size}个包: $lost")
            lost.forEach { lostIdx ->
                sendPacket(data, lostIdx, params.packetSize, 1.toByte())
                delay(params.intervalMs)
            }
        }
        throw TransferException(ErrorCode.RETRANSMIT_LIMIT, "块[$start,$end)重传超限")
    }

    /**
     * Key 0x03 carries no payload. Only timeouts are retried, up to three attempts 500 ms apart.
     * The reply holds status at 6, an error byte at 7, four skipped bytes and a count at 12, then
     * one byte per lost packet relative to the block.
     */
    private suspend fun findLostPackets(blockStart: Int, blockEnd: Int, blockSize: Int): List<Int> {
        repeat(3) { attempt ->
            if (attempt > 0) delay(500)
            if (!isConnected()) throw TransferException(ErrorCode.BLE_DISCONNECTED)

            try {
                val resp = sendRequest(0x03, null, 8000)
                // Thrown inside the try but not caught by the timeout branch, so it ends the
                // transfer at once.
                if (resp.size <= 10) throw TransferException(ErrorCode.RESPONSE_ERROR, "丢包响应长度错误")

                val buf = wrapBuffer(resp)
                val block = readUByte(buf)
                val err = readUByte(buf)
                if (block != 0) throw TransferException(ErrorCode.RESPONSE_ERROR, "传输错误: $block/$err")

                skipBytes(buf, 4)
                val count = readUByte(buf)
                if (count == 0) return emptyList()

                // 加上块起始序号得到全局包序号
                val lostPackets = List(count) { readUByte(buf) + blockStart }
                log("丢包: count=$count, 重传=$lostPackets")
                return lostPackets
            } catch (e: TimeoutCancellationException) {
                log("丢包查询超时，重试${attempt + 1}")
            }
        }
        throw TransferException(ErrorCode.TIMEOUT, "丢包查询超时")
    }

    /**
     * Waits up to 20 s for the merge result. The reply must be exactly 13 bytes, with a short
     * error code at 6, a lost count at 8 and a short timeout at 9.
     */
    private suspend fun querySyncStatus() {
        val resp = sendRequest(0x06, null, 20000)
        checkResponseLength(resp, 13, "合成查询")
        val buf = wrapBuffer(resp)
        val err = readUShort(buf)
        // The lost and timeout reads happen inside the template, so their order there sets the
        // buffer positions.
        log("合成结果: err=$err, lost=${readUByte(buf)}, timeout=${readUShort(buf)}")
        if (err != 0) throw TransferException(ErrorCode.SYNC_FAILED, err.toString())
    }

    /**
     * Registers before writing so a fast reply cannot arrive unmatched, and unregisters in
     * finally, also on timeout. A null core throws here, which the callers report as UNKNOWN.
     */
    private suspend fun sendRequest(key: Byte, payload: ByteArray?, timeout: Long): ByteArray {
        val seq = SequenceCounter.nextSequence()
        val deferred = ResponseRegistry.register(seq)
        try {
            core!!.writeLctData(buildPacket(seq, key, payload))
            return withTimeout(timeout) { deferred.await() }
        } finally {
            ResponseRegistry.unregister(seq, deferred)
        }
    }

    /**
     * Uses up a sequence number but registers nothing, and silently does nothing without a core.
     */
    private fun sendFrame(key: Byte, payload: ByteArray?) {
        core?.writeLctData(buildPacket(SequenceCounter.nextSequence(), key, payload))
    }

    /**
     * Payload is the repeat flag, a 4-byte index and the slice. With 1000 bytes at 240, index 4
     * gives offset 960, 40 data bytes and a 45-byte payload; indexes past the end are skipped.
     */
    private fun sendPacket(data: ByteArray, idx: Int, packetSize: Int, repeat: Byte) {
        val offset = idx * packetSize
        if (offset >= data.size) return
        val len = minOf(packetSize, data.size - offset)
        val buf = ByteBuffer.allocate(len + 5).order(ByteOrder.BIG_ENDIAN).apply {
            put(repeat); putInt(idx); put(data, offset, len)
        }
        sendFrame(0x02, buf.array())
    }

    /**
     * The length field counts sequence, zero byte, key and payload. The sequence is truncated to
     * 16 bits, and the CRC covers every byte before it: a 1-byte payload gives length 5, a 9-byte
     * frame and a CRC over the first 7.
     */
    private fun buildPacket(seq: Int, key: Byte, payload: ByteArray?): ByteArray {
        val dataLen = 4 + (payload?.size ?: 0)
        val buf = ByteBuffer.allocate(8 + (payload?.size ?: 0)).order(ByteOrder.BIG_ENDIAN)
        buf.putShort(dataLen.toShort()).putShort(seq.toShort()).put(0).put(key)
        payload?.let { buf.put(it) }
        val all = buf.array()
        // all is the buffer's backing array, so the copied range holds the header and payload just
        // written, before the CRC is appended.
        buf.putShort(ChecksumUtils.crc16(all.copyOfRange(0, 6 + (payload?.size ?: 0))).toShort())
        return buf.array()
    }

    /**
     * Reads from byte 7 on; the device's audio and video values are inverted when stored in the
     * config.
     */
    private fun parseSettings(resp: ByteArray): FileSettingConfig {
        val buf = wrapBuffer(resp)
        readUByte(buf)  // 跳过首字节
        return FileSettingConfig(
            readUByte(buf),         // brightness
            readUByte(buf),         // volume
            readUByte(buf) != 0,    // isVolume
            !(readUByte(buf) != 0), // isAudio（设备值取反）
            !(readUByte(buf) != 0), // isVideo（设备值取反）
            readUShort(buf)         // screenTimeout
        )
    }

    private fun reportProgress(idx: Int) {
        // Integer percent: packet 3 of 8 gives 37. The minimum of 1 guards against division by
        // zero.
        val percent = (idx * 100 / totalPackets.coerceAtLeast(1)).coerceIn(0, 100)
        postToMain { progressCallback?.onProgress(percent, "$idx/$totalPackets") }
    }

    /**
     * The connection check runs synchronously. Cancellation from cancelTransfer or attach has no
     * branch of its own, so it reaches the last catch and is reported as UNKNOWN.
     */
    private fun <T> launchWhenConnected(cb: ResultCallback<T>, block: suspend () -> T) {
        if (!isConnected()) { cb.onError(ErrorCode.BLE_DISCONNECTED, "蓝牙未连接"); return }
        scope?.launch {
            try {
                val result = block()
                postToMain { cb.onSuccess(result) }
            }
            catch (e: TransferException) { postToMain { cb.onError(e.errorCode, e.message ?: e.errorCode.msg) } }
            catch (e: TimeoutCancellationException) { postToMain { cb.onError(ErrorCode.TIMEOUT, "超时") } }
            catch (e: Exception) { postToMain { cb.onError(ErrorCode.UNKNOWN, e.message ?: "错误") } }
        }
    }

    /**
     * With allowExtra the length is a minimum; otherwise it must match exactly.
     */
    private fun checkResponseLength(resp: ByteArray, expected: Int, name: String, allowExtra: Boolean = false) {
        val len = resp.size
        if (allowExtra) { if (len >= expected) return }
        else { if (len == expected) return }
        throw TransferException(ErrorCode.RESPONSE_ERROR, "$name 长度错误: $len")
    }

    /**
     * Position 6 skips the reply header, so the first read returns the first payload byte.
     */
    private fun wrapBuffer(resp: ByteArray): ByteBuffer = ByteBuffer.wrap(resp).order(ByteOrder.BIG_ENDIAN).apply {
        position(6)
    }

    private fun skipBytes(buf: ByteBuffer, n: Int) { buf.position(buf.position() + n) }
    /**
     * Masked so device bytes and shorts read as unsigned values.
     */
    private fun readUByte(buf: ByteBuffer) = buf.get().toInt() and 0xFF
    private fun readUShort(buf: ByteBuffer) = buf.short.toInt() and 0xFFFF
    private fun elapsedMillis() = System.currentTimeMillis() - startTimeMillis
}
