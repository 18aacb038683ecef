/*
 * Shows an intro screen whose continue button requests invite info from the locket API and routes
 * on the result. A click runs loadInviteInfo, then onInviteInfoLoaded, then handleInviteInfo. An
 * empty invite code opens LctVirtualOrderInfoActivity with the bean attached; otherwise the invite
 * dialog is shown at once.
 */
package com.qualazo.qualazo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.hjq.shape.view.ShapeTextView
import com.qualazo.qualazo.R
import com.qualazo.qualazo.bean.LocketInviteInfoBean
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import com.qualazo.qualazo.widget.InviteInfoDialog
import app.binding.ActivityLctVirtualIntroBinding
import com.qualazo.library.util.ext.click

class LctVirtualIntroActivity : BaseActivity() {

    private lateinit var binding: ActivityLctVirtualIntroBinding

    override fun initTopBar() {
        super.initTopBar()
        setTopBackIcon(R.drawable.ic_nav_back_lct)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLctVirtualIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EdgeToEdgeUtils.setStatusBarContentDark(this, false)

        binding.btnContinue.click { onContinueClick() }
    }

    private fun onContinueClick() {
        loadInviteInfo()
    }

    private fun loadInviteInfo() {
        launchRequest(ApiClient.locketApi.inviteInfoRequest()) { onInviteInfoLoaded(it!!) }
    }

    private fun onInviteInfoLoaded(bean: LocketInviteInfoBean) {
        handleInviteInfo(bean)
    }

    private fun handleInviteInfo(data: LocketInviteInfoBean) {
        // TextUtils.isEmpty is true for both null and "", so either sends the user to the order
        // form rather than the dialog.
        if (TextUtils.isEmpty(data.invite_code)) {
            val intent = Intent(this, LctVirtualOrderInfoActivity::class.java)
            // The extra key must match the one LctVirtualOrderInfoActivity reads to build its
            // platform list.
            intent.putExtra("locket_invite_info", data)
            startActivity(intent)
        } else {
            showInviteDialog(data)
        }
    }

    private fun showInviteDialog(data: LocketInviteInfoBean) {
        InviteInfoDialog(this, data).show()
    }
}
