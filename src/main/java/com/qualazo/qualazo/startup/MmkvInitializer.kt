/*
 * Initializes MMKV with the given context and returns its default instance as the startup result,
 * so initializers that read MMKV can list this one.
 */
package com.qualazo.qualazo.startup

import android.content.Context
import com.tencent.mmkv.MMKV
import common.Logger
import androidx.startup.Initializer

/**
 * MMKV 初始化器
 * 基于 App Startup 的初始化器
 */
class MmkvInitializer : Initializer<MMKV> {

    override fun create(context: Context): MMKV {
        MMKV.initialize(context)

        Logger.debug("AppStartup", "MMKV initialized")

        // 获取默认 MMKV 实例
        val mmkv = MMKV.defaultMMKV()

        return mmkv
    }

    /**
     * 无依赖
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
