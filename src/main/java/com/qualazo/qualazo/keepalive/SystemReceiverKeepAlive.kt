/*
 * Reacts to system broadcasts for screen on/off, Bluetooth adapter state and connectivity changes
 * by starting KeepAliveService with a trigger label. For Bluetooth changes it also starts or stops
 * KeepAliveManager. onReceive first runs connectivity events through a 2-second debounce held in
 * companion fields, then dispatches by action. Bluetooth handling runs only when JewelryState
 * reports paired jewelry. STATE_ON schedules a reconnect after 500 ms, STATE_OFF stops keep-alive,
 * and every state then starts the service.
 */
package com.qualazo.qualazo.keepalive

import common.Logger
import app.jewelry.JewelryState
import bluetooth.KeepAliveManager

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build

import com.blankj.utilcode.util.ThreadUtils
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.service.KeepAliveService

class SystemReceiverKeepAlive : BroadcastReceiver() {
    
    override fun onReceive(context: Context?, intent: Intent?) {
        // Returns without work when either the context or the action is missing, so later steps
        // can treat both as non-null.
        if (context == null || intent?.action == null) return
        
        val action = intent.action ?: return
        val currentTime = System.currentTimeMillis()
        
        // 事件防抖：避免重复处理
        if (isDuplicateEvent(action, currentTime)) {
            Logger.info("SystemReceiverKeepAlive", "事件防抖，跳过处理: $action")
            return
        }
        
        Logger.info("SystemReceiverKeepAlive", "📡 收到系统广播: $action")
        
        when (action) {
            // === 屏幕状态变化 ===
            Intent.ACTION_SCREEN_ON -> {
                Logger.info("SystemReceiverKeepAlive", "屏幕点亮")
                startKeepAliveService(context, "SCREEN_ON")
            }
            Intent.ACTION_SCREEN_OFF -> {
                Logger.info("SystemReceiverKeepAlive", "屏幕关闭")
                startKeepAliveService(context, "SCREEN_OFF")
            }
            
            // === 蓝牙状态变化 ===
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // A missing extra reads as BluetoothAdapter.ERROR, which handleBluetoothState
                // sends to its catch-all branch.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                Logger.info("SystemReceiverKeepAlive", "蓝牙状态变化: $state")
                handleBluetoothState(context, state)
            }
            
            // === 网络状态变化 ===
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                Logger.info("SystemReceiverKeepAlive", "网络状态变化")
                startKeepAliveService(context, "NETWORK_CHANGED")
            }
            
            else -> {
                Logger.info("SystemReceiverKeepAlive", "未处理的广播事件: $action")
            }
        }
    }

    /**
     * The debounce times live in the companion, so they persist across receiver instances and are
     * shared by all of them.
     */
    companion object {
        /**
         * 事件防抖：避免重复处理相同事件
         */
        private var lastConnectivityTime = 0L
        private var lastDebounceTime = 0L
    }
    
    /**
     * Only CONNECTIVITY_ACTION is debounced; every other action returns false and is always
     * processed.
     */
    private fun isDuplicateEvent(action: String, currentTime: Long): Boolean {
        return when (action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // The window counts from the last processed connectivity event, not the last
                // received one. With events at t, t+1500 and t+2500, the second is dropped and
                // leaves lastConnectivityTime at t, so the third (2500 ≥ 2000) is handled.
                val isDuplicate = (currentTime - lastConnectivityTime) < 2000L
                if (isDuplicate) {
                    lastDebounceTime = currentTime
                } else {
                    lastConnectivityTime = currentTime
                }
                isDuplicate
            }
            else -> false
        }
    }

    /**
     * 处理蓝牙状态变化
     */
    private fun handleBluetoothState(context: Context, state: Int) {
        // 检查是否有配对的蓝牙首饰设备
        if (!JewelryState.getInstance().hasPairedJewelry()) {
            Logger.info("SystemReceiverKeepAlive", "没有配对的蓝牙首饰设备，跳过蓝牙状态处理")
            return
        }
        
        when (state) {
            BluetoothAdapter.STATE_ON -> {
                // 延迟 500ms 后重连保活
                ThreadUtils.getMainHandler().postDelayed({
                    // Runs on the main thread after the 500 ms delay and uses the application
                    // context rather than the receiver's context.
                    reconnectKeepAlive()
                }, 500)
            }
            BluetoothAdapter.STATE_OFF -> {
                Logger.info("SystemReceiverKeepAlive", "蓝牙已关闭")
                // 通过 KeepAliveManager 停止保活
                KeepAliveManager.getInstance().stopKeepAlive()
            }
            else -> {
                Logger.info("SystemReceiverKeepAlive", "蓝牙状态变化: $state (无需特殊处理)")
            }
        }
        // 蓝牙状态变化时，启动保活服务
        startKeepAliveService(context, "BLUETOOTH_STATE_CHANGED")
    }

    /**
     * 启动保活服务
     */
    private fun startKeepAliveService(context: Context, trigger: String) {
        try {
            val intent = Intent(context, KeepAliveService::class.java).apply {
                // The action string and the trigger extra tell KeepAliveService what started it.
                // The trigger is one of the labels passed from onReceive or handleBluetoothState.
                action = "jewconnect_service_keep_alive"
                putExtra("trigger", trigger)
            }

            // From API 26 (O) onward the service is started with startForegroundService, which
            // requires it to call startForeground promptly; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }

            Logger.info("SystemReceiverKeepAlive", "服务启动成功: $trigger")
        } catch (e: Exception) {
            // Any exception from starting the service is logged and swallowed, so a failed start
            // never propagates out of onReceive.
            Logger.error("SystemReceiverKeepAlive", "服务启动失败: ${e.message}")
        }
    }

    /**
     * 重连保活
     */
    private fun reconnectKeepAlive() {
        // 使用 KeepAliveManager 启动保活
        KeepAliveManager.getInstance().startKeepAlive(QualaZoApplication.appContext)
    }
}
