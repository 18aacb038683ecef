/*
 * Builds the process-wide default EventBus with the generated subscriber index and returns it as
 * this initializer's result; it depends on no other initializer.
 */
package com.qualazo.qualazo.startup

import android.content.Context
import com.qualazo.qualazo.QualazoEventIndex
import common.Logger
import org.greenrobot.eventbus.EventBus
import androidx.startup.Initializer

/**
 * EventBus 初始化器
 * 基于 App Startup 的初始化器
 */
class EventBusInitializer : Initializer<EventBus> {

    /**
     * installDefaultEventBus makes this instance the one getDefault() returns, and throws if a
     * default already exists.
     */
    override fun create(context: Context): EventBus {
        // 使用生成的订阅者索引初始化 EventBus
        val eventBus = EventBus.builder()
            .addIndex(QualazoEventIndex())
            .installDefaultEventBus()

        Logger.debug("AppStartup", "EventBus initialized with index")
        return eventBus
    }

    /**
     * 无依赖
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
