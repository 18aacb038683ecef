/*
 * Manages one Bluetooth LE connection to a piece of jewelry, built on the Nordic BleManager. It
 * picks the device's characteristics by short UUID, subscribes to notifications, reads device
 * info, and sends a time sync and setup commands once services are ready. Incoming notifications
 * are routed by their first byte or decoded into AppPacket commands, which become saved Step rows,
 * EventBus posts, ConnectionListener callbacks and JewSettings emissions. Outgoing commands are
 * built as AppPacket segments and written to the command characteristic, while LCT devices use
 * their own characteristics and a sequence-keyed response registry. Connection state is mirrored
 * into JewelryState, and an OTA flag suppresses disconnect handling and new connections while an
 * update runs.
 */
package com.qualazo.qualazo.ble.nordic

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
import com.qualazo.qualazo.ble.LctFileTransferManager
import com.qualazo.qualazo.utils.DbHelper
import com.qualazo.qualazo.utils.MmkvPrefs
import common.Logger
import app.jewelry.AppPacket
import app.jewelry.BluetoothUtils
import app.jewelry.JewelryState
import app.jewelry.JewelryUtils
import app.jewelry.ResponseRegistry
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.DisconnectRequest
import no.nordicsemi.android.ble.WriteRequest
import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.ble.observer.ConnectionObserver
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TimeZone

/**
 * The listener and the OTA listener are plain mutable fields, so callers set them with setCallback
 * and setOtaListener before connecting. A null ConnectionListener also makes the observer ignore
 * disconnect events.
 */
class JewelryBleManager(private val appContext: Context) : BleManager(appContext) {
    /**
     * Every call goes through listener?., so none of these fire while no listener is set.
     */
    interface ConnectionListener {
        fun onConnected()
        fun onConnectFailed()
        fun onWriteSuccessed()
        fun onBatteryLevel(level: Int)
        fun onStepNotify()
        fun onMissYouTouch()
        fun onLongTouch()
        fun onMusicStop()
        fun onEnterOtaMode()
        fun onFirstConnect()
        fun onStateChanged()
        fun onSedentaryAlert()
        fun onImeiReceived()
    }

    /**
     * onOtaStart comes from startOta. onOtaDataReceived comes from notifications on the ff14
     * characteristic, which is only subscribed for LCT devices. onOtaWriteComplete follows each
     * successful writeOtaData.
     */
    interface OtaListener {
        fun onOtaStart()
        fun onOtaDataReceived(data: ByteArray)
        fun onOtaWriteComplete()
    }

    /**
     * Characteristic references are assigned in isRequiredServiceSupported by short UUID and stay
     * null until discovery finds them. Most users skip their work when a reference is null.
     */
    private var batteryCharacteristic: BluetoothGattCharacteristic? = null
    private var commandCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var firmwareCharacteristic: BluetoothGattCharacteristic? = null

    // 状态同步
    private var buttonCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * The requests built by buildCommand5 (IMEI, OTA entry and F4) are written to this
     * characteristic (fd0a).
     */
    private var requestCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * The control characteristic (fd09) delivers notifications that handleControlResponse parses.
     * It is only subscribed on non-LCT devices.
     */
    private var controlCharacteristic: BluetoothGattCharacteristic? = null

    // 设备信息
    private var modelCharacteristic: BluetoothGattCharacteristic? = null
    private var hardwareCharacteristic: BluetoothGattCharacteristic? = null
    private var serialCharacteristic: BluetoothGattCharacteristic? = null

    // OTA特征值
    private var otaNotifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * writeOtaData writes to this characteristic without response. otaNotifyCharacteristic feeds
     * OtaListener.onOtaDataReceived.
     */
    private var otaWriteCharacteristic: BluetoothGattCharacteristic? = null

    // LCT系列
    private var lctWriteCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * writeLctData writes to fd2a. Notifications from fd29 are parsed by handleLctPacket.
     */
    private var lctNotifyCharacteristic: BluetoothGattCharacteristic? = null

    private var listener: ConnectionListener? = null
    private var otaListener: OtaListener? = null
    /**
     * While this is true, connect failures and disconnects leave JewelryState and the listener
     * untouched, and connectDevice and reconnect do nothing. It is set through setOtaInProgress or
     * startOta and reset 90 s after being set to true.
     */
    private var otaInProgress = false

    companion object {
        private const val TAG = "NordicBLE"
    }

    /**
     * replay = 1 keeps the latest JewSettings, so a collector that subscribes later still receives
     * the last reported settings. Values come only from command 5 packets in handleAppPackage.
     */
    private val jewSettingsFlow = MutableSharedFlow<JewSettings>(replay = 1)
    val jewSettingsSharedFlow = jewSettingsFlow.asSharedFlow()

    /**
     * The observer is installed in the constructor, so every connection made through this instance
     * reports into JewelryState. This class writes 1 after a failure or disconnect, 2 once
     * connected, and 3 while connecting or rescanning.
     */
    init {
        setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceReady(device: BluetoothDevice) {}

            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                // Returning here means onConnectFailed is not delivered and the state is not reset
                // while otaInProgress is set.
                if (otaInProgress) {
                    Log.d(TAG, "OTA升级中连接失败(reason=$reason)，不触发重连回调")
                    return
                }
                JewelryState.getInstance().setConnectState(1)
                Log.w(TAG, "onDeviceFailedToConnect(错误码${reason})")
                // For reason codes 62, 133 and 147, the pending connection is also torn down and
                // any running scan is stopped before the listener is told. Other codes only update
                // the state and notify the listener.
                if (reason == 62 || reason == 133 || reason == 147) {
                    disconnect().enqueue()
                    ScanManager.stopScan()
                }
                listener?.onConnectFailed()
            }

