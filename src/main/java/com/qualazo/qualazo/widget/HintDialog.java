/*
 * Shows a titled hint with up to four paragraphs and a confirm button that calls the caller's
 * listener. The constructors only store the title, texts and listener. All views are found and
 * filled in onCreate, so the texts must be given at construction. An empty or null title or first
 * paragraph keeps the layout's own text, while an empty second, third or fourth paragraph hides
 * its view.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class HintDialog extends Dialog {
    Context context;
    String text1;
    String text2;
    String text3;
    String text4;
    View.OnClickListener confirmListener;
    String titleText;
    TextView titleView;

    /**
     * text4 stays null, so the fourth paragraph is hidden.
     */
    public HintDialog(Context context, View.OnClickListener confirmListener, String titleText, String text1, String text2, String text3) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        this.titleText = titleText;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    /**
     * text3 and text4 stay null, so at most the first two paragraphs show.
     */
    public HintDialog(Context context, View.OnClickListener confirmListener, String titleText, String text1, String text2) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        this.titleText = titleText;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.qualazo.qualazo.R.layout.im_hint_dialog);
        titleView = findViewById(com.qualazo.qualazo.R.id.setting_dialog_title);
        // Bold is set in code, whatever typeface the layout defines.
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (!TextUtils.isEmpty(titleText)) titleView.setText(titleText);

        if (!TextUtils.isEmpty(text1))
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par1)).setText(text1);

        if (!TextUtils.isEmpty(text2)) {
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par2)).setText(text2);
        } else {
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par2)).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text3)) {
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par3)).setText(text3);
        } else {
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par3)).setVisibility(View.GONE);
        }

        // When text is present, the fourth paragraph is also made visible explicitly, besides
        // having its text set.
        if (!TextUtils.isEmpty(text4)) {
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par4)).setText(text4);
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par4)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(com.qualazo.qualazo.R.id.text_dialog_par4)).setVisibility(View.GONE);
        }
        // Nothing here dismisses the dialog; the confirm listener alone decides what the button
        // does.
        findViewById(com.qualazo.qualazo.R.id.btnConfirm).setOnClickListener(confirmListener);
    }

    /**
     * The only constructor that sets text4.
     */
    public HintDialog(Context context, View.OnClickListener confirmListener, String titleText, String text1, String text2, String text3, String text4) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        this.titleText = titleText;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

}
