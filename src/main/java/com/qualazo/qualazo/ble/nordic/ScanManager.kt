/*
 * Runs at most one BLE scan at a time through the Nordic compat scanner. It offers three scans:
 * open discovery of new jewelry, a search for one known address, and an OTA search. All three
 * share one start and stop path. Each entry point builds its own settings and a private callback
 * class. startScan stops any earlier scan, registers the new callback, records the active state
 * and posts a timeout on the main looper; stopScanInternal clears that state and cancels the
 * timeout. A handler that finds its match stops the scan before telling the caller. Discovery also
 * loads stored jewelry on a background thread so that known addresses can be skipped.
 */
package com.qualazo.qualazo.ble.nordic

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils

import com.blankj.utilcode.util.Utils
import com.qualazo.library.exception.DbException
import com.qualazo.qualazo.bean.LocalJewelryInfo
import com.qualazo.qualazo.utils.LocalJewelryDbHelper
import com.qualazo.qualazo.utils.MmkvPrefs

import common.Logger

import app.jewelry.BluetoothUtils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanRecord
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

import no.nordicsemi.android.support.v18.scanner.ScanCallback as BleScanCallback

/**
 * 扫描管理器
 * 职责：统一管理蓝牙扫描功能
 * 特点：确保同一时间只有一个扫描任务，支持不同类型的扫描需求
 */
object ScanManager {
    // BLE 扫描器实例
    private val scanner: BluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()
    
    // 主线程 Handler (用于超时任务调度)
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    
    // 单线程池 (用于异步数据库操作)
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    
    // 当前扫描状态
    private var scanning = false
    /**
     * The exact callback instance passed to scanner.startScan; stopScanInternal hands this same
     * instance to scanner.stopScan.
     */
    private var activeCallback: BleScanCallback? = null
    /**
     * Kept so stopScanInternal can remove the pending timeout; without it, an old timeout could
     * fire during a later scan and stop it.
     */
    private var timeoutTask: Runnable? = null
    /**
     * Read only by log messages and the conflict warning.
     */
    private var activeScanType: ScanType? = null

    
    // 缓存的本地珠宝列表
    @Volatile private var cachedJewelries: List<LocalJewelryInfo>? = null
    
    /**
     * 扫描回调接口
     */
    interface ScanCallback {
        /**
         * Each scan type reports a find through a different member: discovery uses onDeviceFound,
         * address scan uses onTargetDeviceFound and OTA scan uses onOtaDeviceFound; onScanFailed
         * and onTimeout are shared.
         */
        fun onDeviceFound(device: BluetoothDevice, rssi: Int, scanRecord: ScanRecord?)
        /**
         * Codes that reach it: -2 for a discovery conflict, -1 for an invalid address, or the
         * scanner's own error code, including SCAN_FAILED_INTERNAL_ERROR when startScan throws.
         */
        fun onScanFailed(errorCode: Int)
        fun onTimeout()
        fun onTargetDeviceFound(device: BluetoothDevice)
        fun onOtaDeviceFound(device: BluetoothDevice)
    }
    
    /**
     * 扫描类型
     */
    enum class ScanType {
        DEVICE_DISCOVERY,  // 设备发现扫描
        ADDRESS_SCAN,      // 地址扫描
        OTA_SCAN,         // OTA扫描
        BACKGROUND_SCAN   // 后台扫描
    }
    
    /**
     * 启动设备发现扫描
     */
    fun startDeviceDiscovery(callback: ScanCallback) {
        val scanType = ScanType.DEVICE_DISCOVERY
        
        // On conflict discovery reports -2, while the OTA scan returns without any callback.
        if (checkScanConflict(scanType)) {
            callback.onScanFailed(-2) // 扫描冲突
            return
        }
        
        Logger.info("ScanManager", "开始设备发现扫描")
        
        // 异步预加载数据库缓存
        executor.execute { loadJewelryCache() }
        
        val scanCallback = DiscoveryScanCallback(callback)
        
        // A report delay of 0 delivers matches one at a time through onScanResult instead of in
        // batches.
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setReportDelay(0L)
            .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
            .setUseHardwareBatchingIfSupported(false)
            .setLegacy(true)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        
        // The empty filter list scans every device; name filtering is done in
        // handleDiscoveryResults. The cache load above may still be running when results arrive,
        // and then isKnownJewelry treats every address as new.
        startScan(scanCallback, settings, ArrayList(), 20000L, scanType) { callback.onTimeout() }
    }
    
