/*
 * Shows a shareable horoscope card built from a ConstellationDataModel passed in the launching
 * intent, and wires share buttons that post a picture of that card. onCreate reads the intent
 * extras and turns the period type into a localized title. It then calls initShare to set up the
 * buttons and dialog, and showData to fill the card. Each share tap captures the card layout to an
 * image file through getPath at that moment. When the event framework delivers E_SHARE_SUCCESSED
 * on the UI thread, the prize dialog built in initShare is shown; the event registration made in
 * onCreate is undone in onDestroy.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ConstellationDataModel;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import image.ImageLoader;

import java.util.Calendar;

public class ShareConstellationActivity extends BaseActivity implements SubscriberListener {

    @BindView(R.id.share_con_head_layout_image)
    ImageView mShareConHeadLayoutImage;
    @BindView(R.id.share_con_head_icon)
    RoundImageView mShareConHeadIcon;
    @BindView(R.id.share_con_nick_name_tv)
    TextView mShareConNickNameTv;
    @BindView(R.id.share_con_date_tv)
    TextView mShareConDateTv;
    @BindView(R.id.share_con_name_tv)
    TextView mShareConNameTv;
    @BindView(R.id.share_con_index_ratingbar)
    RatingBar mShareConIndexRatingbar;
    @BindView(R.id.share_con_mood_title_tv)
    TextView mShareConMoodTitleTv;
    @BindView(R.id.share_con_mood_tv)
    TextView mShareConMoodTv;
    @BindView(R.id.con_love_lucky_index_tv)
    TextView mConLoveLuckyIndexTv;
    @BindView(R.id.con_love_lucky_index_ratingbar)
    RatingBar mConLoveLuckyIndexRatingbar;
    @BindView(R.id.con_lucky_color_tv)
    TextView mConLuckyColorTv;
    @BindView(R.id.con_lucky_color_value_tv)
    TextView mConLuckyColorValueTv;
    @BindView(R.id.con_wark_lucky_index_tv)
    TextView mConWorkLuckyIndexTv;
    @BindView(R.id.con_wark_lucky_index_ratingbar)
    RatingBar mConWorkLuckyIndexRatingbar;
    @BindView(R.id.con_lucky_number_tv)
    TextView mConLuckyNumberTv;
    @BindView(R.id.con_lucky_number_value_tv)
    TextView mConLuckyNumberValueTv;
    @BindView(R.id.con_money_lucky_index_tv)
    TextView mConMoneyLuckyIndexTv;
    @BindView(R.id.con_money_lucky_index_ratingbar)
    RatingBar mConMoneyLuckyIndexRatingbar;
    @BindView(R.id.con_offirend_tv)
    TextView mConMatchFriendTv;
    @BindView(R.id.con_offirend_value_tv)
    TextView mConMatchFriendValueTv;
    @BindView(R.id.share_con_text_data_layout)
    ViewGroup mShareConTextDataLayout;
    @BindView(R.id.share_con_bottom_image)
    ImageView bottomImg;

    /**
     * Horoscope values from the intent; stays null when the extra is missing or unreadable, and
     * showData then leaves the ratings, summary and lucky texts unset.
     */
    ConstellationDataModel consData;
    private String conName;
    /**
     * Period selector: 0 today, 1 tomorrow, 2 week, 3 month; defaults to 0 when the extra is
     * absent, and drives the title, the date text and which rows are hidden.
     */
    private int conType;
    /**
     * Localized period word chosen in onCreate; stays null for a conType outside 0 to 3, and is
     * formatted into share_con_title for both the mood heading and the share captions.
     */
    private String title;


    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_constellation);
        // Binding must follow setContentView so the annotated views exist; injectOnlyEvent then
        // registers successCallback for events, which onDestroy unregisters.
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        // If reading the extras throws, the fields keep their defaults: consData null, conType 0,
        // conName null.
        try {
            consData = (ConstellationDataModel) getIntent().getSerializableExtra(ConstellationActivity.DATA_EXTRA);
            conType = getIntent().getIntExtra(ConstellationActivity.DATA_TYPE_EXTRA, 0);
            conName = getIntent().getStringExtra(ConstellationActivity.NAME_EXTRA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (conType) {
            case 0:
                title = getString(R.string.todays);
                break;
            case 1:
                title = getString(R.string.tomorrows);
                break;
            case 2:
                title = getString(R.string.weeks);
                break;
            case 3:
                title = getString(R.string.months);
                break;
        }
        // title is set before these calls because showData formats it into the heading right away;
        // the share handlers read it later, at tap time.
        initShare();
        showData();
    }

    /**
     * Month name comes from month_names_en indexed by Calendar.MONTH, which counts from 0. For
     * example, March 5 picks element 2 and appends " 05", since the day is zero-padded to two
     * digits; no year is included.
     */
    private String formatDateString(Calendar c) {
        return getResources().getStringArray(R.array.month_names_en)[c.get(Calendar.MONTH)] + " " + String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
    }

    private String formatDateStringMonth(Calendar c) {
        return getResources().getStringArray(R.array.month_names_en)[c.get(Calendar.MONTH)];
    }

    /**
     * Captures share_con_content_layout as a bitmap and saves it under a name carrying the current
     * milliseconds, so each tap writes a new file; the value saveBitmap returns is handed to the
     * share call.
     */
    private String getPath() {
        return FileUtils2.saveBitmap(ShareHelper.captureView(findViewById(R.id.share_con_content_layout)), "app_cache_img_" + System.currentTimeMillis());
    }

    /**
     * Built in initShare and shown by successCallback, so initShare must have run before a
     * share-success event arrives.
     */
    private ConfirmDialog newUserGiftDialog;

    private void initShare() {
        // In a Chinese locale, the share heading shows highlighted intro text. Otherwise, of the
        // Facebook, Twitter, QQ, Qzone and Weibo icons only Twitter stays visible; the moments and
        // WeChat icons keep their layout state in both cases.
        if (LocaleUtils.isChinese(this)) {
            findViewById(R.id.common_share_title_tv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.common_share_title_tv)).setText(AppUtils.highlightNumberBeige(getResources().getString(R.string.share_text_head_info), 88, 16));
        } else {
            findViewById(R.id.common_share_title_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.common_share_facebook_iv).setVisibility(View.GONE);
            findViewById(R.id.common_share_twitter_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.common_share_qq_iv).setVisibility(View.GONE);
            findViewById(R.id.common_share_qzone_iv).setVisibility(View.GONE);
            findViewById(R.id.common_share_weibo_iv).setVisibility(View.GONE);
        }
        // Confirm logs an analytics event, opens the prize web page and dismisses; cancel only
        // dismisses.
        newUserGiftDialog = new ConfirmDialog(ShareConstellationActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from_type defaults to 1, so an intent without it is logged under the first event
                // key.
                if(getIntent().getIntExtra("from_type",1)==1){
                    //判断是不是天使端
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_heroscope_lucky_click");
                }else{
                    MobclickAgent.onEvent(QualaZoApplication.appContext,"magic_share_heroscope_lucky_click");
                }
                WebViewActivity.startMovie(ShareConstellationActivity.this, "http://api2.shop.example/v3/Luckdraw/index?type=old", false);
                newUserGiftDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserGiftDialog.dismiss();
            }
        }, AppUtils.highlightNumberBeige("感谢您的分享\n请抽取88元兔兔代金券", 88, 20), "立即抽奖");
        // Every handler calls getPath at tap time, so the shared picture reflects the card as
        // currently shown.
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
                // Caption is share_con_title formatted with the period title, with every colon
                // removed.
                ShareHelper.getInstance().shareImageToQzone(getPath(), getString(R.string.share_con_title, title).replace(":", ""));
            }
        });
        findViewById(R.id.common_share_weibo_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToWeibo(ShareConstellationActivity.this, getPath(), getString(R.string.share_con_title, title).replace(":", ""));
            }
        });
        findViewById(R.id.common_share_twitter_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToTwitter(getPath(), getString(R.string.share_con_title, title).replace(":", ""));
            }
        });
    }

    private void showData() {
        // Expects QualaZoApplication.currentOwner and conName to be non-null here, since both are
        // dereferenced outside the try block.
        ImageLoader.loadImage(this, mShareConHeadIcon, QualaZoApplication.currentOwner.getHeaderUrl());
        mShareConNameTv.setText(conName.toUpperCase());
        mShareConNickNameTv.setText(QualaZoApplication.currentOwner.getNickName());
        try {
            // Week and month cards (types 2 and 3) hide the lucky color, lucky number and
            // match-friend rows.
            if(conType > 1) {
                mConLuckyColorTv.setVisibility(View.GONE);
                mConLuckyColorValueTv.setVisibility(View.GONE);
                mConLuckyNumberTv.setVisibility(View.GONE);
                mConLuckyNumberValueTv.setVisibility(View.GONE);
                mConMatchFriendTv.setVisibility(View.GONE);
                mConMatchFriendValueTv.setVisibility(View.GONE);
            }
            Calendar c = Calendar.getInstance();
            switch (conType) {
                case 0:
                    mShareConDateTv.setText(formatDateString(c));
                    break;
                case 1:
                    // Adding one day through Calendar rolls over month and year ends, e.g. Jan 31
                    // becomes Feb 01.
                    c.add(Calendar.DATE, 1);
                    mShareConDateTv.setText(formatDateString(c));
                    break;
                case 2:
                    //从本周日到周六
                    int day_of_week = c.get(Calendar.DAY_OF_WEEK);
                    c.add(Calendar.DATE, -(day_of_week - 1));
                    String date1 = formatDateString(c);
                    c.add(Calendar.DATE, 6);
                    mShareConDateTv.setText(date1 + " - " + formatDateString(c));
                    break;
                case 3:
                    mShareConDateTv.setText(formatDateStringMonth(c));
                    break;
            }
            if (consData != null) {
                // Scores arrive as strings and go through Integer.parseInt; a non-numeric value
                // throws NumberFormatException, which skips every later field in this block.
                mShareConIndexRatingbar.setRating(Integer.parseInt(consData.getAll()));
                if (LocaleUtils.isChinese(this)) {
                    mShareConMoodTv.setText(consData.getSummary());
                } else {
                    mShareConMoodTv.setText(consData.getSummary_en());
                }

                mConLoveLuckyIndexRatingbar.setRating(Integer.parseInt(consData.getLove()));
                mConWorkLuckyIndexRatingbar.setRating(Integer.parseInt(consData.getCause()));
                mConLuckyNumberValueTv.setText(consData.getLuck_number());
                mConMoneyLuckyIndexRatingbar.setRating(Integer.parseInt(consData.getMoney()));
                if (LocaleUtils.isChinese(this)) {
                    mConMatchFriendValueTv.setText(consData.getMatch_friend());
                } else {
                    // The English match-friend text is uppercased; a null value here also ends the
                    // block through the catch.
                    mConMatchFriendValueTv.setText(consData.getMatch_friend_en().toUpperCase());
                }
                // Lucky color is shown only in Chinese; other locales hide both its views for
                // every period type.
                if (LocaleUtils.isChinese(this)) {
                    mConLuckyColorValueTv.setText(consData.getLuck_color());
                }else {
                    mConLuckyColorTv.setVisibility(View.GONE);
                    mConLuckyColorValueTv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, and the steps after the try still run.
            e.printStackTrace();
        }
        // Repeated outside the try, so week and month cards still lose these rows if the block
        // above aborted early. The labels end GONE, while the value views end INVISIBLE, replacing
        // the GONE set above, so they keep their layout space.
        if(conType > 1) {
            findViewById(R.id.con_lucky_color_tv).setVisibility(View.GONE);
            findViewById(R.id.con_lucky_color_value_tv).setVisibility(View.INVISIBLE);
            findViewById(R.id.con_lucky_number_tv).setVisibility(View.GONE);
            findViewById(R.id.con_lucky_number_value_tv).setVisibility(View.INVISIBLE);
            findViewById(R.id.con_offirend_tv).setVisibility(View.GONE);
            findViewById(R.id.con_offirend_value_tv).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.share_con_mood_title_tv)).setText(getString(R.string.share_con_title, title));
        // Non-Chinese locales swap the card's bottom image for the English variant.
        if(!LocaleUtils.isChinese(this)){
            bottomImg.setImageResource(R.drawable.share_bottom_img_en);
        }
    }

    /**
     * Failures reported by the event framework are ignored.
     */
    @Override
    public void onEventException(String taskType, EventData arg, Throwable e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made by injectOnlyEvent so no event reaches this finished
        // activity.
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Runs on the UI thread for each E_SHARE_SUCCESSED event and shows the prize dialog, so
     * repeated successes show it again.
     */
    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
    public void successCallback(EventData event) {
        newUserGiftDialog.show();
    }
}
