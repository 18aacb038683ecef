package com.qualazo.qualazo.bean

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * ────────────────────────────────────────────────────────────── <br></br>
 * @Feature: 引导教程item类 <br></br>
 * ────────────────────────────────────────────────────────────── <br></br>
 */
@Keep
data class GuideTutorialItem(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val type: String,
)
