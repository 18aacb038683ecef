package com.qualazo.library.util.ext

import android.os.SystemClock

/**
 * Calls closer together than DEBOUNCE_INTERVAL_MILLISECONDS are dropped.
 */
class ActionDebouncer(private val action: () -> Unit) {
    private var lastActionTime: Long = 0

    companion object {
        const val DEBOUNCE_INTERVAL_MILLISECONDS = 600L
    }

    // Runs the action only when more than DEBOUNCE_INTERVAL_MILLISECONDS passed since the last call.
    fun notifyAction() {
        val currentTime = SystemClock.elapsedRealtime()
        val timeDifference = currentTime - lastActionTime
        val isWithinDebounceInterval = timeDifference > DEBOUNCE_INTERVAL_MILLISECONDS
        // Updated even when the action is skipped, so taps every 500 ms never fire after the
        // first.
        lastActionTime = currentTime
        if (isWithinDebounceInterval) {
            action()
        }
    }
}
