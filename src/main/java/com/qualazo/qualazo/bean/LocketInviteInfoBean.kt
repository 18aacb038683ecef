/*
 * A Parcelable invite record with nested Parcelable shop entries, so the whole structure can
 * travel in an Intent or Bundle.
 */
package com.qualazo.qualazo.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocketInviteInfoBean(
    var invite_code: String? = null,
    var expire_time: Long = 0,
    var is_expire: Int = 0,     // 1 已过期/完成
    var is_upload: Int = 0,
    var shop_list: List<ShopListBean> ?= null,
) : Parcelable {
    @Parcelize
    data class ShopListBean(
        var id: String? = null,
        var name: String? = null,
    ) : Parcelable
}
