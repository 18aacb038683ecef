/*
 * Shows cropped images, stored as URI strings, in a grid where a null item stands for an "add"
 * tile. Image items are loaded with Glide and show a delete button that reports the row position
 * through onDeleteClick. The add tile hides the image and the delete button, and a tap anywhere on
 * it calls onAddClick.
 */
package com.qualazo.qualazo.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualazo.qualazo.R

class CropResultImageAdapter(
    private val onDeleteClick: (Int) -> Unit,
    private val onAddClick: () -> Unit,
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_crop_result_image) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        // The position is read at bind time, and that is the value the delete callback receives.
        val position = holder.adapterPosition

        if (item == null) {
            // 加号布局
            holder.getView<ImageView>(R.id.iv_image).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_add).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.btn_delete).visibility = View.GONE
            holder.itemView.setOnClickListener { onAddClick() }
        } else {
            // 图片布局
            holder.getView<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_add).visibility = View.GONE
            holder.getView<ImageView>(R.id.btn_delete).visibility = View.VISIBLE

            Glide.with(holder.itemView.context)
                .load(Uri.parse(item))
                .centerCrop()
                .into(holder.getView<ImageView>(R.id.iv_image))

            holder.getView<ImageView>(R.id.btn_delete).setOnClickListener {
                onDeleteClick(position)
            }

            // A reused row may still hold the add tile's click handler, so it is cleared here to
            // keep taps on an image from calling onAddClick.
            holder.itemView.setOnClickListener(null)
        }
    }
}
