/*
 * The constructor inflates the custom_middle_info_dialog layout and binds every child view, so all
 * setters can run before show. onCreate only installs the view. Each setter makes the views it
 * fills visible, so the icon, title, info lines, extra content, confirm and deny buttons and the
 * privacy text appear only when asked for. Neither button dismisses by itself, so their listeners
 * must call dismiss if the dialog should close.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.AppUtils;

/**
 * Middle-sized modal dialog for informative or choice layouts.
 * 中尺寸信息或选择弹窗。
 */
public class MiddleInfoDialog extends Dialog {

    ImageView iconView;
    TextView titleView;
    FrameLayout emptyContainer;
    TextView denyButton;
    TextView confirmButton;
    ImageView cancelIcon;
    ImageView cancelPairIcon;
    LinearLayout infoLayout;
    TextView info1View;
    TextView info2View;
    TextView info3View;
    TextView addInfoView;
    LinearLayout addLayout;
    CheckBox addCheckBox;
    ViewGroup termsLayout;
    LinearLayout termsLayout1;
    CheckBox termsCheckBox;
    TextView terms1View;
    TextView privateTermsView;
    TextView terms2View;
    TextView privacyDescView;
    /**
     * Kept for the string lookup in setTitleResource and the terms text in showPrivacyDescription.
     */
    Context context;
    private View contentView;

    public void setConfirmText(String text, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    // 添加中间内容

    public void setEmptyContent(View content) {
        // Views are added without clearing first, so two calls stack both views in the frame. A
        // view that already has a parent makes addView throw.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.addView(content);
    }

    public void setDenyAction(String text, View.OnClickListener listener) {
        denyButton.setVisibility(View.VISIBLE);
        denyButton.setText(text);
        denyButton.setOnClickListener(listener);
    }

    public void setInfoTexts(String first, String second) {
        // Two-line form: null counts as empty, so the third line is left as it is.
        setInfoTextsAll(first, second, null);
    }

    public void setInfoTextsAll(String first, String second, String third) {
        if (TextUtils.isEmpty(first) == false) {
            infoLayout.setVisibility(View.VISIBLE);
            info1View.setVisibility(View.VISIBLE);
            info1View.setText(first);
        }
        if (TextUtils.isEmpty(second) == false) {
            infoLayout.setVisibility(View.VISIBLE);
            info2View.setVisibility(View.VISIBLE);
            info2View.setText(second);
        }
        if (TextUtils.isEmpty(third) == false) {
            infoLayout.setVisibility(View.VISIBLE);
            info3View.setVisibility(View.VISIBLE);
            info3View.setText(third);
        }
    }


    public void setIconResource(int resId) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(resId);
    }

    public void showPrivacyDescription() {
        privacyDescView.setVisibility(View.VISIBLE);
        // LinkMovementMethod is needed for the clickable spans in this text to respond to taps.
        privacyDescView.setText(AppUtils.buildTermsSpannable(context));
        privacyDescView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setTitleResource(int titleResId) {
        // Resolves the string through the stored context and delegates, so titles set this way are
        // always bold.
        setTitleText(context.getResources().getString(titleResId));
    }

    public void setTitleText(String title) {
        setTitleTextStyled(title, true);
    }

    public void setTitleTextStyled(String title, boolean bold) {
        // Passing false only skips setting bold; it does not undo a bold typeface set by an
        // earlier call.
        if (bold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public MiddleInfoDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_middle_info_dialog, null);
        iconView =  contentView.findViewById(R.id.custom_middle_icon_iv);
        titleView =  contentView.findViewById(R.id.custom_middle_title_tv);
        emptyContainer =  contentView.findViewById(R.id.custom_middle_empty_fl);
        denyButton =  contentView.findViewById(R.id.custom_middle_deny_tv);
        confirmButton =  contentView.findViewById(R.id.custom_middle_confirm_tv);
        cancelIcon =  contentView.findViewById(R.id.custom_middle_cancel_iv);
        cancelPairIcon =  contentView.findViewById(R.id.custom_middle_cancel_pair_iv);
        infoLayout =  contentView.findViewById(R.id.custom_middle_info_ll);
        info1View =  contentView.findViewById(R.id.custom_middle_info_tv1);
        info2View =  contentView.findViewById(R.id.custom_middle_info_tv2);
        info3View =  contentView.findViewById(R.id.custom_middle_info_tv3);
        addInfoView =  contentView.findViewById(R.id.custom_middle_info_add);
        addLayout =  contentView.findViewById(R.id.custom_add_ll);
        addCheckBox =  contentView.findViewById(R.id.custom_add_cb);
        termsLayout =  contentView.findViewById(R.id.custom_add_terms_ll);
        termsLayout1 =  contentView.findViewById(R.id.custom_add_terms_ll1);
        termsCheckBox =  contentView.findViewById(R.id.custom_add_terms_cb);
        terms1View =  contentView.findViewById(R.id.custom_add_terms_1);
        privateTermsView =  contentView.findViewById(R.id.custom_add_terms_private);
        terms2View =  contentView.findViewById(R.id.custom_add_terms_2);
        privacyDescView =  contentView.findViewById(R.id.consent_privacy_description);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
