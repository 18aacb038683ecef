/*
 * Builds a shareable card for a couple, with both avatars, totals of countries, provinces and
 * cities, and a highlighted percentage line. It then captures the card as a bitmap and passes it
 * to ShareHelper. onCreate fills the views and starts both avatar loads with a shared listener.
 * The show listener and the two load results each count down the awaited field through
 * shareWhenReady, and whichever arrives third posts the capture. The counter only decreases, so
 * the capture runs at most once per dialog instance.
 */
package com.qualazo.qualazo.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.TogetherBean;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.LovePairHelper;
import com.qualazo.qualazo.utils.ShareHelper;

import common.LocaleUtils;
import com.qualazo.library.util.ext.RoundRectOutlineProvider;

import image.ImageLoader;

public class TogetherShareDialog extends Dialog {
    BaseActivity activity;
    private TogetherBean together;
    private String partnerName;
    private String partnerHeaderUrl;
    LovePairHelper.ActionCallback shareCallback;

    public TogetherShareDialog(BaseActivity activity, TogetherBean together, String partnerName, String partnerHeaderUrl, LovePairHelper.ActionCallback shareCallback) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.together = together;
        this.partnerName = partnerName;
        this.partnerHeaderUrl = partnerHeaderUrl;
        this.shareCallback = shareCallback;
    }

    /** The show and the two avatars (loaded or failed) that the capture still waits for. */
    private int awaited = 3;

    /**
     * Runs once the dialog shows and once per settled avatar; the last one captures the card as it
     * is displayed, after the avatar's drawable is set.
     */
    private void shareWhenReady(View shareView) {
        if (--awaited == 0) {
            shareView.post(() -> shareImage(shareView, this));
        }
    }

    /**
     * Captures the card as it is displayed.
     */
    private void shareImage(View shareView, DialogInterface dialogInterface) {
        ShareHelper.shareImage(activity, ImageUtils.view2Bitmap(shareView));
    }

    private SpannableString highlightText(String text, String keyword) {
        // Only the first occurrence is coloured; when the keyword is missing, indexOf gives -1 and
        // the text comes back unstyled. Example: text "Beyond 80% of couples" with keyword "80%"
        // gives start 7 and end 10, so the span covers exactly 80%.
        int start = text.indexOf(keyword);
        int end = start + keyword.length();
        SpannableString styledText = new SpannableString(text);
        if (start >= 0) {
            styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_main)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_foot);
        View shareView = findViewById(R.id.dialog_share_foot);
        RoundImageView loveManageMe = findViewById(R.id.love_manage_me);
        RoundImageView loveManageOther = findViewById(R.id.love_manage_other);
        TextView textView = findViewById(R.id.textView7);
        DataCache2 dataCache = DataCache2.get(activity);
        // A missing cached partner gender is derived from the owner's: 1 - 0 gives 1 and 1 - 1
        // gives 0. A cached value that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        int selectGender = TextUtils.isEmpty(dataCache.getAsString("partner_gender")) ?
                (1 - QualaZoApplication.currentOwner.getGender()) :
                Integer.valueOf(dataCache.getAsString("partner_gender"));
        // The capture waits for both avatars, loaded or failed.
        RequestListener<Drawable> avatarSettled = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                shareWhenReady(shareView);
                // Returning false leaves Glide to update the target view as usual. A failure
                // counts the same as a success, so the capture is not held back forever.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                shareWhenReady(shareView);
                return false;
            }
        };
        ImageLoader.loadAvatar(QualaZoApplication.appContext, loveManageMe, QualaZoApplication.currentOwner.getHeaderUrl(), QualaZoApplication.currentOwner.getGender(), avatarSettled);
        ImageLoader.loadAvatar(QualaZoApplication.appContext, loveManageOther, partnerHeaderUrl, selectGender, avatarSettled);
        TextView countryTv = findViewById(R.id.together_share_country_tv);
        TextView provinceTv = findViewById(R.id.together_share_province_tv);
        TextView cityTv = findViewById(R.id.together_share_city_tv);
        TextView beyondTv = findViewById(R.id.together_share_beyond_tv);
        TextView nameTv = findViewById(R.id.together_share_name_tv);
        // String.valueOf keeps a numeric total from being passed to setText(int), which would read
        // it as a string resource id.
        countryTv.setText(String.valueOf(together.getCountry_total()));
        provinceTv.setText(String.valueOf(together.getProvince_total()));
        cityTv.setText(String.valueOf(together.getCity_total()));
        // The formatted sentence embeds the percentage, and the same value is then used as the
        // keyword, so its first occurrence in the sentence is coloured.
        beyondTv.setText(highlightText(activity.getString(R.string.foot_print_beyond_share, together.getPercentage()), together.getPercentage()));
        nameTv.setText(partnerName);
        // Colours the first "Lumora" in the share text; if the localized text lacks it, the text
        // is shown plain.
        textView.setText(highlightText(activity.getString(R.string.love_space_share_text), "Lumora"));
        // Registered after the loads start. Order does not matter, since the counter only reaches
        // zero after all three events, whichever comes last.
        setOnShowListener(dialogInterface -> shareWhenReady(shareView));
        // Rounds the card corners with a 15 dp radius converted to pixels; setClipToOutline makes
        // the view draw inside that outline.
        shareView.setOutlineProvider(new RoundRectOutlineProvider(LocaleUtils.dp2px(Utils.getApp(), 15.0F)));
        shareView.setClipToOutline(true);
    }
}
