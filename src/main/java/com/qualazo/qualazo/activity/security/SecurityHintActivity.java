/*
 * Shows a vertical, swipeable sequence of full-screen hint images about the security feature,
 * chosen by locale and by the boolean from_type intent extra. onCreate sets up a ViewPager2 with
 * the inner adapter and a page callback. That callback records currentPage, updates the counter
 * colors and close icon, and swaps the Lottie animation between a white variant on the first page
 * and a green one elsewhere. Tapping the animation advances one page. The top-right button either
 * finishes on the last page or asks for confirmation in a dialog. Finishing goes through
 * finishHint, which, when from_type is false, records that the hint was read and opens
 * SecurityNewListActivity.
 */
package com.qualazo.qualazo.activity.security;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import common.LocaleUtils;
import common.Logger;

public class SecurityHintActivity extends BaseActivity {
    /**
     * Index of the page last reported by the pager callback; onTopRightClick and the animation's
     * click handler read it. It starts at 0 to match the pager's first page.
     */
    private int currentPage;
    /**
     * Value of the from_type extra, false if absent. When true, the sequence is one page shorter
     * and finishing only closes this screen.
     */
    private boolean fromType;

    @BindView(R.id.security_count_tv)
    TextView tvCount;

    @BindView(R.id.security_total_count_tv)
    TextView tvTotal;

    @BindView(R.id.security_hint_vvp)
    ViewPager2 verticalViewPager;

    @BindView(R.id.security_hint_lav)
    LottieAnimationView mSecurityHintLav;
    /**
     * Holds the most recently shown confirmation dialog; it is null until the first showHintDialog
     * and is reset to null in onDestroy.
     */
    private CommonMiddleDialog dialog;

    /**
     * Each page is one inflated security_hint_item whose image depends on the position and the
     * locale.
     */
    public class SecurityHintAdapter extends RecyclerView.Adapter<SecurityHintAdapter.HintViewHolder> {
        public class HintViewHolder extends RecyclerView.ViewHolder {
            ImageView infoImage;
            ImageView textImage;

            public HintViewHolder(View view) {
                super(view);
                this.infoImage = view.findViewById(R.id.security_info);
                this.textImage = view.findViewById(R.id.security_text);
            }
        }

        @Override
        public int getItemCount() {
            // Chinese locales get one page more than others, and from_type true drops one page.
            // For example, Chinese with from_type false gives 9 pages (indices 0-8), while
            // non-Chinese with from_type true gives 7 (indices 0-6). The last-page indices in
            // onTopRightClick and in the page callback must match these counts.
            return LocaleUtils.isChinese(SecurityHintActivity.this) ? SecurityHintActivity.this.fromType ? 8 : 9 : SecurityHintActivity.this.fromType ? 7 : 8;
        }

