/*
 * Guides the user to turn on app notifications. It shows a language-specific guide image, a
 * description with one phrase in bold, and a button that hands this activity to PermissionHelper
 * to open the notification settings.
 */
package com.qualazo.qualazo.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.PermissionHelper;

import app.binding.NotificationGuideBinding;
import common.LocaleUtils;

public class NotificationGuideActivity extends BaseActivity {
    private NotificationGuideBinding binding;

    @Override
    protected void initTopBar() {
        // This top bar has only a title and a back icon that finishes the activity;
        // super.initTopBar is not called.
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik((view) -> finish());
        setTopTitle(R.string.page_permission__notification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationGuideBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
        // The lock-screen phrase is bolded at its last occurrence in the description; if the
        // phrase is absent, the text is shown plain. For example, with a 20-character description
        // ending in a 5-character phrase, start is 15 and end is 20.
        String topTexts = getString(R.string.page_nofiti_top_des);
        String boldString = getString(R.string.lock_screen);
        SpannableString spannableString = new SpannableString(topTexts);
        int start = topTexts.lastIndexOf(boldString);
        if (start >= 0) {
            int end = start + boldString.length();
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase from
            // turning bold.
            spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.tvTips.setText(spannableString);

    }

    // Shows the notification guide image matching the current language
    private void initView() {
        String language = LocaleUtils.getLanguage(this);

        // Any language code not listed falls to the default branch, which loads the same image as
        // "en".
        switch (language) {
            case "zh":
                Glide.with(this).load(R.drawable.notifi_zh).into(binding.notificationIv);
                break;
            case "en":
                Glide.with(this).load(R.drawable.notifi).into(binding.notificationIv);
                break;
            case "de":
                Glide.with(this).load(R.drawable.notifi_de).into(binding.notificationIv);
                break;
            case "fr":
                Glide.with(this).load(R.drawable.notifi_fr).into(binding.notificationIv);
                break;
            case "ja":
                Glide.with(this).load(R.drawable.notifi_ja).into(binding.notificationIv);
                break;
            case "ko":
                Glide.with(this).load(R.drawable.notifi_ko).into(binding.notificationIv);
                break;
            case "ru":
                Glide.with(this).load(R.drawable.notifi_ru).into(binding.notificationIv);
                break;
            case "it":
                Glide.with(this).load(R.drawable.notifi_it).into(binding.notificationIv);
                break;
            case "es":
                Glide.with(this).load(R.drawable.notifi_es).into(binding.notificationIv);
                break;
            default:
                Glide.with(this).load(R.drawable.notifi).into(binding.notificationIv);
                break;
        }
        binding.toSet.setOnClickListener((view) -> PermissionHelper.openAppNotificationSettings(this));
    }
}
