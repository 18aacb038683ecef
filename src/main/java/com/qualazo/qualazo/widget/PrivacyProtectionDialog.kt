/*
 * Full-screen, bottom-anchored privacy notice with a close icon; unlike the guide dialogs in this
 * package, it can also be closed by touching outside it.
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.qualazo.qualazo.R

class PrivacyProtectionDialog(context: Context) : Dialog(context, R.style.GuideDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_protection)

        // 设置窗口属性
        window?.let { window ->
            window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                // Assigning the edited attributes back is what applies the match-parent size and
                // bottom gravity.
                window.attributes = this
                window.setWindowAnimations(R.style.bottomAppbarAnimation)
            }
        }

        initDialog()
    }

    private fun initDialog() {
        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }

        // 允许点击外部关闭
        setCanceledOnTouchOutside(true)
    }

    /**
     * Any exception from the platform dismiss is printed and swallowed, so callers of dismiss()
     * never receive it.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
