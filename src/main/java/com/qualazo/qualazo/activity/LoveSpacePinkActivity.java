/*
 * Drives a couple's shared-space screen: it shows a period status line, a certification level with
 * a progress bar, a ranking card with 7-day, 30-day and all-time tabs, a reminder count, footprint
 * totals and a share card. onCreate fires most of the network requests, onStart refreshes the
 * footprints and onResume refreshes the reminders. Each callback checks that the activity is still
 * alive and that the error code is 0 before it touches views. Ranking results live in a three-slot
 * list that setRankInfo fills and draws on demand. Footprint data is cached as JSON and read back
 * when its panel is tapped.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.Gson;
import com.huawei.hms.maps.MapsInitializer;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.together.FootPrintSelectActivity;
import com.qualazo.qualazo.activity.together.MainTogetherActivity;
import com.qualazo.qualazo.bean.CertificationInfo;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.FootPrintHttpBean;
import com.qualazo.qualazo.bean.LoveSpaceInfo;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.bean.RankInfoBean;
import com.qualazo.qualazo.bean.RankUserInfosBean;
import com.qualazo.qualazo.bean.SleepUpdateBean;
import com.qualazo.qualazo.bean.TogetherBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.utils.SleepAssessUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.CommonShareType;
import com.qualazo.qualazo.widget.ConfirmDialog;
import com.qualazo.qualazo.widget.LoveSpaceDialog;
import com.qualazo.qualazo.widget.TransProgressBar;
import com.qualazo.qualazo.widget.TypefaceSpan;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

import image.ImageLoader;

import app.jewelry.JewelryUtils;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;

public class LoveSpacePinkActivity extends BaseActivity implements SubscriberListener {
    @BindView(R.id.love_space_content_sv)
    ScrollView mContentSv;
    /**
     * Holds only the latest successful result of getMainInfo; it stays null until that request
     * succeeds and is read only by the records click.
     */
    private LoveSpaceInfo loveSpaceInfo;
    @BindView(R.id.love_space_period_info_tv)
    TextView mPeriodInfo;
    @BindView(R.id.love_space_mpb)
    TransProgressBar mMpb;
    @BindView(R.id.love_space_count_tv)
    TextView mCertificationCountTv;
    @BindView(R.id.love_space_gap_tv)
    TextView mCertificationGapTv;
    @BindView(R.id.love_space_pre_lv_tv)
    TextView mCertificationPreTv;
    @BindView(R.id.love_space_pre_lv_iv)
    TextView mCertificationCurrentIv;
    @BindView(R.id.love_space_suf_lv_tv)
    TextView mCertificationSufTv;
    @BindView(R.id.love_space_suf_lv_iv)
    TextView mCertificationSufIv;
    @BindView(R.id.love_space_foot_info)
    TextView mFootInfo;
    @BindView(R.id.love_space_notify_info)
    TextView mNotifyInfo;
    @BindView(R.id.love_space_foot_cl)
    ConstraintLayout mFootCl;
    @BindView(R.id.love_space_notify_cl)
    ConstraintLayout mNotifyCl;
    @BindView(R.id.love_space_level_progress_cl)
    ConstraintLayout mProgressCl;
    @BindView(R.id.love_space_rank_count_tv)
    TextView mRankCount;
    @BindView(R.id.love_space_full_level_tv)
    TextView mFullTv;
    @BindView(R.id.love_space_rank_rank)
    TextView mRankRankTv;
    @BindView(R.id.love_space_rank_percent)
    TextView mRankPercentTv;
    @BindView(R.id.love_space_rank_week_tv)
    TextView mRankWeekTv;
    @BindView(R.id.love_space_rank_month_tv)
    TextView mRankMonthTv;
    @BindView(R.id.love_space_rank_total_tv)
    TextView mRankTotalTv;
    @BindView(R.id.love_space_period_cl)
    ConstraintLayout mPeriodCl;
    @BindView(R.id.love_manage_me)
    ImageView mRankMe;
    @BindView(R.id.love_manage_other)
    ImageView mRankOther;
    @BindView(R.id.love_name_tv)
    TextView loveNameTv;
    @BindView(R.id.include_paired_head_layout)
    ConstraintLayout include_paired_head_layout;
    @BindView(R.id.heart_hurt_iv)
    ImageView mHeartHurtIv;
    @BindView(R.id.week_arrow_down)
    View weekArrowDown;
    @BindView(R.id.month_arrow_down)
    View monthArrowDown;
    @BindView(R.id.total_arrow_down)
    View totalArrowDown;
    private boolean isSelectMe = false;
    /**
     * Index of the highlighted ranking tab (0 = 7 days, 1 = 30 days, 2 = all time); setRankInfo
     * draws a slot only when it matches this value.
     */
    private int selectedRankIndex = 0;
    /**
     * Kept in a field so onDestroy can remove exactly the same listener instance from the
     * ScrollView's ViewTreeObserver.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    //Share part
    @BindView(R.id.love_space_share_info_cl)
    ConstraintLayout mShareInfoCl;
    @BindView(R.id.love_space_share_cl)
    ConstraintLayout mShareCl;
    @BindView(R.id.love_space_share_time_iv)
    ImageView mShareTimeIv;
    @BindView(R.id.love_space_share_time_text)
    TextView mShareTimeText;
    @BindView(R.id.love_space_share_qualazo_text)
    TextView mShareQualazoText;
    @BindView(R.id.love_space_share_qualazo_title)
    TextView mShareQualazoTitle;
    @BindView(R.id.love_space_share_title_tv)
    TextView mShareTitleTv;
    @BindView(R.id.love_space_share_lv_iv)
    ImageView mShareLvIv;
    @BindView(R.id.love_space_share_name_tv)
    TextView mShareNameTv;
    @BindView(R.id.love_space_share_me)
    ImageView mShareMe;
    @BindView(R.id.love_space_share_other)
    ImageView mShareOther;
    @BindView(R.id.love_space_share_rank_text)
    TextView mShareRankText;
    @BindView(R.id.love_space_share_rank_title)
    TextView mShareRankTitle;
    @BindView(R.id.love_space_share_time_title)
    TextView mShareTimeTitle;
    /**
     * Cache key under which getSelectedCity stores the footprint response as JSON and the
     * footprint click reads it back.
     */
    public static final String FOOT_PRINT_DATA = "foot_print_data";
    public static final String PAIRED_NAMES = "paired_names";
    public static final String PAIRED_HEAD_URL = "paired_head_url";

    /**
     * Created in onCreate and set to null in onDestroy, so it may only be used between those two
     * calls.
     */
    private DataCache2 aCache;
    /**
     * Reminder list from getLoveNotifyInfo; null or empty makes the reminder panel open the add
     * screen instead of the list.
     */
    private List<CustomItemBean> beans;
    private LoveSpaceDialog loveSpaceDialog;
    /**
     * Checked by onBackPressed together with loveSpaceDialog to decide whether back closes the
     * share card or the screen.
     */
    private boolean isShowDialog;
    /**
     * True between onResume and onPause, so only a foreground instance reacts to the share-success
     * event.
     */
    private boolean isShowing;
    private CommonMiddleDialog cityMiddleDialog;
    private Gson gson;
    /**
     * Used both as the request code for the footprint city picker and as the result code
     * onActivityResult expects back from it.
     */
    public static final int TO_SAVE_CITY = 1;
    private ConfirmDialog newUserGiftDialog;
    /**
     * Three slots indexed like selectedRankIndex; getRankInfo creates placeholder beans so a
     * response can be set into its slot by index.
     */
    private List<RankInfoBean> rankInfoBeans;

    /**
     * The bar starts transparent; the scroll listener added in onCreate fades in a solid
     * background as the content scrolls.
     */
    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopbarBackground(R.color.transparent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_space_pink);
        // Views must be bound before any of the request methods below run, because their callbacks
        // and selectRankInfo write straight to the bound fields.
        ButterKnife.bind(this);
        // Registers the @EventInject methods of this activity; onDestroy unregisters them again.
        InjectUtils.injectActivity(this);
        aCache = DataCache2.get(QualaZoApplication.appContext);
        gson = new Gson();
        // The period and certification requests are independent. selectRankInfo(0) finds no
        // ranking data yet, so it starts the 7-day request.
        getMainInfo();
        getPeriodInfo();
        selectRankInfo(selectedRankIndex);
        getCertificationInfo();
        // The footprint panel is shown only when LocaleUtils reports a Chinese locale.
        if (!LocaleUtils.isChinese(this)) {
            mFootCl.setVisibility(View.GONE);
        } else {
            mFootCl.setVisibility(View.VISIBLE);
        }
        // 分享
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(AppUtils.dpToPx(this, 35), AppUtils.dpToPx(this, 35));
        // The share time icon is a 35dp square placed below the share arrow; the start margin is
        // 55dp in a Chinese locale and 15dp otherwise.
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToBottom = R.id.love_space_share_arrow;
        if (LocaleUtils.isChinese(this)) {
            layoutParams.setMargins(AppUtils.dpToPx(this, 55), AppUtils.dpToPx(this, 17), 0, 0);
        } else {
            layoutParams.setMargins(AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 17), 0, 0);
        }
        mShareTimeIv.setLayoutParams(layoutParams);

        // Top title
        setTopLeftIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> finish());
        setTopTitle(R.string.the_heart);
        getTopTitleView().setTextColor(getResources().getColor(R.color.black));
        setTopRightIcon(R.drawable.the_heart_manage_icon);
        // Passes the pair name and the partner head from ranking slot 0 when possible. If reading
        // them throws, for example while slot 0 has no user info, it falls back to a plain intent.
        setTopRightOnClick(view -> {
            try {
                startActivity(new Intent(LoveSpacePinkActivity.this,
                        LoveManageActivity.class).putExtra("paired_names", loveNameTv.getText().toString())
                        .putExtra("paired_head_url", rankInfoBeans.get(0).getUserinfo().getTarget().getHead_portrait()));
            } catch (Exception e) {
                startActivity(new Intent(LoveSpacePinkActivity.this,
                        LoveManageActivity.class));
            }
        });
        // Adds the listener that recolors the top bar; it must be added after binding so
        // mContentSv is set.
        addScrollListener();
        MapsInitializer.initialize(LoveSpacePinkActivity.this);
    }

    private void addScrollListener() {
        // Runs on every scroll change and skips the update once the activity is finishing or
        // destroyed.
        scrollChangedListener = () -> {
            if (!isFinishing() && !isDestroyed()) {
                int y = mContentSv.getScrollY();
                int alphaValue = calculateAlpha(y);
                // Only the alpha varies; the RGB part is a fixed light pink.
                getTopBar().setBackgroundColor(Color.argb(alphaValue, 0xFF, 0xF6, 0xF6));
            }
        };
        mContentSv.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Maps a vertical scroll offset to an alpha of 0 to 255 that reaches full opacity after 20dp.
     * For example, at 3 pixels per dp, 20dp is 60px, so y = 30 gives 30 / 60 * 255 = 127 and y =
     * 120 gives 510, which is clamped to 255.
     */
    private int calculateAlpha(int y) {
        // The float division keeps fractions of the 20dp distance; the cast to int then truncates,
        // for example 127.5 becomes 127.
        int alpha = (int) ((float) y / LocaleUtils.dp2px(QualaZoApplication.appContext, 20.0F) * 0xff);
        //不能大于最大的ff 最小的是0
        int minAlpha = Math.max(alpha, 0);
        return Math.min(minAlpha, 0xff);
    }

    /**
     * One handler serves every listed view and branches on the view id.
     */
    @OnClick({R.id.love_space_care_about_her, R.id.love_space_foot_cl,
            R.id.love_space_notify_cl, R.id.ll_love_space_count, R.id.love_space_level_progress_cl, R.id.love_space_period_cl,
            R.id.love_space_rank_week_cl, R.id.love_space_rank_month_tv, R.id.love_space_rank_total_tv, R.id.love_space_qualazo_more})
    protected void onClick(View view) {
        // An exception from any branch, such as reading a ranking slot that has not loaded, is
        // printed and swallowed, so the tap does nothing further.
        try {
            switch (view.getId()) {
                case R.id.love_space_period_cl:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "lovezone_click_herMenRemindSet");
                    startActivity(new Intent(this, LoveSpaceNotifyStatusActivity.class).putExtra("from_type", "period_type"));
                    break;
                case R.id.love_space_rank_week_cl:
                    selectRankInfo(0);
                    break;
                case R.id.love_space_rank_month_tv:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "loveZone_click_thirtySort");
                    selectRankInfo(1);
                    break;
                case R.id.love_space_rank_total_tv:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "loveZone_click_allSort");
                    selectRankInfo(2);
                    break;
                case R.id.love_space_notify_cl:
                    // With no reminders loaded (null or empty) the tap opens the add screen and
                    // returns; otherwise it opens the full reminder list.
                    if (beans == null || beans.size() == 0) {
                        MobclickAgent.onEvent(QualaZoApplication.appContext, "LoveZone_add_loveRemind");
                        startActivity(new Intent(this, AddLoveNotifyActivity.class).putExtra("from_type", "space"));
                        return;
                    }
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "LoveZone_see_allRemind");
                    startActivity(new Intent(this, LoveNotifyListActivity.class));
                    break;

                case R.id.love_space_foot_cl:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "print_lovespace");
                    // Reads the footprint JSON that getSelectedCity cached. A missing cache entry
                    // or an empty city list sends the user to the city picker for a result.
                    TogetherBean togetherBean = gson.fromJson(aCache.getAsString(FOOT_PRINT_DATA),
                            TogetherBean.class);
                    if (null == togetherBean || togetherBean.getList() == null ||
                            !(togetherBean.getList().size() > 0)) {
                        startActivityForResult(new Intent(this, FootPrintSelectActivity.class), TO_SAVE_CITY);
                        return;
                    }
                    // Pair names and the partner head come from the 7-day slot; without ranking
                    // data the together screen opens without extras.
                    if (rankInfoBeans != null && rankInfoBeans.size() > 0) {
                        startActivity(new Intent(this, MainTogetherActivity.class)
                                .putExtra(PAIRED_HEAD_URL, rankInfoBeans.get(0).getUserinfo().getTarget().getHead_portrait())
                                .putExtra(PAIRED_NAMES, getString(R.string.love_space_share_name,
                                        rankInfoBeans.get(0).getUserinfo().getTarget().getNick_name(),
                                        rankInfoBeans.get(0).getUserinfo().getSelf().getNick_name())));
                        return;
                    } else {
                        startActivity(new Intent(this, MainTogetherActivity.class));
                        return;
                    }
                case R.id.ll_love_space_count:
                case R.id.love_space_level_progress_cl:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "certification_lovespace");
                    Intent intent = new Intent(this, LoveCertificationActivity.class);
                    // Slot 2 holds the all-time ranking; it is passed on only when its sign value
                    // is zero or more, which is what setRankInfo treats as loaded.
                    if (rankInfoBeans.get(2).getGet_sign() >= 0) {
                        intent.putExtra("rank_info", rankInfoBeans.get(2));
                    }
                    startActivity(intent);
                    break;

                case R.id.love_space_qualazo_more:
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "lovezone_click_allRecords");
                    // Counts are passed only when the main info and its qualazo part have loaded.
                    // The two qualazo counts are sent as strings.
                    if (loveSpaceInfo != null && loveSpaceInfo.getQualazo() != null)
                        startActivity(new Intent(this, HistoryTwooActivity.class)
                                .putExtra("twoo_day", loveSpaceInfo.getFirst_consonance())
                                .putExtra("twoo_times", loveSpaceInfo.getConsonance_count())
                                .putExtra("receiver_count", String.valueOf(loveSpaceInfo.getQualazo().getReceive_num()))
                                .putExtra("send_count", String.valueOf(loveSpaceInfo.getQualazo().getSend_num())));
                    else
                        startActivity(new Intent(this, HistoryTwooActivity.class));
                    break;
                // Both ids close the share card and its dialog through goneShare.
                case R.id.love_space_share_cancel:
                case R.id.love_space_care_about_her:
                    goneShare();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The period row is shown and its state requested only when JewelryUtils.isCurrentTwo71To75
     * returns true; otherwise the row is hidden and no request is made.
     */
    private void getPeriodInfo() {
        if (JewelryUtils.isCurrentTwo71To75()) {
            mPeriodCl.setVisibility(View.VISIBLE);
            compositeSubscription.add(ApiClient.periodApi.getPeriodState()
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Observer<HttpBaseBean<PeriodStateBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HttpBaseBean<PeriodStateBean> periodStateBeanHttpBaseBean) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // Network errors and non-zero error codes are ignored and leave the
                            // row text unchanged.
                            if (periodStateBeanHttpBaseBean.getErrorCode() != 0) return;
                            setInfo(periodStateBeanHttpBaseBean.getData());
                        }
                    }));
        } else
            mPeriodCl.setVisibility(View.GONE);
    }

    /**
     * Takes the month from characters 5 and 6 of the time string and the day from character 8 to
     * the end, so it needs a year-month-day string with a four-digit year. Integer.valueOf turns a
     * part such as "03" into 3.
     */
    private void setInfo(PeriodStateBean data) {
        String month = data.getTime().substring(5, 7);
        String day = data.getTime().substring(8);
        // "SY" and "HY" both use the delay-style template; "D" uses its own template; any other
        // state uses the before-style template.
        if (TextUtils.equals("SY", data.getState())) {
            mPeriodInfo.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day), data.getDay(), false));
        } else if (TextUtils.equals("HY", data.getState())) {
            mPeriodInfo.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day), data.getDay(), false));
        } else if (TextUtils.equals("D", data.getState())) {
            // The "D" case formats only the day count and styles its first occurrence through the
            // string-based setStyle.
            String string = getString(R.string.home_period_delay_set, data.getDay());
            SpannableString ss = new SpannableString(string);
            ss = setStyle(string, ss, data.getDay());
            mPeriodInfo.setText(ss);
        } else {
            mPeriodInfo.setText(changeColor(Integer.valueOf(month), Integer.valueOf(day), data.getDay(), true));

        }
    }

    /**
     * Formats one of two templates and styles only the gap-day number with the shared 13sp bold
     * black span. The arguments are passed in a different order for each template.
     */
    private SpannableString changeColor(int month, int day, int gapDay, boolean isBack) {
        SpannableString ss = null;
        if (isBack) {
            String string = getString(R.string.home_period_before_love_space, month, day, gapDay);
            int monthStart = string.indexOf("" + month);
            int dayStart = string.indexOf("" + day, monthStart + 1);
            // The before-style text takes the last occurrence of the gap number. For example, if
            // the text reads "3 … 13 … 3", the span covers the final "3".
            int gapDayStart = string.lastIndexOf("" + gapDay);
            ss = new SpannableString(string);
            ss = setStyle(ss, gapDay, gapDayStart);
        } else {
            String string = getString(R.string.home_period_delay_love_space, gapDay, month, day);
            // The delay-style text takes the first occurrence of the gap number.
            int gapDayStart = string.indexOf("" + gapDay);
            int monthStart = string.indexOf("" + month, gapDayStart + 1);
            int dayStart = string.lastIndexOf("" + day);
            ss = new SpannableString(string);
            ss = setStyle(ss, gapDay, gapDayStart);
        }
        return ss;
    }

    /**
     * Styles the first occurrence of gapDay inside string. The number must appear in the text,
     * because a start of -1 makes setSpan throw.
     */
    private SpannableString setStyle(String string, SpannableString ss, int gapDay) {
        int gapDayStart = string.indexOf("" + gapDay);
        int gapDayEnd = gapDayStart + ("" + gapDay).length();
        //改变大小
        ss.setSpan(new AbsoluteSizeSpan(13, true), gapDayStart, gapDayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //加粗
        ss.setSpan(new StyleSpan(Typeface.BOLD), gapDayStart, gapDayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置颜色
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LoveSpacePinkActivity.this, R.color.text_color_black)), gapDayStart,
                gapDayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Sends the locally stored count (key "paried_qualazo_count", default 0) to the certificate
     * endpoint and draws the level from the reply.
     */
    private void getCertificationInfo() {
        int current = MmkvPrefs.getInt(this, "paried_qualazo_count", 0);
        compositeSubscription.add(ApiClient.miscApi.getCertificate(current)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<CertificationInfo>>() {
                    @Override
                    public void onNext(HttpBaseBean<CertificationInfo> info) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (info.getErrorCode() != 0) return;
                        mCertificationPreTv.setText(info.getData().getTitle());
                        mCertificationSufTv.setText(info.getData().getTitle_target());
                        int signCount = info.getData().getGet_sign();
                        // The total sign count is always shown, whether or not the level is full.
                        mCertificationCountTv.setText(getString(R.string.love_space_total_count, signCount));
                        // Below 10 signs the progress row shows the current level, the next level
                        // and the progress bar; at 10 or more the row is hidden and the full-level
                        // text and heart image are shown.
                        if (signCount < 10) {
                            mCertificationCurrentIv.setText(String.valueOf(signCount));
                            mCertificationSufIv.setText(String.valueOf(signCount + 1));
                            // The gap is the server target minus the locally stored count. For
                            // example, a target of 20 with a stored count of 12 shows 8.
                            mCertificationGapTv.setText(getString(R.string.certification_gap_count,
                                    info.getData().getTarget_num() - current));
                            // The progress is the server's count over its target, capped at 1. For
                            // example, 15 of 20 gives 0.75, and 25 of 20 is capped to 1.0.
                            float percent = info.getData().getConsonance_count() / (float) info.getData().getTarget_num();
                            mMpb.setPercent(Math.min(percent, 1.0f));
                        } else {
                            mProgressCl.setVisibility(View.GONE);
                            mFullTv.setVisibility(View.VISIBLE);
                            mHeartHurtIv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    /**
     * Maps the level from SleepAssessUtils.getAssessment to one of five assessment strings; any
     * other level yields an empty string.
     */
    private String getStatement(int value, ArrayList<SleepUpdateBean> list, int from, int to) {
        int level = SleepAssessUtils.getAssessment(value, list, from, to);
        switch (level) {
            case 1:
                return getString(R.string.love_space_sleep_assessment1);
            case 2:
                return getString(R.string.love_space_sleep_assessment2);
            case 3:
                return getString(R.string.love_space_sleep_assessment3);
            case 4:
                return getString(R.string.love_space_sleep_assessment4);
            case 5:
                return getString(R.string.love_space_sleep_assessment5);
            default:
                getString(R.string.love_space_sleep_assessment4);
                return "";
        }
    }

    /**
     * Loads both head images from ranking slot 0, so it needs that slot to exist; it returns early
     * when the slot has no user info.
     */
    private void setHeadsInfo(ImageView me, ImageView other) {
        RankUserInfosBean bean = rankInfoBeans.get(0).getUserinfo();
        if (bean == null) return;
        RequestOptions options = new RequestOptions().error(R.drawable.default_head_yellow);
        RequestOptions girlOptions = new RequestOptions().error(R.drawable.default_head_yellow);

        // The error placeholder is chosen by sex, and both options use the same drawable, so
        // either branch shows the same fallback.
        if (bean.getSelf().getSex() == 0)
            Glide.with(QualaZoApplication.appContext).load(ImageLoader.buildUrl(bean.getSelf().getHead_portrait()))
                    .apply(girlOptions)
                    .into(me);
        else
            Glide.with(QualaZoApplication.appContext).load(ImageLoader.buildUrl(bean.getSelf().getHead_portrait()))
                    .apply(options)
                    .into(me);


        // Also saves the partner's sex and head URL so they can be read later without this screen.
        aCache.put("partner_gender", String.valueOf(bean.getTarget().getSex()));
        MmkvPrefs.put(getApplicationContext(), "paried_person_head_url", bean.getTarget().getHead_portrait());
        if (bean.getTarget().getSex() == 0)
            Glide.with(QualaZoApplication.appContext).load(ImageLoader.buildUrl(bean.getTarget().getHead_portrait()))
                    .apply(girlOptions)
                    .into(other);
        else
            Glide.with(QualaZoApplication.appContext).load(ImageLoader.buildUrl(bean.getTarget().getHead_portrait()))
                    .apply(options)
                    .into(other);
    }

    /**
     * Requests the main space info once. Its result is kept only for the counts the records click
     * passes on; nothing on screen is drawn from it here.
     */
    private void getMainInfo() {
        ApiClient.miscApi.getLoveSpace(QualaZoApplication.currentOwner.getPairedId())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<LoveSpaceInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    // A failed request shows a network error toast and leaves loveSpaceInfo null.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(LoveSpacePinkActivity.this, R.string.error_net);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(HttpBaseBean<LoveSpaceInfo> loveSpaceInfoHttpBaseBean) {
                        // A non-zero error code keeps any earlier value unchanged.
                        if (loveSpaceInfoHttpBaseBean.getErrorCode() == 0) {
                            loveSpaceInfo = loveSpaceInfoHttpBaseBean.getData();
                        }
                    }
                });
    }

    /**
     * Runs on the UI thread when a share-success event arrives; the gift dialog opens only if this
     * screen is in the foreground and still alive.
     */
    @EventInject(eventType = "E_SHARE_SUCCESSED", runThread = TaskType.UI)
    public void successCallback(EventData eventData) {
        if (isShowing && !isFinishing() && !isDestroyed()) {
            showNewUserGifDialog();
        }
    }

    /**
     * Another part of the app can close this screen by posting this event.
     */
    @EventInject(eventType = "E_CLOSE_HOMEPAGE", runThread = TaskType.UI)
    public void onHomePageClosed(EventData eventData) {
        finish();
    }

    /**
     * Builds a new confirm dialog on each call and keeps it in a field so onDestroy can dismiss
     * it.
     */
    private void showNewUserGifDialog() {
        newUserGiftDialog = new ConfirmDialog(LoveSpacePinkActivity.this, (View v) -> {
            // The analytics event name depends on the int "from_type" extra of the launching
            // intent, with 1 as the default.
            if (getIntent().getIntExtra("from_type", 1) == 1) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_share_yesOrNo_lucky_click");
            } else {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_share_yesOrNo_lucky_click");
            }
            //跳转抽奖活动（88元兔兔代金券）
            WebViewActivity.startMovie(LoveSpacePinkActivity.this, "http://api2.shop.example/v3/Luckdraw/index?type=old", false);
            newUserGiftDialog.dismiss();
        }, v -> {
            newUserGiftDialog.dismiss();
        }, AppUtils.highlightNumberBeige("感谢您的分享\n请抽取88元兔兔代金券", 88, 20), "立即抽奖");
        newUserGiftDialog.show();
    }

    /**
     * Event delivery failures are ignored.
     */
    @Override
    public void onEventException(String taskName, EventData taskData, Throwable t) {

    }

    /**
     * Shows a confirm dialog with the city name styled. Confirming calls addCity, which dismisses
     * the dialog only after the server accepts the city; canceling dismisses it at once.
     */
    private void showAddCityDialog(String smallStr) {
        cityMiddleDialog = new CommonMiddleDialog(LoveSpacePinkActivity.this);
        SpannableString text = setStringStyle(getString(R.string.foot_print_add, smallStr), smallStr);
        cityMiddleDialog.setInfo(text);
        // The confirm button does not dismiss the dialog itself, so on a failed add the dialog
        // stays open.
        cityMiddleDialog.setSure(view -> {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "print_add_location_city");
            addCity(smallStr);
        });
        cityMiddleDialog
                .setCancel(R.string.cancel,
                        view -> {
                            MobclickAgent.onEvent(QualaZoApplication.appContext, "print_cancel_location_city");
                            cityMiddleDialog.dismiss();
                        });
        cityMiddleDialog.show();
    }

    /**
     * Asks the footprint API about the given city and offers the add dialog only on error code 0;
     * errors and other codes do nothing.
     */
    private void setCity(String city) {
        compositeSubscription.add(ApiClient.footprintApi.showFootprint(QualaZoApplication.lastTag, QualaZoApplication.currentOwner.getPairedId(), city)
                .compose(ApiClient.applySchedulers()).subscribe(new Observer<HttpBaseBean<FootPrintHttpBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<FootPrintHttpBean> footPrintHttpBeanHttpBaseBean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (footPrintHttpBeanHttpBaseBean.getErrorCode() == 0) {
                            showAddCityDialog(city);
                            return;
                        }
                    }
                }));
    }

    /**
     * 添加城市
     *
     * @param smallStr
     */
    private void addCity(String smallStr) {
        // Adds the city under the current tag and pair, then on success closes the dialog and
        // opens the together screen.
        compositeSubscription.add(ApiClient.footprintApi.addFootprint(QualaZoApplication.lastTag, QualaZoApplication.currentOwner.getPairedId(), smallStr)
                .compose(ApiClient.applySchedulers()).subscribe(new Observer<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<String> httpBaseBean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (httpBaseBean.getErrorCode() == 0) {
                            cityMiddleDialog.dismiss();
                            // Pair extras are added only when ranking data exists, in the same way
                            // as in the footprint click.
                            if (null == rankInfoBeans || !(rankInfoBeans.size() > 0)) {
                                startActivity(new Intent(LoveSpacePinkActivity.this, MainTogetherActivity.class));
                            } else {
                                startActivity(new Intent(LoveSpacePinkActivity.this, MainTogetherActivity.class)
                                        .putExtra(PAIRED_HEAD_URL, rankInfoBeans.get(0).getUserinfo().getTarget().getHead_portrait())
                                        .putExtra(PAIRED_NAMES, getString(R.string.love_space_share_name,
                                                rankInfoBeans.get(0).getUserinfo().getTarget().getNick_name(),
                                                rankInfoBeans.get(0).getUserinfo().getSelf().getNick_name())));
                            }
                            return;
                        }
                    }
                }));
    }

    /**
     * Styles only the first occurrence of str1 with the shared 13sp bold black span; str1 must
     * occur in str.
     */
    private SpannableString setStringStyle(String str, String str1) {
        SpannableString ss = new SpannableString(str);
        int start1 = str.indexOf(str1);
        setSpan(ss, start1, start1 + str1.length());
        return ss;
    }

    /**
     * Each search starts after the end of the previous match, so equal values still get separate
     * spans. For example, country 1, province 1 and city 1 in "1 … 1 … 1" style three different
     * positions instead of the first "1" three times.
     */
    private SpannableString setStringStyle(String str, String str1, String str2, String str3) {
        SpannableString ss = new SpannableString(str);
        int start1 = str.indexOf(str1);
        setSpan(ss, start1, start1 + str1.length());
        start1 = str.indexOf(str2, start1 + str1.length());
        setSpan(ss, start1, start1 + str2.length());
        start1 = str.indexOf(str3, start1 + str2.length());
        setSpan(ss, start1, start1 + str3.length());
        return ss;
    }

    /**
     * Bolds only the first occurrence of number in str, with no size or color change.
     */
    private SpannableString setIntegerStyle(String str, int number) {
        SpannableString ss = new SpannableString(str);
        String content = String.valueOf(number);
        int start1 = str.indexOf(content);
        int end = start1 + content.length();
        ss.setSpan(new StyleSpan(Typeface.BOLD), start1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Shared span set: 13sp (density-independent), bold, and the black text color resource, all
     * exclusive at both ends.
     */
    private SpannableString setSpan(SpannableString ss, int start1, int end) {
        ss.setSpan(new AbsoluteSizeSpan(13, true), start1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LoveSpacePinkActivity.this, R.color.text_color_black)), start1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Handles the city picker's return; the picker has to finish with result code TO_SAVE_CITY,
     * otherwise nothing opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are compared to the same constant, 1.
        if (requestCode == TO_SAVE_CITY && resultCode == TO_SAVE_CITY) {
            if (null == rankInfoBeans || !(rankInfoBeans.size() > 0)) {
                startActivity(new Intent(LoveSpacePinkActivity.this, MainTogetherActivity.class).putExtra("from_type","space"));
            } else {
                startActivity(new Intent(LoveSpacePinkActivity.this, MainTogetherActivity.class)
                        .putExtra("from_type","space")
                        .putExtra(PAIRED_HEAD_URL, rankInfoBeans.get(0).getUserinfo().getTarget().getHead_portrait())
                        .putExtra(PAIRED_NAMES, getString(R.string.love_space_share_name,
                                rankInfoBeans.get(0).getUserinfo().getTarget().getNick_name(),
                                rankInfoBeans.get(0).getUserinfo().getSelf().getNick_name())));
            }
        }
    }

    /**
     * Splits a total of seconds into minutes and seconds and shows only the non-zero parts. For
     * example, 45 shows seconds only, 120 shows minutes only ("2"), and 125 shows "2" and "5".
     */
    private void setTime(int treadmillTime, TextView minuteTv, TextView minuteTxtTv, TextView secondTv, TextView secondTxtTv) {
        int min = treadmillTime / 60;
        int second = treadmillTime % 60;
        // A total below 60 shows only the seconds, even when the seconds are 0.
        if (min == 0) {
            minuteTv.setVisibility(View.GONE);
            minuteTxtTv.setVisibility(View.GONE);
            secondTv.setVisibility(View.VISIBLE);
            secondTxtTv.setVisibility(View.VISIBLE);
            secondTv.setText(second + "");
        } else {
            if (second == 0) {
                minuteTv.setVisibility(View.VISIBLE);
                minuteTxtTv.setVisibility(View.VISIBLE);
                secondTv.setVisibility(View.GONE);
                secondTxtTv.setVisibility(View.GONE);
                minuteTv.setText(min + "");
            } else {
                minuteTv.setText(min + "");
                secondTv.setText(second + "");
                minuteTv.setVisibility(View.VISIBLE);
                minuteTxtTv.setVisibility(View.VISIBLE);
                secondTv.setVisibility(View.VISIBLE);
                secondTxtTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Renders the share info layout to a bitmap and saves it with a timestamped name. Each call
     * writes a new file and returns its path for the share helpers.
     */
    private String getPath() {
        return FileUtils2.saveBitmap(ShareHelper.captureView(mShareInfoCl),
                "qualazo_cache_img_" + System.currentTimeMillis());
    }

    /**
     * Styles the digits of category starting at index i. For example, category 12 at i = 5 covers
     * indexes 5 to 7, end exclusive.
     */
    private SpannableString setStyle(SpannableString ss, int category, int i) {
        int end = i + ("" + category).length();
        ss.setSpan(new AbsoluteSizeSpan(13, true), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LoveSpacePinkActivity.this, R.color.text_color_black)), i,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Static helper that styles the first occurrence of number with the given size in sp, the
     * bundled gothicb font and a fixed color.
     */
    public static CharSequence setNumberSpan(String sourceString, int number, int textSize) {
        Typeface typeService = ResourcesCompat.getFont(QualaZoApplication.appContext, R.font.gothicb);
        TypefaceSpan mTypefaceSpan = new TypefaceSpan(typeService);
        SpannableString ss = new SpannableString(sourceString);
        String numberStr = number + "";
        // The number must appear in sourceString; a start of -1 would make setSpan throw.
        int numberStart = ss.toString().indexOf(numberStr);
        ss.setSpan(new AbsoluteSizeSpan(textSize, true), numberStart, numberStart + (numberStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(mTypefaceSpan, numberStart, numberStart + (numberStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f18e8f")), numberStart, numberStart + (numberStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the request so the share-success event can act as soon as the screen is
        // visible.
        isShowing = true;
        // The reminders are fetched again on every resume, so the count updates after returning
        // from the add or list screens.
        getLoveNotifyInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the footprints on every start, which also updates the cached JSON the
        // footprint click relies on.
        getSelectedCity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so share events that arrive while the screen is in the background are ignored.
        isShowing = false;
    }

    @Override
    public void onBackPressed() {
        // While the share card is up, back closes it instead of leaving the screen.
        if (isShowDialog && loveSpaceDialog != null) {
            goneShare();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Dereferences loveSpaceDialog, so it needs a dialog created by showShareDialog.
     */
    private void goneShare() {
        isShowDialog = false;
        mShareCl.setVisibility(View.GONE);
        loveSpaceDialog.dismiss();
    }

    /**
     * Resets all three tabs to gray with no arrow, then highlights the one at pos. A pos outside 0
     * to 2 leaves every tab gray.
     */
    private void selectRankInfo(int pos) {
        mRankWeekTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
        mRankWeekTv.setBackgroundResource(R.drawable.shape_light_gray_15);
        mRankMonthTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
        mRankMonthTv.setBackgroundResource(R.drawable.shape_light_gray_15);
        mRankTotalTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
        mRankTotalTv.setBackgroundResource(R.drawable.shape_light_gray_15);
        weekArrowDown.setVisibility(View.GONE);
        monthArrowDown.setVisibility(View.GONE);
        totalArrowDown.setVisibility(View.GONE);
        switch (pos) {
            case 0:
                mRankWeekTv.setTextColor(getResources().getColor(R.color.white));
                mRankWeekTv.setBackgroundResource(R.drawable.shape_red_25);
                weekArrowDown.setVisibility(View.VISIBLE);
                break;
            case 1:
                mRankMonthTv.setTextColor(getResources().getColor(R.color.white));
                mRankMonthTv.setBackgroundResource(R.drawable.shape_red_25);
                monthArrowDown.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRankTotalTv.setTextColor(getResources().getColor(R.color.white));
                mRankTotalTv.setBackgroundResource(R.drawable.shape_red_25);
                totalArrowDown.setVisibility(View.VISIBLE);
                break;
        }
        // Must be set before setRankInfo, which draws a slot only when its index matches
        // selectedRankIndex.
        selectedRankIndex = pos;
        setRankInfo(pos);
    }

    /**
     * The day value picks the slot through getIndexByDay; the all-time tab requests 100.
     */
    private void getRankInfo(int day) {
        // Three placeholder beans are created on first use so that set(index) in onNext never runs
        // past the end of the list.
        if (rankInfoBeans == null || rankInfoBeans.isEmpty()) {
            rankInfoBeans = new ArrayList<>();
            rankInfoBeans.add(new RankInfoBean());
            rankInfoBeans.add(new RankInfoBean());
            rankInfoBeans.add(new RankInfoBean());
        }

        compositeSubscription.add(ApiClient.miscApi.getRankInfo(QualaZoApplication
                .currentOwner.getPairedId(), day)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<RankInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("aab e = " + e);

                    }

                    @Override
                    public void onNext(HttpBaseBean<RankInfoBean> info) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (info.getErrorCode() != 0) return;
                        // A reply without user info is dropped, because drawing the card reads the
                        // names through it.
                        if (info.getData().getUserinfo() == null) return;
                        // For example, day 30 gives index 1, so the 30-day reply replaces slot 1.
                        int index = getIndexByDay(day);
                        rankInfoBeans.set(index, info.getData());
                        setRankInfo(index);
                        // Redrawing slot 0 afterwards also triggers the 7-day request if that slot
                        // is still unloaded. The head images, the names and several intents read
                        // from slot 0.
                        setRankInfo(0);
                    }
                }));
    }

    /**
     * 7 gives 0, 30 gives 1, and any other value, such as 100, gives 2.
     */
    private int getIndexByDay(int day) {
        if (day == 7) return 0;
        else if (day == 30) return 1;
        else return 2;
    }

    /**
     * Either starts loading a slot or draws it, never both in one call.
     */
    private void setRankInfo(int pos) {
        // A slot counts as unloaded when the list is null, too short, or its bean has a negative
        // sign value; it is then requested and the method returns without drawing.
        if (rankInfoBeans == null || rankInfoBeans.size() < pos + 1 || rankInfoBeans.get(pos).getGet_sign() < 0) {
            if (pos == 0) {
                getRankInfo(7);
            } else if (pos == 1) {
                getRankInfo(30);
            } else {
                getRankInfo(100);
            }
            return;
        }
        // A loaded slot that is not the selected tab stays cached but is not drawn.
        if (selectedRankIndex != pos) {
            return;
        }
        RankInfoBean bean = rankInfoBeans.get(pos);
        mRankCount.setText(String.valueOf(bean.getConsonance_count()));
        mRankRankTv.setText(bean.getRanking());
        mRankPercentTv.setText(bean.getPercentage());
        // The head images always come from slot 0, whichever tab is drawn.
        setHeadsInfo(mRankMe, mRankOther);
        loveNameTv.setText(getString(R.string.love_space_share_name,
                bean.getUserinfo().getTarget().getNick_name(), bean.getUserinfo().getSelf().getNick_name()));
    }

    /**
     * Fetches the pair's footprints, caches the reply as JSON and fills the footprint summary
     * line.
     */
    private void getSelectedCity() {
        compositeSubscription.add(ApiClient.footprintApi.getFootprint(QualaZoApplication.lastTag, QualaZoApplication.currentOwner.getPairedId())
                .compose(ApiClient.applySchedulers()).subscribe(new Observer<HttpBaseBean<TogetherBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("e = " + e);
                    }

                    @SuppressLint("StringFormatInvalid")
                    @Override
                    public void onNext(HttpBaseBean<TogetherBean> httpBaseBean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (httpBaseBean.getErrorCode() != 0) return;
                        // The JSON is cached before the totals are checked, so an empty reply also
                        // replaces the cached data.
                        String json = gson.toJson(httpBaseBean.getData());
                        aCache.put(FOOT_PRINT_DATA, json);
                        TogetherBean bean = httpBaseBean.getData();

                        // The province count is not part of this test; with zero cities and zero
                        // countries the default text is shown.
                        if (bean.getCity_total() > 0 || bean.getCountry_total() > 0) {
                            mFootInfo.setText(setStringStyle(
                                    getString(R.string.love_space_foot_print_info, bean.getCountry_total(), bean.getProvince_total(), bean.getCity_total()),
                                    String.valueOf(bean.getCountry_total()), String.valueOf(bean.getProvince_total()), String.valueOf(bean.getCity_total())));
                        } else {
                            mFootInfo.setText(R.string.love_space_foot_print_info_default);
                        }
                    }
                }));
    }

    /**
     * Builds the dialog only once and reuses it on later calls.
     */
    private void showShareDialog() {
        if (loveSpaceDialog == null) {
            // In a Chinese locale the dialog offers five targets; otherwise it offers a different
            // list of four.
            if (LocaleUtils.isChinese(this)) {
                List<CommonShareType> dataList = new ArrayList<>();
                dataList.add(CommonShareType.FRIENDS);
                dataList.add(CommonShareType.WECHAT);
                dataList.add(CommonShareType.WEIBO);
                dataList.add(CommonShareType.QZONE);
                dataList.add(CommonShareType.QQ);
                loveSpaceDialog = new LoveSpaceDialog(LoveSpacePinkActivity.this, dataList, (View v) -> {
                    // Each share button carries its CommonShareType in its view tag. A handled
                    // target captures a new image through getPath, passes it to ShareHelper and
                    // then closes the share card.
                    switch ((CommonShareType) v.getTag()) {
                        case FRIENDS:
                            ShareHelper.getInstance().shareImageToMoments(getPath());
                            goneShare();
                            break;
                        case WECHAT:
                            ShareHelper.getInstance().shareImageToWechat(getPath());
                            goneShare();
                            break;
                        case WEIBO:
                            ShareHelper.getInstance().shareImageToWeibo(this, getPath(), "");
                            goneShare();
                            break;
                        case QQ:
                            ShareHelper.getInstance().shareImageToQQ(getPath());
                            goneShare();
                            break;
                        case QZONE:
                            ShareHelper.getInstance().shareImageToQzone(getPath(), "");
                            goneShare();
                            break;

                    }

                });
            } else {
                List<CommonShareType> dataList = new ArrayList<>();
                dataList.add(CommonShareType.FACEBOOK);
                dataList.add(CommonShareType.TWITTER);
                dataList.add(CommonShareType.FRIENDS);
                dataList.add(CommonShareType.WECHAT);
                loveSpaceDialog = new LoveSpaceDialog(LoveSpacePinkActivity.this, dataList, (View v) -> {
                    switch ((CommonShareType) v.getTag()) {
                        case FRIENDS:
                            ShareHelper.getInstance().shareImageToMoments(getPath());
                            goneShare();
                            break;
                        case WECHAT:
                            ShareHelper.getInstance().shareImageToWechat(getPath());
                            goneShare();
                            break;
                        case TWITTER:
                            ShareHelper.getInstance().shareImageToTwitter(getPath(), "");
                            goneShare();
                            break;
                    }
                });
            }
            // Tapping outside does not close the dialog. Any dismissal, including the one in
            // goneShare, also hides the share card through the listener.
            loveSpaceDialog.setCanceledOnTouchOutside(false);
            loveSpaceDialog.setOnDismissListener(dialog -> mShareCl.setVisibility(View.GONE));
        }
        loveSpaceDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The scroll listener is removed first, so a late scroll event cannot recolor the top bar
        // of a destroyed screen.
        if (null != scrollChangedListener && mContentSv != null) {
            mContentSv.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollChangedListener = null;
        }
        // Each dialog is dismissed only while showing, inside a try block, and the field is then
        // cleared.
        if (loveSpaceDialog != null) {
            if (loveSpaceDialog.isShowing()) {
                try {
                    loveSpaceDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            loveSpaceDialog = null;
        }
        if (cityMiddleDialog != null) {
            if (cityMiddleDialog.isShowing()) {
                try {
                    cityMiddleDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cityMiddleDialog = null;
        }
        if (newUserGiftDialog != null) {
            if (newUserGiftDialog.isShowing()) {
                try {
                    newUserGiftDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            newUserGiftDialog = null;
        }
        // Shared fields are cleared before super.onDestroy; callbacks already check isFinishing
        // and isDestroyed before they use them.
        aCache = null;
        loveSpaceInfo = null;
        beans = null;
        rankInfoBeans = null;
        gson = null;
        // Unregisters the event methods registered by InjectUtils.injectActivity in onCreate.
        InjectUtils.injectUnregisterListenerAll(this);
        super.onDestroy();
    }

    private void getLoveNotifyInfo() {
        // Sets its schedulers directly (network on the io pool, results on the main thread)
        // instead of through ApiClient.applySchedulers.
        compositeSubscription.add(ApiClient.customDefineApi.listDefines(QualaZoApplication.currentOwner.getPairedId(),
                QualaZoApplication.lastTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpBaseBean<List<CustomItemBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        ToastUtils.showShortRes(LoveSpacePinkActivity.this, R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<List<CustomItemBean>> listHttpBaseBean) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (listHttpBaseBean.getErrorCode() != 0) return;
                        // The list is stored even when it is empty, so the reminder click can
                        // choose between the add screen and the list.
                        beans = listHttpBaseBean.getData();
                        // An empty or null list leaves the previous reminder text unchanged and
                        // returns; otherwise the count is shown with its number styled.
                        if (beans == null || beans.size() == 0) return;
                        mNotifyInfo.setText(setStringStyle(getString(R.string.love_space_check_info, beans.size()), String.valueOf(beans.size())));
                    }
                }));
    }
}
