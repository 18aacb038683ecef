/*
 * Runs a scrollable home page that shows period and constellation data, controls a jewelry light
 * toggle, and fades a floating "more" text and a top bar background as the list scrolls. Both data
 * requests run when the view is created and again each time the page is shown while the view
 * exists. Their results go to the adapter and out as app events. The light toggle sends a color to
 * the jewelry first, and only a write callback flips `isOpen`, updates the icon and stores the
 * sign-encoded color index. Touch callbacks drive two alpha animators and a polling handler, which
 * share the scroll offset and several animation flags.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.NotifyRemindSettings;

import common.LocaleUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.data.callback.DataLoadListener;
import com.ease.model.BaseModel;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.AddCustomNotifyActivity;
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.activity.HomeActivity;
import com.qualazo.qualazo.adapter.AngelAdapter;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.SnackbarUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.AngleTopLayerLayout;
import com.qualazo.qualazo.widget.PullZoomBaseView;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.qualazo.qualazo.widget.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives list-load callbacks, framework events and jewelry change notices; most list-load
 * callbacks do nothing beyond logging.
 */
public class AngelFragment extends BaseFragment implements DataLoadListener<BaseModel>, SubscriberListener, HomeActivity.JewelryChangeListener {

    @BindView(R.id.heart_fragment_recyclerview)
    PullZoomRecyclerView mRecyclerView;
    @BindView(R.id.angel_top_layout)
    AngleTopLayerLayout mHeartTopLayout;
    @BindView(R.id.fragment_angel_new_tv)
    TextView mMoretv;

    /**
     * Set to the application context in onCreateView, so it is null until then; used for
     * preference reads and writes and resource colors.
     */
    private Context mContext;

    private static final String LAST_SELECT_LANGUAGE = "last_select_language";

    private static final String DONT_SHOW_TIPS_TAG = "dont_show_tips_tag";

    /**
     * Whether the light is shown as on; set from the stored color index on creation and flipped
     * only in `CharNotifyCallback` after a successful write.
     */
    private boolean isOpen;

    /**
     * Positive color index captured at toggle time, so the write callback can store it with the
     * right sign once the write succeeds.
     */
    private int finalIndex;

    private ObjectAnimator goneAnimator;

    private ObjectAnimator showAnimator;

    private ShowAnimHandler showHandler;

    private boolean isAnimation;

    /**
     * Shared year-month-day format, used both to parse the stored period day and to format the
     * date picked in the dialog.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private AngelAdapter mRecyclerViewAdapter;

    private boolean isGoneAnimation;

    private boolean isMoreGone;

    /**
     * Set once the view is built, so onShow refetches data only when views and the adapter exist.
     */
    private boolean isInit = false;

    /**
     * Running vertical scroll offset summed from each onScrolled delta; it drives the top bar
     * offset and its background alpha.
     */
    private int tempScrollY = 0;

    /**
     * Becomes true after the constellation request completes; onChange logs only after that.
     */
    boolean  isInitFinished = false;

    /**
     * Top bar layer image whose alpha follows the scroll; taken from the top layout at the end of
     * onCreateView.
     */
    private ImageView mTopbg;

    @Override
    public void onInitStart() {
    }

