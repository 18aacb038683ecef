package com.qualazo.qualazo.utils

import android.os.SystemClock

/**
 * 防抖动管理器
 *
 * 用于防止重复点击或操作，自动判定是否在可处理时间间隔内
 *
 * 使用示例：
 * ```kotlin
 * val debounceManager = DebounceManager(debounceInterval = 800)
 *
 * // 方式 1：对 Lambda 表达式应用防抖
 * debounceManager.execute {
 *     // 执行操作
 * }
 *
 * // 方式 2：手动检查是否可执行
 * if (debounceManager.isAllowed()) {
 *     // 执行操作
 * }
 * ```
 */
class DebounceManager(private val debounceInterval: Long = 600L) {
    private var lastActionTime: Long = 0L

    /**
     * 检查当前是否允许执行操作
     * @return true 表示允许执行，false 表示在防抖时间内
     */
    fun isAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        return if (now - lastActionTime >= debounceInterval) {
            lastActionTime = now
            true
        } else {
            false
        }
    }

    /**
     * 执行带防抖的操作
     * @param action 要执行的操作
     * @return 是否成功执行了操作
     */
    fun execute(action: () -> Unit): Boolean {
        return if (isAllowed()) {
            action()
            true
        } else {
            false
        }
    }

    /**
     * 重置防抖状态
     */
    fun reset() {
        lastActionTime = 0L
    }
}
