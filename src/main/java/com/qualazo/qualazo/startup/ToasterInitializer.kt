/*
 * Sets up the Toaster library with the application object at startup, with no dependencies.
 */
package com.qualazo.qualazo.startup

import android.app.Application
import android.content.Context
import common.Logger
import com.hjq.toast.Toaster
import androidx.startup.Initializer

/**
 * Toaster 初始化器
 * 基于 App Startup 的初始化器
 */
class ToasterInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // The cast throws ClassCastException if applicationContext is not an Application.
        Toaster.init(context.applicationContext as Application)
        Logger.debug("AppStartup", "Toaster initialized")
    }

    /**
     * 无依赖
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
