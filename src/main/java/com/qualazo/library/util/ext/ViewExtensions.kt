/*
 * Adds View and Activity helpers: visibility checks, a guard that skips work once an activity is
 * finishing or destroyed, keyboard show and hide through InputMethodManager, and debounced clicks
 * built on ActionDebouncer.
 */
package com.qualazo.library.util.ext

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

inline val View.isVisible: Boolean get() = this.visibility == View.VISIBLE

inline val View.isInvisible: Boolean get() = visibility == View.INVISIBLE

inline val View.isGone: Boolean get() = visibility == View.GONE

inline fun Activity.onAliveAction(action: () -> Unit) {
    if (isFinishing || isDestroyed) {
        return
    }
    action()
}

inline fun View.hideKeyboard(): Boolean {
    this.clearFocus()
    val imm =
        this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(windowToken, 0)
}

inline fun View.showKeyboard(): Boolean {
    this.requestFocus()
    val imm =
        this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Every click, even a dropped one, restarts the 600 ms window, so steady tapping keeps being
 * suppressed; exceptions from the action are logged, not thrown.
 */
inline fun View.click(noinline action: () -> Unit) {
    val clickActionDebouncer = ActionDebouncer(action)

    val listener = View.OnClickListener {
        kotlin.runCatching {
            clickActionDebouncer.notifyAction()
        }.onFailure {
            Log.e("click", it.message.toString())
        }
    }

    setOnClickListener(listener)
}

/**
 * setOnClickListener, even with null, makes the view clickable, so clickability is cleared
 * afterwards.
 */
fun View.removeOnDebouncedClickListener() {
    setOnClickListener(null)
    isClickable = false
}
