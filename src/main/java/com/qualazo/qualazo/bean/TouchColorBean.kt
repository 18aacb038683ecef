/*
 * Holds device light and vibration values, which default to 0, 0, 1 and 3.
 */
package com.qualazo.qualazo.bean

data class TouchColorBean(
    var deviceLight: Int = 0,
    var lightCount: Int = 0,
    var deviceVibra: Int = 1,
    var vibraCount:Int = 3
)
