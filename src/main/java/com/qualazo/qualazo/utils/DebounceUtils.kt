package com.qualazo.qualazo.utils

import android.os.SystemClock

/**
 * 全局防抖动工具
 *
 * 用于防止重复点击或操作的防抖动处理，默认防抖动时间为 600ms
 *
 * 使用示例：
 * ```kotlin
 * // 简单的 Boolean 检查
 * if (DebounceUtils.isAllowed(lastTime)) {
 *     // 执行操作
 * }
 *
 * // 或使用持有状态的 DebounceManager
 * val debounceManager = DebounceManager(debounceInterval = 600)
 * debounceManager.execute {
 *     // 执行操作
 * }
 * ```
 */
object DebounceUtils {
    private const val DEFAULT_DEBOUNCE_INTERVAL_MS = 600L

    /**
     * 检查是否允许执行操作
     * @param lastClickTime 上次操作的时间戳（通过 SystemClock.elapsedRealtime() 获取）
     * @param debounceInterval 防抖动时间间隔（毫秒），默认 600ms
     * @return true 表示允许执行，false 表示在防抖时间内
     */
    fun isAllowed(lastClickTime: Long, debounceInterval: Long = DEFAULT_DEBOUNCE_INTERVAL_MS): Boolean {
        val now = SystemClock.elapsedRealtime()
        return (now - lastClickTime) >= debounceInterval
    }

    /**
     * 获取当前时间戳（毫秒）
     */
    fun getCurrentTime(): Long {
        return SystemClock.elapsedRealtime()
    }
}
