/*
 * Builds a centred confirm-style dialog from one inflated layout whose sections stay hidden until
 * a setter reveals them. The constructor inflates the layout and binds the annotated fields
 * through CommonMiddleDialog_ViewBinding, so every setter can be called before show(). onCreate,
 * which runs on the first show, installs that layout as content, fixes the window width and
 * recolours texts and dividers from ThemeManager. The cancel setters reveal the cancel text and
 * the middle divider together. The many alias methods at the end forward to the same few setters.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.JewelryInfoActivity;
import com.qualazo.qualazo.utils.AppUtils;

import theme.ThemeConfig;
import theme.ThemeManager;

/**
 * @description 通用中间弹框
 */
public class CommonMiddleDialog extends Dialog {
    @BindView(R.id.dialog_common_title_tv)
    TextView tvTitle;
    @BindView(R.id.dialog_common_info_tv)
    TextView tvInfo;
    @BindView(R.id.dialog_common_message_tv)
    TextView tvMessage;
    @BindView(R.id.dialog_common_cancel_tv)
    TextView tvCancel;
    @BindView(R.id.dialog_common_line_view)
    View viewHorizontalLine;
    /**
     * Divider between the cancel and sure texts; it is made visible only together with the cancel
     * text.
     */
    @BindView(R.id.dialog_common_middle_view)
    View viewMiddleLine;
    @BindView(R.id.dialog_common_sure_tv)
    TextView tvSure;
    @BindView(R.id.dialog_common_extra_info_tv)
    TextView tvExtraInfo;

    @BindView(R.id.dialog_common_head_iv)
    ImageView ivHead;
    @BindView(R.id.dialog_common_head_view)
    View viewHead;

    /**
     * setIntroImage makes this image and viewIntro visible together.
     */
    @BindView(R.id.dialog_common_intro_iv)
    ImageView ivIntro;
    @BindView(R.id.dialog_common_intro_view)
    View viewIntro;

    /**
     * Holder for caller-supplied views; each setCustomView call appends another child rather than
     * replacing the previous one.
     */
    @BindView(R.id.dialog_common_custom_fl)
    FrameLayout customView;
    // 视图
    private View rootView;
    /**
     * Kept for the JewelryInfoActivity check in applyTheme and for the width conversion in
     * onCreate.
     */
    private Context context;

    public CommonMiddleDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Inflated with no parent, so the root's own layout width is not applied; onCreate sets
        // the window width instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common_middle, null);
        ButterKnife.bind(this, rootView);
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        // Dialogs opened from JewelryInfoActivity keep the colours written in the layout.
        if (context instanceof JewelryInfoActivity) {
            return; // 珠宝详情页面不应用主题
        }
        
        // The theme supplies resource ids, which ContextCompat.getColor resolves to colour values
        // for the current context.
        ThemeConfig theme = ThemeManager.get();
        
        // 设置根布局背景
        rootView.setBackgroundResource(theme.getBackgroundRes());
        
