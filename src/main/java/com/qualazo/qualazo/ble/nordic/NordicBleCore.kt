/*
 * Manages one BLE link to a jewelry device on top of Nordic's BleManager: it connects or
 * reconnects, finds the characteristics it needs, enables notifications, reads device info and
 * exchanges encoded AppPackage frames. Incoming notifications pass through enableAllNotifications
 * into handleNotifyData or handleControlNotifyData. Their parsers then store steps, update
 * BleStatusStore and preferences, post events and call the StatusListener. Outgoing commands are
 * built as AppPackage objects and sent through writeAppPackage to writeChar, except the control
 * commands, which are written straight to controlChar. The characteristic fields are filled by
 * isRequiredServiceSupported before initialize runs and are cleared when services are invalidated,
 * while otaIng holds off reconnects and disconnect callbacks during a firmware update.
 */
package com.qualazo.qualazo.ble.nordic

import events.EventCenter
import common.Logger
import observer.ConnectionObserver
import protocol.AppPackage
import protocol.BleStatusStore
import protocol.MusicControl
import protocol.PackageCodec

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.blankj.utilcode.util.ThreadUtils
import com.jalvovo.framework.event.EventBus
import com.tencent.mars.xlog.Log
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.bean.JewSettings
import com.qualazo.qualazo.bean.Step
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.DbHelper
import com.qualazo.qualazo.utils.StringHelper

import java.util.TimeZone
import java.util.UUID

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.DisconnectRequest
import no.nordicsemi.android.ble.WriteRequest
import no.nordicsemi.android.support.v18.scanner.ScanRecord

/**
 * BleStatusStore connection states written in this class are 1 after a disconnect or failed
 * connect, 2 after a connect, and 3 while connecting or while scanning for the paired address;
 * reconnectDevice and handleScanFailed read and write the same values.
 */
class NordicBleCore(private val appContext: Context) : BleManager(appContext) {
    companion object {
        private const val TAG = "NordicBLE"
    }

    // 直接连接失败计数
    private var directConnectFailCount: Int = 0

    // ── GATT Characteristics ─────────────────────────────────────
    private var batteryLevelChar: BluetoothGattCharacteristic? = null
    /**
     * Each characteristic field stays null until isRequiredServiceSupported meets a characteristic
     * with the matching short UUID; every reader and writer below goes through ?.let, so a missing
     * characteristic silently skips that read, write or notification.
     */
    private var writeChar: BluetoothGattCharacteristic? = null
    private var notifyChar: BluetoothGattCharacteristic? = null
    private var controlChar: BluetoothGattCharacteristic? = null
    private var controlNotifyChar: BluetoothGattCharacteristic? = null
    private var firmwareRevisionChar: BluetoothGattCharacteristic? = null
    private var modelNoChar: BluetoothGattCharacteristic? = null
    private var hardwareChar: BluetoothGattCharacteristic? = null
    private var psnChar: BluetoothGattCharacteristic? = null
    private var chargeChar: BluetoothGattCharacteristic? = null

    /**
     * While true, reconnectDevice and connectDevice return early and onDeviceDisconnected does not
     * call the listener; setOtaIng(true) also schedules a reset to false after 90 seconds.
     */
    private var otaIng = false
    /**
     * Only one listener is held, and a new one replaces the old; every call uses ?., so events are
     * dropped while it is null.
     */
    private var statusListener: StatusListener? = null

    fun setStatusListener(listener: StatusListener?) {
        statusListener = listener
    }

    // ── SharedFlow smart jewelry settings ─────────────────────────
    private val _jewSettingsFlow = MutableSharedFlow<JewSettings>(
        replay = 1,
        extraBufferCapacity = 0
    )
    /**
     * Because replay is 1, each new collector gets the latest settings at once; values come only
     * from cmdId 5 packets in handleAppPackage.
     */
    val jewSettingsFlow: SharedFlow<JewSettings> = _jewSettingsFlow.asSharedFlow()

    /**
     * onOTAWriteSuccessed can come from two places: the completed write in enterOTAMode and a
     * control notification whose first byte is 1, so one OTA request may trigger it twice.
     */
    interface StatusListener {
        fun onConnected()
        fun onDisconnected()
        fun onFirstConnect()
        fun onNeedNotificationSed()
        fun onNeedNotificationStep()
        fun onJewClicked()
        fun onJewTripleClicked()
        fun onWriteSuccessed()
        fun onOTAWriteSuccessed()
        fun onScanAddressOverTime()
        fun onImeiGetSuccessed()
        fun onBatteryChanged(level: Int)
        fun onJewTouched()
    }

