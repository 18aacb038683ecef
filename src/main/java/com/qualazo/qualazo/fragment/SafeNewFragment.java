/*
 * Drives a home-tab safety screen that shows one of three panels: no emergency contact yet,
 * contacts set and idle, or an alarm in progress. The panel comes from the server's index reply,
 * but a cached copy is applied first so the screen is filled before the network answers.
 * onCreateView binds the views, registers the event-bus handlers, picks a Chinese or non-Chinese
 * layout, and starts the state and expiry requests. onShow and the E_SECURITY_STATE_CHANGED event
 * repeat the state request only after isInit is set. The fee-expiry dialogs, the Weibo binding row
 * and the contact-init dialog share the MMKV keys and the DataCache2 instance.
 */
package com.qualazo.qualazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.WeiboAuthActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.activity.security.EmergencyDocActivity;
import com.qualazo.qualazo.activity.security.SecurityHintActivity;
import com.qualazo.qualazo.activity.security.SecurityNewListActivity;
import com.qualazo.qualazo.activity.security.SecurityReportListActivity;
import com.qualazo.qualazo.bean.SafeExpireTimeBean;
import com.qualazo.qualazo.bean.SafeTypeBean;
import com.qualazo.qualazo.bean.SecurityContactsHttpBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.TopBlackLayerLayout;
import com.umeng.analytics.MobclickAgent;

import common.LocaleUtils;
import common.Logger;

public class SafeNewFragment extends BaseFragment implements HomeBaseActivity.OnChangeListener, SubscriberListener {

    /**
     * MMKV flag key. Once set, the contact-init dialog in imeiUpdateSucceed is never shown again,
     * even across launches.
     */
    private static final String HAS_INIT_CONTACT = "has_init_contact";


    @BindView(R.id.safe_connect_date_tv)
    TextView mGuardDaysTv;

    @BindView(R.id.safe_default_cl)
    ConstraintLayout mDefaultViewCl;
    @BindView(R.id.safe_normal_rl)
    RelativeLayout mNormalRl;
    @BindView(R.id.safe_doc_cl)
    ConstraintLayout mSafeDocCl;
    @BindView(R.id.safe_contact_cl)
    ConstraintLayout mSafeContactCl;
    @BindView(R.id.safe_report_cl)
    ConstraintLayout mReportCl;
    @BindView(R.id.safe_emergency_cl)
    ConstraintLayout mEmergencyCl;
    @BindView(R.id.safe_guard_fee_cl)
    ConstraintLayout mFeeCl;

    /**
     * 绘制暗黑层
     */
    @BindView(R.id.notify_top_black_layout)
    TopBlackLayerLayout mNotifyTopBlackLayout;

    /**
     * Assigned in onCreateView before anything reads it. It holds the cached index bean and the
     * millisecond fee deadline that imeiChargeSucceed reads back.
     */
    private DataCache2 dataCache;


    /**
     * Values passed to setViewByState. Each one makes exactly one of the default, normal and
     * emergency panels visible.
     */
    private static final int DEFAULT_STATE = 0;
    private static final int HAS_CONTACT_STATE = 1;
    private static final int EMERGENCY_STATE = 2;

    @BindView(R.id.safe_first_ll)
    LinearLayout mFirstLl;
    @BindView(R.id.safe_second_ll)
    LinearLayout mSecondLl;
    @BindView(R.id.safe_weibo_tv)
    TextView mWeiboTv;
    @BindView(R.id.safe_weibo_iv)
    ImageView mWeiboIcon;
    @BindView(R.id.safe_guide_tv)
    TextView mGuideTv;
    @BindView(R.id.safe_content_cl)
    ConstraintLayout mSafeContentCl;
    @BindView(R.id.safe_contact_bg)
    ImageView mContactBgIv;
    @BindView(R.id.safe_contact_iv)
    ImageView mContactIv;
    @BindView(R.id.safe_contact_tv)
    TextView mContactTv;
    @BindView(R.id.safe_doc_bg)
    ImageView mDocBgIv;
    @BindView(R.id.safe_doc_iv)
    ImageView mDocIv;
    @BindView(R.id.safe_doc_tv)
    TextView mDocTv;

