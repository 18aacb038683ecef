/*
 * Shows a safety discovery screen: a header with shortcuts and today's step count, a paged list of
 * safety articles, and a toggle for the light on a connected jewelry device. On creation the list
 * is filled first from a local cache and then from the network, ten items per page, with page one
 * replacing the list and refreshing the cache. The light toggle sends a color and only flips its
 * on/off state and icon when the write succeeds, so the shared flag and the stored "color_value"
 * always change together. Step counts arrive through greenrobot EventBus. Camera, hint and show
 * events arrive through the framework EventBus. Both registrations are made in onCreate and
 * removed in onDestroy.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.activity.security.GuardActivity;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.CameraActivity;
import com.qualazo.qualazo.activity.InitInfoActivity;
import com.qualazo.qualazo.activity.QianActivity;
import com.qualazo.qualazo.activity.StepSettingActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.activity.YesNoActivity;
import com.qualazo.qualazo.activity.giftMessage.GiftMessageListActivity;
import com.qualazo.qualazo.activity.giftMessage.SendGiftGalleryActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.activity.security.FakeCallActivity;
import com.qualazo.qualazo.activity.wish.WishLoadMoreView;
import com.qualazo.qualazo.adapter.SafeDiscoverAdapter;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.SafeDiscoverHttpBean;
import com.qualazo.qualazo.bean.SafeDiscoverInfo;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.SnackbarUtils;
import com.qualazo.qualazo.utils.BodyMetrics;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.widget.TopLayerLayout;
import com.qualazo.qualazo.widget.ContentDialog;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

import common.LocaleUtils;
import common.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscriber;

/**
 * Acts as its own click listener, jewelry write listener and home-activity change listener, so all
 * header and layout clicks are routed through one switch on the view id.
 */
public class DiscoverSafeFragment extends BaseFragment implements HomeBaseActivity.OnChangeListener, SubscriberListener, JewelryManager.WriteListener, View.OnClickListener {
    @BindView(R.id.notify_top_layout)
    TopLayerLayout mNotifyTopLayout;
    @BindView(R.id.discover_rv)
    RecyclerView mRecyeler;
    @BindView(R.id.discover_fake_call_cl)
    ConstraintLayout mFakeCallCl;
    @BindView(R.id.discover_guard_cl)
    ConstraintLayout mGuardCl;
    @BindView(R.id.discover_main_rl)
    RelativeLayout mMainBg;
    @BindView(R.id.discover_to_top_iv)
    ImageView mToTopIv;
    private View view;
    /**
     * Key under which the whole first page response is cached, so the list can be shown before the
     * network answers.
     */
    private static final String DISCOVER_SAFE_LIST_CACHE = "discover_safe_list_cache";

    /**
     * Persistent flag that makes the safety hint event fire only on the first onShow ever.
     */
    private static final String SAFE_HINT_SHOW = "safe_hint_show";

    private ImageView mDiscoverLoadingIv;
    private TextView mKnowLedge;
    private TextView mDiscoverLoadingTv;
    private TextView mStepInfo;
    private TextView mCountTv;
    private TextView mStepInfo2;
    private TextView mCountTv2;
    private TextView mGiftTv;
    private ConstraintLayout mInfoCl;
    private ConstraintLayout mInfoCl2;
    private ContentDialog locationCustomDialog;

    private DataCache2 aCache;
    /**
     * True from the moment CameraActivity is started until the camera-off event arrives; used to
     * hold back repeated launches.
     */
    private boolean cameraOpened;
    /**
     * Number of camera requests that arrived while the camera was already open; any non-zero value
     * triggers one relaunch when it closes.
     */
    private int count;

    private SafeDiscoverAdapter safeDiscoverAdapter;
    private ArrayList<SafeDiscoverInfo> infos;
    /**
     * One-based page of the article list last requested; load-more increments it and a failed
     * load-more rolls it back.
     */
    private int currentPage = 1;

