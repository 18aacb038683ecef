package com.qualazo.qualazo.startup

import android.app.Application
import android.content.Context
import common.Logger
import q5.p_2
import v3.a_2

/**
 * Toaster 初始化器
 * 基于 App Startup 的初始化器
 */
class ToasterInitializer : a_2<Unit> {

    override fun b(context: Context) {
        // Passes the application context, not the given one; a non-Application context here throws
        // ClassCastException.
        p_2.c(context.applicationContext as Application)
        Logger.b("AppStartup", "Toaster initialized")
    }

    /**
     * 无依赖
     */
    override fun a(): List<Class<out a_2<*>>> {
        return emptyList()
    }
}
