/*
 * Builds a reminder screen made of a card list, filled from orders in CustomOrderDbHelper, and a
 * header layer whose offset follows the list's scroll. onCreateView binds the views, registers the
 * annotated event handlers, builds the list, and then asks the server for the period state, the
 * constellation index and the greeting-card flag. It also asks for a header image when no cached
 * image URL exists. Each successful reply is stored in a static field of CustomCardAdapter and
 * announced with a named EventBus event. onShow repeats these requests after the first view
 * creation. The period-change event opens a date picker, and a successful save of the picked date
 * refreshes the period state and offers a water reminder.
 */
package com.qualazo.qualazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.AngleTopLayerLayout;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryUtils;
import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CustomReminderFragment extends BaseFragment implements SubscriberListener, HomeBaseActivity.OnChangeListener, CustomCardAdapter.ItemTypeChecker {
    /**
     * Cache keys for the header image URL and its jump URL. The LOLLIPOP pair is used when
     * JewelryUtils.isCurrentTwo55() is true and the REMINDER pair otherwise, and getInfo checks
     * the matching image key to decide whether to fetch again.
     */
    public static final String CACHE_LOLLIPOP_IMG = "cache_lollipop_img";
    public static final String CACHE_LOLLIPOP_JUMP_URL = "cache_lollipop_jump_url";
    public static final String CACHE_REMINDER_IMG = "cache_reminder_img";
    public static final String CACHE_REMINDER_JUMP_URL = "cache_reminder_jump_url";
    /**
     * One shared formatter for day strings such as 2024-03-05, used for the default day and for
     * the date sent to savePeriod.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both views are bound as optional views, so they stay null if the layout lacks them.
     */
    @BindView(R.id.custom_reminder_fragment_recyclerview)
    PullZoomRecyclerView mRecyclerView;
    @BindView(R.id.reminder_top_layout)
    AngleTopLayerLayout mHeartTopLayout;
    private Context mContext;
    private ArrayList<CustomOrderBean> customOrderBeans;
    private ImageView mTopbg;
    private CustomCardAdapter mRecyclerViewAdapter;
    private View view;
    /**
     * Becomes true once onCreateView has issued the first round of requests, so onShow only
     * refetches after the views exist.
     */
    private boolean isInit = false;
    private static final String DONT_SHOW_TIPS_TAG = "dont_show_tips_tag";
    private static final String ANGEL_HINT_SHOW = "angel_hint_show";
    /**
     * Holds the define_num of the last successful constellation-index reply and is 0 before any
     * arrives.
     */
    public static int define_num;

    /**
     * The request runs on the IO scheduler and is delivered on the main thread. Errors and
     * non-zero codes are ignored, so the static adapter fields keep their earlier values.
     */
    private void getConstellationIndex() {
        ApiClient.miscApi.getConstellationIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpBaseBean<ConstellationIndexBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<ConstellationIndexBean> stringHttpBaseBean) {
                        if (stringHttpBaseBean.getErrorCode() == 0) {
                            // The static field is set before the event is posted.
                            CustomCardAdapter.constellationIndex = stringHttpBaseBean.getData();
                            EventBus.onPostReceived("E_HOLDER_CHANGE_CUSTOM_NOTIFY", stringHttpBaseBean.getData());

                            define_num = stringHttpBaseBean.getData().getDefine_num();
                        }
                    }
                });
    }

    /**
     * An is_greetingcard value of 1 turns the flag on and posts CARD_YES. Any other value, 0
     * included, turns it off and posts CARD_NO. A non-zero error code leaves the flag unchanged.
     */
    private void getGreetingCardInfo() {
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
                    public void onNext(HttpBaseBean<GreetingCardInfo> stringHttpBaseBean) {
                        if (stringHttpBaseBean.getErrorCode() == 0) {
                            if (stringHttpBaseBean.getData().getIs_greetingcard() == 1) {
                                CustomCardAdapter.flagEnabled = true;
                                EventBus.onPostReceived("E_HOLDER_CHANGE_CARD_YES", null);
                            } else {
                                CustomCardAdapter.flagEnabled = false;
                                EventBus.onPostReceived("E_HOLDER_CHANGE_CARD_NO", null);
                            }
                        }
                    }
                });
    }

    /**
     * The three data requests always go out. The header image is requested only when the cached
     * URL for the current mode is empty, so a cached value avoids a network call on each show.
     */
    private void getInfo() {
        getPeriodState();
        getConstellationIndex();
        getGreetingCardInfo();
        if (JewelryUtils.isCurrentTwo55()) {
            if (TextUtils.isEmpty(DataCache2.get(mContext).getAsString(CACHE_LOLLIPOP_IMG))) {
                getTopImage();
            }
        } else {
            if (TextUtils.isEmpty(DataCache2.get(mContext).getAsString(CACHE_REMINDER_IMG))) {
                getTopImage();
            }
        }
    }

    /**
     * Error code 0 stores the state and posts E_HOLDER_PERIOD. Code 4 posts E_HOLDER_PERIOD_OFF
     * without clearing CustomCardAdapter.periodState. Other codes and failures do nothing.
     */
    private void getPeriodState() {
        ApiClient.periodApi.getPeriodState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpBaseBean<PeriodStateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<PeriodStateBean> stringHttpBaseBean) {
                        if (stringHttpBaseBean.getErrorCode() == 0) {
                            CustomCardAdapter.periodState = stringHttpBaseBean.getData();
                            EventBus.onPostReceived("E_HOLDER_PERIOD", stringHttpBaseBean.getData());
                        } else if (stringHttpBaseBean.getErrorCode() == 4) {
                            EventBus.onPostReceived("E_HOLDER_PERIOD_OFF", null);
                        }
                    }
                });
    }

    /**
     * Both branches are the same except for the index key sent ("Lollipop" or "miss") and the
     * cache keys written. The cache lifetime argument is 360 * 60 = 21600.
     */
    private void getTopImage() {
        if (JewelryUtils.isCurrentTwo55()) {
            ApiClient.miscApi.getHomepageIndex("Lollipop")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpBaseBean<HomePageIndexInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HttpBaseBean<HomePageIndexInfo> stringHttpBaseBean) {
                            if (stringHttpBaseBean.getErrorCode() == 0) {
                                CustomCardAdapter.homePageIndex = stringHttpBaseBean.getData();
                                EventBus.onPostReceived("E_HOLDER_TOP_INDEX", stringHttpBaseBean.getData());
                                // These cache writes are what make later getInfo calls skip this
                                // request.
                                DataCache2.get(mContext).put(CACHE_LOLLIPOP_IMG, stringHttpBaseBean.getData().getImg_url(), 360 * 60);
                                DataCache2.get(mContext).put(CACHE_LOLLIPOP_JUMP_URL, stringHttpBaseBean.getData().getJump_url(), 360 * 60);
                            }
                        }
                    });
        } else {
            ApiClient.miscApi.getHomepageIndex("miss")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpBaseBean<HomePageIndexInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HttpBaseBean<HomePageIndexInfo> stringHttpBaseBean) {
                            if (stringHttpBaseBean.getErrorCode() == 0) {
                                CustomCardAdapter.homePageIndex = stringHttpBaseBean.getData();
                                EventBus.onPostReceived("E_HOLDER_TOP_INDEX", stringHttpBaseBean.getData());
                                DataCache2.get(mContext).put(CACHE_REMINDER_IMG, stringHttpBaseBean.getData().getImg_url(), 360 * 60);
                                DataCache2.get(mContext).put(CACHE_REMINDER_JUMP_URL, stringHttpBaseBean.getData().getJump_url(), 360 * 60);
                            }
                        }
                    });
        }

    }

    /**
     * Throws DbException to onCreateView, which catches it; the adapter then stays null and
     * hasItemByType reports false. The cast assumes getOrders returns an ArrayList.
     */
    private void initContentView() throws DbException {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().getOrders(5);
        mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), mRecyclerView, customOrderBeans, 3);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The listener sums every vertical delta into tempScrollY and moves the header by that
        // total. For example, scrolling down 30 and then up 10 gives an offset of 20. When
        // scrolling stops, the header settles.
        mRecyclerView.o(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                tempScrollY += dy;
                mHeartTopLayout.applyOffset(tempScrollY);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mHeartTopLayout.settleLayer();
                }
            }
        });
    }

    /**
     * Running sum of vertical scroll deltas since the current adapter was set.
     * onOrderUpdateReceiver resets it when it installs a new adapter.
     */
    private int tempScrollY = 0;

    /**
     * Returns early before onCreateView has inflated the view. It looks the header up again if the
     * binding left it null.
     */
    private void setJewState() {
        if (view == null)
            return;
        if (mHeartTopLayout == null)
            mHeartTopLayout = view.findViewById(R.id.reminder_top_layout);
        mHeartTopLayout.refreshConnectState();
    }

    /**
     * Must run after initContentView, because it hands the already configured list to the header
     * layer.
     */
    private void setTopLayout() {
        mHeartTopLayout.setBuringLayerView(mRecyclerView);
        mHeartTopLayout.refreshConnectState();
    }

    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData eventData) {
        setJewState();
    }

    /**
     * Reloads the orders and replaces the whole adapter rather than updating the old one. If the
     * database read fails, the old list and adapter stay in place.
     */
    @EventInject(eventType = "E_CUSTOM_ORDER_UPDATE", runThread = TaskType.UI)
    public void onOrderUpdateReceiver(EventData eventData) {
        try {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().getOrders(5);
            mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), mRecyclerView, customOrderBeans, 3);
            mRecyclerView.setAdapter(mRecyclerViewAdapter);

            tempScrollY = 0;

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @EventInject(eventType = "E_HOLDER_PERIOD_CHANGE", runThread = TaskType.UI)
    public void onPeriodInfoReceiver(EventData eventData) {
        showBirthDialog();
    }

    /**
     * The picker allows the last 365 days up to now and preselects now. In the range arithmetic,
     * 60 * 60 * 24 * 365 = 31,536,000 still fits an int, and the final 1000L makes the product the
     * long 31,536,000,000, beyond the int range.
     */
    private void showBirthDialog() {
        String periodDay = QualaZoApplication.currentOwner.getPeriodDay();
        if (TextUtils.isEmpty(periodDay)) {
            periodDay = format.format(System.currentTimeMillis());
        }
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                .setOnDateSetListener((picker, year) -> {
                    // The picked value `year` is formatted as a full yyyy-MM-dd date.
                    String date = format.format(year);
                    // The owner's period day is set locally before the server replies, and a
                    // failed save does not undo it.
                    QualaZoApplication.currentOwner.setPeriodDay(date);
                    ApiClient.periodApi.savePeriod(date)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpBaseBean<PeriodBean>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(HttpBaseBean<PeriodBean> periodBeanHttpBaseBean) {
                                    if (periodBeanHttpBaseBean.getErrorCode() == 0) {
                                        // Only a confirmed save refreshes the period state and
                                        // shows the water prompt.
                                        getPeriodState();
                                        showWaterSuggestDialog();
                                    }
                                }
                            });
                })
                .setTitle(getString(R.string.period_setting_start_dialog))
                .setYearLabel(getString(R.string.period_setting_select_year))
                .setMonthLabel(getString(R.string.period_setting_select_month))
                .setDayLabel(getString(R.string.period_setting_select_day))
                .setPrefixText("")
                .setSuffixText("")
                .setCyclic(false)
                .setMinDate(System.currentTimeMillis() - (60 * 60 * 24 * 365 * 1000L))
                .setMaxDate(System.currentTimeMillis())
                .setSelectedDate(System.currentTimeMillis())
                .setBackgroundColor(mContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setTextColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14);
        TimePickerDialog dialog = builder.build();
        dialog.show(getChildFragmentManager(), "year_month_day");
    }

    /**
     * Undoes the event registration made in onCreateView, so that handlers no longer run for a
     * destroyed view. It releases the adapter only if initContentView built one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InjectUtils.injectUnregisterListenerAll(this);
        if (null != mRecyclerViewAdapter)
            mRecyclerViewAdapter.release();
    }

    @Override
    public void onChange() {
    }

    /**
     * The isInit check skips refetching on a show that comes before onCreateView, which already
     * requests the data itself. The stored ANGEL_HINT_SHOW flag makes E_ANGEL_HINT post on the
     * first show only, and not again while the flag stays stored.
     */
    @Override
    public void onShow() {
        MobclickAgent.onPageStart("Angel_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext,"homepage_bottom_angel");
        if (isInit) {
            getInfo();
        }
        if (!MmkvPrefs.getBoolean(mContext, ANGEL_HINT_SHOW, false)) {
            MmkvPrefs.put(mContext, ANGEL_HINT_SHOW, true);
            EventBus.onPostReceived("E_ANGEL_HINT", null);
        }
        AppUtils.setLightStatusBar(getActivity(), true);
    }

    /**
     * Returns false while no adapter exists, including after a failed database load.
     */
    @Override
    public boolean hasItemByType(int type) {
        if (mRecyclerViewAdapter != null)
            return mRecyclerViewAdapter.hasItemOfType(type);
        return false;
    }

    /**
     * The order matters: views are bound before initContentView uses mRecyclerView, mContext is
     * set before getInfo reads the cache, and isInit is set only after the first getInfo.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_custom_reminder, container, false);
        ButterKnife.bind(this, view);
        // The application context is used here, not the activity.
        mContext = QualaZoApplication.appContext;
        InjectUtils.injectOnlyEvent(this);
        AppUtils.setLightStatusBar(getActivity(), true);
        try {
            initContentView();
        } catch (DbException e) {
            e.printStackTrace();
        }
        getInfo();
        isInit = true;
        setTopLayout();
        mTopbg = mHeartTopLayout.getmTopBarLayerImage();
        return view;
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {

    }

    /**
     * Pressing the set button opens WaterTimeSettingActivity. Any exception from starting it, such
     * as requireContext failing on a detached fragment, is caught, and the dialog is dismissed
     * either way.
     */
    private void showWaterSuggestDialog() {
        final CommonMiddleDialog dialog = new CommonMiddleDialog(getActivity());
        dialog.setMessageRes(R.string.drink_water_reminder);
        dialog.setTitle(R.string.warm_tips);
        dialog.setSureButtonRes(R.string.set, v -> {
            try {
                requireContext().startActivity(new Intent(getActivity(), WaterTimeSettingActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });
        dialog.setCancelResDismiss(R.string.cancel);
        dialog.show();
    }

}
