/*
 * Lists history entries, each with a thumbnail, an optional GIF or AI badge, a status label and
 * the formatted creation time. The reupload label is registered as a child click target, so the
 * host handles taps on it through the adapter's child click listener.
 */
package com.qualazo.qualazo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualazo.qualazo.R
import com.qualazo.qualazo.data.db.LocketHistoryEntity
import com.qualazo.qualazo.utils.DateUtils
import extensions.ViewUtils

class LocketHistoryAdapter :
    BaseQuickAdapter<LocketHistoryEntity, BaseViewHolder>(R.layout.item_locket_history) {

    override fun convert(holder: BaseViewHolder, item: LocketHistoryEntity) {

        val markImage = holder.getView<ImageView>(R.id.markIV)
        val tvReUpload = holder.getView<TextView>(R.id.tv_reupload)
        val ivThumbnail = holder.getView<ImageView>(R.id.iv_thumbnail)
        ViewUtils.loadThumbnail(ivThumbnail, item.preferredUri)
        // The flags are ints compared with 1; GIF wins over AI, so isAiCreate=1 together with
        // isGif=1 shows gif_marl.
        if (item.isAiCreate == 1 || item.isGif == 1) {
            markImage.visibility = View.VISIBLE
            if (item.isGif == 1) {
                markImage.setImageResource(R.drawable.gif_marl)
            } else {
                markImage.setImageResource(R.drawable.ai_mark)
            }
        } else {
            markImage.visibility = View.GONE
        }
        // Only isActive == 1 shows the in-use text; 0 or any other value shows the reupload text.
        if (item.isActive == 1) {
            tvReUpload.text = mContext.getString(R.string.in_use)
        } else {
            tvReUpload.text = mContext.getString(R.string.reupload)
        }
        holder.setText(R.id.tv_time, DateUtils.formatDateTime(item.createTime))

        // Registered on every bind, so reused rows keep their child click target.
        holder.addOnClickListener(R.id.tv_reupload)

    }
}
