/*
 * A dialog with a fixed layout whose optional parts (title, info rows, confirm and add buttons, a
 * custom view) are revealed by setter calls. The layout is inflated and its views are looked up in
 * the constructor, so callers may configure the dialog before it is shown. onCreate then installs
 * that same view tree as the content. The setters only make parts visible and never hide them
 * again.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class CustomMiddleTextDialog extends Dialog {
    Context context;
    private View contentView;
    private ImageView iconView;
    private LinearLayout containerLayout;
    private TextView titleView;
    private FrameLayout titleFrame;
    private FrameLayout emptyFrame;
    private TextView denyView;
    private TextView confirmView;
    private ImageView cancelIcon;
    private ImageView cancelPairIcon;
    private LinearLayout infoLayout;
    private TextView info1View;
    private TextView info2View;
    private TextView info3View;
    private TextView addView;

    public CustomMiddleTextDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Inflated with no parent because setContentView in onCreate attaches it later. Holding
        // the tree here is what lets the setters run before the dialog is shown.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.custom_middle_text_dialog, null);
        iconView = contentView.findViewById(R.id.custom_middle_icon_iv);
        containerLayout = contentView.findViewById(R.id.custom_middle_ll);
        titleView = contentView.findViewById(R.id.custom_middle_title_tv);
        titleFrame = contentView.findViewById(R.id.custom_middle_title_fl);
        emptyFrame = contentView.findViewById(R.id.custom_middle_empty_fl);
        denyView = contentView.findViewById(R.id.custom_middle_deny_tv);
        confirmView = contentView.findViewById(R.id.custom_middle_confirm_tv);
        cancelIcon = contentView.findViewById(R.id.custom_middle_cancel_iv);
        cancelPairIcon = contentView.findViewById(R.id.custom_middle_cancel_pair_iv);
        infoLayout = contentView.findViewById(R.id.custom_middle_info_ll);
        info1View = contentView.findViewById(R.id.custom_middle_info_tv1);
        info2View = contentView.findViewById(R.id.custom_middle_info_tv2);
        info3View = contentView.findViewById(R.id.custom_middle_info_tv3);
        addView = contentView.findViewById(R.id.custom_middle_info_add);
    }

    /**
     * Clicking does not dismiss the dialog by itself; the listener must do so if that is wanted.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText(text);
        confirmView.setOnClickListener(listener);
    }

    public void setInfo(String info) {
        // Delegates with null for the missing rows. setInfoTriple treats null as empty and leaves
        // those rows untouched.
        setInfoPair(info, null);
    }

    public void setInfoPair(String info1, String info2) {
        setInfoTriple(info1, info2, null);
    }

    public void setInfoTriple(String info1, String info2, String info3) {
        // Each row is shown only for non-empty text, and the container is shown once any row is.
        // For example, setInfoPair("A", "") reveals the container and row one only. A later call
        // never hides a row that an earlier call revealed.
        if (!TextUtils.isEmpty(info1)) {
            infoLayout.setVisibility(View.VISIBLE);
            info1View.setVisibility(View.VISIBLE);
            info1View.setText(info1);
        }
        if (!TextUtils.isEmpty(info2)) {
            infoLayout.setVisibility(View.VISIBLE);
            info2View.setVisibility(View.VISIBLE);
            info2View.setText(info2);
        }
        if (!TextUtils.isEmpty(info3)) {
            infoLayout.setVisibility(View.VISIBLE);
            info3View.setVisibility(View.VISIBLE);
            info3View.setText(info3);
        }
    }

    public void setAddButton(String text, View.OnClickListener listener) {
        addView.setVisibility(View.VISIBLE);
        addView.setText(text);
        addView.setOnClickListener(listener);
    }

    public void setTitleRes(int titleRes) {
        setTitleText(context.getResources().getString(titleRes));
    }

    public void setTitleText(String title) {
        setTitleStyled(title, true);
    }

    public void setTitleStyled(String title, boolean bold) {
        // With bold false the current typeface is left as it is, so a title made bold earlier
        // stays bold.
        if (bold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setCustomView(View view) {
        titleFrame.setVisibility(View.VISIBLE);
        // Each call adds another child to the frame; earlier custom views are not removed.
        titleFrame.addView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
