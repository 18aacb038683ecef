/*
 * Builds the whole dialog in code as a white rounded card. From top to bottom it holds the title,
 * message, a container for a custom view, and a row of two equal-width buttons. Every part starts
 * hidden. Each setter fills its part and shows it, or hides it again for empty text or a null
 * view, so only the parts set take space. Both buttons are wired through bind.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain centred dialog: optional title, message, a custom view, and up to two buttons (negative
 * on the left, positive on the right). A button without a listener closes the dialog; a button with
 * one leaves closing to the listener. Built in code, so it needs no layout.
 */
public class CommonDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public CommonDialog(Context context) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp of padding, for example 60 px at density 3.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        root.setBackground(bg);
        root.setMinimumWidth((int) (280 * density));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        // Stays hidden until setTitle receives non-empty text; the message and buttons follow the
        // same rule.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        customContainer = new FrameLayout(context);
        customContainer.setVisibility(View.GONE);
        root.addView(customContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Top padding separates the buttons from the content above.
        buttons.setPadding(0, pad, 0, 0);
        negativeButton = newButton(context, Color.parseColor("#999999"));
        positiveButton = newButton(context, Color.parseColor("#CD2D64"));
        // Zero width with weight 1 splits the row evenly. A GONE button takes no space, so a lone
        // visible button fills the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Transparent, so the default window background does not show around the card's
            // rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView newButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the view again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling in the string resource.
        setTitle(getContext().getText(titleId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getText(messageId));
    }

    /** Puts a view between the message and the buttons. */
    public void setView(View view) {
        // Any earlier view is removed, so each call replaces rather than adds.
        customContainer.removeAllViews();
        if (view != null) {
            // Detached from its old parent first, because adding a view that still has a parent
            // throws.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customContainer.addView(view);
        }
        customContainer.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }

    /** Same as {@link #setView(View)}. */
    public void setCustomView(View view) {
        setView(view);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        bind(positiveButton, getContext().getText(textId), listener);
    }

    public void setPositiveButton(int textId) {
        setPositiveButton(textId, null);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        bind(negativeButton, getContext().getText(textId), listener);
    }

    public void setNegativeButton(int textId) {
        setNegativeButton(textId, null);
    }

    private void bind(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The listener is captured per call, so binding the same button again replaces the earlier
        // handler.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                // Only reached when no listener was given; a caller's listener must dismiss the
                // dialog itself if it should close.
                dismiss();
            }
        });
    }
}
