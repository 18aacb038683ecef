/*
 * Shows the angel tab: a pull-zoom list of custom cards read from the local order database, plus
 * up to four server requests whose results go into static fields of CustomCardAdapter and are
 * announced on the EventBus so card holders can refresh. onCreateView binds the view, registers
 * the @EventInject handlers, builds the list and fires the requests, and onShow repeats the
 * requests once that setup has finished. Incoming events open the period date picker, rebuild the
 * list after an order change, or toggle the jewelry flash. flashChange keeps the chosen color in
 * finalIndex before writing to the device, and onWriteSuccessed, called back by JewelryManager,
 * saves that index to the "color_value" preference with a sign that records which path was taken.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.activity.WaterTimeSettingActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.HomePageIndexInfo;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.service.BrightMusicPlayService;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.MemoryMenuPopup;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;
import common.Logger;
import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.qualazo.qualazo.widget.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 天使
 */
public class CustomAngelFragment extends BaseFragment implements SubscriberListener, HomeBaseActivity.OnChangeListener , JewelryManager.WriteListener, CustomCardAdapter.ItemTypeChecker {

    /**
     * Filled by CustomAngelFragment_ViewBinding through an optional lookup, so it is null if the
     * inflated layout lacks this id.
     */
    @BindView(R.id.custom_angel_fragment_recyclerview)
    PullZoomRecyclerView mRecyclerView;
    private Context mContext;
    private View view;
    /**
     * Produces the yyyy-MM-dd strings sent to savePeriod and stored as the owner's period day.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set only after the first getInfo, so onShow does not fetch before the views and mContext
     * exist or fetch twice on first display.
     */
    private boolean isInit = false;
    private CustomCardAdapter mRecyclerViewAdapter;

    /**
     * MMKV key of the flag that makes the angel hint event fire only on the first creation.
     */
    private static final String ANGEL_HINT_SHOW = "angel_hint_show";

    /**
     * DataCache2 key of the top image URL; while it holds a non-empty value, getInfo skips
     * getTopImage.
     */
    public static final String CACHE_ANGEL_IMG = "cache_angel_img";

    /**
     * DataCache2 key of the top jump URL, stored next to the image URL.
     */
    public static final String CACHE_ANGEL_JUMP_URL = "cache_angel_jump_url";

    /**
     * Converted to pixels when the fragment is constructed, so QualaZoApplication.appContext must
     * already be set.
     */
    private int imageTopToTopHeight = MemoryMenuPopup.dpToPx(QualaZoApplication.appContext, 224.0F);

    private int imageBottomToTopHeight = MemoryMenuPopup.dpToPx(QualaZoApplication.appContext, 330.0F);

    /**
     * Static, so it is shared by all instances; each successful constellation response overwrites
     * it.
     */
    public static int define_num;

    /**
     * Written by flashChange and read later by onWriteSuccessed, so the device write and the saved
     * preference use the same index.
     */
    private int finalIndex;

    /**
     * Orders of type 1 from the database; replaced, not merged, on each order update.
     */
    private ArrayList<CustomOrderBean> customOrderBeans;

