/*
 * Declares integer tags for permission kinds and an open holder class for one permission entry,
 * which pairs a tag with its name, image id, necessity flag, list position and tip.
 */
package com.qualazo.qualazo.bean

/**
 * 权限相关常量
 */
val PER_NOTIFICATION = 0;
val PER_BLE = 1
val PER_SAVE_POWER = 2
val PER_IGNORING_BATTERY_OPT = 3
val PER_PAUSE_IDLE_APP = 4
val PER_CLOSE_NO_DISTURB = 5
val PER_BACKGROUND_TRAFFIC_ALLOWEDB = 6
val PER_KEEP_BACKGROUND_RUN = 7
val APPLIED_QUICK_FREEZING = 8
/**
 * Value 10 leaves 9 unused; tags are plain Ints, so nothing enforces distinct values.
 */
val PER_BLANK_PASS = 10



/**
 * 权限Item类
 *
 * @property isNecessaryPermission 是否是必要权限
 * @property isNeedRefreshForResume 进入应用市场是否需要重新绑定view --true 重新加载
 */
open class PermissionItemBean(
    val permissionName: String,
    val permissionTag: Int,
    val permissionImg: Int,
    val isNecessaryPermission: Boolean,
    var position: Int = -1,
    val isNeedRefreshForResume: Boolean = true,
    val permissionTip: String = "",
    open val permissionIsGetNotification: Boolean = false
)
