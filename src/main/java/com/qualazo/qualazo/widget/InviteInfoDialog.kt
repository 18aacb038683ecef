package com.qualazo.qualazo.widget

import android.content.Context
import com.qualazo.qualazo.R
import com.qualazo.qualazo.bean.LocketInviteInfoBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a photo-locket invitation: its code, until when it is valid (expire_time in seconds) or that
 * it has expired, and the stores where it can be used.
 */
class InviteInfoDialog(context: Context, data: LocketInviteInfoBean) : CommonDialog(context) {
    init {
        setTitle(R.string.invite_info_title)
        val lines = ArrayList<String>()
        if (data.is_expire == 1) {
            lines.add(context.getString(R.string.invite_info_expired))
        } else {
            lines.add(context.getString(R.string.invite_info_code, data.invite_code ?: ""))
            if (data.expire_time > 0) {
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(data.expire_time * 1000))
                lines.add(context.getString(R.string.invite_info_expire, date))
            }
        }
        val shops = data.shop_list?.mapNotNull { it.name }?.filter { it.isNotEmpty() }.orEmpty()
        if (shops.isNotEmpty()) {
            lines.add(context.getString(R.string.invite_info_shops, shops.joinToString("、")))
        }
        setMessage(lines.joinToString("\n"))
        setPositiveButton(R.string.i_know)
    }
}
