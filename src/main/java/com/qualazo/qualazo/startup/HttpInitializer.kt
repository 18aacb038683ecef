package com.qualazo.qualazo.startup

import android.content.Context
import com.qualazo.qualazo.utils.ApiClient
import common.Logger
import v3.a_2

/**
 * HTTP 网络初始化器
 * 基于 App Startup 的初始化器
 */
class HttpInitializer : a_2<Unit> {

    override fun b(context: Context) {
        // Relies on MmkvInitializer having run first, so keep it listed in a() when changing this
        // call.
        ApiClient.initNetworkConfig()

        Logger.b("AppStartup", "HttpHelper initialized")
    }

    /**
     * 依赖于 MMKV 初始化完成
     */
    override fun a(): List<Class<out a_2<*>>> {
        return listOf(MmkvInitializer::class.java)
    }
}
