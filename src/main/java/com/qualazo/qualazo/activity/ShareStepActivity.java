/*
 * Builds a shareable card of one day's walking. It takes the step count from the launching intent,
 * works out distance and calories from the current owner's height and weight, and fills the bound
 * views with these numbers plus a picture and message that depend on the step goal. Each share
 * button captures the card into a saved bitmap and passes its path to ShareHelper, and which
 * buttons show depends on whether the locale is Chinese. Events are subscribed in onCreate and
 * dropped in onDestroy, and a share-success event opens the dialog built in initShare.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.qualazo.qualazo.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import image.ImageLoader;
import app.jewelry.JewelryUtils;
import common.LocaleUtils;

public class ShareStepActivity extends BaseActivity implements SubscriberListener {


    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null before that call and
     * again after the bindings are cleared.
     */
    @BindView(R.id.share_step_head_icon)
    RoundImageView headImg;
    @BindView(R.id.share_step_nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.share_step_title_tv)
    TextView titleTv;
    @BindView(R.id.share_step_step_value_tv)
    TextView stepTv;
    @BindView(R.id.share_step_distance_value_tv)
    TextView walkDisTv;
    @BindView(R.id.share_step_calorie_value_tv)
    TextView calorieTv;
    @BindView(R.id.share_step_bottom_image)
    ImageView bottomImg;
    @BindView(R.id.share_step_step_info_tv)
    TextView step_situation_info_tv;
    @BindView(R.id.share_step_situation_img)
    ImageView step_doll_iv;
    @BindView(R.id.share_step_distance_key_tv)
    TextView mDistanceTv;
    @BindView(R.id.share_step_step_key_tv)
    TextView mStepTv;

    /**
     * Built once in initShare and shown by successCallback, so it has to exist before any
     * share-success event can arrive.
     */
    private ConfirmDialog newUserGiftDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_step);
        // Binding must run before showDate, because showDate writes into every one of these
        // fields.
        ButterKnife.bind(this);
        // Registers the annotated successCallback, and the unregister call in onDestroy undoes it.
        InjectUtils.injectOnlyEvent(this);
        try {
            // Looks up a Step row keyed by the calendar's time in milliseconds, and a DbException
            // is only printed, so the screen is still built.
            Step stepObj = DbHelper.getDbUtils().findById(Step.class, LocaleUtils.getCalendar(null).getTimeInMillis());
            if (stepObj != null) {
                stepObj.getSteps();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Uses the "step" extra, or 0 when it is absent, which leads setStepSituation to its
        // no-steps branch.
        showDate(getIntent().getIntExtra("step", 0));
        findViewById(R.id.common_share_layout_new).setBackgroundResource(R.color.white);
        initShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InjectUtils.injectUnregisterListenerAll(this);
    }

    private String getPath() {
        // Every call captures the card's current pixels and saves them under a name ending in the
        // current millis, so each share tap writes a new file.
        String path = FileUtils2.saveBitmap(ShareHelper.captureView(findViewById(R.id.share_step_content_layout)), "acme_cache_img_" + System.currentTimeMillis());
        return path;
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
    }

    /**
     * Takes the distance in km times 1.036 times the owner's weight, so 7.05 km at weight 60 gives
     * 7.05 × 1.036 × 60 ≈ 438.2.
     */
    private float getCalorie(int step) {
        return getWalkDistance(step) * 1.036f * QualaZoApplication.currentOwner.getWeight();
    }

    private float getWalkDistance(int step) {
        // Scales a 70.5 stride by height over 185 and divides by 100000 to get km, so height 185
        // and 10000 steps gives 70.5 × 10000 / 100000 = 7.05.
        return QualaZoApplication.currentOwner.getHeight() * 70.5f / 185.0f * step / 100000.0f;
    }

    private void initShare() {
        // For a Chinese locale, only the title is revealed here, and the other buttons keep their
        // layout visibility.
        if (LocaleUtils.isChinese(this)) {
            findViewById(R.id.common_share_title_tv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.common_share_title_tv)).setText(AppUtils.highlightNumberBeige(getResources().getString(R.string.share_text_head_info), 88, 16));
        } else {
            findViewById(R.id.common_share_title_tv).setVisibility(View.VISIBLE);
            // Outside Chinese locales, Facebook and Twitter are shown and the QQ, Qzone and Weibo
            // buttons are hidden, although their listeners below are still attached.
            findViewById(R.id.common_share_facebook_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.common_share_twitter_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.common_share_qq_iv).setVisibility(View.GONE);
            findViewById(R.id.common_share_qzone_iv).setVisibility(View.GONE);
            findViewById(R.id.common_share_weibo_iv).setVisibility(View.GONE);
        }
        // The first listener logs an analytics event, opens a web page and closes the dialog, and
        // the second listener only closes it.
        newUserGiftDialog = new ConfirmDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing "from_type" counts as 1, which picks the first event name, and any
                // other value logs the second one.
                if (ShareStepActivity.this.getIntent().getIntExtra("from_type", 1) == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_step_lucky_click");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_share_step_lucky_click");
                }
                WebViewActivity.startMovie(ShareStepActivity.this, "http://api2.acme.example/v3/Luckdraw/index?type=old", false);
                newUserGiftDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserGiftDialog.dismiss();
            }
        }, AppUtils.highlightNumberBeige("\u611f\u8c22\u60a8\u7684\u5206\u4eab\n\u8bf7\u62bd\u53d688\u5143\u827e\u514b\u7c73\u4ee3\u91d1\u5238", 88, 20), "\u7acb\u5373\u62bd\u5956");
        findViewById(R.id.common_share_friend_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToMoments(getPath());
            }
        });
        findViewById(R.id.common_share_wechat_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToWechat(getPath());
            }
        });
        findViewById(R.id.common_share_qq_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToQQ(getPath());
            }
        });
        findViewById(R.id.common_share_qzone_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share caption is the step title string with every colon removed.
                ShareHelper.getInstance().shareImageToQzone(getPath(), getString(R.string.share_step_title_info).replace(":", ""));
            }
        });
        findViewById(R.id.common_share_weibo_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToWeibo(ShareStepActivity.this, getPath(), getString(R.string.share_step_title_info).replace(":", ""));
            }
        });
        findViewById(R.id.common_share_twitter_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToTwitter(getPath(), getString(R.string.share_step_title_info).replace(":", ""));
            }
        });
    }

    @Override
    public void onEventException(String code, EventData result, Throwable throwable) {
    }

    /**
     * Reads the owner from QualaZoApplication.currentOwner, so it must be set before this screen
     * opens.
     */
    protected void showDate(int step) {

        // The avatar is loaded only when a header URL exists, and otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getHeaderUrl())) {
            ImageLoader.loadImage(this, headImg, QualaZoApplication.currentOwner.getHeaderUrl());
        }
        headImg.setClickable(false);
        nickNameTv.setText(QualaZoApplication.currentOwner.getNickName());
        // For the series that JewelryUtils reports, the title and both labels use an alternative
        // set of strings.
        if (JewelryUtils.isCurrentTwo4Series()) {
            titleTv.setText(R.string.safe_share_step_title_info);
            mDistanceTv.setText(R.string.safe_walk_distance);
            mStepTv.setText(R.string.safe_walk_step);
        } else {
            titleTv.setText(R.string.share_step_title_info);
            mDistanceTv.setText(R.string.walk_distance);
            mStepTv.setText(R.string.walk_step);
        }

        SpannableString stepStr = new SpannableString(step + getString(R.string.step));
        // The span covers only the leading number and is sized 16 dip, so for 8000 steps it covers
        // characters 0 to 4 and the unit keeps the default size.
        stepStr.setSpan(new AbsoluteSizeSpan(16, true), 0, stepStr.length() - getString(R.string.step).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepTv.setText(stepStr);

        // The pattern shows at most one decimal and drops a trailing zero, so 7.0 prints as 7.
        NumberFormat df = new DecimalFormat("#.#");
        SpannableString walkDisStr = new SpannableString(df.format(getWalkDistance(step)) + getString(R.string.km));
        walkDisStr.setSpan(new AbsoluteSizeSpan(16, true), 0, (walkDisStr.length() - getString(R.string.km).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        walkDisTv.setText(walkDisStr);

        BigDecimal bigDecimal = new BigDecimal(getCalorie(step));
        // Rounds to whole kcal half-up, so 438.228 becomes 438 and 438.5 becomes 439.
        SpannableString calorieStr = new SpannableString(bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP) + getString(R.string.kcal));
        calorieStr.setSpan(new AbsoluteSizeSpan(16, true), 0, calorieStr.length() - getString(R.string.kcal).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        calorieTv.setText(calorieStr);
        setStepSituation(step);
        // INVISIBLE hides the key labels but keeps their space, so the value columns do not shift.
        if (!LocaleUtils.isChinese(this)) {
            bottomImg.setImageResource(R.drawable.share_bottom_img_en);
            findViewById(R.id.share_step_step_key_tv).setVisibility(View.INVISIBLE);
            findViewById(R.id.share_step_distance_key_tv).setVisibility(View.INVISIBLE);
            findViewById(R.id.share_step_calorie_key_tv).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fired after a share succeeds and delivered on the UI thread, because it shows a dialog.
     */
    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
    public void successCallback(EventData data) {
        newUserGiftDialog.show();
    }

    private void setStepSituation(int stepCount) {
        // The goal is read from the "step_target" preference, and 8000 is used when it is unset.
        int stepCurrentGoal = MmkvPrefs.getInt(this, "step_target", 8000);
        // The check is inclusive, so exactly reaching the goal counts as done.
        if (stepCount >= stepCurrentGoal) {
            // goal reached
            if (QualaZoApplication.currentOwner.getGender() == 0) {
                step_doll_iv.setImageResource(R.drawable.share_step_male_2);
            } else {
                step_doll_iv.setImageResource(R.drawable.share_step_female_2);
            }
            step_situation_info_tv.setText(R.string.share_step_great_info);
        } else {
            if (stepCount > 0) {
                // some steps, goal not yet reached
                if (QualaZoApplication.currentOwner.getGender() == 0) {
                    step_doll_iv.setImageResource(R.drawable.share_step_male_1);
                } else {
                    step_doll_iv.setImageResource(R.drawable.share_step_female_1);
                }
                // The remaining count goes into the message, so 5000 steps against 8000 formats
                // 3000.
                step_situation_info_tv.setText(getString(R.string.share_step_fighting_info, stepCurrentGoal - stepCount));
            } else {
                // no steps
                if (QualaZoApplication.currentOwner.getGender() == 0) {
                    step_doll_iv.setImageResource(R.drawable.share_step_male_0);
                } else {
                    step_doll_iv.setImageResource(R.drawable.share_step_female_0);
                }
                step_situation_info_tv.setText(R.string.share_step_no_info);
            }

        }

    }
}
