/*
 * Builds a card of today's figures for the current user and hands it to ShareViewHelper for
 * sharing. onCreate binds the views with ButterKnife before initData fills them, then gives the
 * helper the card layout, title and description; the helper's controls are in share_icon_layout.
 * initData picks the header image from the paired jewelry name and the locale, then fills in the
 * date, avatar, nickname, heart count and today's steps from the database. For non-Chinese locales
 * it replaces the mood and rating views with a calorie estimate from getCalorie.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.ShareViewHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.LocaleUtils;
import image.ImageLoader;

import java.math.BigDecimal;
import java.util.Calendar;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.share_content_layout)
    RelativeLayout shareContentLayout;
    @BindView(R.id.share_head_layout_image)
    ImageView jewImage;
    @BindView(R.id.share_head_icon_image)
    ImageView userHeadImg;
    @BindView(R.id.share_user_name_tv)
    TextView userNickName;
    @BindView(R.id.share_date_tv)
    TextView dateTv;
    @BindView(R.id.share_the_heart_count_tv)
    TextView theHeartCount;
    @BindView(R.id.share_step_tv)
    TextView stepCount;
    @BindView(R.id.share_constellation_ratingBar)
    RatingBar conRatingBar;
    @BindView(R.id.share_calorie_value_layout)
    LinearLayout calorieLayout;
    @BindView(R.id.share_calorie_tv)
    TextView calorieTv;
    @BindView(R.id.share_mood_info_tv)
    TextView moodTv;
    @BindView(R.id.share_bottom_image)
    ImageView bottomImg;

    private ShareViewHelper shareHelper;

    /**
     * Fills every bound view and reads QualaZoApplication.currentOwner for the avatar, name,
     * pairing, height and weight.
     */
    private void initData() {
        String pairedJewelryName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        // TWO02 gets its own header image. TWO01, and any other or empty name, use the 01 image,
        // with an _en variant outside Chinese locales.
        switch (pairedJewelryName) {
            case "TWO01":
                if (LocaleUtils.isChinese(this)){
                    jewImage.setImageResource(R.drawable.share_head_image_01);
                }else {
                    jewImage.setImageResource(R.drawable.share_head_image_01_en);
                }

                break;
            case "TWO02":
                if (LocaleUtils.isChinese(this)){
                    jewImage.setImageResource(R.drawable.share_head_image_02);
                }else {
                    jewImage.setImageResource(R.drawable.share_head_image_02_en);
                }
                break;
            default:
                if (LocaleUtils.isChinese(this)){
                    jewImage.setImageResource(R.drawable.share_head_image_01);
                }else {
                    jewImage.setImageResource(R.drawable.share_head_image_01_en);
                }
                break;
        }
        Calendar calendar = Calendar.getInstance();
        String[] monthNames = getResources().getStringArray(R.array.month_names_en);
        // Calendar.MONTH is zero-based, so the third month reads index 2 of the English name
        // array, giving text like "<name> 5, <year>".
        String currentMonth = monthNames[calendar.get(Calendar.MONTH)];
        dateTv.setText(currentMonth + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR));
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getHeaderUrl())) {
            ImageLoader.display(this, userHeadImg, QualaZoApplication.currentOwner.getHeaderUrl());
        }
        userNickName.setText(QualaZoApplication.currentOwner.getNickName());
        // Heart count is 0 without a pairing id, and otherwise the value stored under
        // the_heart_count_today.
        if (TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
            theHeartCount.setText("0");
        } else {
            theHeartCount.setText("" + MmkvPrefs.getInt(this, "the_heart_count_today", 0));
        }
        int steps = 0;
        try {
            // Today's Step row is looked up by the millisecond key from
            // LocaleUtils.getCalendar(null). A missing row or a DbException leaves steps at 0.
            Step step = DbHelper.getDbUtils().findById(Step.class, LocaleUtils.getCalendar(null).getTimeInMillis());
            if (step != null) {
                steps = step.getSteps();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        stepCount.setText(steps + "");

        // Outside Chinese locales, mood and rating give way to the calorie figure and the English
        // bottom image. In Chinese locales only the visibilities change.
        if (!LocaleUtils.isChinese(this)){
            moodTv.setVisibility(View.INVISIBLE);
            conRatingBar.setVisibility(View.GONE);
            calorieLayout.setVisibility(View.VISIBLE);
            float calorie = getCalorie(steps);
            // Rounds half up to a whole number, so 402.696 prints as 403.
            BigDecimal bigDecimal = new BigDecimal(calorie).setScale(0, BigDecimal.ROUND_HALF_UP);
            calorieTv.setText(bigDecimal + "");
            bottomImg.setImageResource(R.drawable.share_bottom_img_en);
        }else {
            moodTv.setVisibility(View.VISIBLE);
            conRatingBar.setVisibility(View.VISIBLE);
            calorieLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must come after setContentView and before initData, which writes into the bound fields.
        ButterKnife.bind(this);
        initData();
        // The helper gets the container for its share controls, then the card layout it shares,
        // plus its title and description.
        shareHelper = new ShareViewHelper(this, findViewById(R.id.share_icon_layout));
        shareHelper.setShareView(shareContentLayout);
        shareHelper.setTitle(getString(R.string.share_context));
        shareHelper.setDescription(getString(R.string.share_title_info));
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Clears the helper's loading state before the screen pauses.
        if (shareHelper != null) {
            shareHelper.setLoading(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initTopBar() {
        // Only the back icon is set on the top bar here.
        setTopBackIcon(R.drawable.back_icon_black);
    }


    /**
     * 根据身高、体重和步数估算消耗的卡路里
     *
     * @param step_value 步数
     */
    private float getCalorie(int step_value) {
        // Height times 70.5/185 times steps/100000 times 1.036 times weight. For height 170,
        // weight 60 and 10000 steps: 170 × 70.5 / 185 ≈ 64.784, × 10000 / 100000 ≈ 6.478, × 1.036
        // ≈ 6.712, × 60 ≈ 402.7.
        float height = QualaZoApplication.currentOwner.getHeight();
        return height * 70.5f / 185f * step_value / 100000f * 1.036f * QualaZoApplication.currentOwner.getWeight();
    }


}