    init {
        setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceConnected(device: BluetoothDevice) {
                // Sets state 2 before calling the listener, so a listener that reads
                // BleStatusStore already sees the connected state.
                BleStatusStore.getInstance().setConnectionState(2)
                statusListener?.onConnected()
                Logger.i(TAG, "onDeviceConnected")
                // 连接成功，重置重连失败计数
                resetReconnectFailCount()
            }

            override fun onDeviceConnecting(device: BluetoothDevice) {
                BleStatusStore.getInstance().setConnectionState(3)
            }

            override fun onDeviceDisconnecting(device: BluetoothDevice) {}

            // Even during OTA the state still drops to 1; only the listener call is skipped, so
            // whatever the listener does on a disconnect does not run while the device restarts
            // for the update.
            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                BleStatusStore.getInstance().setConnectionState(1)
                if (!otaIng) {
                    statusListener?.onDisconnected()
                    Log.d(TAG, "onDeviceDisconnected(reason=$reason)")
                } else {
                    Log.d(TAG, "OTA升级中断开连接(reason=$reason)，不触发重连回调")
                }
            }

            override fun onDeviceReady(device: BluetoothDevice) {}

            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                // 根据错误码更新直接连接失败计数
                when (reason) {
                    // Codes 62 and 133 set the count straight to 3, and any other code adds one;
                    // for example, two other failures followed by 133 gives 1, 2, then 3. Only
                    // resetReconnectFailCount, which onDeviceConnected calls, brings it back to 0.
                    62, 133 -> {
                        // 这两个错误码直接记为失败3次
                        directConnectFailCount = 3
                    }

                    else -> {
                        // 其他错误，增加计数
                        directConnectFailCount++
                    }
                }
                // A failed connect is reported to BleStatusStore and the listener in the same way
                // as a real disconnect.
                BleStatusStore.getInstance().setConnectionState(1)
                statusListener?.onDisconnected()
                Log.w(
                    TAG,
                    "onDeviceFailedToConnect(错误码$reason)，已失败${directConnectFailCount}次"
                )
            }
        })
    }

    // ── 实现子类 ─────────────────────────────────────────────────

    override fun getMinLogPriority(): Int = 4

    /**
     * Three exact messages are dropped before logging: battery notifications on the UUID that
     * discovery maps to batteryLevelChar, plain writes to the fd1a write characteristic, and
     * writes to the 2902 client configuration descriptor that each enableNotifications call makes.
     */
    override fun log(priority: Int, message: String) {
        // UUID 过滤：跳过噪声日志
        if (message.contains("00002a19-0000-1000-8000-00805f9b34fb") &&
            message.contains("Notification received")
        ) return
        if (TextUtils.equals(
                message,
                "Data written to 0000fd1a-0000-1000-8000-00805f9b34fb"
            )
        ) return
        if (TextUtils.equals(
                message,
                "Data written to descr. 00002902-0000-1000-8000-00805f9b34fb"
            )
        ) return

        // 优先级取值同 android.util.Log
        when (priority) {
            // Priority values follow android.util.Log: verbose and debug go to Logger, info, warn
            // and error or assert go to xlog at the matching level, and anything else goes to
            // debug.
            2, 3 -> Logger.i(TAG, message)
            4 -> Log.i(TAG, message)
            5 -> Log.w(TAG, message)
            6, 7 -> Log.e(TAG, message)
            else -> Log.d(TAG, message)
        }
    }

    /**
     * A new callback object is made on each call; it holds no state of its own and writes the
     * characteristic fields of the outer manager.
     */
    override fun getGattCallback(): BleManager.BleManagerGattCallback = QualazoGattCallback()

    // ─── 清理特征值 ────────────────────────────────────────
    private fun clearCharacteristics() {
        // All ten characteristic fields are reset so that a later session cannot use handles from
        // a dropped GATT connection; the next isRequiredServiceSupported fills them again.
        batteryLevelChar = null
        writeChar = null
        notifyChar = null
        firmwareRevisionChar = null
        chargeChar = null
        controlChar = null
        controlNotifyChar = null
        modelNoChar = null
        hardwareChar = null
        psnChar = null
    }

    // ── 内部回调类 ──────────────────────────────────────────────

    private inner class QualazoGattCallback : BleManager.BleManagerGattCallback() {
        /**
         * Runs after service discovery has succeeded. Notifications are enqueued first, then the
         * reads, then the device setup writes, and the queue runs them in that order.
         */
        override fun initialize() {
            Logger.i(TAG, "Nordic BLE: 初始化设备特征值")
            enableAllNotifications()
            readDeviceInfo()
            initializeDevice()
        }

        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            Logger.i(TAG, "检查服务支持")
            for (service in gatt.services) {
                for (characteristic in service.characteristics) {
                    // Every characteristic of every service is checked, and a later match with the
                    // same short UUID overwrites an earlier one. For example, a device without
                    // 2af0 still passes, and chargeChar just stays null.
                    when (PackageCodec.shortUuid(characteristic.uuid)) {
                        "fd19" -> notifyChar = characteristic
                        "fd1a" -> writeChar = characteristic
                        "fd0a" -> controlChar = characteristic
                        "fd09" -> controlNotifyChar = characteristic
                        "2a28" -> firmwareRevisionChar = characteristic
                        "2a19" -> batteryLevelChar = characteristic
                        "2a24" -> modelNoChar = characteristic
                        "2a27" -> hardwareChar = characteristic
                        "2a25" -> psnChar = characteristic
                        "2af0" -> chargeChar = characteristic
                    }
                }
            }
            // Only the write and notify characteristics are required; without either one the
            // manager rejects the device, and the optional characteristics only add features.
            val result = (writeChar != null) && (notifyChar != null)
            Logger.i(TAG, "服务支持检查结果: $result")
            return result
        }

        /**
         * Clears the references when the GATT services go away, so that the ?.let guards skip
         * every action until discovery runs again.
         */
        override fun onServicesInvalidated() {
            Logger.i(TAG, "Nordic BLE: 服务失效，清理特征值引用")
            clearCharacteristics()
        }
    }

    // ── 通知 & 读取 ─────────────────────────────────────────────

    private fun enableAllNotifications() {
        // A notification with a null value is passed on as an empty array, which parseNotifyData
        // ignores.
        notifyChar?.let { char ->
            setNotificationCallback(char).with { _, data ->
                handleNotifyData(data.value ?: byteArrayOf())
            }
            enableNotifications(char).enqueue()
        }

        controlNotifyChar?.let { char ->
            setNotificationCallback(char).with { _, data ->
                handleControlNotifyData(data.value ?: byteArrayOf(), char)
            }
            enableNotifications(char).enqueue()
        }

        // The battery level is read as an unsigned byte at offset 0, so 0xFF gives 255; a missing
        // value is stored and reported as 0.
        batteryLevelChar?.let { char ->
            setNotificationCallback(char).with { _, data ->
                val level = data.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) ?: 0
                BleStatusStore.getInstance().setBattery(level)
                statusListener?.onBatteryChanged(level)
            }
            enableNotifications(char).enqueue()
        }

        // Charging is true only when the first byte is exactly 1; any other value is stored as not
        // charging.
        chargeChar?.let { char ->
            setNotificationCallback(char).with { _, data ->
                val charging = data.value?.get(0)?.toInt() == 1
                BleStatusStore.getInstance().setCharging(charging)
            }
            enableNotifications(char).enqueue()
        }
    }

    /**
     * Catches every exception from parsing, so a bad frame is only logged and the notification
     * callback keeps running.
     */
    private fun handleNotifyData(data: ByteArray) {
        try {
            Logger.i(TAG, "收到通知数据: ${PackageCodec.bytesToHex(data)}")
            parseNotifyData(data)
        } catch (e: Exception) {
            Log.e(TAG, "处理通知数据失败: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun handleControlNotifyData(
        data: ByteArray,
        controlNotifyChar: BluetoothGattCharacteristic
    ) {
        Logger.i(TAG, "收到控制通知数据: ${PackageCodec.bytesToHex(data)}")
        val char = this.controlNotifyChar
        val uuid = char?.uuid ?: UUID.fromString("0000fd09-0000-1000-8000-00805f9b34fb")
        // The raw bytes are wrapped in a new characteristic so that parseControlNotifyData can
        // read them through value. If the field is null, the fd09 UUID that discovery maps to
        // controlNotifyChar is used instead.
        val characteristic = BluetoothGattCharacteristic(
            uuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            0
        )
        characteristic.setValue(data)
        parseControlNotifyData(characteristic)
    }

    private fun parseControlNotifyData(characteristic: BluetoothGattCharacteristic) {
        val value = characteristic.value ?: return
        if (value.isEmpty()) return

        // The first byte is masked to 0..255 so that the 176 (0xB0) case matches; any other first
        // byte is only logged.
        when (value[0].toInt() and 0xFF) {
            1 -> {
                Log.d(TAG, "设备已进入OTA模式")
                statusListener?.onOTAWriteSuccessed()
            }

            176 -> {
                if (value.size > 1) {
                    // Everything after the first byte is decoded as UTF-8. For example, [0xB0,
                    // '8', '6'] stores "86"; a frame holding just 0xB0 is ignored and the listener
                    // is not called.
                    val imei = String(value, 1, value.size - 1, Charsets.UTF_8)
                    Log.d(TAG, "收到IMEI: $imei")
                    MmkvPrefs.put(context, "safe_jewlery_imei", imei)
                    statusListener?.onImeiGetSuccessed()
                }
            }

            else -> Logger.w(TAG, "未知控制响应: ${value[0].toInt()}")
        }
    }

    /**
     * Battery, charge and firmware go through their own helpers; the model, hardware and psn
     * results are stored only if QualaZoApplication.jewInfo is non-null when each read completes.
     */
    private fun readDeviceInfo() {
        readBattery()
        readChargeState()
        readFirmwareVersion()

        modelNoChar?.let { char ->
            readCharacteristic(char).with { _, data ->
                QualaZoApplication.jewInfo?.setModelNo(data.getStringValue(0))
            }.enqueue()
        }
        hardwareChar?.let { char ->
            readCharacteristic(char).with { _, data ->
                QualaZoApplication.jewInfo?.setHardwareVersion(data.getStringValue(0))
            }.enqueue()
        }
        psnChar?.let { char ->
            readCharacteristic(char).with { _, data ->
                val psn = data.getStringValue(0)
                // The raw psn string is run through StringHelper.formatPsn before it is stored.
                QualaZoApplication.jewInfo?.setPsn(StringHelper.formatPsn(psn))
            }.enqueue()
        }
    }

    private fun parseNotifyData(rawValue: ByteArray) {
        if (rawValue.isEmpty()) return

        // The first byte is compared as a signed byte, so -61 is 0xC3 and -63 is 0xC1. Frames that
        // start with either byte are parsed by their own PackageCodec parser and never reach
        // decodePackage.
        when (rawValue[0]) {
            (-61).toByte() -> { // 0xC3 一起时间响应
                PackageCodec.parseTogetherTimePacket(rawValue)
                if (rawValue.size >= 3) {
                    // The reply echoes bytes 1 and 2 of the frame; for example, C3 00 05 .. is
                    // answered with 00 05. A frame shorter than 3 bytes is parsed but gets no
                    // reply.
                    writeReplyTogetherTimeMessage(rawValue.copyOfRange(1, 3))
                }
                return
            }

            (-63).toByte() -> { // 0xC1 睡眠提醒
                PackageCodec.parseSleepPacket(rawValue)
                if (rawValue.size >= 3) {
                    writeReplySleepMessage(rawValue.copyOfRange(1, 3))
                }
                return
            }
        }

        // Decoding errors are logged here, and so are exceptions from handleAppPackage, such as
        // get(0) on an empty cell list.
        try {
            val appPackage = PackageCodec.decodePackage(rawValue)
            handleAppPackage(appPackage)
        } catch (e: Exception) {
            Logger.e("解析应用数据包失败", e)
        }
    }

    private fun handleAppPackage(appPackage: AppPackage?) {
        if (appPackage == null) return
        // Dispatches on cmdId: 1 is live steps and sitting time, 2 is a touch event, 3 is history,
        // 4 is ignored and 5 is the jewelry settings.
        when (appPackage.cmdId.toInt()) {
            1 -> {
                Logger.i(TAG, "收到实时健步数据")
                val cellValue = appPackage.cells?.get(0)?.value
                // The first cell must hold at least 9 bytes. Bytes 0 to 2 are the step count, byte
                // 3 is the step notify flag, bytes 4 and 5 are the sitting minutes and byte 8 is
                // the sitting notify flag; bytes 6 and 7 are not read.
                if (cellValue != null && cellValue.size >= 9) {
                    val stepCount = PackageCodec.bytesToUnsigned(cellValue.copyOf(3))
                    val step = Step(stepCount)
                    step.isNofify = cellValue[3].toInt() == 1
                    // 86,400,000 ms is one day, so dateTime1 for live data is a day after
                    // dateTime, whereas history records set dateTime1 equal to dateTime.
                    step.dateTime1 = step.dateTime + 86400000L
                    // needBroadcast is true, so the live record is saved and posted even when the
                    // step count is 0.
                    saveLocalStepData(step, true)

                    val isNotify = cellValue[8].toInt() == 1
                    val sedentaryMinutes =
                        PackageCodec.bytesToUnsigned(cellValue.copyOfRange(4, 6))
                    if (isNotify) statusListener?.onNeedNotificationSed()
                    val homeSedBean =
                        HomeSedentaryBean(sedentaryMinutes, isNotify)
                    EventCenter.getInstance().post(homeSedBean)
                }
            }

            2 -> {
                // Only packets that are not replies are answered, so the two sides do not answer
                // each other's replies; the answer re-encodes the same payload and goes to
                // writeChar split into packets.
                if (!appPackage.isReply) {
                    val reply =
                        PackageCodec.encodePayload(appPackage.payload)
                    writeChar?.let { writeCharacteristic(it, reply).split().enqueue() }
                    val eventType = appPackage.cells?.get(0)?.type?.toInt()
                    // The event type comes from the first cell; a null type, or any value other
                    // than 4, 5 or 6, falls to the miss-you branch.
                    when (eventType) {
                        4 -> {
                            // A type 4 touch does something only while music is playing; otherwise
                            // it is dropped without any listener call or event.
                            if (MusicControl.isMusicPlaying()) {
                                statusListener?.onJewTouched()
                                EventBus.onPostReceived(
                                    "E_MUSIC_PLAY_STOP_BY_JEW",
                                    null
                                )
                            }
                        }

                        5 -> {
                            statusListener?.onJewTripleClicked()
                            EventBus.onPostReceived(
                                "E_JEW_SEND_LOVE_YOU",
                                null
                            )
                            Log.d(TAG, "长按 发爱你")
                        }

                        6 -> {
                            EventBus.onPostReceived(
                                "E_JEW_WAKE_UP_TOUCHED",
                                null
                            )
                            Log.d(TAG, "长条触摸唤醒")
                        }

                        else -> {
                            EventBus.onPostReceived(
                                "E_JEW_SEND_MISS_YOU",
                                null
                            )
                            statusListener?.onJewClicked()
                            Log.d(TAG, "触摸 发想你")
                        }
                    }
                }
            }

            3 -> {
                Logger.i(TAG, "收到历史数据")
                appPackage.cells?.forEach { cell ->
                    val type = cell.type.toInt() and 0xFF
                    if (type == 1 || type == 3) {
                        val value = cell.value
                        if (type == 3) {
                            Logger.d(
                                TAG,
                                "久坐时间 cell.key_value: ${value?.contentToString()}"
                            )
                        }
                        value?.let { bytes ->
                            for (i in 0 until bytes.size / 8) {
                                val sub = bytes.copyOfRange(i * 8, i * 8 + 8)
                                val timestamp = PackageCodec.toEpochSeconds(
                                    PackageCodec.bytesToInt(sub.copyOfRange(0, 4), true)
                                )
                                val stepCount =
                                    PackageCodec.bytesToInt(sub.copyOfRange(4, 8), true)
                                // Subtracts one hour and converts to milliseconds; for example, a
                                // timestamp of 7200 gives (7200 - 3600) * 1000 = 3,600,000.
                                val dateTime = (timestamp - 3600) * 1000L
                                val step = Step(dateTime, stepCount)
                                step.dateTime1 = step.dateTime
                                // needBroadcast is false, so history records with zero steps are
                                // not saved and no event is posted.
                                saveLocalStepData(step, false)
                            }
                        }
                    }
                }
            }

            4 -> {
                // cmdId 4 不处理
            }

            5 -> {
                val value = appPackage.cells?.get(0)?.value
                val type = appPackage.cells?.get(0)?.type?.toInt() ?: -1
                // A settings frame is used only when the first cell is type 4 and exactly 6 bytes
                // long; anything else is ignored.
                if (type == 4 && value != null && value.size == 6) {
                    // Byte 4 equal to 0 means glitter is on, so 0x00 gives true and 0x01 gives
                    // false. Bytes 1 to 3 become a hex mode string, and byte 5 is the glitter
                    // style.
                    val settings = JewSettings(
                        isGlitterEnabled = value[4].toInt() == 0,
                        glitterStyle = PackageCodec.bytesToInt(
                            value.copyOfRange(5, 6),
                            true
                        ),
                        mode = PackageCodec.bytesToHex(value.copyOfRange(1, 4))
                    )
                    // The glitter flag is saved before the emit, so a collector that reads the
                    // preference sees the new value.
                    MmkvPrefs.put(
                        appContext,
                        "jewelry_glitter_enabled",
                        settings.isGlitterEnabled
                    )
                    _jewSettingsFlow.tryEmit(settings)
                }
            }

            else -> {
                Logger.w(TAG, "cmdId: ${appPackage.cmdId.toInt()}")
            }
        }
    }

    private fun saveLocalStepData(step: Step, needBroadcast: Boolean) {
        // A record is kept only if its time is positive and it has steps or is a live record; a
        // time of 0 or less is always dropped.
        if (step.dateTime > 0L && (step.steps > 0 || needBroadcast)) {
            try {
                // A database error is only logged, and the broadcast below still happens.
                DbHelper.getDbUtils().saveOrUpdate(step)
            } catch (e: Exception) {
                Logger.d(TAG, "保存健步数据失败: ${e.message}")
            }
            if (needBroadcast) {
                // Live records are posted through EventCenter, and the listener is asked to notify
                // only when the record's notify flag is set.
                EventCenter.getInstance().post(step)
                if (step.isNofify) {
                    statusListener?.onNeedNotificationStep()
                }
            }
        }
    }

    /**
     * Public so callers can refresh the level on demand; it updates the store and calls the
     * listener in the same way as battery notifications.
     */
    fun readBattery() {
        batteryLevelChar?.let { char ->
            readCharacteristic(char).with { _, data ->
                val level = data.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) ?: 0
                BleStatusStore.getInstance().setBattery(level)
                statusListener?.onBatteryChanged(level)
            }.enqueue()
        }
    }

    private fun readChargeState() {
        chargeChar?.let { char ->
            readCharacteristic(char).with { _, data ->
                val charging = data.value?.get(0)?.toInt() == 1
                BleStatusStore.getInstance().setCharging(charging)
            }.enqueue()
        }
    }

    /**
     * A missing string is stored as empty, and the event is posted only after the store, so its
     * handlers can read the new version.
     */
    fun readFirmwareVersion() {
        firmwareRevisionChar?.let { char ->
            readCharacteristic(char).with { _, data ->
                val version = data.getStringValue(0) ?: ""
                MmkvPrefs.put(
                    context,
                    "extra_ble_data_tag_firmware_ver",
                    version
                )
                EventBus.onPostReceived(
                    "E_UPDATE_JEWERLY_READ_VERSION",
                    null
                )
            }.enqueue()
        }
    }

    // ── 设备初始化 ──────────────────────────────────────────────

    private fun initializeDevice() {
        // Asks for a 251-byte MTU before the setup writes, so the split() writes that follow can
        // send larger packets; then it syncs the time, sets data mode 1 and requests history.
        requestMtu(251).enqueue()
        syncUtcTime()
        changeDataMode(1)
        readHistoryData()

        // onFirstConnect fires only until the paired_first_connect flag has been stored once;
        // clearing that preference makes it fire again.
        if (!MmkvPrefs.getBoolean(context, "paired_first_connect", false)) {
            statusListener?.onFirstConnect()
            MmkvPrefs.put(context, "paired_first_connect", true)
        }
    }

    private fun syncUtcTime() {
        val pkg = AppPackage()
        pkg.cmdId = 1
        // rawOffset leaves out daylight saving. For UTC+8 it gives 28,800, so the device gets UTC
        // seconds plus 28,800 as local wall-clock seconds, cut to an Int.
        val offset = TimeZone.getDefault().rawOffset / 1000
        val unix = (System.currentTimeMillis() / 1000 + offset).toInt()
        pkg.cell = AppPackage.Cell(3, PackageCodec.intToBytes(unix))
        writeAppPackage(pkg)
    }

    // ── 连接管理 ────────────────────────────────────────────────

    @SuppressLint("MissingPermission")
    fun reconnectDevice() {
        // The checks run in order: OTA, already connected, GATT connecting, then the store's state
        // 3. Each one stops a second connect attempt from being queued.
        if (otaIng) {
            Logger.i(TAG, "OTA升级中，跳过重连")
            return
        }
        if (isConnected) {
            Logger.i(TAG, "设备已连接，无需重连")
            return
        }
        // 如果已经在 connecting 状态，跳过重连
        if (connectionState == BluetoothGatt.STATE_CONNECTING) {
            Logger.i(TAG, "设备正在连接中，跳过重连，系统重连中")
            return
        }

        val connectionState = BleStatusStore.getInstance().connectionState
        // onDeviceConnecting and startAddressScanForReconnect both set state 3, so this check also
        // blocks while an address scan is still running.
        if (connectionState == 3) {
            // 正在扫描中，不重复启动
            Logger.log("NordicBLE重连，设备地地址扫描中...")
            return
        }

        // The address is read from the preferences; an empty or badly formed value stops the
        // reconnect with just a warning.
        val address =
            MmkvPrefs.getString(context, "paired_ble_adress", "")

        if (TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger.w(TAG, "地址为空或无效: $address")
            return
        }

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Android 13+ 使用 getRemoteLeDevice，低版本使用 getRemoteDevice 并捕获异常
        val device = getBluetoothDeviceSafely(bluetoothAdapter, address)
        if (device == null) {
            return
        }

        // With a known device name, the device is connected to directly; with a null or empty
        // name, an address scan is started and the connect happens when that scan finds the
        // device.
        if (!TextUtils.isEmpty(device.name)) {
            Log.d(TAG, "直接连接设备: $address")
            connectDevice(device)
        } else {
            startAddressScanForReconnect(address)
        }
    }

    /**
     * 安全地获取 BluetoothDevice
     * Android 13+ 使用 getRemoteLeDevice，低版本使用 getRemoteDevice 并捕获异常
     */
    private fun getBluetoothDeviceSafely(
        adapter: BluetoothAdapter,
        address: String
    ): BluetoothDevice? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the device is looked up as a public-address LE device; both lookups
                // throw IllegalArgumentException on a bad address, which is turned into null.
                adapter.getRemoteLeDevice(address, BluetoothDevice.ADDRESS_TYPE_PUBLIC)
            } else {
                adapter.getRemoteDevice(address)
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * 重置直接连接失败计数
     */
    fun resetReconnectFailCount() {
        // Logs only when there were failures, but always writes 0.
        if (directConnectFailCount > 0) {
            Log.d(
                TAG,
                "重置失败计数: 直接连接${directConnectFailCount}次"
            )
        }
        directConnectFailCount = 0
    }

    fun connectDevice(device: BluetoothDevice) {
        // OTA升级中，跳过重连
        if (otaIng) {
            Log.d(TAG, "OTA升级中，跳过重连")
            return
        }
        // 如果已经连接，跳过
        if (isConnected) {
            Logger.i(TAG, "设备已连接，无需重连")
            return
        }
        // 如果已经在 connecting 状态，跳过
        if (connectionState == BluetoothGatt.STATE_CONNECTING) {
            Logger.i(TAG, "设备正在连接中，跳过重连")
            return
        }
        Log.d(TAG, "链接：${device.address},Auto:true")
        // Auto-connect lets the system finish the connection whenever the device comes into range
        // instead of failing fast.
        connect(device)
            .useAutoConnect(true)
            .enqueue()
    }

    fun disconnectDevice(): DisconnectRequest {
        Logger.i(
            TAG,
            "断开连接，当前状态: $connectionState, isConnected: $isConnected"
        )
        // The request gets a 3000 ms timeout but is returned without being enqueued; the caller
        // must enqueue or await it before anything is sent.
        return disconnect().timeout(3000)
    }

    // ── BLE 写入 ────────────────────────────────────────────────

    fun writeAppPackage(appPackage: AppPackage) {
        // If writeChar is null, nothing is written and no callback fires. Every completed write,
        // including automatic replies and setup writes, calls onWriteSuccessed.
        val data = PackageCodec.encodePackage(appPackage)
        writeChar?.let { char ->
            writeCharacteristic(char, data)
                .split()
                .with { _, _ -> statusListener?.onWriteSuccessed() }
                .fail { _, status -> Log.e(TAG, "写失败: $status") }
                .enqueue()
        }
    }

    /**
     * Command layout used by the builders below: cmdId 1 sets a value (cell 3 time, 4 data mode, 5
     * sleep key, 6 sleep minutes, 7 MAC, 8 together time). cmdId 3 requests data (cell 1 history,
     * 2 MAC, 3 together time). cmdId 4 answers device frames (cell 1 sleep, 3 together time).
     */
    fun changeDataMode(mode: Int) {
        val pkg = AppPackage()
        pkg.cmdId = 1
        pkg.cell = AppPackage.Cell(4, byteArrayOf(mode.toByte()))
        writeAppPackage(pkg)
    }

    fun writeSleepMessage(min: Int) {
        val pkg = AppPackage()
        pkg.cmdId = 1
        pkg.cell = AppPackage.Cell(6, PackageCodec.intToBytes(min))
        writeAppPackage(pkg)
    }

    /**
     * Sends back the two bytes taken from a 0xC1 frame in parseNotifyData.
     */
    private fun writeReplySleepMessage(byteIndex: ByteArray) {
        val pkg = AppPackage()
        pkg.cmdId = 4
        pkg.cell = AppPackage.Cell(1, byteIndex)
        writeAppPackage(pkg)
    }

    fun writeTogetherTimeMessage(min: Int) {
        val pkg = AppPackage()
        pkg.cmdId = 1
        pkg.cell = AppPackage.Cell(8, PackageCodec.intToBytes(min))
        writeAppPackage(pkg)
    }

    /**
     * Sends back the two bytes taken from a 0xC3 frame in parseNotifyData.
     */
    private fun writeReplyTogetherTimeMessage(togetherTime: ByteArray) {
        val pkg = AppPackage()
        pkg.cmdId = 4
        pkg.cell = AppPackage.Cell(3, togetherTime)
        writeAppPackage(pkg)
    }

    fun enterOTAMode() {
        // Writes control command 1 to controlChar with no split(), and calls the listener once the
        // write completes.
        controlChar?.let { char ->
            writeCharacteristic(
                char,
                PackageCodec.controlCommand(1)
            ).with { _, _ -> statusListener?.onOTAWriteSuccessed() }.enqueue()
        }
    }

    fun sendIMEIRequest() {
        // The IMEI itself comes back as a control notification starting with 176, which
        // parseControlNotifyData stores.
        controlChar?.let { char ->
            writeCharacteristic(
                char,
                PackageCodec.controlCommand(176)
            ).with { _, _ -> }.enqueue()
        }
    }

    // ── 历史数据 / 设置 ─────────────────────────────────────────

    fun readHistoryData() {
        // The answer arrives as a cmdId 3 notification and is handled by the history branch of
        // handleAppPackage.
        val pkg = AppPackage()
        pkg.cmdId = 3
        pkg.cell = AppPackage.Cell(1, null)
        writeAppPackage(pkg)
    }

    fun getMacAddress() {
        val pkg = AppPackage()
        pkg.cmdId = 3
        pkg.cell = AppPackage.Cell(2, null)
        writeAppPackage(pkg)
    }

    fun getTogetherTime() {
        val pkg = AppPackage()
        pkg.cmdId = 3
        pkg.cell = AppPackage.Cell(3, null)
        writeAppPackage(pkg)
    }

    fun sleep(key: Int) {
        val pkg = AppPackage()
        pkg.cmdId = 1
        pkg.cell = AppPackage.Cell(5, byteArrayOf(key.toByte()))
        writeAppPackage(pkg)
    }

    fun setMacAddress(address: String) {
        val pkg = AppPackage()
        pkg.cmdId = 1
        // Kotlin's toByteArray uses UTF-8, so "AA:BB" is sent as 5 bytes.
        pkg.cell = AppPackage.Cell(7, address.toByteArray())
        writeAppPackage(pkg)
    }

    fun setOtaIng(otaIng: Boolean) {
        Log.d(TAG, "setOtaIng: $otaIng")
        this.otaIng = otaIng
        if (otaIng) {
            // 90,000 ms is 90 seconds; after that the flag clears by itself even if nobody calls
            // setOtaIng(false).
            ThreadUtils.getMainHandler().postDelayed({
                this.otaIng = false
            }, 90000)
        }
    }

    fun startAddressScanForReconnect(address: String) {
        Log.d(TAG, "重连扫描:$address")
        // State 3 is set before the scan starts, so reconnectDevice skips new attempts until
        // handleScanFailed or a connection changes it.
        BleStatusStore.getInstance()
            .setConnectionState(3)
        ScanManager.startAddressScan(
            false,
            address,
            object : ScanManager.ScanCallback {
                override fun onDeviceFound(
                    device: BluetoothDevice,
                    rssi: Int,
                    scanRecord: ScanRecord?
                ) {
                }

                override fun onAddressDeviceFound(device: BluetoothDevice) {
                    // A device found by address goes through connectDevice, so the OTA and
                    // connection guards still apply.
                    connectDevice(device)
                    Log.d(TAG, "重连扫描，连接: ${device.address}")
                }

                override fun onOTADeviceFound(device: BluetoothDevice) {}
                override fun onScanFailed(errorCode: Int) {
                    Log.e(TAG, "重连扫描失败: $errorCode")
                    // Scan failure and scan timeout are handled the same way.
                    handleScanFailed()
                }

                override fun onScanTimeout() {
                    Log.w(TAG, "重连扫描超时")
                    handleScanFailed()
                }
            }
        )
    }

    private fun handleScanFailed() {
        // Puts the state back to 2 or 1 from the live connection, replacing the 3 set for the
        // scan, then tells the listener.
        val state =
            if (isConnected) 2 else 1
        BleStatusStore.getInstance().setConnectionState(state)
        statusListener?.onScanAddressOverTime()
    }

    // ── 写特征值日志 ──────────────────────────────────────

    override fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic?,
        data: ByteArray?
    ): WriteRequest {
        if (data != null && characteristic != null) {
            try {
                val hexString = data.joinToString("-") { byte -> "%02X".format(byte) }
                val uuid = characteristic.uuid.toString()
                // Characters 4 to 7 of a standard UUID string are its 16-bit part; for example,
                // 0000fd1a-... logs "fd1a". Bytes are joined as uppercase hex, so [0x01, 0xAB]
                // logs 01-AB.
                val shortUuid = uuid.substring(4, 8)
                Log.i(TAG, "Writing to $shortUuid, value: (0x) $hexString")
            } catch (e: Exception) {
                // A logging error is only printed; the write below is still created and returned.
                e.printStackTrace()
            }
        }
        return super.writeCharacteristic(characteristic, data)
    }
}
