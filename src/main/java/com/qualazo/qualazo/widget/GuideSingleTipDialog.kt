/*
 * Shows one guide tip in a full-screen, bottom-anchored dialog: an optional Lottie animation or
 * banner image, an optional overlay caption, a title, a description and an optional underlined
 * link. The constructor resources decide which of these views are shown. onCreate inflates the
 * binding, then sets up the window, the views and the listeners in that order. The close icon, the
 * got-it button, the link and releasing Back all close the dialog through dismiss().
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.qualazo.library.util.ext.click
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import app.binding.GuideSingleTipBinding

/**
 * A resource id of 0 or a null lottieFileName means that part is not shown; titleRes and
 * descriptionRes must always be given.
 */
class GuideSingleTipDialog(
    context: Context,
    @DrawableRes private val bannerRes: Int = 0,
    private val lottieFileName: String? = null,
    @StringRes private val titleRes: Int,
    @StringRes private val descriptionRes: Int,
    @StringRes private val bottomLinkTextRes: Int = 0,
    private val onBottomLinkClick: (() -> Unit)? = null,
    @StringRes private val overlayTextRes: Int = 0
) : Dialog(context, R.style.GuideDialogTheme) {
    /**
     * Assigned in onCreate, and every init method reads it, so they must run after inflation.
     */
    private lateinit var binding: GuideSingleTipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuideSingleTipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initWindow()
        initViews()
        initListeners()
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, binding.root)
    }

    private fun initWindow() {
        window?.let { window ->
            window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                // Writing the edited attributes back is what applies the new size and gravity to
                // the window.
                window.attributes = this
                window.setWindowAnimations(R.style.bottomAppbarAnimation)
            }
        }
        setCanceledOnTouchOutside(false) // 不允许点击外部关闭
    }

    private fun initViews() {
        // An animation file takes precedence over a banner; with neither, both views keep the
        // visibility set in the layout.
        when {
            lottieFileName != null -> {
                binding.animationView.visibility = View.VISIBLE
                binding.bannerImage.visibility = View.GONE
                binding.animationView.setAnimation(lottieFileName)
                binding.animationView.playAnimation()
            }
            bannerRes != 0 -> {
                binding.bannerImage.visibility = View.VISIBLE
                binding.animationView.visibility = View.GONE
                binding.bannerImage.setImageResource(bannerRes)
            }
        }

        // 设置遮罩文本
        if (overlayTextRes != 0) {
            binding.overlayText.visibility = View.VISIBLE
            binding.overlayText.setText(overlayTextRes)
        } else {
            binding.overlayText.visibility = View.GONE
        }

        binding.titleText.setText(titleRes)

        binding.descriptionText.setText(descriptionRes)

        // 设置底部链接文本样式
        if (bottomLinkTextRes != 0) {
            binding.bottomLinkText.visibility = View.VISIBLE
            binding.bottomLinkText.setText(bottomLinkTextRes)
            // OR-ing the flag keeps the existing paint flags and adds an underline.
            binding.bottomLinkText.paintFlags =
                binding.bottomLinkText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            binding.bottomLinkText.visibility = View.GONE
        }
    }

    private fun initListeners() {
        // 关闭按钮
        binding.closeImage.click {
            dismiss()
        }

        // 我知道了按钮
        binding.gotItButton.click {
            dismiss()
        }

        // 底部链接点击
        binding.bottomLinkText.click {
            // The dialog closes first and the optional callback runs afterwards; with a null
            // callback, tapping the link only closes the dialog.
            dismiss()
            onBottomLinkClick?.invoke()
        }

        // 处理返回键
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Only the release of Back is consumed and closes the dialog; the press itself
                // returns false and goes on to the default handling.
                dismiss()
                true
            } else {
                false
            }
        }
    }
}
