package com.qualazo.qualazo.startup

import android.content.Context
import com.qualazo.qualazo.EventBusSubscriberIndex
import common.Logger
import od.c_2
import v3.a_2

/**
 * EventBus 初始化器
 * 基于 App Startup 的初始化器
 */
class EventBusInitializer : a_2<c_2> {

    /**
     * Returns the instance built with the generated index; the log line runs only after the build
     * succeeds.
     */
    override fun b(context: Context): c_2 {
        // 使用生成的订阅者索引初始化 EventBus
        val eventBus = c_2.b()
            .a(EventBusSubscriberIndex())
            .e()

        Logger.b("AppStartup", "EventBus initialized with index")
        return eventBus
    }

    /**
     * 无依赖
     */
    override fun a(): List<Class<out a_2<*>>> {
        return emptyList()
    }
}
