/*
 * Lets an action run at most once per interval of elapsedRealtime milliseconds, 600 by default;
 * isReady both checks and claims the slot.
 */
package com.qualazo.qualazo.utils

import android.os.SystemClock

class Debouncer(private val debounceInterval: Long = 600L) {

    private var lastActionTime = 0L

    /**
     * 在满足间隔时间后执行动作
     * @param action 要执行的操作
     * @return 是否执行了操作
     */
    fun runIfAllowed(action: () -> Unit): Boolean {
        if (isReady()) {
            action()
            return true
        }
        return false
    }

    /**
     * 检查是否可以执行动作
     * @return 是否可以执行
     */
    fun isReady(): Boolean {
        val elapsedTime = SystemClock.elapsedRealtime()
        // Last 1000, now 1500, interval 600: 500 < 600, so false and lastActionTime stays 1000.
        if (elapsedTime - lastActionTime < debounceInterval) {
            return false
        }
        lastActionTime = elapsedTime
        return true
    }
}
