/*
 * Shows a full-screen certification card for the current user and the paired partner, and lets the
 * user share it as an image. The constructor inflates the layout and fills in the avatars, the
 * couple's names and the locale-dependent views at once, so callers can set the level, title and
 * source before show(). onCreate attaches the view and sizes the window to the screen. The share
 * button renders the main layout into a bitmap, passes it to ShareHelper and logs an analytics
 * event named after the source; the background animation plays between onStart and onStop.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.brararel.view.pag.AxxPagView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import image.ImageLoader;

/**
 * 认证dialog
 */
public class CertificationLevelDialog extends Dialog {

    private Context context;
    private View contentView;
    private TextView countView;
    private TextView levelTitleView;
    private TextView checkView;
    private ImageView cancelView;
    private AxxPagView backgroundView;
    private ConstraintLayout mainLayout;
    private ImageView contentImage;
    private TextView shareView;
    private ViewGroup headLayout;
    private TextView loveNameView;
    /**
     * Empty by default; only "home" selects the home share event, and any other value, including
     * null, logs the love event.
     */
    private String source = "";

    public CertificationLevelDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog_99ff);
        this.context = context;
        // Views are built here rather than in onCreate, so setLevel and setLevelTitle can write
        // into them before the dialog is shown.
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent; it is attached later by setContentView in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.certification_level_dialog, null);
        countView = contentView.findViewById(R.id.certification_level_count_tv);
        levelTitleView = contentView.findViewById(R.id.certification_title_tv);
        checkView = contentView.findViewById(R.id.certification_check_tv);
        cancelView = contentView.findViewById(R.id.certification_level_cancel_iv);
        backgroundView = contentView.findViewById(R.id.certification_bg_lav);
        mainLayout = contentView.findViewById(R.id.certification_main_cl);
        contentImage = contentView.findViewById(R.id.certification_content_iv);
        shareView = contentView.findViewById(R.id.certification_level_share_tv);
        headLayout = contentView.findViewById(R.id.include_paired_head_layout);
        ImageView loveManageOther = contentView.findViewById(R.id.love_manage_other);
        ImageView loveManageMe = contentView.findViewById(R.id.love_manage_me);
        TextView certification_title = contentView.findViewById(R.id.certification_level_title_tv);
        loveNameView = contentView.findViewById(R.id.love_name_tv);
        AppUtils.setTextStrokeWidth(certification_title, 1.0f);
        View imageView2 = contentView.findViewById(R.id.imageView2);
        TextView textView7 = contentView.findViewById(R.id.textView7);
        // The partner's avatar URL and nickname come from stored preferences and default to empty
        // strings, while the user's own values come from currentOwner, which must be non-null when
        // this dialog is built.
        String pairedIcon = MmkvPrefs.getString(context, "paried_person_head_url", "");
        ImageLoader.loadAvatar(getContext(), loveManageMe, QualaZoApplication.currentOwner.getHeaderUrl(), QualaZoApplication.currentOwner.getGender());
        ImageLoader.loadAvatar(getContext(), loveManageOther, pairedIcon, 0);
        // The format string gets the partner's nickname first, then the current user's.
        loveNameView.setText(context.getString(R.string.love_space_share_name, MmkvPrefs.getString(context, "paried_person_nick_name", ""), QualaZoApplication.currentOwner.getNickName()));
        AppUtils.setTextStrokeWidth(loveNameView, 0.5f);
        // Only a Chinese locale shows the extra image and caption; otherwise both are hidden and
        // the partner avatar's top margin becomes 30dp.
        if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
            imageView2.setVisibility(View.VISIBLE);
            textView7.setVisibility(View.VISIBLE);
            AppUtils.setTextStrokeWidth(textView7, 0.5f);
        } else {
            // The cast assumes the avatar's parent is a ConstraintLayout; any other parent throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) loveManageOther.getLayoutParams();
            layoutParams.topMargin = SizeUtils.dp2px(30.0f);
            loveManageOther.setLayoutParams(layoutParams);
            imageView2.setVisibility(View.GONE);
            textView7.setVisibility(View.GONE);
        }
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(view -> onShareClick(context, view));
    }

    private void onShareClick(Context context, View view) {
        MobclickAgent.onEvent(QualaZoApplication.appContext, TextUtils.equals(source,"home")?"home_certificate_share_button":"love_certificate_share_button");
        // Captures only mainLayout as it is currently rendered, so the image holds whatever level,
        // title and picture were set before the tap.
        Bitmap bitmap = ImageUtils.view2Bitmap(mainLayout);
        ShareHelper.shareImage(context, bitmap);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * level fills the count string, and level_image is a drawable resource id that Glide loads
     * asynchronously into the content image.
     */
    public void setLevel(int level, int level_image) {
        String text = context.getString(R.string.certification_dialog_level_count, level);
        countView.setText(text);
        Glide.with(context).load(level_image).into(contentImage);
    }

    public void setLevelTitle(String title) {
        levelTitleView.setText(title);
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Screen width and height make the window cover the whole screen, whatever size the style
        // would give it.
        layoutParams.width = LocaleUtils.getScreenWidth(getContext());
        layoutParams.height = LocaleUtils.getScreenHeight(getContext());
        getWindow().setAttributes(layoutParams);
        // The close icon's touch area is enlarged by 40 before it is wired to dismiss.
        ClickUtils.expandClickArea(cancelView, 40);
        cancelView.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the dialog is visible; onStop stops it and clears any view
        // animation.
        backgroundView.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        backgroundView.stop();
        backgroundView.clearAnimation();
    }
}
