/*
 * Welcome dialog for the onboarding guide. Its start button closes it, opens the tutorial list
 * screen and logs an analytics event, while the close icon only closes it. Any dismissal also runs
 * the optional callback.
 */
package com.qualazo.qualazo.widget

import app.binding.DialogGuideWelcomeBinding
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.qualazo.library.util.ext.click
import com.qualazo.qualazo.R
import com.qualazo.qualazo.activity.GuideTutorialListActivity
import com.umeng.analytics.MobclickAgent

class GuideWelcomeDialog(
    context: Context,
    private val onDismissCallback: (() -> Unit)? = null
) : Dialog(context, R.style.GuideWelcomeDialogStyle) {

    private lateinit var binding: DialogGuideWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        binding = DialogGuideWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initListeners()
    }

    /**
     * The start handler calls dismiss() first, so onDismissCallback runs before the tutorial
     * screen is launched and the event is logged.
     */
    private fun initListeners() {
        // 开始引导按钮点击
        binding.btnStart.click {
            // 关闭当前弹窗
            dismiss()

            // 跳转到引导教程列表页
            openTutorialList()

            //埋点
            MobclickAgent.onEvent(Utils.getApp(), "love_onboarding_popup_button")
        }

        // 关闭按钮点击
        binding.closeIv.click { dismiss() }
    }

    private fun openTutorialList() {
        val intent = Intent(context, GuideTutorialListActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Every close path goes through this method, so the callback fires after each call to dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        onDismissCallback?.invoke()
    }
}
