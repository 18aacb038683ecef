/*
 * Builds a dialog anchored to the bottom of the screen from the dialog_content layout, with a
 * title, a message, a replaceable content area and cancel and confirm buttons. The constructors
 * inflate the layout and look up its views at once, so every setter works before show(). onCreate
 * later installs rootView as the content and stretches the window to the screen width. Many
 * setters are second names that write to the same views, so the last call on a view wins.
 */
package com.qualazo.qualazo.widget;

import common.LocaleUtils;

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
import com.qualazo.qualazo.fragment.OnConfirmListener;

/**
 * 自定义Dialog
 *
 */
public class CustomDialog extends Dialog {

    private View rootView;
    private TextView titleView;

    private TextView messageTv;
    private TextView cancelBtn;
    private TextView confirmBtn;

    private FrameLayout mainLayout;

    public CustomDialog(Context context) {
        super(context, R.style.custom_dialog);
        initDialog(context);

    }

    /**
     * The int goes to Dialog as its theme resource, in place of custom_dialog. The inflated layout
     * is still dialog_content.
     */
    public CustomDialog(Context context, int layout) {
        super(context, layout);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();// 获得对话框的属性
        // Full screen width comes from LocaleUtils.getScreenWidth. The height keeps the window's
        // existing value.
        lp.width = LocaleUtils.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
        // 设置对话框出现在底部
        getWindow().setGravity(Gravity.BOTTOM);

    }

    private void initDialog(Context context) {
        // With no parent given, the layout_ attributes on the root of dialog_content are ignored
        // when it is inflated.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);
        titleView = rootView.findViewById(R.id.dialog_title_tv);
        // 初始化对话框
        messageTv = rootView.findViewById(R.id.dialog_main_message_tv);
        cancelBtn = rootView.findViewById(R.id.dialog_cancel_btn);
        confirmBtn = rootView.findViewById(R.id.dialog_confirm_btn);
        mainLayout = rootView.findViewById(R.id.dialog_main_layout);

        // By default, cancel just dismisses. setNegativeButton(int, listener) and
        // setCancelActionText replace this listener, so those callers must dismiss the dialog
        // themselves. setNegativeButton(int) and setNegativeButtonText leave it in place.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Text is a string resource id. The listener replaces any earlier confirm handler, including
     * the one setMainLayoutView installs.
     */
    public void setPositiveButton(int showTxt, View.OnClickListener listener) {
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(listener);
        confirmBtn.setText(showTxt);
    }

    public void setNegativeButton(int showTxt, View.OnClickListener listener) {
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(listener);
        cancelBtn.setText(showTxt);
    }

    /**
     * Keeps whatever text the confirm button already shows.
     */
    public void setPositiveButton(final View.OnClickListener listener) {
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(listener);
    }

    /**
     * Changes only the text, so a press still dismisses through the listener from initDialog.
     */
    public void setNegativeButton(int res) {
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(res);

    }

    public void setNegativeButtonText(int res) {
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(res);
    }

    public void setMessage(int id) {
        messageTv.setText(id);
    }

    @Override
    public void setTitle(int id) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(id);
    }

    /**
     * 设置Dialog的布局
     */
    public void setMainLayoutView(final View contentView) {
        // A content view that implements OnConfirmListener takes over the confirm button, and a
        // press calls its onSaved. A later setPositiveButton call replaces this handler.
        if (contentView instanceof OnConfirmListener) {
            setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnConfirmListener) contentView).onSaved();
                }
            });

        }
        // Only one content view is kept. The view passed in must not already have a parent, or
        // addView throws.
        mainLayout.removeAllViews();
        mainLayout.addView(contentView);

    }

    /**
     * setOnClickListener makes a view clickable again. Call this after any setPositiveButton call,
     * or a false passed here is undone.
     */
    public void setPositiveButtonClickable(boolean isClickable) {
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setClickable(isClickable);
    }

    public void setNegativeButtonVisibility(int visibility) {
        cancelBtn.setVisibility(visibility);
    }

    // ---- The same settings under the other names the screens call them by ----

    /** Replaces the whole dialog content with the view (before show()). */
    public void setRootView(View view) {
        // Takes effect only if set before onCreate runs setContentView. The title, message and
        // button setters still act on the views found in dialog_content, not on this view.
        rootView = view;
    }

    public void setTitleText(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessageText(CharSequence message) {
        messageTv.setText(message);
    }

    /** A line under the title, shown in the message place. */
    public void setSubtitle(CharSequence subtitle) {
        // Writes the same TextView as setMessage and setMessageText, so whichever is called last
        // is shown.
        messageTv.setText(subtitle);
    }

    public void setCustomContent(View contentView) {
        setMainLayoutView(contentView);
    }

    public void setConfirmAction(int showTxt, View.OnClickListener listener) {
        setPositiveButton(showTxt, listener);
    }

    /**
     * CharSequence form of setPositiveButton(int, listener), for text built at run time.
     */
    public void setConfirmActionText(CharSequence text, View.OnClickListener listener) {
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(listener);
        confirmBtn.setText(text);
    }

    public void setCancelAction(int showTxt, View.OnClickListener listener) {
        setNegativeButton(showTxt, listener);
    }

    /**
     * CharSequence form of setNegativeButton(int, listener). It also replaces the default dismiss
     * listener.
     */
    public void setCancelActionText(CharSequence text, View.OnClickListener listener) {
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(listener);
        cancelBtn.setText(text);
    }

    public void showCancelText(int res) {
        setNegativeButtonText(res);
    }

}
