/*
 * Base class for dialogs that, when created, stretch their window to fill the screen anchored at
 * the bottom, slide in with a bottom animation and pad the decor view's top by 40dp. Subclasses
 * then call enableEdgeToEdge with their root view once the decor view's layout is settled.
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import common.LocaleUtils

/**
 * 全屏底部弹出 Dialog 基类
 * - style 使用 FullScreenDialogStyle
 * - onCreate 内部完成窗口配置（宽高、重力、动画、顶部留白）
 * - 子类只需在 window decorView 初始化完成后调用 enableEdgeToEdge(rootView)
 */
abstract class BaseFullScreenDialog(context: Context) :
    Dialog(context, R.style.FullScreenDialogStyle) {

    /**
     * 子类在 decorView 布局确定后调用，为 rootView 启用 EdgeToEdge
     */
    protected fun enableEdgeToEdge(rootView: View) {
        // Passes this dialog along with the view, so the helper works on this dialog's window.
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the Dialog's own creation, so these window settings are applied on top of the
        // style's.
        setupWindow()
    }

    /**
     * An override replaces every window setting below unless it calls super.
     */
    protected open fun setupWindow() {
        window?.run {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            // With both dimensions at MATCH_PARENT, bottom gravity only takes effect if a subclass
            // shrinks the height.
            lp.gravity = Gravity.BOTTOM
            // Assigned back to the window so that the changed parameters are applied.
            attributes = lp

            // 底部推入动画
            setWindowAnimations(R.style.BottomDialogAnimation)

            // 顶部预留 40dp 空间
            decorView.setPadding(0, LocaleUtils.dp2px(context, 40f), 0, 0)
        }
    }
}
