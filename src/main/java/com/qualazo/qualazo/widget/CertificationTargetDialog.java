/*
 * Shows a 300dp-wide dialog with the certification target, where the number in the count line and
 * the info text are highlighted in bold, 17dp and the main color. The constructor inflates the
 * layout and gives the confirm button straight to the caller's listener, so nothing dismisses the
 * dialog unless that listener does. setCount and setInfo format string resources and pass the
 * indices to highlight to highlightSpan.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.qualazo.qualazo.R;

/**
 * 认证目标dialog
 */
public class CertificationTargetDialog extends Dialog {

    private Context context;
    private View rootView;
    private TextView countView;
    private TextView infoView;
    private View.OnClickListener confirmListener;

    public CertificationTargetDialog(Context context, View.OnClickListener confirmListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.certification_target_dialog, null);
        countView = rootView.findViewById(R.id.certification_target_count_tv);
        infoView = rootView.findViewById(R.id.certification_target_info_tv);
        rootView.findViewById(R.id.certification_target_sure_tv).setOnClickListener(confirmListener);
    }

    /**
     * Puts three spans over [start, end). If the indices are out of range, setSpan throws, and the
     * catch returns an empty string, so the view shows nothing.
     */
    private SpannableString highlightSpan(String content, int start, int end) {
        try {
            final SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new AbsoluteSizeSpan(17, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString("");
    }

    public void setCount(int count) {
        String text = context.getString(R.string.certification_dialog_target_count, count);
        String countText = String.valueOf(count);
        // Highlights the first place the digits occur in the formatted text. For example, count 5
        // in "Goal 5 times" gives the range 5 to 6; an earlier match of the same digits in the
        // template would be highlighted instead.
        countView.setText(highlightSpan(text, text.indexOf(countText), text.indexOf(countText) + countText.length()));
    }

    public void setInfo(String info) {
        String text = context.getString(R.string.certification_dialog_target_info, info);
        // Widens the highlight by one character on each side of info: info "abc" found at index 4
        // gives the range 3 to 8. If info is missing or at index 0, the start is negative and
        // highlightSpan returns an empty string.
        infoView.setText(highlightSpan(text, text.indexOf(info) - 1, text.indexOf(info) + info.length() + 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        // Only the width is changed, to 300dp in pixels; the height stays as the style sets it.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = SizeUtils.dp2px(300);
            getWindow().setAttributes(layoutParams);
        }
    }
}
