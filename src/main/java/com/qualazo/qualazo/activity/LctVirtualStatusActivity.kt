/*
 * Shows a status screen driven by the "is_expire" and "invite_code" extras. It sets the body title
 * and help text, and the top-bar title, from the expire flag. The contact button logs an analytics
 * event and opens a help web page chosen by locale. Back and the top-left icon both go through
 * goNext, which either starts the home screen or finishes.
 */
package com.qualazo.qualazo.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.qualazo.qualazo.R
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl
import app.binding.LctVirtualStatusBinding
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import com.umeng.analytics.MobclickAgent
import com.qualazo.library.util.ext.click
import common.LocaleUtils

class LctVirtualStatusActivity : BaseActivity() {
    /**
     * Only 1 selects the completed texts. Any other value, including the default 0 when the extra
     * is missing, selects the in-progress texts.
     */
    private var expireStatus = 0

    private lateinit var binding: LctVirtualStatusBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LctVirtualStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EdgeToEdgeUtils.setStatusBarContentDark(this, false)

        // This is kept in a field, not only passed on, because initTopBar reads it later to pick
        // the top title.
        expireStatus = intent.getIntExtra("is_expire", 0)
        val inviteCode = intent.getStringExtra("invite_code") ?:""
        updateStatusViews(expireStatus, inviteCode)
        binding.btnContact.click{
            openFeedback(this)
        }
    }


    /**
     * Only 1 counts as expired, so a value of 2 falls into the in-progress branch. The expired
     * branch hides the help line instead of setting its text.
     */
    private fun updateStatusViews(isExpire: Int, inviteCode: String) {
        if (isExpire == 1) {
            binding.tvTitle.text = getString(R.string.dz_customization_complete_if_have_d0129)
            binding.tvHelp.visibility = View.GONE
        } else {
            binding.tvTitle.text = getString(R.string.dz_we_ve_received_content_b2c42)
            binding.tvHelp.text = getString(R.string.dz_if_need_help_feel_fdf0e)
            binding.tvHelp.visibility = View.VISIBLE
        }
    }


    override fun initTopBar() {
        super.initTopBar()
        setTopBackIcon(R.drawable.ic_nav_back_lct)
        if (expireStatus == 1) {
            setTopTitle(getString(R.string.dz_locket_completed_87d36))
        } else {
            setTopTitle(getString(R.string.dz_customization_progress_5f9ec))
        }
        setTopTitleColor(ContextCompat.getColor(this,R.color.color_me_lct))

        // A top-left tap takes the same route as the back key.
        setTopLeftOnclik { goNext() }
    }


    private fun openFeedback(context: Context) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "me_feedback_click")
        // A Chinese locale opens help URL 17 and any other locale opens 19. Both use the feedback
        // title and an empty last argument.
        if (LocaleUtils.isChinese(this)) WebViewActivity.startWithOptions(
            context,
            ApiClient.getHelpUrl(17),
            false, false,
            context.getString(R.string.opinion_feedback),
            ""
        )
        else {
            WebViewActivity.startWithOptions(
                context,
                ApiClient.getHelpUrl(19),
                false, false,
                context.getString(R.string.opinion_feedback),
                ""
            )
        }
    }

    private fun goNext(){
        // A missing "changeSuccess" extra reads as false, so the screen just finishes.
        if (intent.getBooleanExtra("changeSuccess", false)) {
            HomeActivityControl.getInstance().startHomeActivity(this)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        goNext()
    }

}