    /**
     * 启动地址扫描
     */
    fun startAddressScan(fromUser: Boolean, address: String, callback: ScanCallback) {
        val scanType = ScanType.ADDRESS_SCAN
        
        // A conflict blocks only requests that are not from the user. A user request goes ahead,
        // and startScan first stops the running scan. A non-user request is dropped without any
        // callback.
        if (checkScanConflict(scanType) && !fromUser) {
            return
        }
        
        // checkBluetoothAddress accepts only "XX:XX:XX:XX:XX:XX" with upper-case hex, so a
        // lower-case address is reported as -1.
        if (TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger.error("ScanManager", "无效地址: $address")
            callback.onScanFailed(-1)
            return
        }
        
        Logger.info("ScanManager", "开始地址扫描: $address")
        
        val scanCallback = AddressScanCallback(address, callback)
        
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setReportDelay(0L)
            .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
            .setUseHardwareBatchingIfSupported(false)
            .setLegacy(true)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        
        // The OS filters by address as well, but handleAddressResult still checks for an exact
        // match.
        val filters = listOf(ScanFilter.Builder().setDeviceAddress(address).build())
        
        startScan(scanCallback, settings, filters, 12000L, scanType) { callback.onTimeout() }
    }
    
    /**
     * 启动OTA扫描
     */
    fun startOtaScan(callback: ScanCallback) {
        val scanType = ScanType.OTA_SCAN
        
        if (checkScanConflict(scanType)) {
            return
        }
        
        Logger.info("ScanManager", "开始OTA扫描")
        
        val scanCallback = OtaScanCallback(callback)
        
        // No scan mode or callback type is set, so the builder's defaults apply.
        val settings = ScanSettings.Builder()
            .setReportDelay(0L)
            .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
            .setUseHardwareBatchingIfSupported(false)
            .setLegacy(true)
            .build()
        
        // OTA search gets the longest timeout: 30 s, against 20 s for discovery and 12 s for
        // address scan.
        startScan(scanCallback, settings, ArrayList(), 30000L, scanType) { callback.onTimeout() }
    }
    
    /**
     * 停止扫描
     */
    fun stopScan() {
        stopScanInternal()
    }
    
    /**
     * 扫描前的准备钩子，当前无操作
     */
    fun prepareScan() {
    }
    
    /**
     * 跳过扫描：停止当前扫描
     */
    fun skipScan() {
        Logger.info("ScanManager", "跳过扫描")
        stopScan()
    }
    
    // ==================== 私有方法 ====================
    
    /**
     * 通用扫描启动方法
     */
    private fun startScan(
        scanCallback: BleScanCallback,
        settings: ScanSettings,
        filters: List<ScanFilter>,
        timeout: Long,
        scanType: ScanType,
        onTimeout: () -> Unit
    ) {
        // The order matters. The previous scan and its timeout are stopped first, so only one
        // callback is ever registered. State is recorded only after startScan returns. If
        // startScan throws, state is cleared, no timeout is posted, and the caller's callback
        // receives onScanFailed.
        try {
            // 停止任何现有扫描
            stopScanInternal()
            
            // 扫描前准备
            prepareScan()
            
            // 启动新扫描
            scanner.startScan(filters, settings, scanCallback)
            
            // 记录状态
            scanning = true
            // This holds the private scanner-side wrapper, not the caller's ScanCallback.
            activeCallback = scanCallback
            activeScanType = scanType
            
            Logger.info("ScanManager", "启动扫描成功: $scanType, 超时: ${timeout}ms")
            
            // 设置超时任务
            val task = Runnable {
                onScanTimeout(scanType, onTimeout)
            }
            timeoutTask = task
            // The timeout runs on the main looper, whatever thread started the scan.
            mainHandler.postDelayed(task, timeout)
            
        } catch (e: Exception) {
            Logger.exception("启动扫描异常", e)
            scanning = false
            activeCallback = null
            activeScanType = null
            // The wrapper's onScanFailed stops the scan and forwards the code, so the caller
            // learns of a start failure the same way as a scanner failure.
            scanCallback.onScanFailed(BleScanCallback.SCAN_FAILED_INTERNAL_ERROR)
        }
    }
    
