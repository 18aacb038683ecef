/*
 * Guides the user to grant notification listener access, adapting the screen to the device ROM and
 * the app language. The ROM check and the Chinese-language check are each run at most once per
 * activity instance through lazy properties, then drive the title, hint, privacy texts and guide
 * image. The image is picked first by ROM (Samsung, then Vivo or Oppo, then everything else) and
 * then by language code, falling back to an English image. The settings button hands off to
 * PermissionHelper to open the system notification listener settings.
 */
package com.qualazo.qualazo.activity

import android.os.Bundle
import com.blankj.utilcode.util.RomUtils
import com.bumptech.glide.Glide
import app.binding.NotificationListenerGuideBinding
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.PermissionHelper
import common.LocaleUtils
import common.Logger
import com.qualazo.library.util.ext.click

class NotificationListenerGuideActivity : BaseActivity() {
    private lateinit var binding: NotificationListenerGuideBinding

    /**
     * Lazy, so RomUtils is asked only on first use; both the title and the hint read this cached
     * value.
     */
    private val isSamsung: Boolean by lazy { checkSamsungDevice() }
    /**
     * Compared once; a later language change within the same instance is not picked up here.
     */
    private val isChinese: Boolean by lazy { detectChineseLocale() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationListenerGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black)
        setTopLeftOnclik {
            finish()
        }
        setTopTitle(getString(getPermissionNameResId()))
        setSpinState(false)
    }

    private fun getPermissionNameResId(): Int {
        return if (isSamsung) R.string.notification_listener_permission_name_samsung else R.string.notification_listener_permission_name_other
    }

    private fun getHintResId(): Int {
        return if (isSamsung) R.string.notification_listener_guide_hint_samsung else R.string.notification_listener_guide_hint_other
    }

    private fun getGuideImageRes(language: String): Int {
        // Order matters. When isSamsung holds, the Samsung image is used even if RomUtils.isVivo() or
        // RomUtils.isOppo() also holds.
        return when {
            isSamsung -> getSamsungGuideImageRes(language)
            RomUtils.isVivo() || RomUtils.isOppo() -> getVivoOppoGuideImageRes(language)
            else -> getXimGoogleGuideImageRes(language)
        }
    }

    private fun getSamsungGuideImageRes(language: String): Int {
        // Only exact matches of these eight codes get a localized image; any other value, e.g.
        // "pt", uses the _en drawable.
        return when (language) {
            "zh" -> R.drawable.notification_listener_guide_sam_cn
            "ja" -> R.drawable.notification_listener_guide_sam_ja
            "ko" -> R.drawable.notification_listener_guide_sam_ko
            "es" -> R.drawable.notification_listener_guide_sam_es
            "ru" -> R.drawable.notification_listener_guide_sam_ru
            "de" -> R.drawable.notification_listener_guide_sam_de
            "fr" -> R.drawable.notification_listener_guide_sam_fr
            "it" -> R.drawable.notification_listener_guide_sam_it
            else -> R.drawable.notification_listener_guide_sam_en
        }
    }

    private fun getVivoOppoGuideImageRes(language: String): Int {
        return when (language) {
            "zh" -> R.drawable.notification_listener_guide_vivo_oppo_cn
            "ja" -> R.drawable.notification_listener_guide_vivo_oppo_ja
            "ko" -> R.drawable.notification_listener_guide_vivo_oppo_ko
            "es" -> R.drawable.notification_listener_guide_vivo_oppo_es
            "ru" -> R.drawable.notification_listener_guide_vivo_oppo_ru
            "de" -> R.drawable.notification_listener_guide_vivo_oppo_de
            "fr" -> R.drawable.notification_listener_guide_vivo_oppo_fr
            "it" -> R.drawable.notification_listener_guide_vivo_oppo_it
            else -> R.drawable.notification_listener_guide_vivo_oppo_en
        }
    }

    private fun getXimGoogleGuideImageRes(language: String): Int {
        return when (language) {
            "zh" -> R.drawable.notification_listener_guide_xim_google_cn
            "ja" -> R.drawable.notification_listener_guide_xim_google_ja
            "ko" -> R.drawable.notification_listener_guide_xim_google_ko
            "es" -> R.drawable.notification_listener_guide_xim_google_es
            "ru" -> R.drawable.notification_listener_guide_xim_google_ru
            "de" -> R.drawable.notification_listener_guide_xim_google_de
            "fr" -> R.drawable.notification_listener_guide_xim_google_fr
            "it" -> R.drawable.notification_listener_guide_xim_google_it
            else -> R.drawable.notification_listener_guide_xim_google_en
        }
    }

    private fun detectChineseLocale(): Boolean {
        // Plain equality, so a null language gives false and the non-Samsung privacy texts are
        // used.
        return LocaleUtils.getLanguage(this) == "zh"
    }

    private fun checkSamsungDevice(): Boolean {
        return RomUtils.isSamsung()
    }

    private fun setGuideImage() {
        try {
            // The !! throws when LocaleUtils returns null, and the catch below then shows the
            // launcher icon instead of a guide image. The catch only covers exceptions thrown
            // synchronously in this block.
            val language = LocaleUtils.getLanguage(this)!!
            val guideImageRes = getGuideImageRes(language)
            
            Glide.with(this)
                .load(guideImageRes)
                .into(binding.guideIv)
        } catch (e: Exception) {
            Logger.error("setGuideImage error: ${e.message}")
            e.printStackTrace()
            binding.guideIv.setImageResource(R.mipmap.ic_launcher)
        }
    }

    private fun setPrivacyTexts() {
        binding.batteryTitle4Tv.setText(R.string.permission_enable_needs)
        binding.pbatteryDesc4Tv.setText(R.string.permission_after_enable)

        // Both conditions must hold: a Samsung device in a non-Chinese language gets the _other
        // privacy texts while its title, hint and image still use the Samsung variants.
        if (isChinese && isSamsung) {
            // 中文且为三星
            binding.privacyTitle1Tv.setText(R.string.notification_listener_privacy_title1_samsung)
            binding.privacyDesc1Tv.setText(R.string.notification_listener_privacy_desc1_samsung)
            binding.privacyTitle2Tv.setText(R.string.notification_listener_privacy_title2_samsung)
            binding.privacyDesc2Tv.setText(R.string.notification_listener_privacy_desc2_samsung)
            binding.privacyTitle3Tv.setText(R.string.notification_listener_privacy_title3_samsung)
            binding.privacyDesc3Tv.setText(R.string.notification_listener_privacy_desc3_samsung)
            binding.privacyTitle4Tv.setText(R.string.notification_listener_privacy_title4_samsung)
            binding.privacyDesc4Tv.setText(R.string.notification_listener_privacy_desc4_samsung)
        } else {
            // 其他语言或非三星设备
            binding.privacyTitle1Tv.setText(R.string.notification_listener_privacy_title1_other)
            binding.privacyDesc1Tv.setText(R.string.notification_listener_privacy_desc1_other)
            binding.privacyTitle2Tv.setText(R.string.notification_listener_privacy_title2_other)
            binding.privacyDesc2Tv.setText(R.string.notification_listener_privacy_desc2_other)
            binding.privacyTitle3Tv.setText(R.string.notification_listener_privacy_title3_other)
            binding.privacyDesc3Tv.setText(R.string.notification_listener_privacy_desc3_other)
            binding.privacyTitle4Tv.setText(R.string.notification_listener_privacy_title4_other)
            binding.privacyDesc4Tv.setText(R.string.notification_listener_privacy_desc4_other)
        }
    }

    private fun initView() {
        // The click handler is registered before the texts and image are filled, so the button
        // works even if loading the image fails.
        binding.btnGoToSettings.click {
            PermissionHelper.openNotificationListenerSettings(this)
        }
        binding.guideHintTv.setText(getHintResId())
        setPrivacyTexts()
        setGuideImage()
    }
}