            override fun onDeviceConnected(device: BluetoothDevice) {
                JewelryState.getInstance().setConnectState(2)
                // LCT devices hand this manager to LctFileTransferManager on each connect, before
                // the listener hears about it.
                if (JewelryUtils.isCurrentLct()) {
                    LctFileTransferManager.attach(this@JewelryBleManager)
                }
                listener?.onConnected()
                Logger.debug(TAG, "onDeviceConnected")
            }

            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                if (otaInProgress) {
                    Log.d(TAG, "OTA升级中断开连接(reason=$reason)，不触发重连回调")
                    return
                }
                // No listener means setCallback(null) was called. The event is then dropped
                // without touching JewelryState, so a detached manager leaves the state as it is.
                if (listener == null) {
                    Log.d(TAG, "旧实例断开回调，已忽略(reason=$reason)")
                    return
                }
                JewelryState.getInstance().setConnectState(1)
                listener?.onConnectFailed()
                Log.d(TAG, "onDeviceDisconnected(reason=$reason)")
            }

            override fun onDeviceConnecting(device: BluetoothDevice) {
                // Writes 3 only when the state is not already 3, for example when rescanAndConnect
                // set it just before connectDevice ran.
                if (JewelryState.getInstance().getConnectState() != 3) {
                    JewelryState.getInstance().setConnectState(3)
                }
            }

            override fun onDeviceDisconnecting(device: BluetoothDevice) {}
        })
    }

    /**
     * On API 33 and newer, the device is looked up as an LE device with a public address type;
     * older versions use getRemoteDevice. A malformed address throws IllegalArgumentException,
     * which becomes null, so connectByAddress then reports onConnectFailed.
     */
    private fun getDeviceByAddress(bluetoothAdapter: BluetoothAdapter, address: String): BluetoothDevice? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bluetoothAdapter.getRemoteLeDevice(address, BluetoothDevice.ADDRESS_TYPE_PUBLIC)
            } else {
                bluetoothAdapter.getRemoteDevice(address)
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun onServicesDiscovered() {
        // LCT devices ask for a 517-byte MTU and others for 251. The request is only enqueued
        // here, so it runs after the notification and read requests already queued by initialize,
        // and the time sync is queued behind it.
        requestMtu(
            if (JewelryUtils.isCurrentLct()) {
                517
            } else {
                251
            },
        ).enqueue()
        sendTimeSync()
        // The remaining setup waits 1500 ms on the main handler instead of joining the request
        // queue. If the link is down by then, sendAppPackage drops its writes because isConnected
        // is false.
        ThreadUtils.getMainHandler().postDelayed({ runPostConnectSetup() }, 1500)
    }

    private fun runPostConnectSetup() {
        // These series get no mode command, no history ack and no first-connect callback.
        if (JewelryUtils.isCurrentTwo80Series() ||
            JewelryUtils.isCurrentTwo71To75() ||
            JewelryUtils.isCurrentTwo90Series() ||
            JewelryUtils.isCurrentTwo52Or54()
        ) {
            return
        }
        sendMode(1)
        sendHistoryAck()
        // onFirstConnect fires only while the stored "paired_first_connect" flag is false. The
        // flag is set to true right after the callback, so the next connection skips it.
        if (!MmkvPrefs.getBoolean(context, "paired_first_connect", false)) {
            listener?.onFirstConnect()
            MmkvPrefs.put(context, "paired_first_connect", true)
        }
    }

    /**
     * Reads are only enqueued here, and each result arrives later in its with-callback. The
     * battery and button reads give JewelryState an initial battery and online value without
     * waiting for a notification.
     */
    private fun readDeviceInfo() {
        readBatteryLevel()
        enableButtonNotify()

        readFirmwareVersion()
        modelCharacteristic?.let { char ->
            readCharacteristic(char)
                .with { _, data ->
                    QualaZoApplication.session?.token = data.getStringValue(0)
                }
                .enqueue()
        }
        hardwareCharacteristic?.let { char ->
            readCharacteristic(char)
                .with { _, data ->
                    QualaZoApplication.session?.userId = data.getStringValue(0)
                }
                .enqueue()
        }
        serialCharacteristic?.let { char ->
            readCharacteristic(char)
                .with { _, data ->
                    QualaZoApplication.session?.nickname = data.getStringValue(0)
                }
                .enqueue()
        }
    }

    /**
     * Subscriptions depend on the device family. LCT devices get the LCT data channel and the OTA
     * channel; others get the packet channel (fd19) and the control channel (fd09). Battery and
     * button notifications are enabled for both, and each callback is registered before its enable
     * request is queued.
     */
    private fun enableNotifications() {
        if (JewelryUtils.isCurrentLct()) {
            lctNotifyCharacteristic?.let { char ->
                setNotificationCallback(char)
                    .with { _, data ->
                        val rawValue = data.value ?: byteArrayOf()
                        handleLctPacket(rawValue)
                    }
                enableNotifications(char).enqueue()
            }
            otaNotifyCharacteristic?.let { char ->
                setNotificationCallback(char)
                    .with { _, data ->
                        val rawValue = data.value ?: byteArrayOf()
                        Log.d(TAG, "LCT OTA收到数据: ${BluetoothUtils.toHexString(rawValue)}")
                        otaListener?.onOtaDataReceived(rawValue)
                    }
                enableNotifications(char).enqueue()
            }
        } else {
            notifyCharacteristic?.let { char ->
                setNotificationCallback(char)
                    .with { _, data ->
                        val rawValue = data.value ?: byteArrayOf()
                        handleNotification(rawValue)
                    }
                enableNotifications(char).enqueue()
            }
            controlCharacteristic?.let { char ->
                setNotificationCallback(char)
                    .with { _, data ->
                        char.value = data.value
                        handleControlResponse(char)
                    }
                enableNotifications(char).enqueue()
            }
        }
        batteryCharacteristic?.let { char ->
            setNotificationCallback(char)
                .with { _, data ->
                    val battery = data.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) ?: 0
                    JewelryState.getInstance().setBattery(battery)
                    listener?.onBatteryLevel(battery)
                }
            enableNotifications(char).enqueue()
        }
        buttonCharacteristic?.let { char ->
            setNotificationCallback(char)
                .with { _, data ->
                    val onLine = (data.value?.get(0) ?: 0.toByte()) == 1.toByte()
                    JewelryState.getInstance().setOnline(onLine)
                }
            enableNotifications(char).enqueue()
        }
    }

    /**
     * The first byte, taken unsigned, selects the response, and an empty value is ignored. For
     * example, 0xB0 followed by ASCII digits stores those digits as a UTF-8 string under
     * "safe_jewlery_imei" and calls onImeiReceived; a lone 0xB0 byte does nothing.
     */
    private fun handleControlResponse(char: BluetoothGattCharacteristic) {
        char.value?.let { value ->
            if (value.isEmpty()) return
            when (value[0].toInt() and 0xFF) {
                0xB0 -> {
                    // IMEI响应
                    if (value.size > 1) {
                        val imei = String(value, 1, value.size - 1, Charsets.UTF_8)
                        Log.d(TAG, "收到IMEI: $imei")
                        MmkvPrefs.put(context, "safe_jewlery_imei", imei)
                        listener?.onImeiReceived()
                    }
                }
                0x01 -> {
                    // 进入OTA模式
                    Log.d(TAG, "设备已进入OTA模式")
                    listener?.onEnterOtaMode()
                }

                else -> {
                    // The type is logged as a signed int, so an unknown 0xF4 response appears as
                    // -12.
                    Logger.warn(TAG, "未知控制响应: ${value[0].toInt()}")
                }
            }
            Unit
        }
    }

    /**
     * Packets need at least 4 bytes, because the sequence number is the big-endian unsigned 16-bit
     * value at bytes 2 and 3. For example, 05 10 01 2C … gives seq 0x012C = 300. The whole packet
     * goes to ResponseRegistry.complete under that seq, and a false result is only logged.
     */
    private fun handleLctPacket(rawValue: ByteArray) {
        if (rawValue.size <= 3) {
            Logger.warn(TAG, "LCT09包缺少seq字段: ${rawValue.size}")
            return
        }

        val seq = try {
            ByteBuffer.wrap(rawValue)
                .order(ByteOrder.BIG_ENDIAN)
                .apply { position(2) }
                .short
                .toInt() and 0xFFFF
        } catch (t: Throwable) {
            Logger.warn(TAG, "解析LCT09 seq失败: ${t.message}")
            return
        }

        if (!ResponseRegistry.complete(seq, rawValue)) {
            Logger.debug(TAG, "LCT09包 seq=$seq 未被业务处理")
        }
    }

    /**
     * Overrides BleManager's readBatteryLevel so the read uses the characteristic found during
     * discovery and updates JewelryState and the listener exactly as battery notifications do.
     */
    public override fun readBatteryLevel() {
        batteryCharacteristic?.let { char ->
            readCharacteristic(char)
                .with { _, data ->
                    val battery = data.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) ?: 0
                    JewelryState.getInstance().setBattery(battery)
                    listener?.onBatteryLevel(battery)
                }
                .enqueue()
        }
    }

    /**
     * 请求获取IMEI
     */
    fun sendImeiRequest() {
        // The reply is not handled here. handleControlResponse treats a 0xB0 control notification
        // as the answer, and that channel is only subscribed on non-LCT devices. Nothing is sent
        // when the request characteristic is missing.
        requestCharacteristic?.let { char ->
            val data = BluetoothUtils.buildCommand5(0xB0)
            writeCharacteristic(char, data)
                .with { _, _ -> }
                .enqueue()
        }
    }

    /**
     * Reads the button characteristic once to seed the online flag. Its notification is enabled
     * separately in enableNotifications.
     */
    private fun enableButtonNotify() {
        buttonCharacteristic?.let { char ->
            readCharacteristic(char)
                .with { _, data ->
                    val online = (data.value?.get(0) ?: 0.toByte()) == 1.toByte()
                    JewelryState.getInstance().setOnline(online)
                }
                .enqueue()
        }
    }

    /**
     * The version is stored under "extra_ble_data_tag_firmware_ver" before
     * "E_UPDATE_JEWERLY_READ_VERSION" is posted, so the value is already stored when subscribers
     * get the event. A null string is stored as empty.
     */
    fun readFirmwareVersion() {
        firmwareCharacteristic?.let { char ->
            readCharacteristic(char)
                .with { _, data ->
                    val version = data.getStringValue(0) ?: ""
                    Log.d(TAG, "读取到固件版本: $version")
                    MmkvPrefs.put(context, "extra_ble_data_tag_firmware_ver", version)
                    EventBus.onPostReceived("E_UPDATE_JEWERLY_READ_VERSION", null)
                }
                .enqueue()
        }
    }

    /**
     * 处理手势事件通知
     */
    private fun handleNotification(rawValue: ByteArray) {
        // Exceptions from parsing are logged here, so a bad notification does not propagate out of
        // the notification callback.
        try {
            Logger.debug(TAG, "收到通知数据: ${BluetoothUtils.toHexString(rawValue)}")
            dispatchRawData(rawValue)
        } catch (e: Exception) {
            Log.d(TAG, "处理通知数据失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * The raw first byte decides the path. 0xC1 sleep data and 0xC3 together data go to
     * BluetoothUtils and are acknowledged by echoing bytes 1 and 2; every other packet is decoded
     * as an AppPacket. For example, C1 00 05 … triggers a command 4 reply with segment type 1
     * carrying 00 05, while a packet shorter than 3 bytes is handled but not acknowledged.
     */
    private fun dispatchRawData(rawValue: ByteArray) {
        if (rawValue.isEmpty()) return
        when (rawValue[0]) {
            0xC1.toByte() -> {
                BluetoothUtils.handleSleepData(rawValue)
                if (rawValue.size >= 3) {
                    replyCmdType1(byteArrayOf(rawValue[1], rawValue[2]))
                }
            }
            0xC3.toByte() -> {
                BluetoothUtils.handleTogetherData(rawValue)
                if (rawValue.size >= 3) {
                    replyCmdType3(byteArrayOf(rawValue[1], rawValue[2]))
                }
            }
            else -> {
                // Decode errors and anything thrown inside handleAppPackage are logged here and do
                // not reach handleNotification.
                try {
                    val appPackage = BluetoothUtils.decodePacket(rawValue)
                    handleAppPackage(appPackage)
                } catch (e: Exception) {
                    Logger.error("解析应用数据包失败", e)
                }
            }
        }
    }

    /**
     * An acknowledgement is command 4 with segment type 1 (type 3 in replyCmdType3) and the two
     * index bytes taken from the received packet.
     */
    private fun replyCmdType1(byteIndex: ByteArray) {
        val appPacket = AppPacket()
        appPacket.commandId = 4
        appPacket.data = AppPacket.Segment(1, byteIndex)
        sendAppPackage(appPacket)
    }

    private fun replyCmdType3(byteIndex: ByteArray) {
        val appPacket = AppPacket()
        appPacket.commandId = 4
        appPacket.data = AppPacket.Segment(3, byteIndex)
        sendAppPackage(appPacket)
    }

    /**
     * Dispatches on commandId: 1 is real-time steps, 2 is touch events, 3 is history records and 5
     * is settings. Command 4 is accepted without action and anything else is logged. A null packet
     * from the decoder is ignored.
     */
    private fun handleAppPackage(appPackage: AppPacket?) {
        appPackage ?: return
        when (appPackage.commandId.toInt()) {
            1 -> {
                Logger.debug(TAG, "收到实时健步数据")
                val key_value = appPackage.multiData?.get(0)?.payload
                // The payload layout is bytes 0-2 step count, byte 3 step-notify flag, bytes 4-5
                // sedentary value and byte 8 alert flag. Payloads under 9 bytes are dropped. For
                // example, 00 03 E8 01 00 1E xx xx 01 gives 1000 steps with notify set, sedentary
                // value 30 and an alert.
                if (key_value != null && key_value.size >= 9) {
                    val bytes = key_value.copyOf(3)
                    val steps = BluetoothUtils.bytesToIntBigEndian(bytes)
                    val step = Step(steps)
                    step.isNofify = (key_value[3] == 1.toByte())
                    // Real-time steps are saved with needBroadcast true, so they are stored and
                    // posted even at 0 steps, provided the Step has a positive dateTime.
                    saveStep(step, true)
                    val isNotify = (key_value[8] == 1.toByte())
                    val sedentary = BluetoothUtils.bytesToIntBigEndian(
                        key_value.copyOfRange(4, 6),
                    )
                    if (isNotify) {
                        listener?.onSedentaryAlert()
                    }
                    // The sedentary value is posted as a HomeSedentaryBean on the greenrobot bus
                    // whether or not the alert flag is set.
                    val bean = HomeSedentaryBean(sedentary.toDouble(), isNotify)
                    org.greenrobot.eventbus.EventBus.getDefault().post(bean)
                }
            }

            3 -> {
                Logger.debug(TAG, "收到历史数据")
                // Each cell's command picks the record type, and cells with other commands are
                // skipped.
                appPackage.multiData?.forEach { cell ->
                    when (cell.command.toInt() and 0xFF) {
                        1 -> {
                            val key_value = cell.payload
                            if (key_value != null) {
                                // The payload is cut into 8-byte records and a trailing partial
                                // record is ignored; for example, 20 bytes give two records and
                                // the last 4 are dropped. Each record holds a 4-byte time and a
                                // 4-byte step count, both read with bytesToIntByOrder(…, true).
                                // The time is passed through adjustForTimezone, reduced by 3600 s
                                // and scaled to milliseconds, so an adjusted 7200 becomes 3 600
                                // 000 ms.
                                val size = key_value.size / 8
                                (0 until size)
                                    .map { index ->
                                        val startIndex = index * 8
                                        val endIndex = startIndex + 8
                                        key_value.copyOfRange(startIndex, endIndex)
                                    }.forEach { bytes ->
                                        val time =
                                            1000L *
                                                (
                                                    BluetoothUtils.adjustForTimezone(
                                                        BluetoothUtils.bytesToIntByOrder(
                                                            bytes.copyOfRange(0, 4),
                                                            true,
                                                        ),
                                                    ) -
                                                        (60 * 60)
                                                )
                                        val steps = BluetoothUtils.bytesToIntByOrder(bytes.copyOfRange(4, 8), true)
                                        val step = Step(time, steps)
                                        step.setDateTime1(step.dateTime)
                                        // History records are saved without broadcast, so records
                                        // with zero steps or a non-positive time are skipped
                                        // entirely.
                                        saveStep(step, false)
                                    }
                            }
                        }

                        3 -> {
                            // Cell 3 payloads are logged, then parsed with the same 8-byte
                            // time/count layout as cell 1 and stored as Step rows the same way.
                            cell.payload?.contentToString().also {
                                Logger.info(TAG, "久坐时间 cell.payload: $it")
                                cell.payload?.let { byteCell ->
                                    var size = byteCell.size / 8
                                    (0 until size)
                                        .map { index ->
                                            val startIndex = index * 8
                                            val endIndex = startIndex + 8
                                            byteCell.copyOfRange(startIndex, endIndex)
                                        }.forEach { bytes ->
                                            val time =
                                                1000L *
                                                    (
                                                        BluetoothUtils.adjustForTimezone(
                                                            BluetoothUtils.bytesToIntByOrder(
                                                                bytes.copyOfRange(0, 4),
                                                                true,
                                                            ),
                                                        ) -
                                                            (60 * 60)
                                                    )
                                            val steps = BluetoothUtils.bytesToIntByOrder(bytes.copyOfRange(4, 8), true)
                                            val step = Step(time, steps)
                                            step.setDateTime1(step.dateTime)
                                            saveStep(step, false)
                                        }
                                }
                            }
                        }

                        else -> {
                        }
                    }
                }
            }

            2 -> {
                // Packets flagged as replies are ignored. Otherwise the event is acknowledged
                // first, by writing buildCommand6 with the packet index to the command
                // characteristic, before any listener runs.
                if (!appPackage.isReply) {
                    // 回复收到的触摸事件
                    commandCharacteristic?.let { char ->
                        writeCharacteristic(char, BluetoothUtils.buildCommand6(appPackage.index.toInt())).split().enqueue()
                    }
                    // The first cell's command selects the gesture. 4 stops music only when
                    // isCurrentTwo33To35() is true, 5 is a long press and 6 a wake touch. Any
                    // other value, including null when the packet has no cells list, counts as a
                    // "miss you" touch.
                    val commandType = appPackage.multiData?.get(0)?.command?.toInt()
                    when (commandType) {
                        4 -> {
                            if (JewelryUtils.isCurrentTwo33To35()) {
                                listener?.onMusicStop()
                                EventBus.onPostReceived("E_MUSIC_PLAY_STOP_BY_JEW", null)
                            }
                            return
                        }

                        5 -> {
                            listener?.onLongTouch()
                            EventBus.onPostReceived("E_JEW_SEND_LOVE_YOU", null)
                            Log.d(TAG, "长按 发爱你")
                            return
                        }

                        6 -> {
                            EventBus.onPostReceived("E_JEW_WAKE_UP_TOUCHED", null)
                            Log.d(TAG, "长条触摸唤醒")
                            return
                        }

                        else -> {
                            EventBus.onPostReceived("E_JEW_SEND_MISS_YOU", null)
                            listener?.onMissYouTouch()
                            Log.d(TAG, "触摸 发想你")
                        }
                    }
                }
            }

            // Command 4 packets are accepted here without any handling.
            4 -> {
            }

            // Only a first cell with command 4 and exactly 6 payload bytes is used. Byte 4 equal
            // to 0 gives the first JewSettings argument, byte 5 through bytesToIntByOrder gives
            // the second, and bytes 1-3 through toHexString give the third. For example, a payload
            // with 00 at byte 4 yields true for the first argument. The glitter flag is persisted
            // before the settings are emitted.
            5 -> {
                val key_value = appPackage.multiData?.get(0)?.payload
                val type = appPackage.multiData?.get(0)?.command
                if (type == 4.toByte() && key_value != null && key_value.size == 6) {
                    key_value.apply {
                        val settings =
                            JewSettings(
                                key_value[4] == 0.toByte(),
                                BluetoothUtils.bytesToIntByOrder(
                                    key_value.copyOfRange(5, 6),
                                    true,
                                ),
                                BluetoothUtils.toHexString(key_value.copyOfRange(1, 4)),
                            )

                        MmkvPrefs.put(
                            appContext,
                            "jewelry_glitter_enabled",
                            settings.isGlitterEnabled,
                        )
                        jewSettingsFlow.tryEmit(settings)
                    }
                }
            }

            else -> {
                Logger.warn(TAG, "cmdId: ${appPackage.commandId.toInt()}")
            }
        }
    }

    /**
     * A Step is kept only with a positive dateTime and either a positive count or needBroadcast
     * set. A failed save is logged and does not stop the broadcast. When broadcasting, both the
     * Step and the Intent go through greenrobot EventBus.post, not an Android broadcast, and
     * onStepNotify fires if the step's notify flag is set.
     */
    private fun saveStep(step: Step, needBroadcast: Boolean) {
        if (step.dateTime > 0L && (step.steps > 0 || needBroadcast)) {
            try {
                DbHelper.getDbUtils().saveOrUpdate(step)
            } catch (e: Exception) {
                Logger.info(TAG, "保存健步数据失败: ${e.message}")
            }
            if (needBroadcast) {
                org.greenrobot.eventbus.EventBus.getDefault().post(step)
                // the step-goal and sedentary reminders take the steps as this intent
                org.greenrobot.eventbus.EventBus.getDefault().post(
                    android.content.Intent("com.qualazo.ble_step_data_available_action").putExtra("extra_ble_data_tag_step", step))
                if (step.isNofify) {
                    listener?.onStepNotify()
                }
            }
        }
    }

    /**
     * Sent as command 1 segment 4 with a single byte, so only the low 8 bits of mode survive; for
     * example, 257 is sent as 1.
     */
    fun sendMode(mode: Int) {
        val appPacket = AppPacket()
        appPacket.commandId = 1
        appPacket.data = AppPacket.Segment(4, byteArrayOf(mode.toByte()))
        sendAppPackage(appPacket)
    }

    /**
     * Every AppPacket sender funnels through here. Packets are dropped silently while not
     * connected, and the encoded bytes go to writeCommandData.
     */
    fun sendAppPackage(appPackage: AppPacket) {
        if (!isConnected) return
        val command = BluetoothUtils.encodePacket(appPackage)
        writeCommandData(command)
    }

    /**
     * The address travels as its UTF-8 bytes in command 1 segment 7, with no length or format
     * check here.
     */
    fun sendAddress(address: String) {
        val pkg = AppPacket()
        pkg.commandId = 1
        val bytes = address.toByteArray(Charsets.UTF_8)
        pkg.data = AppPacket.Segment(7, bytes)
        sendAppPackage(pkg)
    }

    /**
     * Command 3 with segment type 1 and no data. runPostConnectSetup sends it after connecting.
     */
    fun sendHistoryAck() {
        val pkg = AppPacket()
        pkg.commandId = 3
        pkg.data = AppPacket.Segment(1, null)
        this.sendAppPackage(pkg)
    }

    /**
     * The library splits the data into MTU-sized packets and queues them. onWriteSuccessed is
     * called from the success callback, and failures are only logged. Unlike sendAppPackage, no
     * connection check is made here, and nothing is written when the command characteristic was
     * not found.
     */
    fun writeCommandData(data: ByteArray) {
        commandCharacteristic?.let { char ->
            writeCharacteristic(char, data)
                .split()
                .with { _, _ ->
                    listener?.onWriteSuccessed()
                }
                .fail { _, error ->
                    Log.e(TAG, "写入失败: $error")
                }
                .enqueue()
        }
    }

    /**
     * Same flow as writeCommandData, but on the LCT write characteristic (fd2a).
     */
    fun writeLctData(data: ByteArray) {
        lctWriteCharacteristic?.let { char ->
            writeCharacteristic(char, data)
                .split()
                .with { _, _ ->
                    listener?.onWriteSuccessed()
                }
                .fail { _, error ->
                    Log.e(TAG, "写入失败: $error")
                }
                .enqueue()
        }
    }

    /**
     * The write type is set on the characteristic itself, which the two-argument
     * writeCharacteristic uses, so OTA chunks go out without response and are not split. A missing
     * characteristic is logged as an error, and no callback runs.
     */
    fun writeOtaData(data: ByteArray) {
        val char = otaWriteCharacteristic
        if (char != null) {
            char.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            writeCharacteristic(char, data)
                .with { _, _ ->
                    otaListener?.onOtaWriteComplete()
                }
                .fail { _, error ->
                    Log.e(TAG, "LCT OTA数据发送失败: $error")
                }
                .enqueue()
            return
        }
        Log.e(TAG, "LCT OTA输出特征值未找到")
    }

    fun sendHistoryRequest() {
        // Command 3 with segment type 3 and no data, sent through sendAppPackage, so it is dropped
        // while disconnected.
        val pkg = AppPacket()
        pkg.commandId = 3
        pkg.data = AppPacket.Segment(3, null)
        this.sendAppPackage(pkg)
    }

    /**
     * The timestamp is local time in seconds: UTC seconds plus TimeZone.rawOffset, which leaves
     * out daylight saving. For example, in UTC+8 the value is UTC seconds + 28800. It is truncated
     * to Int and sent as 4 bytes in command 1 segment 3.
     */
    private fun sendTimeSync() {
        val pkg = AppPacket()
        pkg.commandId = 1
        val timeInSeconds =
            (
                (System.currentTimeMillis() / 1000) +
                    TimeZone.getDefault().rawOffset / 1000
                ).toInt()

        val bytes = BluetoothUtils.intToBytes4(timeInSeconds)
        pkg.data = AppPacket.Segment(3, bytes)
        this.sendAppPackage(pkg)
    }

    /** Time sync (1/3) again; onDone runs once the jewelry has taken the write. */
    fun requestWithCallback(onDone: () -> Unit) {
        // This writes straight to the characteristic so it can attach done, which runs only after
        // the whole split write succeeds. If the characteristic is missing, the link is down or
        // the write fails, onDone never runs, so callers must not wait on it indefinitely.
        val char = commandCharacteristic ?: return
        if (!isConnected) return
        val pkg = AppPacket()
        pkg.commandId = 1
        val timeInSeconds = ((System.currentTimeMillis() / 1000) + TimeZone.getDefault().rawOffset / 1000).toInt()
        pkg.data = AppPacket.Segment(3, BluetoothUtils.intToBytes4(timeInSeconds))
        writeCharacteristic(char, BluetoothUtils.encodePacket(pkg)).split().done { onDone() }.enqueue()
    }

    /**
     * The interval is sent as the 4 bytes from intToBytes4 in command 1 segment 6.
     */
    fun sendMinutesInterval(min: Int) {
        val pkg = AppPacket()
        pkg.commandId = 1
        val bytes = BluetoothUtils.intToBytes4(min)
        pkg.data = AppPacket.Segment(6, bytes)
        this.sendAppPackage(pkg)
    }

    /**
     * onEnterOtaMode is called as soon as this write succeeds. The listener can also receive it
     * from the 0x01 control notification path in handleControlResponse.
     */
    fun sendRequestOne() {
        requestCharacteristic?.let { char ->
            val data = BluetoothUtils.buildCommand5(1)
            writeCharacteristic(char, data)
                .with { _, _ -> listener?.onEnterOtaMode() }
                .enqueue()
        }
    }

    /**
     * onSuccess runs only after a successful write. Nothing runs when the request characteristic
     * is missing or the write fails.
     */
    fun sendControlF4(onSuccess: (() -> Unit)?) {
        requestCharacteristic?.let { char ->
            val data = BluetoothUtils.buildCommand5(0xF4)
            writeCharacteristic(char, data)
                .with { _, _ -> onSuccess?.invoke() }
                .enqueue()
        }
    }

    /**
     * The flag is set before onOtaStart, so any disconnect that follows is already ignored by the
     * observer.
     */
    fun startOta() {
        setOtaInProgress(true)
        otaListener?.onOtaStart()
    }

    fun setCallback(listener: ConnectionListener?) {
        this.listener = listener
    }

    fun setOtaListener(listener: OtaListener?) {
        this.otaListener = listener
    }

    /**
     * Each call with true schedules a reset 90 000 ms later on the main handler. Calling with
     * false clears the flag at once but leaves any pending reset in place.
     */
    fun setOtaInProgress(otaIng: Boolean) {
        Log.d(TAG, "setOtaIng: $otaIng")
        this.otaInProgress = otaIng
        if (otaIng) {
            // 超时后自动清除OTA标记
            ThreadUtils.getMainHandler().postDelayed({
                clearOtaFlag()
            }, 90_000)
        }
    }

    private fun clearOtaFlag() {
        this.otaInProgress = false
    }

    /**
     * Runs when services are invalidated, so later reads and writes find these references null
     * instead of characteristics from the old GATT session.
     */
    private fun clearCharacteristicRefs() {
        batteryCharacteristic = null
        commandCharacteristic = null
        notifyCharacteristic = null
        firmwareCharacteristic = null
        buttonCharacteristic = null
        requestCharacteristic = null
        controlCharacteristic = null
        modelCharacteristic = null
        hardwareCharacteristic = null
        serialCharacteristic = null
        otaNotifyCharacteristic = null
        otaWriteCharacteristic = null
    }

    /**
     * Bonded devices connect directly with a 5 s scan fallback. Unbonded devices with a cached
     * name connect directly with no fallback, and all others go straight to an address scan. A
     * missing adapter or an address the adapter rejects ends in onConnectFailed.
     */
    @SuppressLint("MissingPermission")
    private fun connectByAddress(address: String) {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            Log.w(TAG, "蓝牙适配器不可用")
            listener?.onConnectFailed()
            return
        }
        val device = getDeviceByAddress(bluetoothAdapter, address)
        if (device == null) {
            Log.w(TAG, "获取设备失败: $address")
            listener?.onConnectFailed()
            return
        }
        when {
            // 已配对设备优先直连
            device.bondState == BluetoothDevice.BOND_BONDED -> {
                Log.d(
                    TAG,
                    "已配对设备，优先直连: $address",
                )
                connectWithFallback(device, address)
            }
            // 有名称缓存通常可直连
            !TextUtils.isEmpty(device.name) -> {
                Log.d(
                    TAG,
                    "设备名称有效，直接连接: $address",
                )
                connectDevice(device)
            }
            // 无名称缓存时使用扫描重连
            else -> {
                Log.d(
                    TAG,
                    "设备未配对且名称为空，使用扫描重连: $address",
                )
                rescanAndConnect(address)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun connectWithFallback(device: BluetoothDevice, address: String) {
        // The timeout is posted before the connect request and never cancelled. It only acts if,
        // after 5000 ms, the manager is neither connected nor connecting.
        ThreadUtils.getMainHandler().postDelayed({ onDirectConnectTimeout(address) }, 5000)
        connectDevice(device)
    }

    private fun onDirectConnectTimeout(address: String) {
        if (isConnected || connectionState == BluetoothAdapter.STATE_CONNECTING) return
        Log.w(TAG, "直连超时，降级扫描重连: $address")
        rescanAndConnect(address)
    }

    fun rescanAndConnect(address: String) {
        Log.d(TAG, "重连扫描: $address")
        // Setting 3 first makes reconnect() skip while this scan runs. A timeout or scan error
        // leads to notifyConnectionState, and a matching device goes to connectDevice.
        JewelryState.getInstance().setConnectState(3)

        ScanManager.startAddressScan(false, address, object : ScanManager.ScanCallback {

            override fun onDeviceFound(device: BluetoothDevice, rssi: Int, scanRecord: ScanRecord?) {
            }

            override fun onTimeout() {
                Log.w(TAG, "重连扫描超时")
                onRescanFailed()
            }

            override fun onOtaDeviceFound(device: BluetoothDevice) {
            }

            override fun onScanFailed(errorCode: Int) {
                Log.e(TAG, "扫描失败: $errorCode")
                onRescanFailed()
            }

            override fun onTargetDeviceFound(device: BluetoothDevice) {
                Log.d(TAG, "扫描到设备，开始连接: ${device.address}")
                connectDevice(device)
            }
        })
    }

    private fun onRescanFailed() {
        notifyConnectionState()
    }

    @SuppressLint("MissingPermission")
    fun connectDevice(device: BluetoothDevice) {
        // Does nothing while connected, during OTA, or while a connection is already in progress.
        // Bonded devices connect with autoConnect false and unbonded ones with autoConnect true.
        // The request is retried twice, 500 ms apart.
        if (!isConnected && !otaInProgress) {
            if (connectionState != BluetoothAdapter.STATE_CONNECTING) {
                val autoConnect = device.bondState != BluetoothDevice.BOND_BONDED
                Log.d(TAG, "连接：${device.address}, autoConnect=$autoConnect")
                connect(device).retry(2, 500).useAutoConnect(autoConnect).enqueue()
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun reconnect() {
        // Skips during OTA, when already connected, or when the manager is connecting or
        // JewelryState holds 3. Otherwise it uses the address saved under "paired_ble_adress" only
        // if it is non-empty and passes checkBluetoothAddress. That check needs upper-case hex, so
        // "AA:BB:CC:DD:EE:FF" passes and a lower-case address is rejected.
        if (otaInProgress) {
            Log.d(TAG, "OTA升级中，跳过重连")
            return
        }
        if (isConnected) {
            Log.d(TAG, "设备已连接，无需重连")
            return
        }
        val bleState = connectionState
        val jewState = JewelryState.getInstance().getConnectState()
        if (bleState == BluetoothAdapter.STATE_CONNECTING || jewState == 3) {
            Log.d(TAG, "正在连接/扫描中，跳过 (state=$bleState, jewState=$jewState)")
            return
        }
        val address = MmkvPrefs.getString(context, "paired_ble_adress", "")
        if (TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "地址为空或无效: $address")
            return
        }
        connectByAddress(address)
    }

    /**
     * Sets 2 or 1 from the library's isConnected and reports through onStateChanged rather than
     * onConnectFailed.
     */
    private fun notifyConnectionState() {
        JewelryState.getInstance()
            .setConnectState(if (isConnected) 2 else 1)
        listener?.onStateChanged()
    }

    /**
     * Returns the request without enqueuing it, so the caller must enqueue it. It gives up after
     * 3000 ms.
     */
    fun disconnectDevice(): DisconnectRequest {
        Logger.debug(TAG, "断开连接，当前状态: $connectionState, isConnected: $isConnected")
        return disconnect().timeout(3000)
    }

    override fun getGattCallback(): BleManager.BleManagerGattCallback {
        return GattCallbacks()
    }

    private inner class GattCallbacks : BleManager.BleManagerGattCallback() {
        /**
         * The library calls this only after isRequiredServiceSupported returned true. Requests are
         * queued in order: notification setup, device-info reads, then the MTU request and time
         * sync.
         */
        override fun initialize() {
            Logger.debug(TAG, "Nordic BLE: 初始化设备特征值")
            enableNotifications()
            readDeviceInfo()
            onServicesDiscovered()
        }

        /**
         * Every characteristic of every service is matched by its short UUID; when two share a
         * short id, the last one found wins. The device is accepted only if both fd1a (command)
         * and fd19 (notify) were found, so the library rejects a device missing either before
         * initialize runs.
         */
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            Logger.debug(TAG, "检查服务支持")
            for (service in gatt.services) {
                for (characteristic in service.characteristics) {
                    val shortUuid = BluetoothUtils.uuidShortId(characteristic.uuid)
                    when (shortUuid) {
                        "2a19" -> {
                            batteryCharacteristic = characteristic
                        }

                        "2a24" -> {
                            modelCharacteristic = characteristic
                        }

                        "2a25" -> {
                            serialCharacteristic = characteristic
                        }

                        "2a27" -> {
                            hardwareCharacteristic = characteristic
                        }

                        "2a28" -> {
                            firmwareCharacteristic = characteristic
                        }

                        "2af0" -> {
                            buttonCharacteristic = characteristic
                        }

                        "fd09" -> {
                            controlCharacteristic = characteristic
                        }

                        "fd19" -> {
                            notifyCharacteristic = characteristic
                        }

                        "fd0a" -> {
                            requestCharacteristic = characteristic
                        }

                        // LCT
                        "fd29" -> {
                            lctNotifyCharacteristic = characteristic
                        }

                        "fd1a" -> {
                            commandCharacteristic = characteristic
                        }

                        "fd2a" -> {
                            lctWriteCharacteristic = characteristic
                        }

                        // OTA
                        "ff14" -> {
                            otaNotifyCharacteristic = characteristic
                        }

                        "ff15" -> {
                            otaWriteCharacteristic = characteristic
                        }
                    }
                }
            }
            val supported = commandCharacteristic != null && notifyCharacteristic != null
            Logger.debug(TAG, "服务支持检查结果: $supported")
            return supported
        }

        override fun onServicesInvalidated() {
            Logger.debug(TAG, "Nordic BLE: 服务失效，清理特征值引用")
            // Clears the discovered references when the library reports that the services are no
            // longer valid.
            clearCharacteristicRefs()
        }
    }

    override fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic?,
        data: ByteArray?,
    ): WriteRequest {
        // Logs each write as hex before delegating. For example, bytes 01 AB written to 0000fd1a-…
        // log "fd1a" and "01-AB", because characters 4-7 of the UUID string hold the short id. Any
        // logging error is caught, so the write still proceeds.
        if (data != null && characteristic != null) {
            try {
                val hexData = data.joinToString("-") {
                    String.format("%02X", it)
                }
                val uuidString = characteristic.uuid.toString()
                val hexUuid = uuidString.substring(4, 8)
                Log.d(TAG, "Writing to $hexUuid, value: (0x) $hexData")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return super.writeCharacteristic(characteristic, data)
    }

    override fun getMinLogPriority(): Int {
        // In Android Log priorities, 4 is INFO and 6 is ERROR, so outside debug mode the library
        // passes only errors and asserts to log().
        return if (QualaZoApplication.debugMode) 4 else 6
    }

    override fun log(
        priority: Int,
        message: String,
    ) {
        // Three noisy messages are dropped: battery-level (2a19) notifications, data written to
        // fd1a (already logged by writeCharacteristic), and writes to the 2902 client
        // configuration descriptor.
        when {
            message.contains("00002a19-0000-1000-8000-00805f9b34fb") &&
                message.contains("Notification received") -> return
            TextUtils.equals(message, "Data written to 0000fd1a-0000-1000-8000-00805f9b34fb") -> return
            TextUtils.equals(
                message,
                "Data written to descr. 00002902-0000-1000-8000-00805f9b34fb",
            ) -> return
        }

        // Verbose and debug messages go to Logger.debug; info, warn and error/assert go to the
        // matching xlog call; anything else goes to Log.d.
        when (priority) {
            2, 3 -> Logger.debug(TAG, message)
            4 -> {
                Log.i(TAG, message)
                return
            }

            5 -> {
                Log.w(TAG, message)
                return
            }

            6, 7 -> {
                Log.e(TAG, message)
                return
            }

            else -> {
                Log.d(TAG, message)
                return
            }
        }
    }
}