    /**
     * 内部停止扫描方法 (不触发回调)
     */
    private fun stopScanInternal() {
        try {
            // When nothing is active the scanner is not called; the finally block still resets the
            // fields and cancels any timeout.
            if (scanning && activeCallback != null) {
                scanner.stopScan(activeCallback!!)
                Logger.info("ScanManager", "停止扫描成功: $activeScanType")
            }
        } catch (e: Exception) {
            Logger.exception("停止扫描异常", e)
        } finally {
            // Runs even if scanner.stopScan throws, so the manager always ends up idle.
            scanning = false
            activeCallback = null
            activeScanType = null
            
            // 清理超时任务
            timeoutTask?.let {
                mainHandler.removeCallbacks(it)
                timeoutTask = null
            }
        }
    }
    
    /**
     * 扫描超时处理
     */
    private fun onScanTimeout(scanType: ScanType, onTimeout: () -> Unit) {
        Logger.warn("ScanManager", "扫描超时: $scanType")
        // When called from the timeout itself, removing timeoutTask does nothing, since it is
        // already running; it only clears the reference.
        stopScanInternal()
        // The caller hears of the timeout only after the scan has stopped, so it can start a new
        // scan from onTimeout without a conflict.
        onTimeout()
    }
    
    /**
     * 检查扫描冲突
     */
    private fun checkScanConflict(newScanType: ScanType): Boolean {
        // Only the scanning flag is checked, not the type, so a second request of the same type
        // also conflicts.
        if (scanning) {
            Logger.warn("ScanManager", "扫描冲突检测: 当前正在进行${activeScanType}扫描，无法启动${newScanType}扫描")
            return true
        }
        return false
    }
    
    /**
     * 加载珠宝缓存
     */
    private fun loadJewelryCache() {
        try {
            cachedJewelries = LocalJewelryDbHelper.getInstance().getAll()
        } catch (e: DbException) {
            Logger.exception("DB读取失败", e)
            // After a DbException the cache is an empty list, so every device counts as new for
            // this scan.
            cachedJewelries = emptyList()
        }
    }
    
    /**
     * 处理设备发现结果
     */
    private fun handleDiscoveryResults(results: List<ScanResult>, callback: ScanCallback) {
        for (result in results) {
            val scanRecord = result.scanRecord ?: continue
            val name = scanRecord.deviceName
            
            // 跳过无名称的设备
            if (name == null) continue
            
            // 过滤条件
            val isValid = when {
                // A name containing "TWO" (case-sensitive) passes only if the TX power field is
                // absent (Int.MIN_VALUE) or positive: 4 passes, -4 and 0 do not. This check comes
                // first, so a name containing both "TWO" and "LCT" follows the power rule.
                name.contains("TWO") -> {
                    val powerLevel = scanRecord.txPowerLevel
                    powerLevel == Int.MIN_VALUE || powerLevel > 0
                }
                // Upper-casing the name first lets "lct" and "Lct" match too.
                name.uppercase().contains("LCT") -> true
                else -> false
            }
            
            if (!isValid) continue
            // a list of names set (the older jewelry list) needs one of them exactly
            val targets = app.jewelry.JewelryManager.targetNames
            if (!targets.isNullOrEmpty() && name !in targets) continue
            
            // 检查是否已存在
            val address = result.device.address
            // TextUtils.equals compares exactly, so the stored mac_address must match the case of
            // the scanned address.
            if (isKnownJewelry(address)) continue
            
            // 找到符合条件的设备
            Logger.info("ScanManager", "发现符合条件设备: $name, RSSI: ${result.rssi}")
            
            // 缓存厂商数据
            cacheVendorData(scanRecord)
            
            // 停止扫描并回调
            stopScanInternal()
            callback.onDeviceFound(result.device, result.rssi, scanRecord)
            // Only the first valid device is reported; the rest of the list is ignored.
            break
        }
    }
    
    /**
     * 检查是否已知珠宝
     */
    private fun isKnownJewelry(address: String): Boolean {
        // A null cache means the load has not finished, and every address is treated as new.
        val jewelries = cachedJewelries ?: return false
        return jewelries.any { jewelry -> 
            TextUtils.equals(jewelry.mac_address, address) 
        }
    }
    
