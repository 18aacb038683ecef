package com.qualazo.qualazo.bean

/**
 * ────────────────────────────────────────────────────────────── <br></br>
 * @Feature: 预览设置到手表 Config<br></br>
 * ────────────────────────────────────────────────────────────── <br></br>
 */
data class FileSettingConfig(
    val brightness: Int,
    val volume: Int,
    val isVolume: Boolean,
    val isAudio: Boolean = false,
    val isVideo: Boolean = false,
    val screenTimeout: Int = 0,
)
