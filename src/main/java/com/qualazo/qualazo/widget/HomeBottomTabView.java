/*
 * A bottom tab made of an icon, a text and a red dot, driven by a HomepageBottomInfo. bind stores
 * the info, the text visibility and both colours, sets the text and puts the tab in the unselected
 * look. setSelected then swaps the icon and text colour between the info's selected and unselected
 * values. Selecting a tab hides the red dot. Nothing here shows the dot again except
 * setRedPointVisible(true).
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.HomepageBottomInfo;

/**
 * 首页底部栏
 */
public class HomeBottomTabView extends ConstraintLayout {

    private ImageView iconView;
    private TextView textView;
    private View redPointView;
    private int unselectedColor;
    private int selectedColor;
    private boolean textHidden;
    /**
     * While this is null, setSelected changes nothing, so the icon and colour stay as they are
     * until bind supplies an info.
     */
    private HomepageBottomInfo bottomInfo;

    public HomeBottomTabView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBottomTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_home_bottom_tab, this, true);

        iconView = findViewById(R.id.iv_tab_icon);
        textView = findViewById(R.id.tv_tab_text);
        redPointView = findViewById(R.id.v_red_point);
    }

    /**
     * Colours are stored before setSelected(false) runs, because it reads them. The text is set
     * only when an info is given.
     */
    public void bind(HomepageBottomInfo bottomInfo, boolean textHidden, int unselectedColor, int selectedColor) {
        this.bottomInfo = bottomInfo;
        this.textHidden = textHidden;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        if(bottomInfo != null && textView != null) {
          setText(bottomInfo.getNameRes());
        }
        setTextVisibility(textHidden ? GONE:VISIBLE);
        setSelected(false);
    }


    public ImageView getIconView() {
        return iconView;
    }

    public View getRedPointView() {
        return redPointView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setIcon(@DrawableRes int iconRes) {
        if(iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }

    public void setRedPointVisible(boolean visible){
        if (redPointView != null) {
            redPointView.setVisibility( visible ? VISIBLE:GONE);
        }
    }


    /**
     * Replaces the View version without calling super, so isSelected() is not changed by this
     * method.
     */
    @Override
    public void setSelected(boolean selected) {
        if(bottomInfo != null) {
            setIcon(selected ? bottomInfo.getSelectIconRes() : bottomInfo.getUnSelectIconRes());
            setTextColor(selected ? selectedColor : unselectedColor);
            // The red dot is hidden only when selected; deselecting does not bring it back.
            if(selected){
                setRedPointVisible(false);
            }
        }
    }

    /**
     * The null checks mean these setters do nothing if the layout lacks the matching view.
     */
    public void setText(@StringRes int textRes) {
        if(textView != null) {
            textView.setText(textRes);
        }
    }


    public void setText(String text) {
        if(textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor( int color) {
        if(textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextVisibility(int visibility) {
        if(textView != null) {
            textView.setVisibility(visibility);
        }
    }

}