    @Override
    public void onInitDone(Throwable e, List<BaseModel> list) {
        Logger.log("onInitDone");
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshDone(Throwable e, List<BaseModel> list) {
    }

    @Override
    public void onLoadMoreStart() {
    }

    @Override
    public void onLoadMoreDone(Throwable e, List<BaseModel> list) {
    }

    @Override
    public void onEnd() {
    }



    /**
     * Views must be bound before the requests start, because the result callbacks use
     * `mRecyclerViewAdapter`, which initContentView creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_angel, container, false);
        ButterKnife.bind(this, view);
        // Registers the annotated event methods below; onDestroyView unregisters them.
        InjectUtils.injectOnlyEvent(this);
        getPeriodState();
        getConstellationIndex();
        isInit = true;
        mContext = QualaZoApplication.appContext;
        initContentView();

        // The stored color index is sign-encoded: positive means the light is on with that color,
        // negative means off with that color remembered, and -1 is read when nothing is stored.
        int index = MmkvPrefs.getInt(mContext, "color_value", -1);
        Logger.log("index = " + index);
        if (index < 0) {
            isOpen = false;
            mHeartTopLayout.setmRight2Icon(R.drawable.angel_light_off_selector);
        } else {
            isOpen = true;
            mHeartTopLayout.setmRight2Icon(R.drawable.angel_light_on_selector);
        }
        // Links the top layout to the list so it can react to the list's scroll.
        mHeartTopLayout.setBuringLayerView(mRecyclerView);
        mHeartTopLayout.refreshConnectState();
        mHeartTopLayout.setmRightIconVisibility(View.VISIBLE);
        mHeartTopLayout.setmRight2IconVisibility(View.VISIBLE);
        mHeartTopLayout.setmRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_flash_set");
                getContext().startActivity(new Intent(getContext(), BrightModeActivity.class));
            }
        });
        mHeartTopLayout.setmRight2IconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JewelryManager.getInstance().isConnected()) {
                    ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_jewelry_connect);
                }
                // Missing preference falls back to 1 here (not -1 as above), so the first color is
                // used. For example, a stored -3 gives curIndex 3 and selects colors entry 2.
                int curIndex = MmkvPrefs.getInt(mContext, "color_value", 1);
                if (curIndex < 0) {
                    curIndex = - curIndex;
                }
                finalIndex = curIndex;
                // Only sends the command; `isOpen` and the icon change later in
                // `CharNotifyCallback`. Sending -1 asks for the light to turn off.
                if (!isOpen) {
                    JewelryManager.getInstance().setWriteListener(new CharNotifyCallback()); JewelryManager.getInstance().sendColor(NotifyRemindSettings.getColorValue(BrightModeActivity.BrightModeColor.colors.get(curIndex - 1).getKey()), true);
                } else {
                    JewelryManager.getInstance().setWriteListener(new CharNotifyCallback()); JewelryManager.getInstance().sendColor(-1, true);
                }

            }
        });
        mMoretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_plus_add_memo");
                startActivity(new Intent(getActivity(), AddCustomNotifyActivity.class));
            }
        });

        // Needs `mMoretv` bound, since both animators target its alpha.
        initAnimation();
        mTopbg = mHeartTopLayout.getmTopBarLayerImage();

        return view;
    }

    /**
     * Builds the fade-out and fade-in animators for the "more" text. Their listeners keep
     * `isAnimation` (any fade running) and `isMoreGone` (text fully hidden), which the touch
     * callbacks and `ShowAnimHandler` check so that two fades never start together.
     */
    private void initAnimation() {
        goneAnimator = ObjectAnimator.ofFloat(mMoretv, "alpha", 1.0f, 0.0f);
        goneAnimator.setDuration(500);
        goneAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
                isGoneAnimation = true;
                isMoreGone = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
                isGoneAnimation = false;
                // The text counts as gone only after a full fade-out; a cancel leaves `isMoreGone`
                // false, so the next touch can fade it out again.
                isMoreGone = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimation = false;
                isGoneAnimation = false;
                isMoreGone = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        showHandler = new ShowAnimHandler();
        showAnimator = ObjectAnimator.ofFloat(mMoretv, "alpha", 0.0f, 1.0f);
        showAnimator.setDuration(500);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
                // Clears the gone flag only on completion; a cancelled fade-in keeps `isMoreGone`
                // as it was.
                isMoreGone = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Sets up the list and its two listeners: scroll deltas move the top layer, and touch
     * start/end drive the fades and the background alpha polling.
     */
    private void initContentView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewAdapter = new AngelAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the top layer snaps to a settled position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    mHeartTopLayout.settleLayer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offset is accumulated from deltas, so it drifts if the list is moved without
                // onScrolled; onResume resets it to 0 together with the scroll position.
                tempScrollY += dy;
                mHeartTopLayout.applyOffset(tempScrollY);
            }
        });
        // Fields below live in this listener instance and last as long as it does.
        mRecyclerView.setmOnTouchListener(new PullZoomBaseView.OnPullTouchListener() {

            private int lastScrollY = 0;
            private int scrollMsg = 0;
            // Limits how many times the alpha poll reposts itself after one touch end; reset to 0
            // on each touch end.
            private int retryCount = 0;
            // Scroll distance at which the background alpha reaches 1. For example, at a 3x
            // density this is 426 px, and a 213 px offset gives alpha 0.5.
            private int maxScrollPx = LocaleUtils.dp2px(QualaZoApplication.appContext, 142.0f);

            // Keeps updating the background alpha every 5 ms after a touch ends, so a fling still
            // fades the bar while the list coasts.
            Handler scrollHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View)msg.obj;
                    if(msg.what == scrollMsg){
                        // Stops polling only when the offset is 0 and unchanged since the last
                        // poll. Any other state reposts until the retry limit is reached.
                        if(lastScrollY == Math.abs(tempScrollY) && lastScrollY == 0){
                            mTopbg.setBackground(QualaZoApplication.appContext.getResources().getDrawable(R.drawable.top_layer_bg));
                            float alpha = Math.abs(tempScrollY) / ((float)maxScrollPx);
                            mTopbg.setAlpha(alpha);
                        }else{
                            mTopbg.setBackground(QualaZoApplication.appContext.getResources().getDrawable(R.drawable.top_layer_bg));
                            float alpha = Math.abs(tempScrollY) / ((float)maxScrollPx);
                            mTopbg.setAlpha(alpha);
                            // Post-increment lets counts 0 through 99 repost, so one touch end
                            // gives at most 100 follow-up polls.
                            if(retryCount++ < 100) {
                                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMsg, scrollView), 5);
                            }
                            // Remembers this offset so the next poll can tell whether scrolling
                            // has stopped.
                            lastScrollY = Math.abs(tempScrollY);
                        }
                    }
                }
            };


            @Override
            public void onTouchStart(MotionEvent event) {
                // Fades the text out only when no fade is running and it is not already hidden.
                if (!isAnimation) {
                    if (!isMoreGone) {
                        goneAnimator.start();
                    }
                }
                //添加Alpha效果
                mTopbg.setBackground(getResources().getDrawable(R.drawable.top_layer_bg));
                float alpha = Math.abs(tempScrollY) / ((float)maxScrollPx);
                mTopbg.setAlpha(alpha);
            }

            @Override
            public void onTouchEnd(MotionEvent event) {
                // The text fades back in 800 ms after release, unless a fade is running then or
                // the text is not hidden.
                showHandler.sendEmptyMessageDelayed(0, 800);
                //添加 Alpha效果
                float alpha = Math.abs(tempScrollY) / ((float)maxScrollPx);
                mTopbg.setBackground(getResources().getDrawable(R.drawable.top_layer_bg));
                mTopbg.setAlpha(alpha);
                // Restarts the poll budget and the polling for this release. A first poll at
                // offset 0 stops at once because `lastScrollY` is still 0.
                retryCount = 0;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMsg,mRecyclerView),5);
            }
        });

    }


    /**
     * Called when the page becomes visible. It refreshes the connection icon and, once the view
     * exists, fetches both data sets again.
     */
    @Override
    public void onShow() {
        MobclickAgent.onPageStart("Angel_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext,"homepage_bottom_angel");
        if (null != mHeartTopLayout) mHeartTopLayout.refreshConnectState();
        if (isInit){
            getPeriodState();
            getConstellationIndex();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        MobclickAgent.onPageEnd("Angel_Page");
    }

    /**
     * Fetches the constellation index on an IO thread and handles it on the main thread. On
     * success it hands the data to the adapter and posts it on two separate event buses.
     */
    private void getConstellationIndex() {
        ApiClient.miscApi.getConstellationIndex().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                // Set only on completion, not on error, so onChange keeps skipping its log after a
                // failed request.
                isInitFinished = true;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
                onResult((HttpBaseBean<ConstellationIndexBean>)object);
            }

            public void onResult(HttpBaseBean<ConstellationIndexBean> constellationIndexBeanHttpBaseBean) {
                Logger.log("aab constellationIndexBeanHttpBaseBean.getErrorCode() = " + constellationIndexBeanHttpBaseBean.getErrorCode());
                // Any non-zero error code is ignored, and the adapter keeps its previous data.
                if (constellationIndexBeanHttpBaseBean.getErrorCode() == 0) {
                    mRecyclerViewAdapter.setConstellationIndex(constellationIndexBeanHttpBaseBean.getData());
                    Logger.log("aab AngelHomeConstellationPullHolder EventBus Post");
                    org.greenrobot.eventbus.EventBus.getDefault().post(constellationIndexBeanHttpBaseBean.getData());
                    EventBus.onPostReceived("E_HOLDER_CHANGE_CUSTOM_NOTIFY",constellationIndexBeanHttpBaseBean.getData());
                }

            }
        });

    }

    /**
     * Fetches the period state with the same threading, and is called again after a new period
     * date is saved.
     */
    private void getPeriodState() {

        ApiClient.periodApi.getPeriodState().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object object) {
                        onResult((HttpBaseBean<PeriodStateBean>)object);
                    }

                    public void onResult(HttpBaseBean<PeriodStateBean> periodStateBeanHttpBaseBean) {

                        // Code 0 updates the adapter and posts E_HOLDER_PERIOD with the data. Code
                        // 4 posts E_HOLDER_PERIOD_OFF with no data. Every other code does nothing.
                        if (periodStateBeanHttpBaseBean.getErrorCode() == 0) {
                            mRecyclerViewAdapter.setPeriodState(periodStateBeanHttpBaseBean.getData());
                            EventBus.onPostReceived("E_HOLDER_PERIOD", periodStateBeanHttpBaseBean.getData());
                        } else if (periodStateBeanHttpBaseBean.getErrorCode() == 4) {
                            EventBus.onPostReceived("E_HOLDER_PERIOD_OFF", null);
                        }
                    }
                });
    }


    /**
     * Runs on the UI thread when E_HOLDER_PERIOD_CHANGE is posted, and opens the date picker.
     */
    @EventInject(eventType = "E_HOLDER_PERIOD_CHANGE", runThread = TaskType.UI)
    public void onPeriodInfoReceiver(EventData obj) {
        showBirthDialog();
    }

    /**
     * Scrolls the inner list to adapter position 3 when E_SCROLL_TO_SEDENTARY is posted.
     */
    @EventInject(eventType = "E_SCROLL_TO_SEDENTARY", runThread = TaskType.UI)
    public void onSenderayInfoReceiver(EventData obj) {
        mRecyclerView.getRecyclerView().smoothScrollToPosition(3);
    }

    /**
     * Unregisters injected events and releases the adapter so callbacks stop reaching the
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InjectUtils.injectUnregisterListenerAll(this);
        if (null != mRecyclerViewAdapter) {
            mRecyclerViewAdapter.release();
        }

    }

    @Override
    public void onEventException(String eventType, EventData parameter, Throwable e) {

    }

    /**
     * Called on jewelry changes; only the connection icon is updated, guarded in case the view is
     * not yet built.
     */
    @Override
    public void onChange(JewelryInfo jewelryInfo) {
        if (null != mHeartTopLayout) mHeartTopLayout.refreshConnectState();
        if(isInitFinished){
            Logger.log("onChange");
        }
    }

    /**
     * Opens a year-month-day picker limited to dates up to now. A chosen date is stored on the
     * current owner and saved to the server; a successful save triggers a refetch of the period
     * state.
     */
    private void showBirthDialog() {
        String periodDay = QualaZoApplication.currentOwner.getPeriodDay();
        String nowStr;
        // With no stored period day, today's date in the shared format is used instead.
        if (TextUtils.isEmpty(periodDay)) {
            nowStr = format.format(System.currentTimeMillis());
        } else {
            nowStr = periodDay;
        }
        long time = 0;
        // An unparseable stored value falls back to the current time.
        try {
            time = format.parse(nowStr).getTime();
        } catch (ParseException e) {
            time = System.currentTimeMillis();
        }

        TimePickerDialog.Builder timePickerDialog = new TimePickerDialog.Builder();
        timePickerDialog.setCallBack(new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog picker, long millseconds) {
                // The picked millis are reduced to a year-month-day string, so the time of day is
                // dropped before saving.
                String timeStr = format.format(millseconds);
                QualaZoApplication.currentOwner.setPeriodDay(timeStr);
                ApiClient.periodApi.savePeriod(timeStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object object) {
                        onResult((HttpBaseBean<PeriodBean>)object);
                    }

                    public void onResult(HttpBaseBean<PeriodBean> periodBeanHttpBaseBean) {
                        if (periodBeanHttpBaseBean.getErrorCode() == 0) {
                            //重新获取刷新界面
                            getPeriodState();
                        }

                    }
                });
            }
        }).setTitle(getString(R.string.period_setting_start_dialog)).setYearText(getString(R.string.period_setting_select_year)).setMonthText(getString(R.string.period_setting_select_month))
                .setDayText(getString(R.string.period_setting_select_day)).setHourText("").setMinuteText("").setCyclic(false).setMinMillis(System.currentTimeMillis() - 31536000000l)
                .setMaxMillis(System.currentTimeMillis()).setCurrentMillis(System.currentTimeMillis()).setDialogBackgroundColor(mContext.getResources().getColor(R.color.timepicker_dialog_bg)).setType(Type.YEAR_MONTH_DAY)
                .setDefaultTextColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color)).setToolbarColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg)).setTextSize(14).build()
                .show(getChildFragmentManager(), "year_month_day");
    }

    /**
     * Compares the stored language flag with the current one, using the current flag as the
     * default. On a change, the scroll offset and the list position are reset together.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("aab 123 tempScrollY = " + tempScrollY);
        if(MmkvPrefs.getBoolean(QualaZoApplication.appContext,LAST_SELECT_LANGUAGE,DisplayUtil.getLanguageFlag(QualaZoApplication.appContext))!= DisplayUtil.getLanguageFlag(QualaZoApplication.appContext)){
            tempScrollY = 0;
            mRecyclerView.getRecyclerView().scrollToPosition(0);
        }
        // Stores the current flag so the next resume compares against it.
        MmkvPrefs.put(QualaZoApplication.appContext,LAST_SELECT_LANGUAGE,DisplayUtil.getLanguageFlag(QualaZoApplication.appContext));
    }


    /**
     * Started 800 ms after a touch ends. It begins the fade-in only when no fade is running and
     * the text is fully hidden.
     */
    public class ShowAnimHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (!isAnimation) {
                if (isMoreGone) {
                    showAnimator.start();
                }
            }
        }
    }

    /**
     * Sets the light icon on the main thread: what 0 shows it off, and any other value shows it
     * on.
     */
    private class LightStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mHeartTopLayout.setmRight2Icon(R.drawable.angel_light_off_selector);
            } else {
                mHeartTopLayout.setmRight2Icon(R.drawable.angel_light_on_selector);
            }
        }
    }

    /**
     * Shared by every `CharNotifyCallback`, so icon updates from write callbacks go through this
     * handler.
     */
    private LightStateHandler handler = new LightStateHandler();
    /**
     * Write result listener installed before each color command. It flips the light state only
     * after the jewelry reports success.
     */
    private class CharNotifyCallback implements JewelryManager.WriteListener {
        @Override
        public void onWriteSuccessed() {
            Logger.log("onCharNotify  isOpen = " + isOpen);
            // Turning off stores -finalIndex, so the chosen color is remembered; for example, 3
            // becomes -3.
            if (isOpen) {
                isOpen = false;
                handler.sendEmptyMessage(0);
                MmkvPrefs.put(mContext, "color_value", -finalIndex);
            } else {
                isOpen = true;
                handler.sendEmptyMessage(1);
                MobclickAgent.onEvent(QualaZoApplication.appContext,"magic_flash_turn_on");
                // Turning on stores the positive index, which the next onCreateView reads as on.
                MmkvPrefs.put(mContext, "color_value", finalIndex);
                // Shows the light tip after each turn-on until the user taps the snackbar action,
                // which sets the don't-show flag.
                if(!MmkvPrefs.getBoolean(mContext,DONT_SHOW_TIPS_TAG,false)){
                    SnackbarUtils.show(mMoretv, R.string.bright_open_during, R.string.no_longer_tips_notify_guide, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MmkvPrefs.put(mContext,DONT_SHOW_TIPS_TAG,true);
                        }
                    });
                }

            }
        }

        /**
         * A failed write is only logged, so `isOpen`, the icon and the stored index stay
         * unchanged.
         */
        public void onNotifyError(String err) {
            Logger.log("onCharNotify err = " + err);

        }
    }
}
