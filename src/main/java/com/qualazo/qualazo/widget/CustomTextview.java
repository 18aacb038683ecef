/*
 * TextView whose selected state also sets its look. Selected shows the sel_black_10_btn_bg
 * background with white text; unselected shows change_vibration_unselect_bg with
 * text_color_black_important. Every constructor calls setSelected(false), so a new view starts
 * with the unselected look.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.qualazo.qualazo.R;

/**
 * 可切换选中和取消的TextView
 */
public class CustomTextview extends AppCompatTextView {


    public CustomTextview(@NonNull Context context) {
        super(context);
        setSelected(false);
    }


    public CustomTextview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSelected(false);
    }

    public CustomTextview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelected(false);
    }

    /**
     * Changes only the background and text colour, not the selected state, and uses
     * text_color_black in both branches; any later setSelected call restyles the view over it.
     */
    public void setCustomColorSelected(boolean selected) {
        if (selected) {
            setBackgroundResource(R.drawable.sel_black_10_btn_bg);
            setTextColor(getResources().getColor(R.color.text_color_black));
        } else {
            setBackgroundResource(R.drawable.change_vibration_unselect_bg);
            setTextColor(getResources().getColor(R.color.text_color_black));
        }
    }
    @Override
    public void setSelected(boolean selected) {
        // super runs first so the view's selected state is updated before it is restyled.
        super.setSelected(selected);
        if (selected) {
            setBackgroundResource(R.drawable.sel_black_10_btn_bg);
            setTextColor(getResources().getColor(R.color.white));
        } else {
            setBackgroundResource(R.drawable.change_vibration_unselect_bg);
            setTextColor(getResources().getColor(R.color.text_color_black_important));
        }
    }
}
