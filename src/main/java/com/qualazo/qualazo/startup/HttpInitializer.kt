package com.qualazo.qualazo.startup

import android.content.Context
import com.qualazo.qualazo.utils.ApiClient
import common.Logger
import androidx.startup.Initializer

/**
 * HTTP 网络初始化器
 * 基于 App Startup 的初始化器
 */
class HttpInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Relies on MmkvInitializer having run first, so keep it listed in dependencies() when changing this
        // call.
        ApiClient.initNetworkConfig()

        Logger.debug("AppStartup", "HttpHelper initialized")
    }

    /**
     * 依赖于 MMKV 初始化完成
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(MmkvInitializer::class.java)
    }
}