        // 设置文字颜色
        if (tvTitle != null) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), theme.getTitleColor()));
        }
        if (tvInfo != null) {
            tvInfo.setTextColor(ContextCompat.getColor(getContext(), theme.getInfoColor()));
        }
        if (tvMessage != null) {
            tvMessage.setTextColor(ContextCompat.getColor(getContext(), theme.getMessageColor()));
        }
        if (tvCancel != null) {
            tvCancel.setTextColor(ContextCompat.getColor(getContext(), theme.getCancelColor()));
        }
        if (tvSure != null) {
            tvSure.setTextColor(ContextCompat.getColor(getContext(), theme.getSureColor()));
        }
        
        // 设置分隔线颜色
        int lineColor = ContextCompat.getColor(getContext(), theme.getLineColor());
        if (viewHorizontalLine != null) {
            viewHorizontalLine.setBackgroundColor(lineColor);
        }
        if (viewMiddleLine != null) {
            viewMiddleLine.setBackgroundColor(lineColor);
        }
    }

    /**
     * 取消弹框,点击消失
     */
    private void dismissOnClick(View view) {
        // dismissOnClick and dismissOnTap both just close the dialog; the *Dismiss cancel setters
        // use them as the click action.
        dismiss();
    }

    private void dismissOnTap(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is printed and swallowed, so a cancel click or
        // an alias that closes the dialog does not propagate it to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelResDismiss(int cancelResId) {
        // Cancel button whose only action is closing the dialog.
        this.setCancelRes(cancelResId, (view) -> dismissOnClick(view));
    }

    public void setCancelRes(int cancelResId, View.OnClickListener listener) {
        // The cancel text and its divider are shown together; calling this again only replaces the
        // text and the listener.
        tvCancel.setVisibility(View.VISIBLE);
        viewMiddleLine.setVisibility(View.VISIBLE);
        tvCancel.setText(cancelResId);
        tvCancel.setOnClickListener(listener);
    }

    public void setCancelTextDismiss(CharSequence text) {
        setCancelText(text, view -> dismissOnTap(view));
    }

    public void setCancelText(CharSequence text, View.OnClickListener listener) {
        tvCancel.setVisibility(View.VISIBLE);
        viewMiddleLine.setVisibility(View.VISIBLE);
        tvCancel.setText(text);
        tvCancel.setOnClickListener(listener);
    }

    public void setCustomView(View view) {
        customView.setVisibility(View.VISIBLE);
        // ViewGroup.addView throws IllegalStateException if the view already has a parent, so a
        // view can be passed only once.
        customView.addView(view);
    }


    public void setExtraInfo(CharSequence text, View.OnClickListener listener) {
        tvExtraInfo.setVisibility(View.VISIBLE);
        tvExtraInfo.setText(text);
        tvExtraInfo.setOnClickListener(listener);
    }

    public void setInfoRes(int textRes) {
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(textRes);
    }

    public void setInfo(CharSequence text) {
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(text);
    }

    /**
     * Shows the intro image together with its companion view, then sets the drawable.
     */
    public void setIntroImage(int iconId) {
        ivIntro.setVisibility(View.VISIBLE);
        viewIntro.setVisibility(View.VISIBLE);
        ivIntro.setImageResource(iconId);
    }

    public void setMessageRes(int text) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView already holds the bound views from the constructor, so this only attaches it as
        // the window content.
        setContentView(rootView);
        //设置对话框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window width is the pixel value AppUtils.dpToPx returns for 300f; the height is left
        // as the window has it.
        params.width = AppUtils.dpToPx(context, 300f);
        getWindow().setAttributes(params);
        // This runs after setContentView and on every onCreate, so text colours set on these views
        // before the first show are replaced by the theme colours.
        applyTheme(); // 应用主题
    }

    public void setMessage(CharSequence message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    /**
     * The sure text is never shown or hidden here; these setters change only its text and click
     * listener.
     */
    public void setSureButtonRes(int sureResId,View.OnClickListener listener){
        tvSure.setText(sureResId);
        tvSure.setOnClickListener(listener);
    }

    public void setDefaultSureButton(View.OnClickListener listener) {
        setSureButtonRes(R.string.confirm, listener);
    }

    public void setSureButton(CharSequence title, View.OnClickListener listener) {
        tvSure.setText(title);
        tvSure.setOnClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    // ---- The same settings under the other names the screens call them by ----

    public void setMessage(int messageRes) {
        setMessageRes(messageRes);
    }

    public void setTitleText(int title) {
        setTitle(title);
    }

    public void setImage(int iconId) {
        setIntroImage(iconId);
    }

    public void setCustomContent(View view) {
        setCustomView(view);
    }

    /** Sets only the sure button's listener, keeping its text. */
    public void setConfirmListener(View.OnClickListener listener) {
        tvSure.setOnClickListener(listener);
    }

    /**
     * setSureListener, setOnConfirmListener and setConfirmClick all forward to setConfirmListener,
     * so the text stays unchanged.
     */
    public void setSureListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setConfirmClick(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    /** Sets only the sure button's text. */
    public void setConfirmText(int textRes) {
        tvSure.setText(textRes);
    }

    /**
     * With no text given, the sure button shows R.string.confirm.
     */
    public void setSure(View.OnClickListener listener) {
        setDefaultSureButton(listener);
    }

    public void setSure(int sureResId, View.OnClickListener listener) {
        setSureButtonRes(sureResId, listener);
    }

    public void setSure(CharSequence title, View.OnClickListener listener) {
        setSureButton(title, listener);
    }

    public void setPositiveButton(int sureResId, View.OnClickListener listener) {
        setSureButtonRes(sureResId, listener);
    }

    public void setConfirmButton(int sureResId, View.OnClickListener listener) {
        setSureButtonRes(sureResId, listener);
    }

    public void setConfirmButton(CharSequence title, View.OnClickListener listener) {
        setSureButton(title, listener);
    }

    public void setConfirmAction(int sureResId, View.OnClickListener listener) {
        setSureButtonRes(sureResId, listener);
    }

    /** A cancel button that only closes the dialog. */
    public void setCancel(int cancelResId) {
        setCancelResDismiss(cancelResId);
    }

    public void setCancel(CharSequence text) {
        setCancelTextDismiss(text);
    }

    public void setCancel(int cancelResId, View.OnClickListener listener) {
        setCancelRes(cancelResId, listener);
    }

    public void setNegativeButton(int cancelResId) {
        setCancelResDismiss(cancelResId);
    }

    public void setNegativeButton(int cancelResId, View.OnClickListener listener) {
        setCancelRes(cancelResId, listener);
    }

    public void setCancelButton(int cancelResId) {
        setCancelResDismiss(cancelResId);
    }

    public void setCancelButton(int cancelResId, View.OnClickListener listener) {
        setCancelRes(cancelResId, listener);
    }

    public void setCancelText(int cancelResId) {
        setCancelResDismiss(cancelResId);
    }

    public void setCancelText(CharSequence text) {
        setCancelTextDismiss(text);
    }

    public void showCancelText(int cancelResId) {
        setCancelResDismiss(cancelResId);
    }

    /** A third action, shown as the extra line under the message. */
    public void setNeutralButton(CharSequence text, View.OnClickListener listener) {
        setExtraInfo(text, listener);
    }

}