    /**
     * 缓存厂商数据
     */
    private fun cacheVendorData(scanRecord: ScanRecord) {
        val data = scanRecord.manufacturerSpecificData
        // Only the first manufacturer entry (index 0) is used, and each discovery overwrites the
        // value stored by the previous one.
        if (data != null && data.size() > 0) {
            try {
                val key = data.keyAt(0)
                val value = data.valueAt(0)
                // The key as four hex digits with its first two moved to the end (the bytes as
                // advertised, low byte first), e.g. 0x1234 -> "1234" -> "3412", 0x0A0B -> "0b0a".
                val keyHex = "%04x".format(key).let { hex ->
                    if (hex.length < 4) hex
                    else hex.substring(2) + hex.substring(0, 2)
                }
                val vendorHex = BluetoothUtils.toHexString(value)
                MmkvPrefs.put(Utils.getApp(), "qualazo_device_info", keyHex + vendorHex)
            } catch (e: Exception) {
                Logger.exception("厂商数据解析失败", e)
            }
        }
    }
    
    /**
     * 处理地址扫描结果
     */
    private fun handleAddressResult(result: ScanResult, targetAddress: String, callback: ScanCallback): Boolean {
        // Exact, case-sensitive comparison; the address already passed checkBluetoothAddress, so
        // it is upper-case.
        if (result.device.address == targetAddress) {
            Logger.info("ScanManager", "重连找到设备: $targetAddress")
            stopScanInternal()
            callback.onTargetDeviceFound(result.device)
            // Returning true lets the batch loop in AddressScanCallback stop at the first match.
            return true
        }
        return false
    }
    
    /**
     * 处理OTA扫描结果
     */
    private fun handleOtaResult(result: ScanResult, callback: ScanCallback): Boolean {
        val name = result.scanRecord?.deviceName
        // Null or empty names are rejected before the !! is reached;
        // BluetoothUtils.isSupportedModel decides the rest.
        if (!TextUtils.isEmpty(name) && BluetoothUtils.isSupportedModel(name!!)) {
            Logger.info("ScanManager", "找到OTA设备: $name")
            stopScanInternal()
            callback.onOtaDeviceFound(result.device)
            return true
        }
        return false
    }
    
    // ==================== 扫描回调类 ====================
    
    /**
     * 设备发现扫描回调
     */
    private class DiscoveryScanCallback(private val callback: ScanCallback) : BleScanCallback() {
        override fun onBatchScanResults(results: List<ScanResult>) {
            handleDiscoveryResults(results, callback)
        }
        
        override fun onScanFailed(errorCode: Int) {
            Logger.error("ScanManager", "设备发现失败: $errorCode")
            // The scan is stopped before the code is forwarded, so scanning is false and the
            // caller can retry at once.
            stopScanInternal()
            callback.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // The single result is wrapped in a list so single and batch delivery share one
            // filter.
            handleDiscoveryResults(listOf(result), callback)
        }
    }
    
    /**
     * 地址扫描回调
     */
    private class AddressScanCallback(
        private val address: String,
        private val callback: ScanCallback
    ) : BleScanCallback() {
        override fun onBatchScanResults(results: List<ScanResult>) {
            for (result in results) {
                if (handleAddressResult(result, address, callback)) {
                    break
                }
            }
        }
        
        override fun onScanFailed(errorCode: Int) {
            Logger.error("ScanManager", "地址扫描失败: $errorCode")
            // The scan stops before the caller is told, so the caller can retry at once.
            stopScanInternal()
            callback.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // The return value only matters for batch loops and is ignored here.
            handleAddressResult(result, address, callback)
        }
    }
    
    /**
     * OTA扫描回调
     */
    private class OtaScanCallback(private val callback: ScanCallback) : BleScanCallback() {
        override fun onBatchScanResults(results: List<ScanResult>) {
            for (result in results) {
                if (handleOtaResult(result, callback)) {
                    break
                }
            }
        }
        
        override fun onScanFailed(errorCode: Int) {
            Logger.error("ScanManager", "OTA扫描失败: $errorCode")
            // Same order as the other callbacks: the scan is stopped before the error reaches the
            // caller.
            stopScanInternal()
            callback.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // The return value only matters for batch loops and is ignored here.
            handleOtaResult(result, callback)
        }
    }
}
