/*
 * Receives the system's companion-device presence callbacks and, when a device appears, runs one
 * guarded reconnect path. The guards run in this order: a check of
 * QualaZoApplication.deepCleanEnabled, a 3-second debounce, a skip when already connected, and a
 * match against the stored paired address. After that it tries to start KeepAliveService and asks
 * JewelryManager to reconnect. Disappearance is only logged. The string-address overloads act only
 * below API 33, so on newer systems only the AssociationInfo overloads do anything.
 */
package com.qualazo.qualazo.ble.nordic

import android.annotation.SuppressLint
import android.companion.AssociationInfo
import android.companion.CompanionDeviceService
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi

import com.tencent.mars.xlog.Log
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.service.KeepAliveService
import com.qualazo.qualazo.utils.AppUtils
import com.qualazo.qualazo.utils.MmkvPrefs

import app.jewelry.JewelryManager
import app.jewelry.JewelryState

/**
 * Companion Device Service
 * 管理系统级的设备关联回调
 */
@RequiresApi(Build.VERSION_CODES.S)
class QualazoCompanionService : CompanionDeviceService() {

    companion object {
        @Volatile
        private var lastTriggerTime = 0L
    }

    /**
     * 启动KeepService
     */
    private fun startKeepAliveService() {
        try {
            // Without notification permission no service is started, but tryReconnect still goes
            // on to request the reconnect.
            if (AppUtils.hasNotificationPermission()) {
                val intent = Intent(applicationContext, KeepAliveService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A service started this way must call startForeground soon after starting, or
                    // the system stops it.
                    applicationContext.startForegroundService(intent)
                } else {
                    applicationContext.startService(intent)
                }
                Log.d("CDM_Service", "startKeepService")
            }
        } catch (e: Exception) {
            // Any exception from starting the service is logged and swallowed, so the reconnect
            // call in tryReconnect still runs.
            Log.e("CDM_Service", "启动KeepAliveService失败: ${e.message}")
        }
    }

    /**
     * 尝试重连
     */
    @SuppressLint("MissingPermission")
    private fun tryReconnect(address: String) {
        // 检查CDM是否启用
        if (!QualaZoApplication.deepCleanEnabled) {
            Log.d("CDM_Service", "CDM 已禁用，跳过")
            return
        }

        // 防抖：3秒内不重复
        val now = System.currentTimeMillis()
        // Example: a trigger at 10000 ms blocks a call at 12500 (2500 < 3000) but lets one at
        // 13000 through.
        if (now - lastTriggerTime < 3000) {
            Log.d("CDM_Service", "防抖，跳过")
            return
        }
        // The timestamp is updated before the later checks, so a call rejected for being connected
        // or for a wrong address still starts a new 3-second window.
        lastTriggerTime = now

        // 已连接则跳过
        if (JewelryState.getInstance().connectState == 2) {
            Log.d("CDM_Service", "设备已连接，无需重连")
            return
        }

        // 检查是否是目标设备
        val targetMac = MmkvPrefs.getString(applicationContext, "paired_ble_adress", "")
        // The comparison ignores case, so a lower-case address from the system matches an
        // upper-case stored one.
        if (!address.equals(targetMac, ignoreCase = true)) {
            Log.d("CDM_Service", "地址不一致，跳过: $address vs $targetMac")
            return
        }

        // 启动服务并重连
        startKeepAliveService()
        Log.d("CDM_Service", "系统唤醒，触发重连: $address")
        // The reconnect is requested even if the service could not be started.
        JewelryManager.getInstance().reconnectIfNeeded(true)
    }

    // ==================== 回调 ====================

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onDeviceAppeared(associationInfo: AssociationInfo) {
        // When the association has no MAC address, the "unknown" text is passed on and compared
        // with the stored address like any other.
        val address = associationInfo.getDeviceMacAddress()?.toString() ?: "unknown"
        Log.d("CDM_Service", "设备出现(API33+): $address")
        tryReconnect(address)
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onDeviceDisappeared(associationInfo: AssociationInfo) {
        // Disappearance only logs; no scan or connection state changes here.
        val address = associationInfo.getDeviceMacAddress()?.toString() ?: "unknown"
        Log.d("CDM_Service", "设备离开(API33+): $address")
    }

    @Deprecated("Deprecated in API 33", ReplaceWith("onDeviceDisappeared(AssociationInfo)"))
    override fun onDeviceDisappeared(address: String) {
        // On API 33 and later this overload does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Log.d("CDM_Service", "设备离开(API31-32): $address")
        }
    }

    @Deprecated("Deprecated in API 33", ReplaceWith("onDeviceAppeared(AssociationInfo)"))
    override fun onDeviceAppeared(address: String) {
        // On API 33 and later this overload does nothing, leaving the AssociationInfo version to
        // trigger the reconnect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Log.d("CDM_Service", "设备出现(API31-32): $address")
            tryReconnect(address)
        }
    }
}
