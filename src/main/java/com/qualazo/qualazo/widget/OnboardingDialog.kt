/*
 * Shows a welcome dialog whose start button opens the tutorial list and logs an analytics event,
 * while the close icon just dismisses. The overridden dismiss runs the callback on every
 * dismissal, so both buttons trigger it.
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.qualazo.qualazo.R
import com.qualazo.qualazo.activity.GuideTutorialListActivity
import com.umeng.analytics.MobclickAgent
import app.binding.DialogGuideWelcomeBinding
import com.qualazo.library.util.ext.click

class OnboardingDialog(
    context: Context,
    private val onDismissCallback: (() -> Unit)?
) : Dialog(context, R.style.MyDialog) {

    private lateinit var binding: DialogGuideWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false)
        binding = DialogGuideWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // The callback fires inside dismiss, before the tutorial screen is started and the event
        // logged.
        binding.btnStart.click {
            dismiss()
            openTutorialList()
            MobclickAgent.onEvent(Utils.getApp(), "love_onboarding_popup_button")
        }

        binding.closeIv.click {
            dismiss()
        }
    }

    private fun openTutorialList() {
        val intent = Intent(context, GuideTutorialListActivity::class.java)
        context.startActivity(intent)
    }

    override fun dismiss() {
        super.dismiss()
        onDismissCallback?.invoke()
    }
}
