/*
 * Full-screen, bottom-anchored dialog shown when the app restarts. Its note text joins two string
 * resources and shows the first in a fixed pink colour. onCreate inflates the binding before the
 * window, text and listener setup that read it. Both the close icon and releasing Back call
 * dismiss().
 */
package com.qualazo.qualazo.widget

import app.binding.DialogGuideWhenRestartBinding
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import com.blankj.utilcode.util.SpanUtils
import com.qualazo.library.util.ext.click
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.EdgeToEdgeUtils

/**
 * 重启app弹窗
 */
class GuideWhenRestartDialog(context: Context) : Dialog(context, R.style.GuideDialogTheme) {
    private lateinit var binding: DialogGuideWhenRestartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGuideWhenRestartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initWindow()
        initViews()
        initListeners()
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, binding.root)
    }

    /**
     * Makes the window fill the screen with bottom gravity and its own enter and exit animation;
     * touches outside it do not close it.
     */
    private fun initWindow() {
        window?.let { window ->
            window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                window.attributes = this
                window.setWindowAnimations(R.style.bottomAppbarAnimation)
            }
        }
        setCanceledOnTouchOutside(false) // 不允许点击外部关闭
    }

    private fun initViews() {
        // 设置说明文本样式
        setNoteTextStyle()
    }

    private fun setNoteTextStyle() {
        // 设置说明文本，前半部分使用粉色显示
        val firstPart = context.getString(R.string.guide_dialog_refresh_title_first)
        val secondPart = context.getString(R.string.guide_dialog_refresh_title_second)
        // SpanUtils applies the colour only to the span just appended, so secondPart keeps the
        // default text colour; create() builds the text and sets it on tvNote.
        SpanUtils.with(binding.tvNote).append(firstPart).setForegroundColor(Color.parseColor("#CC0045")).append(secondPart)
            .create()
    }


    /**
     * Back is consumed only on release, where it dismisses; the press returns false, so the
     * default handling still receives it.
     */
    private fun initListeners() {
        // 关闭按钮
        binding.ivClose.click {
            dismiss()
        }

        // 处理返回键
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                true
            } else {
                false
            }
        }
    }
}