    /**
     * Icon taken from the top black layer in onCreateView. Its click action and image are replaced
     * only for Chinese locales, and handlerSafeType toggles its visibility on every state update.
     */
    private ImageView rightIcon;
    @BindView(R.id.safe_emergency_lv)
    LottieAnimationView mEmergencyLv;
    @BindView(R.id.safe_emergency_bottom_hint_tv)
    TextView mEmergencyHintTv;

    /**
     * Cache key whose stored SafeTypeBean is applied in onCreateView before the live index reply
     * arrives.
     */
    public static final String HTTP_INDEX_CACHE = "http_index_cache";
    @BindView(R.id.safe_emergency_info_tv)
    TextView mEmergencyInfoTv;

    public SafeNewFragment() {
    }

    /**
     * Created on the first cancel tap and reused afterwards, so the title, buttons and confirm
     * listener are set up only once per fragment instance.
     */
    private CommonMiddleDialog cancelEmergencyDialog;

    private void cancelEmergency() {
        // The lazy check keeps repeated taps from stacking new dialogs. Later calls only re-show
        // the existing instance.
        if (cancelEmergencyDialog == null) {
            cancelEmergencyDialog = new CommonMiddleDialog(getContext());
            cancelEmergencyDialog.setTitle(R.string.safe_emergency_stop_title);
            cancelEmergencyDialog.setSureButtonRes(R.string.confirm, view -> {
                // The confirm button sends the cancel request and dismisses the dialog at once,
                // without waiting for the reply. The screen changes only if the reply arrives with
                // error code 0.
                ApiClient.safetyApi.cancelEmergency(2001)
                        .compose(ApiClient.applySchedulers())
                        .subscribe(new rx.Subscriber<HttpBaseBean<Object>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network failure only shows a toast. The emergency panel and
                                // its running animation stay as they were.
                                ToastUtils.showShortRes(getContext(), R.string.error_net);
                            }

                            @Override
                            public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
                                // A reply with a nonzero error code is ignored silently. The alarm
                                // panel then stays visible until the next state refresh.
                                if (objectHttpBaseBean.getErrorCode() == 0) {
                                    // The alarm animation is paused before the panel swap so it
                                    // does not keep running behind the hidden emergency view.
                                    mEmergencyLv.pauseAnimation();
                                    setViewByState(HAS_CONTACT_STATE);
                                    ToastUtils.showShortRes(getContext(), R.string.safe_emergency_stop_toast);
                                }

                            }
                        });
                cancelEmergencyDialog.dismiss();
            });
            cancelEmergencyDialog.setCancelResDismiss(R.string.give_up);
        }

        cancelEmergencyDialog.show();
    }

    private View view;

    /**
     * Single ButterKnife click handler for the listed ids. Each case starts at most one screen and
     * returns. The contact, document and report entries are paired ids, one in each of the two
     * locale layouts, and each pair leads to the same action.
     */
    @OnClick({R.id.safe_add_em_cl, R.id.safe_guide_tv, R.id.safe_guard_fee_tv, R.id.safe_guard_cancel_tv, R.id.safe_contact_cl, R.id.safe_contact_cn_cl, R.id.safe_doc_cl, R.id.safe_doc_cn_cl,
            R.id.safe_weibo_cl, R.id.safe_report_cn_cl, R.id.safe_report_cl})
    protected void onClick(View view) {
        switch (view.getId()) {
            // Adding and managing contacts open the same list screen; the from_type extra tells it
            // which mode to use.
            case R.id.safe_add_em_cl:
                //建立紧急联系人
                startActivity(new Intent(getContext(), SecurityNewListActivity.class)
                        .putExtra("from_type", SecurityNewListActivity.ADD_STATUS));
                return;
            case R.id.safe_contact_cl:
            case R.id.safe_contact_cn_cl:
                //设置紧急联系人
                startActivity(new Intent(getContext(), SecurityNewListActivity.class)
                        .putExtra("from_type", SecurityNewListActivity.MANAGER_STATUS));
                return;
            case R.id.safe_doc_cl:
            case R.id.safe_doc_cn_cl:
                startActivity(new Intent(getContext(), EmergencyDocActivity.class));
                return;
            // Turning off the alarm goes through the confirmation dialog rather than calling the
            // API directly.
            case R.id.safe_guard_cancel_tv:
                //关闭
                cancelEmergency();
                return;
            case R.id.safe_guide_tv:
                startHintInfoActivity();
                return;
            case R.id.safe_report_cl:
            case R.id.safe_report_cn_cl:
                //一键报告
                MobclickAgent.onEvent(QualaZoApplication.appContext, "safe_click_safety");
                startActivity(new Intent(getContext(), SecurityReportListActivity.class));
                return;
            case R.id.safe_weibo_cl:
                //设置微博
                MobclickAgent.onEvent(QualaZoApplication.appContext, "guard_set_weiBo_sync");
                startActivity(new Intent(getContext(), WeiboAuthActivity.class));
                return;
            default:
                return;
        }
    }

    //中文样式动画内容高度占比
    private float contentHeight = 0.4f;
    /**
     * These are the heights of the content block and of each item row, as fractions of the real
     * screen height. The Chinese layout keeps 0.4 and 0.18. The other branch of onCreateView
     * overwrites them with 0.35 and 0.16, so a 2000 px screen gives 800/360 px rows in Chinese and
     * 700/320 px rows otherwise.
     */
    private float itemHeight = 0.18f;

    /**
     * Called when the host switches back to this tab. The isInit guard blocks a state request
     * before onCreateView has bound the views that the reply would update.
     */
    @Override
    public void onShow() {
        if (isInit) {
            AppUtils.setLightStatusBar(getActivity(), false);
            getSafeState();
        }
    }

    /**
     * 获取到期时间
     */
    private void getExpireTime() {
        // Runs only when an IMEI string is stored. With an empty value no request is sent and no
        // expiry UI changes.
        String imei = MmkvPrefs.getString(QualaZoApplication.appContext, "safe_jewlery_imei", "");
        if (!TextUtils.isEmpty(imei)) {
            ApiClient.safetyApi.getExpireTime(imei)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new rx.Subscriber<HttpBaseBean<SafeExpireTimeBean>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_net);
                        }

                        @Override
                        public void onNext(HttpBaseBean<SafeExpireTimeBean> safeExpireTimeBeanHttpBaseBean) {
                            // The server sends expire_time as a string. If it does not parse as a
                            // long, the NumberFormatException is printed and no dialog or banner
                            // appears.
                            if (safeExpireTimeBeanHttpBaseBean.getErrorCode() == 0) {
                                try {
                                    // A server flag of 1 means the first-time explanation dialog.
                                    // Any other value goes through the deadline checks in
                                    // showDateDialog.
                                    showDateDialog(safeExpireTimeBeanHttpBaseBean.getData().getIs_show_first() == 1,
                                            Long.valueOf(safeExpireTimeBeanHttpBaseBean.getData().getExpire_time()),
                                            safeExpireTimeBeanHttpBaseBean.getData().getTxt_1(),
                                            safeExpireTimeBeanHttpBaseBean.getData().getTxt_2());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 首次进入，超时 弹窗
    ///////////////////////////////////////////////////////////////////////////
    private void showDateDialog(boolean showFirst, long deadline, String info, String server) {
        // The server deadline is in seconds and is converted to milliseconds, so 1,700,000,000
        // becomes 1,700,000,000,000 for comparison with System.currentTimeMillis.
        long time = deadline * 1000;
        // The millisecond deadline is stored as a string with a lifetime argument of 60*24*60*60 =
        // 5,184,000. imeiChargeSucceed parses it back with Long.valueOf.
        dataCache.put("imei_dead_line_time_2_year", time + "", 60 * 24 * 60 * 60);

        // The first-time dialog takes priority. When it is shown, the expired banner and the
        // near-expiry dialog are both skipped.
        if (showFirst) {
            setFirstDateDialog(info, server);
        } else {
            // A past deadline shows the fee banner and no dialog. A deadline up to 7 days ahead
            // (604,800,000 ms) shows the reminder dialog. For example, 3 days left is 259,200,000
            // ms and passes the check. More than 7 days left changes nothing.
            if (time < System.currentTimeMillis()) {
                mFeeCl.setVisibility(View.VISIBLE);
            } else if (time - System.currentTimeMillis() <= (7 * 24 * 60 * 60 * 1000L)) {
                setNearlyDateDialog(AppUtils.formatTimestampDate(time, LocaleUtils.isChinese(QualaZoApplication.appContext)));
            }
        }
    }

    /**
     * Builds the dialog body in code: a vertical LinearLayout holding the server's info text
     * (15sp, dark) above the formatted server line (13sp, gray). Both have 20dp side margins, and
     * the OK button only dismisses.
     */
    private void setFirstDateDialog(String info, String server) {
        CommonMiddleDialog firstDialog = new CommonMiddleDialog(getContext());
        firstDialog.setTitle(getString(R.string.safe_security_fee_hint_title));

        //设置详情内容
        LinearLayout content = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        content.setOrientation(LinearLayout.VERTICAL);

        TextView infoTv = new TextView(getContext());
        infoTv.setText(info);
        infoTv.setTextColor(getResources().getColor(R.color.text_color_black_33));
        infoTv.setTextSize(15);
        infoTv.setLineSpacing(0, 1.3f);
        params.setMargins(AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 15), AppUtils.dpToPx(getContext(), 20), 0);
        infoTv.setLayoutParams(params);
        content.addView(infoTv);

        //server
        TextView serverTv = new TextView(getContext());
        // The server value is inserted into a format string resource, so the resource must keep a
        // matching placeholder.
        serverTv.setText(getString(R.string.safe_security_fee_hint_info_server, server));
        serverTv.setTextColor(getResources().getColor(R.color.text_color_gray_99));
        serverTv.setTextSize(13);
        serverTv.setLineSpacing(0, 1.3f);
        params.setMargins(AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 12), AppUtils.dpToPx(getContext(), 20), 0);
        serverTv.setLayoutParams(params);
        content.addView(serverTv);

        firstDialog.setCustomView(content);
        firstDialog.setSureButtonRes(R.string.i_know, view1 -> firstDialog.dismiss());
        firstDialog.show();
    }

    /**
     * The date arrives already formatted for the current locale by showDateDialog. The dialog only
     * inserts it into the message resource.
     */
    private void setNearlyDateDialog(String date) {
        CommonMiddleDialog nearlyDialog = new CommonMiddleDialog(getContext());
        nearlyDialog.setTitle(getString(R.string.safe_security_fee_hint_title));
        nearlyDialog.setMessage(getString(R.string.safe_security_fee_hint_nearly, date));
        nearlyDialog.setSureButtonRes(R.string.i_know, view1 -> nearlyDialog.dismiss());
        nearlyDialog.show();
    }

    /**
     * 守护宝说明界面
     */
    private void startHintInfoActivity() {
        // The boolean from_type extra is set both here and in the Chinese title icon listener,
        // since the two entry points share this method.
        startActivity(new Intent(getContext(), SecurityHintActivity.class)
                .putExtra("from_type", true));

    }


    /**
     * Called by the home activity through OnChangeListener. It only refreshes the top dark layer,
     * not the safety state.
     */
    @Override
    public void onChange() {
        setJewState();
    }

    /**
     * Returns early before onCreateView has inflated the view. The findViewById fallback covers
     * the case where the bound field is null but the root view exists.
     */
    private void setJewState() {
        if (view == null) {
            return;
        }
        if (mNotifyTopBlackLayout == null) {
            mNotifyTopBlackLayout = view.findViewById(R.id.notify_top_black_layout);
        }
        mNotifyTopBlackLayout.updateState();
    }

    public Handler mHandler;
    /**
     * Set in onCreateView after the first getSafeState call, so onShow does not send a duplicate
     * request before the view exists.
     */
    private boolean isInit = false;

    /**
     * Order matters here. Binding comes first so every field used below is set. Event registration
     * is paired with the unregister in onDestroyView. dataCache must be assigned before the cache
     * read and before any expiry reply reaches showDateDialog.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_safe_new, container, false);
        ButterKnife.bind(this, view);
        //广播检测
        InjectUtils.injectOnlyEvent(this);

        dataCache = DataCache2.get(getActivity());

        //首页时，设置暗黑层
        setJewState();
        AppUtils.setLightStatusBar(getActivity(), false);
        //请求后台判断守护宝状态
        getSafeState();
        isInit = true;
        //拿到本地缓存进行展示
        try {
            // Any exception from reading or applying the cached bean is printed and ignored. The
            // panels then keep their inflated defaults until the live index reply arrives.
            SafeTypeBean safeTypeBean = (SafeTypeBean) dataCache.getAsObject(HTTP_INDEX_CACHE);
            handlerSafeType(safeTypeBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The expiry check runs only after the is_imei_sent flag has been stored as true.
        // Otherwise it is triggered from the update and contact events further down.
        if (MmkvPrefs.getBoolean(QualaZoApplication.appContext, "is_imei_sent", false)) {
            getExpireTime();
        }

        rightIcon = mNotifyTopBlackLayout.getRightIcon();
        // In Chinese locales the contact and document rows switch to the two linear-layout
        // variants and the separate report row is hidden. The title icon becomes an info button
        // that logs an analytics event and opens the guide screen.
        if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
            mGuideTv.setVisibility(View.VISIBLE);
            //设置icon点击事件，修改为详情
            rightIcon.setOnClickListener(v -> {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "guard_click_desc");
                startHintInfoActivity();
            });
            rightIcon.setImageResource(R.drawable.icon_info_black);
            mContactBgIv.setVisibility(View.GONE);
            mContactIv.setVisibility(View.GONE);
            mContactTv.setVisibility(View.GONE);
            mDocBgIv.setVisibility(View.GONE);
            mDocIv.setVisibility(View.GONE);
            mDocTv.setVisibility(View.GONE);
            mFirstLl.setVisibility(View.VISIBLE);
            mSecondLl.setVisibility(View.VISIBLE);
            mReportCl.setVisibility(View.GONE);

            // Each block gets an explicit height from the screen fraction. Negative top margins
            // pull each row up over the one above. The BELOW rules chain content, contact,
            // document and report in that order, so a renamed id breaks the stacking.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (contentHeight * AppUtils.getRealScreenHeight()));
            contentParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, 90), 0, 0);
            mSafeContentCl.setLayoutParams(contentParams);

            RelativeLayout.LayoutParams contactParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (itemHeight * AppUtils.getRealScreenHeight()));
            contactParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, -20), 0, 0);
            contactParams.addRule(RelativeLayout.BELOW, R.id.safe_content_cl);
            mSafeContactCl.setLayoutParams(contactParams);

            RelativeLayout.LayoutParams docParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (itemHeight * AppUtils.getRealScreenHeight()));
            docParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, -5), 0, 0);
            docParams.addRule(RelativeLayout.BELOW, R.id.safe_contact_cl);
            mSafeDocCl.setLayoutParams(docParams);

            RelativeLayout.LayoutParams reportParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (itemHeight * AppUtils.getRealScreenHeight()));
            reportParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, -5), 0, 0);
            reportParams.addRule(RelativeLayout.BELOW, R.id.safe_doc_cl);
            mReportCl.setLayoutParams(reportParams);

        } else {
            // Non-Chinese locales show the icon-and-label rows and the report row, and use the
            // smaller fractions with larger negative overlaps of -32 and -30 dp.
            mContactBgIv.setVisibility(View.VISIBLE);
            mContactIv.setVisibility(View.VISIBLE);
            mContactTv.setVisibility(View.VISIBLE);
            mDocBgIv.setVisibility(View.VISIBLE);
            mDocIv.setVisibility(View.VISIBLE);
            mDocTv.setVisibility(View.VISIBLE);
            mFirstLl.setVisibility(View.GONE);
            mSecondLl.setVisibility(View.GONE);
            mReportCl.setVisibility(View.VISIBLE);

            contentHeight = 0.35f;
            itemHeight = 0.16f;

            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (contentHeight * AppUtils.getRealScreenHeight()));
            contentParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, 90), 0, 0);
            mSafeContentCl.setLayoutParams(contentParams);

            RelativeLayout.LayoutParams contactParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (itemHeight * AppUtils.getRealScreenHeight()));
            contactParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, -32), 0, 0);
            contactParams.addRule(RelativeLayout.BELOW, R.id.safe_content_cl);
            mSafeContactCl.setLayoutParams(contactParams);

            RelativeLayout.LayoutParams docParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (itemHeight * AppUtils.getRealScreenHeight()));
            docParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, -30), 0, 0);
            docParams.addRule(RelativeLayout.BELOW, R.id.safe_contact_cl);
            mSafeDocCl.setLayoutParams(docParams);

            RelativeLayout.LayoutParams reportParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) (itemHeight * AppUtils.getRealScreenHeight()));
            reportParams.setMargins(0, AppUtils.dpToPx(QualaZoApplication.appContext, -30), 0, 0);
            reportParams.addRule(RelativeLayout.BELOW, R.id.safe_doc_cl);
            mReportCl.setLayoutParams(reportParams);
        }

        //设置lottie动画
        LocaleUtils.getExecutor().submit(() -> {
            mEmergencyLv.setImageAssetsFolder("lottie_safe_alarm/");
            mEmergencyLv.setAnimation("safe_alarm.json");
        });

        return view;
    }


    /**
     * Sends two requests. The index reply is the one passed to handlerSafeType to pick the panel.
     * Its failure shows a toast and logs the throwable.
     */
    private void getSafeState() {
        ApiClient.safetyApi.getSafeIndex(2001)
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<SafeTypeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(getContext(), getString(R.string.error_net));
                        Logger.log("aab e = " + e);
                    }

                    @Override
                    public void onNext(HttpBaseBean<SafeTypeBean> safeTypeBeanHttpBaseBean) {
                        if (safeTypeBeanHttpBaseBean.getErrorCode() == 0) {
                            handlerSafeType(safeTypeBeanHttpBaseBean.getData());
                        }

                    }
                });


        // Failures of the guard-status request are dropped without any toast or log.
        ApiClient.safetyApi.getGuardStatus(2001)
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<SafeTypeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<SafeTypeBean> safeTypeBeanHttpBaseBean) {
                        if (safeTypeBeanHttpBaseBean.getErrorCode() == 0) {

                        }
                    }
                });
    }

    /**
     * The type string selects the panel: "N" shows the default view and hides the title icon. "Y"
     * shows the normal view with the day count. "HELP" shows the emergency view, starts the alarm
     * animation and fills the call-result texts. Any other type leaves the panels as they were.
     */
    private void handlerSafeType(SafeTypeBean bean) {


        if (TextUtils.equals(bean.getType(), "N")) {
            setViewByState(DEFAULT_STATE);
            rightIcon.setVisibility(View.GONE);
        } else if (TextUtils.equals(bean.getType(), "Y")) {
            setViewByState(HAS_CONTACT_STATE);
            setDays(bean.getDays());
            // The title icon is shown only for Chinese locales, matching the info-button setup in
            // onCreateView.
            if(LocaleUtils.isChinese(QualaZoApplication.appContext)){
                rightIcon.setVisibility(View.VISIBLE);
            }else{
                rightIcon.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(bean.getType(), "HELP")) {
            //has报警
            setViewByState(EMERGENCY_STATE);
            setDays(bean.getDays());
            if(LocaleUtils.isChinese(QualaZoApplication.appContext)){
                rightIcon.setVisibility(View.VISIBLE);
            }else{
                rightIcon.setVisibility(View.GONE);
            }
            //开启动画
            mEmergencyLv.playAnimation();
            // CALL_SUCCESS puts the connected number into the message. CALL_FAIL, and any other
            // status, share the default bottom hint and differ only in the info line.
            if (TextUtils.equals(bean.getStatus(), "CALL_SUCCESS")) {
                // 通过电话
                this.mEmergencyInfoTv.setText(getString(R.string.safe_emergency_success, bean.getSuccess_tel()));

                //TODO 在此处设置短信联系人
                this.mEmergencyHintTv.setText(R.string.safe_bottom_end_hint);
            } else if (TextUtils.equals(bean.getStatus(), "CALL_FAIL")) {
                this.mEmergencyInfoTv.setText(R.string.safe_emergency_fail);
                this.mEmergencyHintTv.setText(R.string.safe_bottom_end_hint_default);
            } else {
                //默认状态
                this.mEmergencyInfoTv.setText(R.string.safe_emergency_sending);
                this.mEmergencyHintTv.setText(R.string.safe_bottom_end_hint_default);
            }

        }

        // This runs for every type. A non-empty token together with is_weibo 1 stores the token,
        // the share flag and the expiry in MMKV and shows the bound state. Otherwise the row shows
        // the unbound icon and the set-up text, and nothing stored is cleared.
        if (!TextUtils.isEmpty(bean.getAccess_token()) && bean.getIs_weibo() == 1) {
            MmkvPrefs.put(QualaZoApplication.appContext, "weibo_token", bean.getAccess_token());
            MmkvPrefs.put(QualaZoApplication.appContext, "weibo_share", bean.getIs_weibo() == 1);
            MmkvPrefs.put(QualaZoApplication.appContext, "weibo_expire_time", bean.getToken_time());
            mWeiboIcon.setImageResource(R.drawable.safe_weibo_icon);
            mWeiboTv.setText(R.string.safe_emergency_close_weibo);
        } else {
            mWeiboIcon.setImageResource(R.drawable.safe_weibo_icon_none);
            mWeiboTv.setText(R.string.safe_emergency_set_weibo);
        }
    }

    /**
     * @param state 0:默认 1:有紧急联系人，未报警 2:已报警
     */
    private void setViewByState(int state) {
        // Exactly one of the three containers is visible after each known state, and an unknown
        // value leaves them unchanged. Only the default state resets the status bar to dark icons.
        switch (state) {
            case DEFAULT_STATE:
                mDefaultViewCl.setVisibility(View.VISIBLE);
                mNormalRl.setVisibility(View.GONE);
                mEmergencyCl.setVisibility(View.GONE);
                //设置状态栏颜色
                AppUtils.setLightStatusBar(getActivity(), false);

                break;
            case HAS_CONTACT_STATE:
                mDefaultViewCl.setVisibility(View.GONE);
                mNormalRl.setVisibility(View.VISIBLE);
                mEmergencyCl.setVisibility(View.GONE);
                break;
            case EMERGENCY_STATE:
                mDefaultViewCl.setVisibility(View.GONE);
                mNormalRl.setVisibility(View.GONE);
                mEmergencyCl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the day count exactly as the server string gives it, with no parsing. The catch writes
     * "1" only if setText itself throws.
     */
    private void setDays(String days) {
        try {
            this.mGuardDaysTv.setText(days);
        } catch (Exception e) {
            this.mGuardDaysTv.setText("1");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Posted on the UI thread when the home activity becomes visible; it only refreshes the dark
     * layer.
     */
    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData eventData) {
        setJewState();
    }

    /**
     * A change in security state elsewhere triggers a fresh index request, so the panels follow
     * the server without waiting for onShow.
     */
    @EventInject(eventType = "E_SECURITY_STATE_CHANGED", runThread = TaskType.UI)
    public void onSecurityStateChanged(EventData eventData) {
        getSafeState();
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {

    }

    /**
     * 收到充值成功
     *
     * @param eventData
     */
    @EventInject(eventType = "E_IMEI_CHARGE_SUCCEED", runThread = TaskType.UI)
    public void imeiChargeSucceed(EventData eventData) {

        // Reads back the millisecond deadline that showDateDialog cached. The fee banner is hidden
        // only when that deadline is still in the future, so a renewal that has not yet reached
        // the cache leaves the banner up.
        long deadline = Long.valueOf(dataCache.getAsString("imei_dead_line_time_2_year"));
        if (deadline > System.currentTimeMillis()) {
            mFeeCl.setVisibility(View.GONE);
        }

    }

    /**
     * After a device update, the contact list decides what happens next. The first time a
     * non-empty list is seen, the flag is stored before the dialog opens so a repeat event cannot
     * show it again. Every other success goes straight to the expiry check.
     */
    @EventInject(eventType = "E_IMEI_UPDATE_SUCCEED", runThread = TaskType.UI)
    public void imeiUpdateSucceed(EventData eventData) {
        //手链更新成功
        ApiClient.safetyApi.getContacts(2001)
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Subscriber<HttpBaseBean<SecurityContactsHttpBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(getContext(), getString(R.string.error_net));


                    }

                    @Override
                    public void onNext(HttpBaseBean<SecurityContactsHttpBean> securityContactsHttpBean) {

                        if (securityContactsHttpBean.getErrorCode() == 0) {
                            if (securityContactsHttpBean.getData() != null
                                    && securityContactsHttpBean.getData().getInfo() != null
                                    && securityContactsHttpBean.getData().getInfo().size() > 0
                                    && !MmkvPrefs.getBoolean(QualaZoApplication.appContext, HAS_INIT_CONTACT, false)) {
                                //第一次插入，已有联系人，展示弹窗
                                MmkvPrefs.put(QualaZoApplication.appContext, HAS_INIT_CONTACT, true);
                                showContactsInitDialog();

                            } else {
                                getExpireTime();
                            }
                        }
                    }
                });
    }

    /**
     * The expiry check is attached to dismissal, so on the first-contact path the fee reminders
     * appear only after this dialog closes, however it is closed.
     */
    private void showContactsInitDialog() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(getContext());
        dialog.setMessage(getString(R.string.safe_contacts_success_hint));
        dialog.setSureButton(getString(R.string.i_know), v -> dialog.dismiss());
        dialog.setOnDismissListener(dialog1 -> {
            getExpireTime();
        });
        dialog.show();
    }
}
