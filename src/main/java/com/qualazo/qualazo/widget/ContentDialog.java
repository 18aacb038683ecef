/*
 * Binds the views of one inflated layout in either constructor, so callers can fill the title,
 * subtitle, message, custom content and the two buttons before show. onCreate installs root and
 * anchors the window at the bottom at full screen width. Setters for the title, subtitle and
 * buttons also make their view visible, so each element appears only when a caller asks for it.
 * The cancel button dismisses until a caller gives it another listener.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.fragment.CenterPointHost;

import common.LocaleUtils;

/**
 * Generic framed content dialog with optional title, message and actions.
 * 通用带框内容弹窗，包含可选标题、正文与操作按钮。
 */
public class ContentDialog extends Dialog {

    private TextView titleText;
    private TextView topRightText;
    private TextView subtitleText;
    private TextView messageText;
    private TextView confirmButton;
    private TextView cancelButton;
    private FrameLayout contentContainer;
    private View root;

    public void setSubtitle(CharSequence text) {
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(text);
    }

    public void setSubtitleString(String text) {
        subtitleText.setVisibility(View.VISIBLE);
        subtitleText.setText(text);
    }

    /**
     * A content view that implements CenterPointHost takes over the confirm button: its onFinish
     * runs on tap and replaces any listener set earlier. A later setConfirmListener,
     * setConfirmAction or setConfirmActionText replaces it again, so call order decides which
     * listener wins.
     */
    public void setCustomContent(View view) {
        if (view instanceof CenterPointHost) {
            setConfirmListener(v -> ((CenterPointHost) view).onFinish());
        }
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    public void setMessage(int textResId) {
        messageText.setText(textResId);
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }

    /**
     * Changes only visibility and label; the default dismiss listener from initViews stays.
     */
    public void setCancelText(int textResId) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(textResId);
    }

    /**
     * Replaces the default dismiss listener, so this listener must call dismiss itself if the
     * dialog should close.
     */
    public void setCancelAction(int textResId, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
        cancelButton.setText(textResId);
    }


    public void setCancelActionText(String text, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
        cancelButton.setText(text);
    }

    public void showCancelText(int resId) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(resId);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public void setConfirmAction(int textResId, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(listener);
        confirmButton.setText(textResId);
    }

    /**
     * Keeps the label from the layout and sets only visibility and listener.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(listener);
    }

    public void setConfirmActionText(String text, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(listener);
        confirmButton.setText(text);
    }

    public ContentDialog(Context context) {
        super(context, R.style.custom_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);
        titleText = root.findViewById(R.id.dialog_title_tv);
        topRightText = root.findViewById(R.id.dialog_top_right_tv);
        subtitleText = root.findViewById(R.id.dialog_title_info);
        messageText = root.findViewById(R.id.dialog_main_message_tv);
        cancelButton = root.findViewById(R.id.dialog_cancel_btn);
        confirmButton = root.findViewById(R.id.dialog_confirm_btn);
        contentContainer = root.findViewById(R.id.dialog_main_layout);
        // Default cancel behaviour. Each setCancelAction or setCancelActionText call overwrites
        // it.
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Swaps only the view that onCreate installs. The bound child fields still point into the
     * layout inflated by initViews, so the setters go on acting on that layout.
     */
    public void setRootView(View root) {
        this.root = root;
    }

    public void setTitleText(String title) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // root is read here, so setRootView takes effect only if called before the first show.
        setContentView(root);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = LocaleUtils.getScreenWidth(getContext());
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void setTitle(int title) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    @Override
    public void show() {
        // Any exception while showing, such as a window token that is no longer valid, is printed
        // and swallowed. The caller then carries on with no dialog on screen.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ContentDialog(Context context, int themeResId) {
        // Same view binding as the other constructor, but with a style chosen by the caller
        // instead of custom_dialog.
        super(context, themeResId);
        initViews(context);
    }
}
