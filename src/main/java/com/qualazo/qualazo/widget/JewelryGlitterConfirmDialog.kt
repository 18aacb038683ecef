/*
 * Confirmation dialog that runs onConfirm or onCancel and then closes, and shows or hides a hint
 * row depending on a locale check. Touches outside it do not close it. It is built from a layout
 * resource with view lookups rather than a binding.
 */
package com.qualazo.qualazo.widget

import common.LocaleUtils
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.hjq.shape.view.ShapeButton
import com.qualazo.qualazo.R

class JewelryGlitterConfirmDialog(
    context: Context,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : Dialog(context, R.style.GuideWelcomeDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jewelry_glitter_confirm)
        setCanceledOnTouchOutside(false)

        // The callback runs before dismiss(), so it runs while the dialog is still showing.
        findViewById<ShapeButton>(R.id.btnConfirm).setOnClickListener {
            onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            onCancel()
            dismiss()
        }

        // Looked up after setContentView, which findViewById needs in order to find the view.
        val layoutHint = findViewById<LinearLayout>(R.id.layoutHint)
        // Hint visibility is decided on each onCreate by LocaleUtils.shouldHideHint.
        if (LocaleUtils.shouldHideHint(Utils.getApp())) {
            layoutHint.visibility = View.GONE
        } else {
            layoutHint.visibility = View.VISIBLE
        }
    }
}