        @Override
        public void onBindViewHolder(@NonNull HintViewHolder hintViewHolder, int i) {
            Logger.debug("aab position = " + i);
            // Each case returns after setting the image, so only position 8 reaches the listener
            // setup below; position 8 exists only for Chinese locales with from_type false.
            switch (i) {
                case 0:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_1);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_1_en);
                        return;
                    }
                case 1:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_2);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_2_en);
                        return;
                    }
                case 2:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_3);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_3_en);
                        return;
                    }
                case 3:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_4);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_4_en);
                        return;
                    }
                case 4:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_5);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_5_en);
                        return;
                    }
                case 5:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_6);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_6_en);
                        return;
                    }
                case 6:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_7);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_7_en);
                        return;
                    }
                case 7:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_8);
                        return;
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_8_en);
                        return;
                    }
                case 8:
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_9);
                    } else {
                        hintViewHolder.infoImage.setImageResource(R.drawable.security_hint_8_en);
                    }
                    // Tapping the text image on this page ends the sequence through finishHint,
                    // the same path as closing from the top bar on the last page.
                    hintViewHolder.textImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SecurityHintActivity.this.finishHint();
                        }
                    });
                    return;
                // getItemCount never produces a position above 8, so nothing is bound here.
                default:
                    return;
            }
        }

        @Override
        @NonNull
        public HintViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new HintViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.security_hint_item, viewGroup, false));
        }
    }

    /**
     * Handler for the dialog's sure button, which is labeled with the cancel string; it only hides
     * the dialog and leaves the user on the current page.
     */
    private void dismissDialog(View view) {
        this.dialog.dismiss();
    }

    /**
     * has_read_hint is set only for the first-run flow (from_type false), which then hands over to
     * the list screen with INIT_STATUS. In both cases this activity finishes.
     */
    private void finishHint() {
        if (!this.fromType) {
            MmkvPrefs.put(this, "has_read_hint", Boolean.TRUE);
            startActivity(new Intent(this, SecurityNewListActivity.class).putExtra("from_type", SecurityNewListActivity.INIT_STATUS));
        }
        finish();
    }

    /**
     * Handler for the dialog's close button: it finishes the hint flow first, then dismisses the
     * dialog that is still attached.
     */
    private void onDialogCloseClick(View view) {
        finishHint();
        this.dialog.dismiss();
    }

    /**
     * In Chinese locales the last index is 7 with from_type true and 8 otherwise; elsewhere it is
     * 6 or 7. On the last page the close button finishes right away, and on any earlier page it
     * asks for confirmation first.
     */
    private void onTopRightClick() {
        if (LocaleUtils.isChinese(this)) {
            if ((this.currentPage == 7 && this.fromType) || this.currentPage == 8) {
                finishHint();
                return;
            } else {
                showHintDialog();
                return;
            }
        }
        if ((this.currentPage == 6 && this.fromType) || this.currentPage == 7) {
            finishHint();
        } else {
            showHintDialog();
        }
    }

    /**
     * Builds a new dialog on each call and replaces the field, so dismissDialog and
     * onDialogCloseClick act on the latest one.
     */
    private void showHintDialog() {
        CommonMiddleDialog commonMiddleDialog = new CommonMiddleDialog(this);
        this.dialog = commonMiddleDialog;
        commonMiddleDialog.setTitle(getString(R.string.warm_tips));
        this.dialog.setMessage(getString(R.string.safe_security_hint_info));
        this.dialog.setSureButtonRes(R.string.safe_security_hint_cancel, view -> dismissDialog(view));
        this.dialog.setCancelRes(R.string.safe_security_hint_close, view -> onDialogCloseClick(view));
        this.dialog.show();
    }

    @Override
    protected void initTopBar() {
        // The listener goes through onTopBarRightClick, which drops the View argument that
        // onTopRightClick does not take.
        setTopRightOnClick(view -> onTopBarRightClick(view));
    }

    private void onTopBarRightClick(View view) {
        onTopRightClick();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_security_hint);
        ButterKnife.bind(this);
        // Read before the adapter is created, because getItemCount and the page callback both
        // depend on it.
        this.fromType = getIntent().getBooleanExtra("from_type", false);
        SecurityHintAdapter securityHintAdapter = new SecurityHintAdapter();
        this.verticalViewPager.setAdapter(securityHintAdapter);
        // Vertical orientation makes the pages scroll up and down instead of left to right.
        this.verticalViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        this.verticalViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                // Updated on every selection, swipes included, so the close button and the
                // animation tap always act on the visible page.
                SecurityHintActivity.this.currentPage = i;
                // The first page uses light text with the white close icon and white animation;
                // every other page uses dark text, the plain close icon and the green animation.
                if (i == 0) {
                    SecurityHintActivity.this.tvTotal.setTextColor(SecurityHintActivity.this.getResources().getColor(R.color.text_color_white_54));
                    SecurityHintActivity.this.tvCount.setTextColor(SecurityHintActivity.this.getResources().getColor(R.color.white));
                    SecurityHintActivity.this.setTopRightIcon(R.drawable.close_icon_white_new);
                    SecurityHintActivity.this.tvCount.setText("1");
                    SecurityHintActivity.this.mSecurityHintLav.setImageAssetsFolder("lottie_security_white/");
                    SecurityHintActivity.this.mSecurityHintLav.setAnimation("security_white.json");
                    SecurityHintActivity.this.mSecurityHintLav.playAnimation();
                } else {
                    SecurityHintActivity.this.tvTotal.setTextColor(SecurityHintActivity.this.getResources().getColor(R.color.text_color_gray_cc));
                    SecurityHintActivity.this.tvCount.setTextColor(SecurityHintActivity.this.getResources().getColor(R.color.black));
                    SecurityHintActivity.this.setTopRightIcon(R.drawable.close_icon_new);
                    // The counter is 1-based: index 3 shows "4".
                    SecurityHintActivity.this.tvCount.setText(i + 1 + "");
                    // The asset folder is set before the animation, so the JSON's image references
                    // resolve against the matching green or white set.
                    SecurityHintActivity.this.mSecurityHintLav.setImageAssetsFolder("lottie_security_green/");
                    SecurityHintActivity.this.mSecurityHintLav.setAnimation("security_green.json");
                    SecurityHintActivity.this.mSecurityHintLav.playAnimation();
                    // The animation is hidden on the last page
                    if (LocaleUtils.isChinese(SecurityHintActivity.this)) {
                        // The indices tested are the last page for each locale and fromType
                        // combination.
                        if (i == 7 && SecurityHintActivity.this.fromType) {
                            SecurityHintActivity.this.mSecurityHintLav.setVisibility(View.GONE);
                        } else if (i == 8) {
                            SecurityHintActivity.this.mSecurityHintLav.setVisibility(View.GONE);
                        } else {
                            SecurityHintActivity.this.mSecurityHintLav.setVisibility(View.VISIBLE);
                        }
                    } else if (i == 6 && SecurityHintActivity.this.fromType) {
                        SecurityHintActivity.this.mSecurityHintLav.setVisibility(View.GONE);
                    } else if (i == 7) {
                        SecurityHintActivity.this.mSecurityHintLav.setVisibility(View.GONE);
                    } else {
                        SecurityHintActivity.this.mSecurityHintLav.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        setSpinState(false);
        // The initial state matches page 0 before any swipe is reported.
        this.mSecurityHintLav.setImageAssetsFolder("lottie_security_white/");
        this.mSecurityHintLav.setAnimation("security_white.json");
        // -1 is Lottie's infinite repeat count, so the animation loops until it is cancelled in
        // onDestroy.
        this.mSecurityHintLav.setRepeatCount(-1);
        this.mSecurityHintLav.playAnimation();
        this.mSecurityHintLav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the animation scrolls smoothly to the next page. The animation is gone
                // on the last page, so it cannot be tapped there.
                SecurityHintActivity.this.verticalViewPager.setCurrentItem(SecurityHintActivity.this.currentPage + 1, true);
            }
        });
        // Initial close icon for page 0 before any page change is reported; the callback later
        // switches between the white_new and plain new icons.
        setTopRightIcon(R.drawable.close_icon_white);
    }

    @Override
    protected void onDestroy() {
        // Stops the looping animation before the view goes away.
        LottieAnimationView lottieAnimationView = this.mSecurityHintLav;
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
        // A dialog left showing when its activity is destroyed leaks its window, so it is
        // dismissed and the reference dropped before super.onDestroy.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
        super.onDestroy();
    }
}
