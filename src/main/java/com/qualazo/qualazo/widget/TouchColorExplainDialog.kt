/*
 * Shows a full-screen explanation dialog anchored to the bottom of the screen. It has a close
 * button, plus a guide image and touch-area text that appear only when
 * JewelryUtils.isCurrentTwo33To35 returns true. A tips line puts a highlighted prefix before the
 * main content.
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.qualazo.qualazo.R
import app.jewelry.JewelryUtils

class TouchColorExplainDialog(context: Context) :
    Dialog(context, R.style.FullScreenDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_touch_color_explain)

        // 设置窗口大小为全屏，从底部弹出
        window?.apply {
            // Full width and height, anchored to the bottom; attributes is reassigned so that the
            // window applies the changed params.
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            attributes = params

            // 设置从底部滑入的动画
            setWindowAnimations(R.style.BottomDialogAnimation)
        }

        setCanceledOnTouchOutside(true)

        // 设置关闭按钮
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onCloseClick(it)
        }

        var tv_touch_area = findViewById<View>(R.id.tv_touch_area)
        var ivGuide = findViewById<ImageView>(R.id.ivGuide)
        // The guide image and touch-area text share one visibility, so they always appear or hide
        // together.
        if (JewelryUtils.isCurrentTwo33To35()) {
            ivGuide.visibility = View.VISIBLE
            tv_touch_area.visibility = View.VISIBLE
        } else {
            ivGuide.visibility = View.GONE
            tv_touch_area.visibility = View.GONE
        }

        // 设置内容
        val tvTips = findViewById<TextView>(R.id.tvTips)

        val tipsText = tvTips.context.getString(R.string.dialog_flash_set_content_tips)
        val contentText = tvTips.context.getString(R.string.dialog_flash_set_content2)
        val tipsColor = Color.parseColor("#CC0045")

        // The tips string gets the fixed foreground colour, and two spaces separate it from the
        // uncoloured content string in the same TextView.
        SpanUtils.with(tvTips)
            .append(tipsText)
            .setForegroundColor(tipsColor)
            .append("  ")
            .append(contentText)
            .create()

    }

    private fun onCloseClick(view: View) {
        this.dismiss()
    }
}