    public CustomAngelFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_custom_angel, container, false);
        // Must run before initContentView, which uses mRecyclerView.
        ButterKnife.bind(this, view);
        // Uses the application context, which must be set before getInfo and the flash methods
        // read preferences and caches.
        mContext = QualaZoApplication.appContext;
        // Registers the @EventInject handlers below; onDestroyView undoes this with
        // injectUnregisterListenerAll.
        InjectUtils.injectOnlyEvent(this);
        // A DbException is only printed, and the adapter then stays null, so hasItemByType returns
        // false and onDestroyView skips release.
        try {
            initContentView();
        } catch (DbException e) {
            e.printStackTrace();
        }
        //启动闪光音乐服务
        if (JewelryUtils.isCurrentTwo23() || JewelryUtils.isCurrentTwo32()){
            // The music service is started only for the two jewelry kinds checked by JewelryUtils.
            mContext.startService(new Intent(mContext, BrightMusicPlayService.class));
        }
        getInfo();
        isInit = true;
        setTopLayout();
        // Lets onWriteSuccessed save finalIndex once the device write succeeds; cleared again in
        // onDestroyView.
        JewelryManager.getInstance().setWriteListener(this);
        // First creation: the flag reads false, is stored as true, and E_ANGEL_HINT is posted;
        // every later creation reads true and skips the event.
        boolean isAngelHintShow = MmkvPrefs.getBoolean(mContext, ANGEL_HINT_SHOW, false);
        if (!isAngelHintShow) {
            MmkvPrefs.put(mContext, ANGEL_HINT_SHOW, Boolean.TRUE);
            EventBus.onPostReceived("E_ANGEL_HINT", null);
        }

        EdgeToEdgeUtils.setStatusBarContentDark(getActivity(), false);
        return view;
    }

    /**
     * 获取基本数据
     */
    private void getInfo() {
        getPeriodState();
        getConstellationIndex();
        getGreetingCardInfo();
        // The top image is requested again only when no cached URL exists, because getTopImage
        // stores the URL here on success.
        String cachedImageUrl = DataCache2.get(mContext).getAsString(CACHE_ANGEL_IMG);
        if (TextUtils.isEmpty(cachedImageUrl)) {
            getTopImage();
        }
    }

    private void initContentView() throws DbException {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast needs getOrders to return an ArrayList, or a ClassCastException follows; type 1
        // is also passed to the adapter.
        customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().getOrders(1);
        mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), mRecyclerView, customOrderBeans, 1);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // On each scroll the total vertical offset, not the delta dy, is handed to calculateAlpha.
        mRecyclerView.o(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollY = recyclerView.computeVerticalScrollOffset();
                calculateAlpha(scrollY);
            }
        });
    }

    private void setTopLayout() {

    }

    private void setJewState() {
    }

    /**
     * 获取姨妈状态
     */
    private void getPeriodState() {
        // The request runs on the io scheduler and the result arrives on the main thread; network
        // errors and error codes other than 0 and 4 are dropped without notice.
        ApiClient.periodApi.getPeriodState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<PeriodStateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodStateBean> info) {
                        if (info.getErrorCode() == 0) {
                            // Stored statically so holders built later can read the state without
                            // waiting for the event.
                            CustomCardAdapter.periodState = info.getData();
                            EventBus.onPostReceived("E_HOLDER_PERIOD", info.getData());
                        } else if (info.getErrorCode() == 4) {
                            // Error code 4 posts an event without data, so holders switch to their
                            // off state.
                            EventBus.onPostReceived("E_HOLDER_PERIOD_OFF", null);
                        }
                    }
                });
    }

    /**
     * 获取内容页的顶部图片和跳转链接
     */
    private void getTopImage() {
        // Requests the "angel" page header; on success both URLs are cached with the lifetime
        // value 6*60*60 = 21600 passed to DataCache2.
        ApiClient.miscApi.getHomepageIndex("angel")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<HomePageIndexInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<HomePageIndexInfo> info) {

                        if (info.getErrorCode() == 0) {
                            CustomCardAdapter.homePageIndex = info.getData();
                            EventBus.onPostReceived("E_HOLDER_TOP_INDEX", info.getData());
                            DataCache2.get(mContext).put(CACHE_ANGEL_IMG, info.getData().getImg_url(), 6 * 60 * 60);
                            DataCache2.get(mContext).put(CACHE_ANGEL_JUMP_URL, info.getData().getJump_url()
                                    , 6 * 60 * 60);
                        }
                    }
                });
    }

    /**
     * 获取星座信息
     */
    private void getConstellationIndex() {
        // Stores the constellation data for the adapter, notifies holders and copies define_num
        // into the static field.
        ApiClient.miscApi.getConstellationIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<ConstellationIndexBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<ConstellationIndexBean> info) {

                        if (info.getErrorCode() == 0) {
                            CustomCardAdapter.constellationIndex = info.getData();
                            EventBus.onPostReceived("E_HOLDER_CHANGE_CUSTOM_NOTIFY", info.getData());
                            define_num = info.getData().getDefine_num();
                        }
                    }
                });

    }

    /**
     * 获取贺图标示
     */
    private void getGreetingCardInfo() {
        // An is_greetingcard of exactly 1 enables the card flag and posts the YES event; any other
        // value disables it and posts NO.
        ApiClient.miscApi.getGreetingCardData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean<GreetingCardInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<GreetingCardInfo> info) {

                        if (info.getErrorCode() == 0) {
                            if (info.getData().getIs_greetingcard() == 1) {
                                CustomCardAdapter.flagEnabled = true;
                                EventBus.onPostReceived("E_HOLDER_CHANGE_CARD_YES",
                                        null);
                            } else {
                                CustomCardAdapter.flagEnabled = false;

                                EventBus.onPostReceived("E_HOLDER_CHANGE_CARD_NO",
                                        null);
                            }

                        }
                    }
                });
    }


    /**
     * 显示设置经期开始日期的弹窗
     */
    private void showBirthDialog() {
        // Defaults to the owner's stored period day, or to today formatted when none is set.
        String defaultStr = QualaZoApplication.currentOwner.getPeriodDay();
        if (TextUtils.isEmpty(defaultStr)) {
            defaultStr = format.format(System.currentTimeMillis());
        }

        new TimePickerDialog.Builder()
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog dialog, long selectTimes) {
                        // The picked millis become a yyyy-MM-dd string, and the owner is updated
                        // locally before the server replies, so a failed save leaves the local
                        // value changed.
                        String setTime = format.format(selectTimes);
                        QualaZoApplication.currentOwner.setPeriodDay(setTime);
                        ApiClient.periodApi.savePeriod(setTime)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new rx.Observer<HttpBaseBean<PeriodBean>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(HttpBaseBean<PeriodBean> info) {

                                        // Only a successful save refreshes the period state and
                                        // then offers the drink-water reminder.
                                        if (info.getErrorCode() == 0) {
                                            getPeriodState();
                                            showWaterSuggestDialog();
                                        }
                                    }
                                });
                    }

                })
                .setTitle(getString(R.string.period_setting_start_dialog))
                .setYearText(getString(R.string.period_setting_select_year))
                .setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day))
                .setHourText("")
                .setMinuteText("")
                .setCyclic(false)
                .setMinMillis(System.currentTimeMillis() - 31536000000L)//设置1年内的日期
                .setMaxMillis(System.currentTimeMillis())//现在的日期
                .setCurrentMillis(System.currentTimeMillis())//当前选中的日期
                .setBackgroundColor(mContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setTextColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14)
                .build()
                .show(getChildFragmentManager(), "year_month_day");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering the handlers, releasing the adapter and clearing the write listener stop
        // events and device callbacks from reaching this fragment after its view is gone.
        InjectUtils.injectUnregisterListenerAll(this);
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.release();
        }
        JewelryManager.getInstance().setWriteListener(null);

    }

    /**
     * 光效
     */
    @EventInject(eventType = "E_HOLDER_FLASH_CHANGE", runThread = TaskType.UI)
    public void onLightClickReceiver(EventData intentEventData) {
        // Runs on the UI thread because of runThread = TaskType.UI, which the toast and device
        // calls in flashChange rely on.
        flashChange();
    }


    /**
     * 闪光灯效果改变
     */
    private void flashChange() {

        Logger.debug("aab JewInfoSingleton.getInstance().getConnectState() = " + JewelryState.getInstance().getConnectState());

        // 2 为已连接状态
        if (JewelryState.getInstance().getConnectState() != 2){
            ToastUtils.showShort(QualaZoApplication.appContext, AppUtils.getStringRes(R.string.error_jewelry_connect));
            return;
        }

        //这里同时还做了音乐频谱启动和停止的逻辑
        int colorIndex = MmkvPrefs.getInt(mContext,
                "color_value", 1);
        int musicPartValue = MmkvPrefs.getInt(mContext,
                "music_part_value", 0);
        // A negative stored value means the last successful write happened with a color setting
        // present (see onWriteSuccessed); only the magnitude is the color index, so a stored -3
        // becomes 3.
        if (colorIndex < 0) {
            colorIndex = -colorIndex;
        }
        // Kept in the field because the preference is updated only later, in onWriteSuccessed.
        finalIndex = colorIndex;
        // Without a color setting the flash is switched on with the chosen color, and an analytics
        // event is logged.
        if (!AppUtils.hasColorSetting(requireContext())) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "open_flash");
            // A plain color is used for known jewelry, index 0 or music part 0; the colors list is
            // indexed with colorIndex - 1 floored at 0, so indexes 0 and 1 both pick its first
            // entry.
            if (JewelryUtils.isCurrentKnownJewelry()
                    || finalIndex == 0 || musicPartValue == 0) {
                //自定义设置闪光的颜色值
                JewelryManager.getInstance().setFlashColor(NotifyRemindSettings.getColorValue
                                (BrightModeActivity.BrightModeColor.colors.get(Math.max(colorIndex - 1, 0))
                                        .getKey()),
                        true);


            } else {
                // Otherwise mode 7 is written with the color named by
                // getFlashColorValue(finalIndex - 1), for example finalIndex 3 gives pos 2 and
                // "RED", and music part playback starts.
                JewelryManager.getInstance().setFlashMode(7,
                        NotifyRemindSettings.getColorValue(getFlashColorValue(finalIndex - 1)), true);
                EventBus.onPostReceived("E_MUSIC_PLAY_PLAY_PART",null);
            }
        } else {
            // With a color setting present, -1 is passed as the color; on the music path
            // musicPartValue becomes the mode and music playback stops.
            if (JewelryUtils.isCurrentKnownJewelry()
                    || finalIndex == 0 || musicPartValue == 0) {
                JewelryManager.getInstance().setFlashColor(-1, true);
            } else {
                JewelryManager.getInstance().setFlashMode(musicPartValue,
                        -1, true);
                EventBus.onPostReceived("E_MUSIC_PLAY_STOP",null);
            }
        }
    }

    /**
     * Turns a 0-based position into the color name passed to NotifyRemindSettings.getColorValue;
     * positions 0 to 9 map to the names below, and any other value gives null.
     */
    private String getFlashColorValue(int pos) {

        switch (pos){
            case 0:
                return "COLORFUL";
            case 1:
                return "PINK";
            case 2:
                return "RED";
            case 3:
                return "ORANGE";
            case 4:
                return "YELLOW";
            case 5:
                return "GREEN";
            case 6:
                return "CYAN";
            case 7:
                return "BLUE";
            case 8:
                return "PURPLE";
            case 9:
                return "WHITE";

        }
        return null;

    }

    /**
     * 更新定制
     */
    @EventInject(eventType = "E_CUSTOM_ORDER_UPDATE", runThread = TaskType.UI)
    public void onOrderUpdateReceiver(EventData intentEventData) {
        // Builds a new adapter from fresh database rows instead of notifying the old one, so
        // hasItemByType queries the new adapter.
        Logger.debug("aab E_CUSTOM_ORDER_UPDATE receiver");
        try {
            customOrderBeans = (ArrayList<CustomOrderBean>)
                    CustomOrderDbHelper.getInstance().getOrders(1);
            mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), mRecyclerView, customOrderBeans, 1);
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @EventInject(eventType = "E_HOLDER_PERIOD_CHANGE", runThread = TaskType.UI)
    public void onPeriodInfoReceiver(EventData intentEventData) {
        // Opens the period start date picker; saving a date there refreshes the period state.
        showBirthDialog();
    }

    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData eventData) {
        setJewState();
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {
    }

    /**
     * 喝水提醒
     */
    private void showWaterSuggestDialog() {
        // The confirm button opens WaterTimeSettingActivity, and an exception from starting it is
        // only printed before the dialog is dismissed anyway; cancel just dismisses.
        CommonMiddleDialog commonMiddleDialog = new CommonMiddleDialog(getActivity());
        commonMiddleDialog.setMessageRes(R.string.drink_water_reminder);
        commonMiddleDialog.setTitle(R.string.warm_tips);
        commonMiddleDialog.setSureButtonRes(R.string.set, view -> {
            try {
                this.getActivity().startActivity(new Intent(getActivity(), WaterTimeSettingActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            commonMiddleDialog.dismiss();
        });
        commonMiddleDialog.setCancelResDismiss(R.string.cancel);
        commonMiddleDialog.show();
    }

    @Override
    public void onShow() {
        // Logs the page view every time; data is fetched again only after onCreateView has run
        // once.
        MobclickAgent.onPageStart("Angel_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext, "homepage_bottom_angel");
        if (isInit) {
            getInfo();
        }

    }

    @Override
    public void onChange() {

    }

    private int calculateAlpha(int scrollY) {
        // Because scrollY / 300 is integer division, any offset from 0 to 299 gives 255, 300 to
        // 599 gives 0, and 600 gives (1 - 2) * 255 = -255, clamped to 0.
        int alpha = (int) ((1 - scrollY / 300) * 255);
        alpha = Math.max(alpha, 0);
        alpha = Math.min(alpha, 255);
        return alpha;
    }

    @Override
    public void onWriteSuccessed() {
        // The device callback may arrive after the fragment is detached, so it returns before
        // touching preferences.
        if (getContext() == null){
            return;
        }
        if (AppUtils.hasColorSetting(requireContext())) {
            // The index is saved negated when a color setting exists and positive otherwise, which
            // is the sign flashChange strips off with its abs step.
            MmkvPrefs.put(mContext, "color_value",
                    -finalIndex);
        } else {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_flash_turn_on");
            MmkvPrefs.put(mContext, "color_value",
                    finalIndex);
        }
        // Posted after each successful write so other screens can reread "color_value".
        EventBus.onPostReceived("E_FLASH_CHANGED", null);
    }

    @Override
    public boolean hasItemByType(int type) {
        // Returns false while no adapter has been built, for example after a failed database read.
        return mRecyclerViewAdapter != null && mRecyclerViewAdapter.hasItemOfType(type);
    }
}
