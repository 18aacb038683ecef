/*
 * Shows a full-screen, bottom-anchored tip dialog built from resource ids: a Lottie animation or a
 * banner image, optional overlay text, a title, a description and an optional underlined link.
 * onCreate inflates the binding, sizes the window, fills the views, wires clicks and applies
 * edge-to-edge handling in that order, so binding exists before the other steps touch it. The
 * close icon, the button, the link and the back key all dismiss; only the link also runs its
 * callback.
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
import app.binding.GuideSingleTipBinding
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import com.qualazo.library.util.ext.click

class InfoDialog(
    context: Context,
    @DrawableRes private val bannerRes: Int = 0,
    private val lottieFileName: String? = null,
    @StringRes private val titleRes: Int,
    @StringRes private val descriptionRes: Int,
    @StringRes private val bottomLinkTextRes: Int = 0,
    private val onBottomLinkClick: (() -> Unit)? = null,
    @StringRes private val overlayTextRes: Int = 0
) : Dialog(context, R.style.FullScreenDialogStyle) {

    /**
     * Assigned in onCreate; touching it earlier throws.
     */
    private lateinit var binding: GuideSingleTipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuideSingleTipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindContent()
        bindClickListeners()
        // Runs last, after the content view and window attributes are set.
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, binding.root)
    }

    private fun setupWindow() {
        window?.apply {
            // 使用 WindowManager.LayoutParams 直接设置窗口属性
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
            setWindowAnimations(R.style.BottomDialogAnimation)
        }
        // Outside taps do not close it; dismissal goes through the buttons, the link or the back
        // key.
        setCanceledOnTouchOutside(false)
    }

    private fun bindContent() {
        // Support both lottie animation and static image
        when {
            // A Lottie file name wins over bannerRes when both are given; with neither, both views
            // keep their layout visibility.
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
        // Zero means no resource, here and for bottomLinkTextRes.
        if (overlayTextRes != 0) {
            binding.overlayText.visibility = View.VISIBLE
            binding.overlayText.setText(overlayTextRes)
        } else {
            binding.overlayText.visibility = View.GONE
        }
        binding.titleText.setText(titleRes)
        binding.descriptionText.setText(descriptionRes)
        
        // Setup bottom link if provided
        if (bottomLinkTextRes != 0) {
            binding.bottomLinkText.visibility = View.VISIBLE
            binding.bottomLinkText.setText(bottomLinkTextRes)
            // OR keeps the view's existing paint flags while adding the underline.
            binding.bottomLinkText.paintFlags = binding.bottomLinkText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            binding.bottomLinkText.visibility = View.GONE
        }
    }

    private fun bindClickListeners() {
        binding.closeImage.click {
            dismiss()
        }

        binding.gotItButton.click {
            dismiss()
        }

        // The listener is set even when the link is hidden; the dialog closes before the callback
        // runs.
        binding.bottomLinkText.click {
            dismiss()
            onBottomLinkClick?.invoke()
        }

        // Back is handled on key-up only and consumed; other keys return false and fall through to
        // default handling.
        setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
    }
}
