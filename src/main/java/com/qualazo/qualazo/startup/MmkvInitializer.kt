package com.qualazo.qualazo.startup

import android.content.Context
import com.tencent.mmkv.MMKV
import common.Logger
import v3.a_2

/**
 * MMKV 初始化器
 * 基于 App Startup 的初始化器
 */
class MmkvInitializer : a_2<MMKV> {

    override fun b(context: Context): MMKV {
        // Must run before defaultMMKV below, because MMKV rejects instance access until initialize
        // has been called.
        MMKV.initialize(context)

        Logger.b("AppStartup", "MMKV initialized")

        // 获取默认 MMKV 实例
        val mmkv = MMKV.defaultMMKV()

        return mmkv
    }

    /**
     * 无依赖
     */
    override fun a(): List<Class<out a_2<*>>> {
        return emptyList()
    }
}