    /**
     * Mirrors the stored "color_value": -1 is stored when this is false and 0 when it is true.
     */
    private boolean isOpen = false;// 闪灯状态
    private ImageChangeHandler imageChangeHandler = new ImageChangeHandler();
    private boolean hasGreetingCardList = false; //是否存在贺卡列表
    private boolean isClicked = false;
    /**
     * Running sum of vertical scroll deltas, used instead of a scroll position to decide whether
     * the back-to-top button shows.
     */
    private int tempScrollY;

    /**
     * 闪灯
     */
    private void flashChange() {
        // The color is only sent when the connect state equals 2; any other state just shows the
        // connection error toast.
        if (JewelryState.getInstance().getConnectState() == 2) {
            // isOpen is not changed here; onWriteSuccessed flips it once the device confirms the
            // write, so a failed write leaves the icon and stored value untouched.
            if (!isOpen) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "open_flash");
                JewelryManager.getInstance().sendColor(NotifyRemindSettings.getColorValue("WHITE"), true);
            } else {
                // Sending -1 is the off branch, matching the -1 that onWriteSuccessed stores when
                // the light turns off.
                JewelryManager.getInstance().sendColor(-1, true);
            }
        } else {
            ToastUtils.showLongRes(QualaZoApplication.appContext, R.string.error_jewelry_connect);
        }
    }

    @Override
    public void onChange() {
        // Called by the home activity's change listener; refreshes the top bar's device state.
        setJewState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Annotated @EventInject methods and the @Subscribe step handler only receive events after
        // these two registrations.
        InjectUtils.injectOnlyEvent(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, view);
        // The header is inflated without a parent and handed to the adapter as its header view, so
        // these shortcuts scroll together with the article list.
        View headView = getLayoutInflater().inflate(R.layout.discover_recycler_head, null);
        mDiscoverLoadingIv = headView.findViewById(R.id.discover_loading_iv);
        mDiscoverLoadingTv = headView.findViewById(R.id.discover_loading_tv);
        mKnowLedge = headView.findViewById(R.id.discover_knowledge);
        mStepInfo = headView.findViewById(R.id.discover_step_info_tv);
        mCountTv = headView.findViewById(R.id.discover_step_count_tv);
        mStepInfo2 = headView.findViewById(R.id.discover_2_step_info_tv);
        mCountTv2 = headView.findViewById(R.id.discover_2_step_count_tv);
        mInfoCl2 = headView.findViewById(R.id.discover_2_info_cl);
        mInfoCl = headView.findViewById(R.id.discover_info_cl);
        mGiftTv = headView.findViewById(R.id.discover_2_gift_tv);
        mKnowLedge.setOnClickListener(this);
        mDiscoverLoadingIv.setOnClickListener(this);
        mGuardCl.setOnClickListener(this);
        mFakeCallCl.setOnClickListener(this);
        mToTopIv.setOnClickListener(this);
        headView.findViewById(R.id.discover_qian_ll).setOnClickListener(this);
        headView.findViewById(R.id.discover_camera_ll).setOnClickListener(this);
        headView.findViewById(R.id.discover_gift_ll).setOnClickListener(this);
        headView.findViewById(R.id.discover_2_gift_content_cl).setOnClickListener(this);
        headView.findViewById(R.id.discover_step_content_cl).setOnClickListener(this);
        headView.findViewById(R.id.discover_2_step_content_cl).setOnClickListener(this);
        setJewState();
        // 闪灯
        if (MmkvPrefs.getInt(QualaZoApplication.appContext, "color_value", -1) < 0) {
            isOpen = false;
            mNotifyTopLayout.getRightIcon().setImageResource(R.drawable.remind_light_off_selector);
        } else {
            isOpen = true;
            mNotifyTopLayout.getRightIcon().setImageResource(R.drawable.remind_light_on_selector);
        }
        mNotifyTopLayout.getRightIcon().setOnClickListener(v -> flashChange());
        mNotifyTopLayout.getRightIcon().setVisibility(View.VISIBLE);
        // Registers this fragment for write callbacks so onWriteSuccessed can complete the toggle
        // started in flashChange.
        JewelryManager.getInstance().setWriteListener(this);

        aCache = DataCache2.get(getActivity());
        infos = new ArrayList<>();
        // For non-Chinese locales the knowledge link and fake call card are hidden, and the list
        // is pushed 190 dp down from the top of its RelativeLayout.
        if (!LocaleUtils.isChinese(QualaZoApplication.appContext)) {
            mKnowLedge.setVisibility(View.GONE);
            mFakeCallCl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, LocaleUtils.dp2px(QualaZoApplication.appContext, 190), 0, 0);
            mRecyeler.setLayoutParams(layoutParams);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyeler.setLayoutManager(layoutManager);
        // The adapter holds the same infos list, so later addAll and clear calls on infos only
        // need notifyDataSetChanged.
        safeDiscoverAdapter = new SafeDiscoverAdapter(R.layout.discover_safe_info_layout, infos);
        safeDiscoverAdapter.setContext(getContext());
        safeDiscoverAdapter.setHeaderView(headView);
        mRecyeler.setAdapter(safeDiscoverAdapter);
        //获取滚动高度
        mRecyeler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 30 px makes the sum 30 and shows the button. Scrolling
                // back up 15 px leaves 15, which is at or below the 20 px threshold, so the button
                // is hidden again.
                tempScrollY = tempScrollY + dy;
                if (tempScrollY > 20) {
                    mToTopIv.setVisibility(View.VISIBLE);
                } else {
                    mToTopIv.setVisibility(View.GONE);
                }
            }
        });
        safeDiscoverAdapter.setLoadMoreView(new WishLoadMoreView());
        // Each load-more request asks for the next page. getInfo undoes the increment if that page
        // fails.
        safeDiscoverAdapter.setOnLoadMoreListener(() -> {
            currentPage++;
            getInfo();
        }, mRecyeler);
        // A cast or null error while reading the cache is only logged, and the list stays empty
        // with the loading text visible until getInfo answers.
        try {
            SafeDiscoverHttpBean safeDiscoverHttpBean = (SafeDiscoverHttpBean) aCache.getAsObject(DISCOVER_SAFE_LIST_CACHE);
            Logger.debug("aab safeDiscoverHttpBean.getList().size() = " + safeDiscoverHttpBean.getList().size());
            infos.addAll(safeDiscoverHttpBean.getList());
            safeDiscoverAdapter.notifyDataSetChanged();
            // Hiding the loading text here also means a later first-page network failure will not
            // show the retry prompt, because onError checks this visibility.
            mDiscoverLoadingTv.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.debug("aab e = " + e);
            e.printStackTrace();
        }
        // The network refresh runs after the cached list is shown; with currentPage still 1 it
        // replaces the cached items.
        getInfo();
        getGreetingCardInfo();
        // Shows a count of 0 until a Step event arrives through updateStepData.
        setStepText(0);
        mInfoCl.setVisibility(View.VISIBLE);
        mInfoCl2.setVisibility(View.GONE);
        return view;
    }


    private void getInfo() {
        // Requests page currentPage with a page size of 10. The response is delivered on whatever
        // thread ApiClient.applySchedulers chooses.
        ApiClient.safetyApi.getSafeList(currentPage, 10, 1)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<SafeDiscoverHttpBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(getContext(), R.string.error_net);
                        // Only load-more pages are rolled back, so the next load-more retries the
                        // same page number. A first-page failure keeps page 1.
                        if (currentPage > 1) {
                            currentPage--;
                            safeDiscoverAdapter.loadMoreFail();
                        }
                        // The loading text is still visible only when nothing has been shown yet.
                        // It then becomes a failure message, and tapping it or the now-visible
                        // image retries.
                        if (mDiscoverLoadingTv.getVisibility() == View.VISIBLE) {
                            mDiscoverLoadingTv.setText(R.string.safe_discover_fail);
                            mDiscoverLoadingIv.setVisibility(View.VISIBLE);
                            mDiscoverLoadingTv.setOnClickListener(v -> reloadInfo(v));
                        }
                    }

                    @Override
                    public void onNext(HttpBaseBean<SafeDiscoverHttpBean> safeDiscoverInfoHttpBean) {
                        // Responses with a non-zero error code change nothing, including the
                        // load-more state.
                        if (safeDiscoverInfoHttpBean.getErrorCode() == 0) {
                            // Page one replaces the list and is the only page written to the
                            // cache, so the cache always holds a single first page.
                            if (currentPage == 1) {
                                infos.clear();
                                aCache.put(DISCOVER_SAFE_LIST_CACHE, safeDiscoverInfoHttpBean.getData());
                            }
                            infos.addAll(safeDiscoverInfoHttpBean.getData().getList());
                            safeDiscoverAdapter.notifyDataSetChanged();
                            mDiscoverLoadingTv.setVisibility(View.GONE);
                            mDiscoverLoadingIv.setVisibility(View.GONE);
                            // Integer division decides the end. Example with count 25: 25 / 10 =
                            // 2, so pages 1 and 2 call loadMoreComplete and page 3 calls
                            // loadMoreEnd. With count 20, page 2 still completes and page 3 ends.
                            if (safeDiscoverInfoHttpBean.getData().getCount() / 10 < currentPage) {
                                safeDiscoverAdapter.loadMoreEnd();
                            } else {
                                safeDiscoverAdapter.loadMoreComplete();
                            }
                        }
                    }

                    private void reloadInfo(View view) {
                        getInfo();
                    }
                });
    }

    @Override
    public void onWriteSuccessed() {
        // The toggle commits only here, after the device reports a successful write: the flag
        // flips, the icon is updated through the handler, and the new state is stored for the next
        // onCreateView.
        if (isOpen) {
            isOpen = false;
            // The icon change goes through imageChangeHandler, which runs on the looper of the
            // thread that built the fragment, whatever thread delivers this callback.
            imageChangeHandler.sendEmptyMessage(0);
            MmkvPrefs.put(QualaZoApplication.appContext, "color_value", -1);
        } else {
            isOpen = true;
            imageChangeHandler.sendEmptyMessage(1);
            MmkvPrefs.put(QualaZoApplication.appContext, "color_value", 0);
            // The snackbar appears each time the light turns on, until its action sets
            // "dont_show_tips_tag" to true.
            if (!MmkvPrefs.getBoolean(QualaZoApplication.appContext, "dont_show_tips_tag", false)) {

                SnackbarUtils.show(mMainBg, R.string.safe_bright_open_during, R.string.no_longer_tips_notify_guide, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MmkvPrefs.put(QualaZoApplication.appContext, "dont_show_tips_tag", true);
                    }
                });
            }
        }

    }


    @Override
    public void onEventException(String eventType, @Nullable EventData data, Throwable exception) {
    }

    @EventInject(eventType = "E_HOLDER_CAMERA_OFF", runThread = TaskType.UI)
    public void onPeriodInfoReceiverOff(EventData eventData) {
        // If permission events arrived while the camera was open, the camera is opened once more
        // now. For example, two extra events give count 2 and lead to a single startCamera call,
        // which resets count.
        cameraOpened = false;
        if (count > 0) {
            startCamera();
        }
    }

    @EventInject(eventType = "E_CAMERA_PERMISSION_HAS", runThread = TaskType.UI)
    public void onHasCameraPermission(EventData eventData) {
        // While the camera is open, a further request only shows a waiting toast and is counted
        // for a relaunch on close.
        if (cameraOpened) {
            ToastUtils.showLongRes(getActivity(), R.string.home_camera_loadding);
            count++;
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        // Resets the pending count and marks the camera open before starting the activity, so
        // requests arriving meanwhile are counted instead of starting a second activity.
        count = 0;
        cameraOpened = true;
        startActivity(new Intent(getActivity(), CameraActivity.class).putExtra("from_type", 1));
    }


    @Override
    public void onShow() {
        // The flag is stored before posting, so the hint event fires at most once across launches.
        // The status bar style is reapplied on every show.
        if (!MmkvPrefs.getBoolean(QualaZoApplication.appContext, SAFE_HINT_SHOW, false)) {
            MmkvPrefs.put(QualaZoApplication.appContext, SAFE_HINT_SHOW, true);
            EventBus.onPostReceived("E_SAFE_HINT", null);
        }
        EdgeToEdgeUtils.setStatusBarContentDark(getActivity(), true);
    }

    @EventInject(eventType = "E_SAFE_CLICK", runThread = TaskType.UI)
    public void onSafeHintClick(EventData data) {
        // Tapping the safety hint toggles the light the same way as the top bar icon.
        flashChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event registrations made in onCreate are removed here, when the fragment is destroyed.
        InjectUtils.injectUnregisterListenerAll(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Message 0 shows the off icon. Any other value shows the on icon.
     */
    private class ImageChangeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mNotifyTopLayout.getRightIcon().setImageResource(R.drawable.remind_light_off_selector);
            } else {
                mNotifyTopLayout.getRightIcon().setImageResource(R.drawable.remind_light_on_selector);
            }
        }
    }

    private void setJewState() {
        // Before onCreateView has run there is no view to update, so events arriving early are
        // ignored.
        if (view == null) {
            return;
        }
        // Looks the top layout up again if the bound field is null, using the stored root view.
        if (mNotifyTopLayout == null) {
            mNotifyTopLayout = view.findViewById(R.id.notify_top_layout);
        }
        mNotifyTopLayout.updateState();
    }

    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData data) {
        setJewState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStepData(Step step) {
        // A null event means no step record was passed, so today's record is read from the
        // database by the millisecond key from LocaleUtils.getCalendar(null). A lookup failure or
        // a missing record shows 0.
        if (step == null) {
            try {
                step = DbHelper.getDbUtils().findById(Step.class, LocaleUtils.getCalendar(null).getTimeInMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int stepCount = (step == null) ? 0 : step.getSteps();
        BodyMetrics.calculateWeightValue(stepCount, true);
        setStepText(stepCount);

    }

    private void setStepText(int stepCount) {
        // Relies on the formatted string containing the count as plain decimal digits. indexOf
        // finds the first such match, and the styling starts there.
        String stepCountString = getString(R.string.step_count, stepCount);
        SpannableString spannableString = new SpannableString(stepCountString);
        int stepStartLocation = stepCountString.indexOf("" + stepCount);
        spannableString = setStyle(stepCountString, spannableString, stepCount, stepStartLocation);
        // The same styled text goes to both header variants, so either layout shows the current
        // count.
        mCountTv.setText(spannableString);
        mCountTv2.setText(spannableString);
    }

    private SpannableString setStyle(String stepCountString, SpannableString spannableString, int stepCount, int stepStartLocation) {
        // Example: 1234 steps gives length 4, so the four digits at the found index become 20 dp,
        // bold and teal, while the rest of the text keeps the view's style.
        int len = String.valueOf(stepCount).length();
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), stepStartLocation, stepStartLocation + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), stepStartLocation, stepStartLocation + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2e9995")), stepStartLocation, stepStartLocation + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.discover_knowledge:
                WebViewActivity.startMovie(getContext(), ApiClient.getHelpUrl(5), false);
                break;
            case R.id.discover_loading_iv:
                getInfo();
                break;
            case R.id.discover_qian_ll:
                if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
                    startActivity(new Intent(getActivity(), QianActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), YesNoActivity.class));
                }
                break;
            case R.id.discover_camera_ll:
                // Ignores camera taps for 2 seconds after one is handled. The reset is posted on
                // the fragment's view, which is checked for null first.
                if (isClicked) {
                    break;
                }
                isClicked = true;
                if (getView() != null) {
                    getView().postDelayed(() -> isClicked = false, 2000);
                }
                // The tap only asks for camera permission. The camera itself is opened by
                // onHasCameraPermission when the permission event comes back.
                EventBus.onPostReceived("E_CAMERA_PERMISSION", null);
                break;
            case R.id.discover_gift_ll:
            case R.id.discover_2_gift_content_cl:
                // Which screen opens depends on the last greeting card response. Until one
                // succeeds the flag stays false and the send gallery opens.
                if (hasGreetingCardList) {
                    intent = new Intent(getContext(), GiftMessageListActivity.class);
                    intent.putExtra("from_type", "list_receiver");
                } else {
                    intent = new Intent(getContext(), SendGiftGalleryActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.discover_step_content_cl:
            case R.id.discover_2_step_content_cl:
                int height = QualaZoApplication.currentOwner.getHeight();
                int weight = QualaZoApplication.currentOwner.getWeight();
                // A zero height or weight on the current owner sends the user to fill in body info
                // first, with "init_info" set to false.
                if (height == 0 || weight == 0) {
                    startActivity(new Intent(getActivity(), InitInfoActivity.class).putExtra("init_info", false));
                } else {
                    startActivity(new Intent(getContext(), StepSettingActivity.class));
                }
                break;
            case R.id.discover_guard_cl:
                // The guard screen opens only when location permission is granted and GPS is on.
                // Otherwise the permission request or the GPS dialog is shown instead.
                if (isEnableLocate()) {
                    startActivity(new Intent(getContext(), GuardActivity.class));
                }
                break;
            case R.id.discover_fake_call_cl:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "safe_find_camouflageIncomingCall");
                startActivity(new Intent(getContext(), FakeCallActivity.class));
                break;
            case R.id.discover_to_top_iv:
                // Resets the scroll sum along with jumping to the top, so the threshold check in
                // onScrolled starts again from zero.
                mRecyeler.scrollToPosition(0);
                tempScrollY = 0;
                mToTopIv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private boolean hasLocationPermission() {
        // The returned boolean decides the result: false stops isEnableLocate before the GPS
        // check.
        return PermissionHelper.requestLocationPermission(getActivity());
    }

    private boolean isEnableLocate() {
        if (!hasLocationPermission()) {
            return false;
        }
        if (!AppUtils.isGpsEnabled(getActivity())) {//未打开gps开关
            showLocationDenyDialog();
            return false;
        }
        return true;
    }

    private void showLocationDenyDialog() {
        // The dialog is built once and reused on later calls. Its confirm button opens the system
        // location settings.
        if (locationCustomDialog == null) {
            locationCustomDialog = new ContentDialog(getActivity());
            locationCustomDialog.setTitle(R.string.tips);
            locationCustomDialog.setMessage(R.string.gps_request_hint);
            locationCustomDialog.setConfirmAction(R.string.set_open_hint, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        }
        locationCustomDialog.show();
    }

    private void getGreetingCardInfo() {
        // Unlike getInfo, this call sets its own schedulers, so onNext runs on the main thread and
        // can update the banner text directly.
        ApiClient.miscApi.getGreetingCardData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpBaseBean<GreetingCardInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<GreetingCardInfo> greetingCardInfoHttpBaseBean) {
                        if (greetingCardInfoHttpBaseBean.getErrorCode() == 0) {
                            // Only an is_greetingcard value of exactly 1 counts as having a list.
                            // This also chooses which screen the gift click opens and which banner
                            // text is shown.
                            hasGreetingCardList = greetingCardInfoHttpBaseBean.getData().getIs_greetingcard() == 1;
                            if (hasGreetingCardList) {
                                mGiftTv.setText(R.string.custom_secret_check_banner);
                            } else {
                                mGiftTv.setText(R.string.custom_secret_creat_banner);
                            }
                        }
                    }
                });
    }
}
