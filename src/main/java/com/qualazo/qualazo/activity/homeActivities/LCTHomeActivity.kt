/*
 * Builds a two-tab home screen on top of HomeBaseActivity: it clears the blur overlay color, pairs
 * two fragment classes with two bottom-bar entries (unselected icon, selected icon, label), sets
 * the tab text colors and then creates the view pager. Afterwards it writes one error-level xlog
 * line with the app version, account id, language, device maker and model, and the firmware
 * version kept in MMKV.
 */
package com.qualazo.qualazo.activity.homeActivities

import android.os.Build
import android.os.Bundle
import com.tencent.mars.xlog.Log
import com.qualazo.qualazo.R
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.bean.HomepageBottomInfo
import com.qualazo.qualazo.fragment.LCTFragment
import com.qualazo.qualazo.fragment.MeFragment
import com.qualazo.qualazo.utils.MmkvPrefs
import common.LocaleUtils

class LCTHomeActivity : HomeBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomBlurView.setOverlayColor(resources.getColor(R.color.transparent))
        // Two fragment classes, listed in the same order as the two bottom-bar entries built
        // below.
        val navFragments = arrayOf(
            LCTFragment::class.java,
            MeFragment::class.java,
        )
        val bottomBars = ArrayList<HomepageBottomInfo>()
        bottomBars.add(
            HomepageBottomInfo(
                R.drawable.lct_home_xylx_un,
                R.drawable.lct_home_xylx,
                R.string.notify
            )
        )
        bottomBars.add(
            HomepageBottomInfo(
                R.drawable.lct_home_me_un,
                R.drawable.lct_home_me,
                R.string.user
            )
        )

        // The bar entries must be set before the fragments and pager are initialised; the hint
        // color is passed first and white second.
        setBottomInfo(
            bottomBars,
            resources.getColor(R.color.text_color_hint),
            resources.getColor(R.color.white)
        )
        setFragmentsAndInitViewpager(navFragments)

        val versionName = LocaleUtils.getVersionName(QualaZoApplication.appContext)
        val accountId = QualaZoApplication.currentOwner.qualazoId
        val language = LocaleUtils.getLanguage(QualaZoApplication.appContext)
        val deviceInfo = Build.MANUFACTURER + "-" + Build.MODEL
        // The third argument is the fallback, so the log shows an empty firmware field when no
        // version has been stored yet.
        val firmwareVersion =
            MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "")
        // Runs on every onCreate, so each recreation of the activity writes this line again.
        Log.e(
            "LCT09HomeActivity", "V" + versionName +
                    ",账号:" + accountId +
                    ",语言:" + language +
                    ",手机:" + deviceInfo +
                    ",固件:" + firmwareVersion
        )

    }


}
