/*
 * Builds a dialog that sits at the bottom of the screen and spans its full width, around one
 * layout. The constructor looks up the title, info text, cancel icon, content frame, save bar and
 * top image once, and setters then drive them. Callers put their own view into the content frame
 * with setContent, which also recolours known child views when device theming is on. onCreate
 * themes the frame itself through applyTheme. Since the views are bound before onCreate, any
 * setter can be called right after construction and before show.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import common.LocaleUtils;

import theme.ThemeConfig;
import theme.ThemeManager;

public class BottomActionDialog extends Dialog {
    private TextView titleView;
    private TextView infoView;
    private ImageView cancelView;
    private FrameLayout mainLayout;
    private ConstraintLayout saveLayout;
    private TextView saveText;
    /**
     * Inflated with no parent so it can be given to setContentView in onCreate and to the
     * edge-to-edge helper in the constructor. All the other view fields are children of it.
     */
    private View root;
    private ImageView topBg;

    public BottomActionDialog(Context context) {
        super(context, R.style.safe_time_dialog);
        // The view tree must exist before the edge-to-edge call, which receives root, so initViews
        // has to run first.
        initViews(context);
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, root);
    }

    /**
     * Recolours well-known child views of a caller's content view by id. Each lookup is optional,
     * so a layout that lacks an id is skipped. The gender labels (three) and marriage labels
     * (four) are changed only when every member of the group is present, so a partial group keeps
     * its layout colours. Nothing changes when device theming is off.
     */
    private void applyThemeColors(View view) {
        if (view == null) {
            return;
        }
        ThemeConfig theme = ThemeManager.get();
        if (!theme.isDeviceThemeEnabled()) {
            return;
        }

        int textPrimary = ContextCompat.getColor(getContext(),
                theme.getPrimaryTextColor());
        int textSecondary = ContextCompat.getColor(getContext(),
                theme.getSecondaryTextColor());
        // Unlike the two text colours, this is a drawable resource id that goes straight to
        // setBackgroundResource.
        int boxBg = theme.getOptionBackground();

        TextView picAlbumTv = view.findViewById(R.id.pic_album_tv);
        TextView picCameraTv = view.findViewById(R.id.pic_camera_tv);
        if (picAlbumTv != null) {
            picAlbumTv.setTextColor(textPrimary);
        }
        if (picCameraTv != null) {
            picCameraTv.setTextColor(textPrimary);
        }

        EditText nameEt = view.findViewById(R.id.name_et);
        ViewGroup nameCon = view.findViewById(R.id.nameCon);
        ImageView nameClear = view.findViewById(R.id.name_clear_iv);
        // Precondition: a layout that holds name_et must also hold nameCon, because only the edit
        // text is checked before the container gets its border.
        if (nameEt != null) {
            nameCon.setBackgroundResource(R.drawable.shape_lct_name_border);
            nameEt.setTextColor(textPrimary);
            nameEt.setHintTextColor(textSecondary);
        }

        TextView genderMale = view.findViewById(R.id.gender_male_tv);
        TextView genderFemale = view.findViewById(R.id.gender_female_tv);
        TextView genderOther = view.findViewById(R.id.gender_other_tv);
        if (genderMale != null && genderFemale != null && genderOther != null) {
            genderMale.setBackgroundResource(boxBg);
            genderFemale.setBackgroundResource(boxBg);
            genderOther.setBackgroundResource(boxBg);
            genderMale.setTextColor(textSecondary);
            genderFemale.setTextColor(textSecondary);
            genderOther.setTextColor(textSecondary);
        }

        TextView single = view.findViewById(R.id.marriage_single);
        TextView inLove = view.findViewById(R.id.marriage_in_love);
        TextView married = view.findViewById(R.id.marriage_married);
        TextView keepSecret = view.findViewById(R.id.marriage_keep_secret);
        if (single != null && inLove != null && married != null && keepSecret != null) {
            single.setBackgroundResource(boxBg);
            inLove.setBackgroundResource(boxBg);
            married.setBackgroundResource(boxBg);
            keepSecret.setBackgroundResource(boxBg);
            single.setTextColor(textSecondary);
            inLove.setTextColor(textSecondary);
            married.setTextColor(textSecondary);
            keepSecret.setTextColor(textSecondary);
        }

        // The picker views receive the primary and secondary colours through their own
        // setTextColors.
        BirthSettingView birthSettingView = view.findViewById(R.id.birthday_view);
        if (birthSettingView != null) {
            birthSettingView.setTextColors(textPrimary, textSecondary);
        }

        HeightCenterView heightCenterView = view.findViewById(R.id.height_view);
        if (heightCenterView != null) {
            heightCenterView.setTextColors(textPrimary, textSecondary);
        }

        WeightCenterView weightCenterView = view.findViewById(R.id.weight_view);
        if (weightCenterView != null) {
            weightCenterView.setTextColors(textPrimary, textSecondary);
        }
    }

    private void initViews(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        titleView = root.findViewById(R.id.dialog_bottom_title);
        infoView = root.findViewById(R.id.dialog_bottom_info);
        cancelView = root.findViewById(R.id.dialog_bottom_cancel);
        mainLayout = root.findViewById(R.id.dialog_bottom_main_layout);
        saveLayout = root.findViewById(R.id.dialog_bottom_save);
        saveText = root.findViewById(R.id.dialog_bottom_save_tv);
        topBg = root.findViewById(R.id.dialog_bottom_top_bg);
        // Tapping the cancel icon always dismisses. setCancelIcon only changes the image, so this
        // listener stays in place.
        cancelView.setOnClickListener(this::dismissOnClick);
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    /**
     * Runs from onCreate after the content view is set. Calling it earlier is also possible
     * because every view is bound in the constructor. When theming is off, the layout's own
     * colours and backgrounds are kept.
     */
    public void applyTheme() {
        ThemeConfig theme = ThemeManager.get();
        if (!theme.isDeviceThemeEnabled()) {
            return;
        }
        root.setBackgroundResource(theme.getDialogBackground());
        titleView.setTextColor(ContextCompat.getColor(getContext(),
                theme.getTitleColor()));
        infoView.setTextColor(ContextCompat.getColor(getContext(),
                theme.getInfoColor()));
        int bottomCancelIcon = theme.getCancelIconColor();
        // When the theme returns -1, the cancel icon keeps its drawable's colours and gets no
        // SRC_IN tint.
        if (bottomCancelIcon != -1) {
            cancelView.setColorFilter(ContextCompat.getColor(getContext(),
                    bottomCancelIcon), PorterDuff.Mode.SRC_IN);
        }
        saveText.setTextColor(ContextCompat.getColor(getContext(),
                theme.getSaveTextColor()));
        saveText.setBackgroundResource(theme.getSaveBackground());
    }

    /**
     * Secondary buttons get the plain option background and secondary text colour. The positive
     * button gets the selected background and primary text colour. Null entries are skipped.
     * Unlike applyTheme, this ignores isDeviceThemeEnabled. A null varargs array returns before
     * the positive button is styled, so styleButtons(ok, (TextView[]) null) leaves ok untouched.
     */
    public void styleButtons(TextView positive, TextView... secondary) {
        if (secondary == null) {
            return;
        }
        ThemeConfig theme = ThemeManager.get();
        int textSecondary = ContextCompat.getColor(getContext(),
                theme.getSecondaryTextColor());
        int textPrimary = ContextCompat.getColor(getContext(),
                theme.getPrimaryTextColor());
        int btnBg = theme.getOptionBackground();
        int btnDarkBg = theme.getSelectedOptionBackground();
        for (TextView tv : secondary) {
            if (tv != null) {
                tv.setBackgroundResource(btnBg);
                tv.setTextColor(textSecondary);
            }
        }
        if (positive != null) {
            positive.setBackgroundResource(btnDarkBg);
            positive.setTextColor(textPrimary);
        }
    }

    public void setCancelIcon(int res) {
        cancelView.setImageResource(res);
    }

    /**
     * Replaces whatever the frame held. A view still attached elsewhere must be detached first,
     * because addView throws when the child already has a parent. Only a FrameLayout parent is
     * handled here, so callers pass a view that is unattached or held by a FrameLayout.
     */
    public void setContent(View view) {
        mainLayout.removeAllViews();
        if (view.getParent() instanceof FrameLayout) {
            // 如果 view 已经有父布局，在 ViewGroup 中移除这个 view 自身
            ((FrameLayout) view.getParent()).removeView(view);
        }
        mainLayout.addView(view);
        // Recolouring runs on every call, so a view reused across dialogs picks up the current
        // theme each time.
        applyThemeColors(view);
    }

    /**
     * The save bar is made visible only by this setter and setSaveActionWithText. The listener
     * goes on the text, not on the surrounding layout, so only taps on the text fire it.
     */
    public void setSaveAction(View.OnClickListener listener) {
        saveLayout.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(listener);
    }

    public void setSaveActionWithText(CharSequence text, View.OnClickListener listener) {
        saveLayout.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(listener);
        saveText.setText(text);
    }

    public void setTopBgImage(int res) {
        topBg.setImageResource(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
        // Width and gravity are set after setContentView, on the window's current attributes, so
        // the dialog is as wide as the screen reported by LocaleUtils and sits at the bottom.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = LocaleUtils.getScreenWidth(getContext());
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        applyTheme();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads write into the layout's own title view rather than the window
        // title.
        titleView.setText(title);
    }

    @Override
    public void setTitle(int title) {
        titleView.setText(title);
    }
}
