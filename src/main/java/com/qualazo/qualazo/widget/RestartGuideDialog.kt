/*
 * A full-screen guide dialog that slides in from the bottom and shows a note whose prefix is
 * colored and whose content is plain. It closes from its close icon or the back key. onCreate
 * inflates the binding before configuring the window, the text and the listeners, because those
 * steps read the binding's views.
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import com.blankj.utilcode.util.SpanUtils
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import app.binding.DialogGuideWhenRestartBinding
import com.qualazo.library.util.ext.click

class RestartGuideDialog(context: Context) : Dialog(context, R.style.FullScreenDialogStyle) {

    private lateinit var binding: DialogGuideWhenRestartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGuideWhenRestartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureWindow()
        initContent()
        setupListeners()
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, binding.root)
    }

    private fun configureWindow() {
        window?.apply {
            val layoutParams = attributes
            // The window fills the screen, and bottom gravity pairs with the bottom slide
            // animation.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
            setWindowAnimations(R.style.BottomDialogAnimation)
        }
        // Touches outside the content do not dismiss the dialog; only the close icon or the back
        // key does.
        setCanceledOnTouchOutside(false)
    }

    private fun initContent() {
        bindGuideNote()
    }

    private fun setupListeners() {
        binding.ivClose.click {
            dismiss()
        }

        // 监听返回键，返回键时关闭弹框
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_UP
            ) {
                dismiss()
                true
            } else {
                false
            }
        }
    }

    private fun bindGuideNote() {
        val prefix = context.getString(R.string.guide_when_restart_note_prefix)
        val content = context.getString(R.string.guide_when_restart_note_content)

        // setForegroundColor applies to the most recently appended text, so only the prefix is
        // colored and the content keeps the view's default color.
        SpanUtils.with(binding.tvNote)
            .append(prefix)
            .setForegroundColor(Color.parseColor("#CC0045"))
            .append(content)
            .create()
    }
}
