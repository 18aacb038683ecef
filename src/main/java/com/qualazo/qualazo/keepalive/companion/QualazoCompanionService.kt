/*
 * Reacts to the system's companion-device presence callbacks on Android 12 and later by starting
 * KeepAliveService and reconnecting the jewelry device. Both onDeviceAppeared overloads upper-case
 * the MAC address and pass it to handleDeviceAppeared. That method drops a repeat of the same
 * address within 3 seconds, starts the service and then runs smartReconnect. smartReconnect finds
 * a BluetoothDevice and either hands it to JewelryManager or asks it to recheck the connection.
 * Every callback returns early when a required permission is missing.
 */
package com.qualazo.qualazo.keepalive.companion

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.companion.AssociationInfo
import android.companion.CompanionDeviceService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import app.jewelry.JewelryManager
import com.tencent.mars.xlog.Log
import com.qualazo.qualazo.service.KeepAliveService
import common.Logger

/**
 * 设备配对成功 Android 12 以上
 */
@RequiresApi(Build.VERSION_CODES.S)
class QualazoCompanionService : CompanionDeviceService() {

    companion object {
        private const val TAG = "QualazoCompanionService"
        /** 设备出现事件防抖延迟（毫秒）- 防止3秒内重复触发 */
        private const val DEBOUNCE_DELAY_MS = 3000L
    }
    
    // 防抖机制：记录上次设备出现事件的时间和MAC地址
    private var lastDeviceAppearedTime: Long = 0
    /**
     * Only the most recent address is remembered, so two devices appearing alternately are never
     * debounced against each other.
     */
    private var lastAppearedDeviceMac: String = ""

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    override fun onDeviceAppeared(associationInfo: AssociationInfo) {
        super.onDeviceAppeared(associationInfo)
        
        // 防护性权限检查
        if (missingPermissions()) {
            return
        }
        
        // A null MAC skips handling entirely. Upper-casing lets the debounce comparison match
        // addresses from the string overload.
        associationInfo.getDeviceMacAddress()?.toString()?.uppercase()?.let { deviceMac ->
            handleDeviceAppeared(deviceMac, associationInfo)
        }
    }

    /**
     * Android 12 (API 31/32) 只回调地址字符串版本
     */
    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    override fun onDeviceAppeared(address: String) {
        super.onDeviceAppeared(address)
        // On API 33+ this overload returns at once, so only the AssociationInfo overload does the
        // work there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || missingPermissions()) {
            return
        }
        handleDeviceAppeared(address.uppercase(), null)
    }

    /** Both forms of the appeared event: debounced per device, then a reconnect. */
    private fun handleDeviceAppeared(deviceMac: String, associationInfo: AssociationInfo?) {
        val currentTime = System.currentTimeMillis()
        
        // 防抖检查：3秒内的重复设备出现事件将被忽略
        if (deviceMac == lastAppearedDeviceMac && 
            (currentTime - lastDeviceAppearedTime) < DEBOUNCE_DELAY_MS) {
            Logger.debug(TAG, "设备出现事件防抖，忽略重复触发: $deviceMac")
            return
        }
        
        Log.d(TAG, "设备出现$deviceMac")
        
        // The service is started before reconnecting. An exception from either step, including the
        // device lookup, is logged and swallowed. An exception from the service start also skips
        // smartReconnect.
        try {
            // 确保KeepAliveService在运行
            startForegroundServiceIfNeeded()
            
            // 触发智能重连
            smartReconnect(associationInfo, deviceMac)
        } catch (e: Exception) {
            Log.e(TAG, "处理设备出现事件失败: ${e.message}")
        } finally {
            // 更新防抖记录
            lastDeviceAppearedTime = currentTime
            // These fields are set in finally, so a failed attempt still blocks repeats of that
            // address for 3 seconds.
            lastAppearedDeviceMac = deviceMac
        }
    }

    override fun onDeviceDisappeared(associationInfo: AssociationInfo) {
        super.onDeviceDisappeared(associationInfo)
        
        // 防护性权限检查
        if (missingPermissions()) {
            return
        }
        
        // The event is only logged; nothing is disconnected or stopped here.
        Log.i(TAG, "配套设备消失")
    }

    // 使用延迟初始化BluetoothManager
    private val bluetoothManager by lazy {
        // The manager is first resolved when smartReconnect falls back to the address lookup.
        applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * 检查必要权限
     */
    private fun missingPermissions(): Boolean {
        // Returns true when BLUETOOTH_CONNECT is not granted, or on API 33+ when
        // POST_NOTIFICATIONS is not granted. Below 33 the notification permission is not checked.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || 
               (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
    }

    /**
     * 优化的智能重连方法
     */
    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    private fun smartReconnect(associationInfo: AssociationInfo?, deviceMac: String) {
        // 获取BluetoothDevice
        var device: BluetoothDevice? = null
        // On API 34+ the BLE scan result attached to the association supplies the device. A null
        // anywhere in that chain falls through to the address lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            device = associationInfo?.associatedDevice?.bleDevice?.device
        }
        
        if (device == null) {
            // getRemoteDevice builds a device object from the address alone. An invalid address
            // throws, and the caller's try catches it.
            device = bluetoothManager.getAdapter().getRemoteDevice(deviceMac)
        }
        
        // A device with an empty or unavailable name is treated as unreachable. In that case
        // JewelryManager rechecks the connection state instead of connecting.
        if (device != null && !TextUtils.isEmpty(device.name)) {
            // 直接连接设备
            JewelryManager.getInstance().connectDevice(device)
            Log.d(TAG, "配对服务触发")
        } else {
            // 设备因为某种原因没有连上，强制断开标识
            JewelryManager.getInstance().checkJewelryConnected()
        }
    }
    
    /**
     * 确保KeepAliveService在运行
     */
    private fun startForegroundServiceIfNeeded() {
        // This is the worker's intent with a trigger extra naming this service. Unlike the worker,
        // this method does not catch a start exception.
        val serviceIntent = Intent(applicationContext, KeepAliveService::class.java).apply {
            action = "jewconnect_service_keep_alive"
            putExtra("trigger", "QualazoCompanionService")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.startForegroundService(serviceIntent)
        } else {
            applicationContext.startService(serviceIntent)
        }
    }


}
