/*
 * Shows both partners' avatars and the names passed in, and lets a paired user break the pairing.
 * Whether the user is paired is decided once in onCreate from the current owner's paired id. That
 * flag picks how the partner avatar loads and what tapping the pair layout does. A tap while
 * paired goes through unPair to the pairing helper's confirmation dialog, whose result comes back
 * to navigateAfterUnpair. Opening the screen also cancels three notifications.
 */
package com.qualazo.qualazo.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;

import image.ImageLoader;

import app.binding.ActivityLoveManageBinding;

public class LoveManageActivity extends BaseActivity {

    /**
     * Set once in onCreate and not refreshed, so it reflects the pairing state when the screen
     * opened.
     */
    private boolean isPaired;
    private CouplePairing pairManager;

    private ActivityLoveManageBinding binding;


    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopbarBackground(0);
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.apart_paired);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoveManageBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.includePairedHead.meBorder.setVisibility(View.VISIBLE);
        binding.includePairedHead.otherBorder.setVisibility(View.VISIBLE);
        binding.includePairedHead.getRoot().setScaleX(1.09f);
        binding.includePairedHead.getRoot().setScaleY(1.09f);
        binding.includePairedHead.loveNameText.setTextColor(getResources().getColor(R.color.text_color_gray));
        // TextUtils.isEmpty treats both null and "" as not paired.
        isPaired = !TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId());
        if (isPaired) {
            binding.loveManagePairTv.setText(R.string.apart_paired);
        }
        pairManager = new CouplePairing(this);
        // Taken from the intent, so it may be null.
        String url = getIntent().getStringExtra("paired_head_url");
        RequestOptions options = new RequestOptions()
                .error(R.drawable.love_manage_default_head);
        // When unpaired, the partner avatar loads only for a non-empty url, and a failed load
        // shows the default head.
        if (!isPaired) {
            if (!TextUtils.isEmpty(url))
                Glide.with(QualaZoApplication.appContext)
                        .load(ImageLoader.resolveUrl(url))
                        .apply(options)
                        .into(binding.includePairedHead.loveManageOther);
        } else {
            DataCache2 dataCache = DataCache2.get(QualaZoApplication.appContext);
            // Uses the cached partner_gender when it is set, otherwise 1 minus the owner's gender;
            // for example, an owner gender of 1 gives 0.
            int gender = TextUtils
                    .isEmpty(dataCache.getAsString("partner_gender")) ? (1 -
                    QualaZoApplication.currentOwner.getGender())
                    : Integer.valueOf(dataCache.getAsString("partner_gender"));
            ImageLoader.loadHeadImage(
                    QualaZoApplication.appContext,
                    binding.includePairedHead.loveManageOther,
                    url,
                    gender);
        }
        // The owner's own avatar is always loaded, with the same default head on failure.
        Glide.with(QualaZoApplication.appContext)
                .load(ImageLoader.resolveUrl(QualaZoApplication.currentOwner.getHeaderUrl()))
                .apply(options)
                .into(binding.includePairedHead.loveManageMe);
        // Tapping while unpaired shows a data error and closes the screen instead of unpairing.
        binding.lovePairLayout.setOnClickListener((view) -> {
            if (isPaired) {
                unPair();
            } else {
                ToastUtils.showLongRes(LoveManageActivity.this, R.string.data_error);
                finish();
            }
        });
        binding.includePairedHead.loveNameText.setVisibility(View.VISIBLE);
        // A missing extra passes null, which leaves the name text empty.
        binding.includePairedHead.loveNameText.setText(getIntent().getStringExtra("paired_names"));
        cancelNotifications();
    }

    private void navigateAfterUnpair(boolean unPairResult) {
        // Only a successful unpair goes home with CLEAR_TOP, finishes this screen and removes the
        // stored pref_has_show_paired_dialog key. A false result leaves the screen open.
        if (unPairResult) {
            startActivity(new Intent(this, HomeActivityControl.getInstance().getHomeActivityClass())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            MmkvPrefs.remove(QualaZoApplication.appContext, "pref_has_show_paired_dialog");
        }

    }

    private void cancelNotifications() {
        // Three notifications are cancelled by their fixed ids whenever this screen is created.
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(4097);
        notificationManager.cancel(4096);
        notificationManager.cancel(4098);
    }

    private void unPair() {
        // The helper shows the confirmation dialog for the current paired id and reports the
        // outcome through the callback.
        pairManager.showApartDialog(QualaZoApplication.currentOwner.getPairedId(), result -> navigateAfterUnpair(result));
    }


}
