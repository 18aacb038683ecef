/*
 * Renders a shareable card for the qian drawn in QianDetailActivity and sends a screenshot of it
 * to social targets. onCreate binds views, registers for events, fills the card from the current
 * owner and the cached Qian, and wires one click listener per share button. Each tap captures
 * shareContentLayout into a new image file. When an E_SHARE_SUCCESSED event arrives, the gift
 * dialog built in onCreate is shown; event listeners are removed in onDestroy.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.qualazo.qualazo.bean.Qian;
import com.qualazo.qualazo.fragment.QianDetailPage;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import common.LocaleUtils;
import image.ImageLoader;
import app.jewelry.JewelryUtils;

public class QianShareActivity extends BaseActivity implements SubscriberListener {


    @BindView(R.id.share_content_layout)
    LinearLayout shareContentLayout;

    @BindView(R.id.share_head_icon_image)
    ImageView userHeadImg;

    @BindView(R.id.share_user_name_tv)
    TextView userNickName;

    @BindView(R.id.share_date_tv)
    TextView dateTv;

    @BindView(R.id.qian_detail_page_layout)
    QianDetailPage qianDetailPage ;
    @BindView(R.id.share_title_info_tv)
    TextView mShareTitleInfo;

    private int qianType;


    /**
     * Each call captures the layout as it is now and saves it under a name ending in the current
     * millisecond, so every share tap writes a separate file; the share helpers receive the path
     * that saveBitmap returns.
     */
    private String getPath() {
        return FileUtils2.saveBitmap(ShareHelper.captureView(shareContentLayout), "jewelry_cache_img_" + System.currentTimeMillis());
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it indexes the month-name array directly; the text
        // reads month name, day of month, comma, year.
        String month = getResources().getStringArray(R.array.month_names_en)[calendar.get(Calendar.MONTH)];
        String str = month + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR);
        dateTv.setText(str);
        // The avatar is loaded only when a header URL is present; otherwise userHeadImg is left
        // untouched.
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getHeaderUrl())) {
            ImageLoader.display(this, userHeadImg, QualaZoApplication.currentOwner.getHeaderUrl());
        }
        userNickName.setText(QualaZoApplication.currentOwner.getNickName());

        // Reads the Qian stored by QianDetailActivity under the same cache_qian plus type key, so
        // both screens need the same qian_type_tag extra to match.
        Qian qian = (Qian) DataCache2.get(this).getAsObject("cache_qian" + qianType);
        qianDetailPage.setQian(qian);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
    }

    @Override
    public void onEventException(String eventKey, EventData data, Throwable e) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_share);
        ButterKnife.bind(this);
        // Registers this activity's EventInject methods, such as successCallback; onDestroy
        // removes them.
        InjectUtils.injectOnlyEvent(this);

        // Read before initData, because the cache key depends on it.
        qianType = getIntent().getIntExtra("qian_type_tag", 0);

        initData();
        // The common share title is made visible and filled only when LocaleUtils allows it.
        if (LocaleUtils.shouldShowShareTitle(this)) {
            findViewById(R.id.common_share_title_tv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.common_share_title_tv)).setText(AppUtils.highlightNumberBeige(getResources().getString(R.string.share_text_head_info), 88, 16));
        }
        // The first listener logs one of two analytics events chosen by from_type, with a missing
        // extra counted as 1. It then opens a web page through WebViewActivity.startMovie and
        // dismisses the dialog. The second listener only dismisses it.
        this.newUserGiftDialog = new ConfirmDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fromType = getIntent().getIntExtra("from_type", 1);
                if (fromType == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_yesOrNo_lucky_click");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_share_yesOrNo_lucky_click");
                }
                WebViewActivity.startMovie(QianShareActivity.this, "http://api2.jewelry.example/v3/Luckdraw/index?type=old", false);
                QianShareActivity.this.newUserGiftDialog.dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QianShareActivity.this.newUserGiftDialog.dismiss();

            }
        }, AppUtils.highlightNumberBeige("\u611f\u8c22\u60a8\u7684\u5206\u4eab\n\u8bf7\u62bd\u53d688\u5143\u73e0\u5b9d\u4ee3\u91d1\u5238",
                88, 20), "\u7acb\u5373\u62bd\u5956");
        // Each share button captures a fresh image through getPath; the Qzone, Weibo and Twitter
        // targets also get the share_qian_title_info text.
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
                ShareHelper.getInstance().shareImageToQzone(getPath(), QianShareActivity.this.getString(R.string.share_qian_title_info));
            }
        });
        findViewById(R.id.common_share_weibo_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToWeibo(QianShareActivity.this, getPath(), QianShareActivity.this.getString(R.string.share_qian_title_info));
            }
        });
        findViewById(R.id.common_share_twitter_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().shareImageToTwitter(getPath(), QianShareActivity.this.getString(R.string.share_qian_title_info));
            }
        });
        // The title text depends on JewelryUtils.isCurrentTwo4Series, picking the safe_ variant
        // when it returns true.
        if (JewelryUtils.isCurrentTwo4Series()) {
            mShareTitleInfo.setText(R.string.safe_share_qian_title_info);
        } else {
            mShareTitleInfo.setText(R.string.share_qian_title_info);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops share-success events from reaching this activity after it is
        // destroyed.
        InjectUtils.injectUnregisterListenerAll(this);

    }

    /**
     * Assigned in onCreate and shown by successCallback, so it must exist before a share-success
     * event arrives.
     */
    private ConfirmDialog newUserGiftDialog;

    /**
     * Runs on the UI thread for each E_SHARE_SUCCESSED event, so every successful share shows the
     * dialog again.
     */
    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
    public void successCallback(EventData data) {
        this.newUserGiftDialog.show();
    }
}
