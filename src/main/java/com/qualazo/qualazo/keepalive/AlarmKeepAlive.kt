/*
 * Schedules a one-shot wake-up alarm that starts KeepAliveService with a keep-alive action five
 * minutes after start() is called. The isActive flag makes repeated start() calls no-ops and lets
 * stop() skip cancelling when nothing was started. Cancelling works by rebuilding a PendingIntent
 * that matches the scheduled one.
 */
package com.qualazo.qualazo.keepalive

import common.LocaleUtils
import common.Logger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.tencent.mars.xlog.Log
import com.qualazo.qualazo.service.KeepAliveService

/**
 * 闹钟保活
 *
 * 通过闹钟定期唤起 KeepAliveService 进行重连。
 */
class AlarmKeepAlive(
    private val context: Context
) {
    companion object {
        private const val TAG = "AlarmKeepAlive"
        /**
         * 5 × 60 × 1000 = 300000 ms, added to the current wall-clock time.
         */
        private const val KEEP_ALIVE_INTERVAL = 5 * 60 * 1000L // 5分钟重连一次
    }

    /**
     * Set only after scheduleKeepAlive returns, and cleared only after cancelKeepAlive returns.
     */
    private var isActive = false

    /**
     * 启动闹钟保活
     */
    fun start() {
        // Prevents a second call from rescheduling the alarm and pushing its trigger time later.
        if (isActive) {
            Log.d(TAG, "闹钟保活已启动")
            return
        }

        try {
            scheduleKeepAlive()
            isActive = true
            Log.i(TAG, "⏰ 闹钟保活启动成功 (间隔: 5分钟, 仅Android 8-11)")
        } catch (e: Exception) {
            Log.e(TAG, "启动闹钟保活失败: ${e.message}")
        }
    }

    /**
     * 停止闹钟保活
     */
    fun stop() {
        // Does nothing if start() never succeeded.
        if (isActive) {
            try {
                cancelKeepAlive()
                isActive = false
                Log.i(TAG, "闹钟保活已停止")
            } catch (e: Exception) {
                Log.e(TAG, "停止闹钟保活失败: ${e.message}")
            }
        }
    }

    /**
     * 调度重连事件
     */
    private fun scheduleKeepAlive() {
        try {
            val intent = Intent(context, KeepAliveService::class.java).apply {
                // This action must match the one in cancelKeepAlive. Extras are ignored when
                // PendingIntents are matched, so the "trigger" extra does not affect cancelling.
                action = "jewconnect_service_keep_alive"
                putExtra("trigger", "AlarmKeepAlive")
            }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call
            // and refreshes its extras.
            val pendingIntent = android.app.PendingIntent.getService(
                context,
                0,
                intent,
                LocaleUtils.pendingIntentFlags(android.app.PendingIntent.FLAG_UPDATE_CURRENT)
            )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                ?: throw IllegalStateException("AlarmManager不可用")

            // Fires once and is not repeating; it is allowed to run while the device is idle.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
                pendingIntent
            )
        } catch (e: IllegalStateException) {
            Log.e(TAG, "调度重连闹钟失败: ${e.message}")
        }
    }

    /**
     * 取消重连事件
     */
    private fun cancelKeepAlive() {
        try {
            val intent = Intent(context, KeepAliveService::class.java).apply {
                action = "jewconnect_service_keep_alive"
            }

            // Same component, action and request code as in scheduleKeepAlive, so this
            // PendingIntent matches the scheduled one.
            val pendingIntent = android.app.PendingIntent.getService(
                context,
                0,
                intent,
                LocaleUtils.pendingIntentFlags(android.app.PendingIntent.FLAG_UPDATE_CURRENT)
            )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // If AlarmManager is unavailable, cancelling is silently skipped.
            alarmManager?.cancel(pendingIntent)
        } catch (e: Exception) {
            Logger.d(TAG, "取消重连闹钟失败: ${e.message}")
        }
    }

    /**
     * 是否已启动保活
     */
    fun isActive(): Boolean = isActive
}
