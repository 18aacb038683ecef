/*
 * A frame with a black button background showing a centred "connect failed" text with an icon
 * above it. Each constructor stores the context and then builds the same content.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;

public class JewConnectFailedCircle extends FrameLayout {
    private Context context;

    public JewConnectFailedCircle(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.jew_con_btn_bg_black);
        // The style is passed as the default style resource, so the text size and compound
        // drawable set next override it.
        TextView textView = new TextView(context, null, 0, R.style.connect_state_text_view);
        textView.setText(R.string.connect_failed);
        textView.setTextSize(14);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.jew_action_btn_text_padding));
        // Places the icon above the text (top slot); the padding sets the gap between them.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.drawable.con_failed,0,0);
        // Wrap-content size with centre gravity keeps the label centred in the frame.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        addView(textView,layoutParams);
    }

    public JewConnectFailedCircle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public JewConnectFailedCircle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
}
