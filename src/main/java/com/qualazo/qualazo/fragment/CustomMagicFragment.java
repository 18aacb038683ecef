/*
 * A home-screen fragment that shows a list of cards whose order and content depend on the paired
 * jewelry model, drives the jewelry's flash light, and syncs sleep data. onCreateView builds the
 * view binding, loads the card order from the local database into a CustomCardAdapter, and fetches
 * period, constellation, greeting-card and top-image data. Each fetch stores its result in a
 * static field of CustomCardAdapter and posts an EventBus event so the card holders can refresh.
 * onShow repeats those fetches and starts a sleep sync. EventBus handlers reload the list, toggle
 * the light, open the period date picker and upload sleep records. Some fields carry state between
 * steps: finalIndex links flashChange to onWriteSuccessed, and isUpdating with currentMillions
 * links the sleep-sync steps, the upload handlers and the timeout.
 */
package com.qualazo.qualazo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.Gson;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BrightModeActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.bean.GreetingCardInfo;
import com.qualazo.qualazo.bean.HomePageIndexInfo;
import com.qualazo.qualazo.bean.PeriodBean;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.bean.SleepEventData;
import com.qualazo.qualazo.bean.SleepPreTimeBean;
import com.qualazo.qualazo.bean.SleepTodayGetBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.service.BrightMusicPlayService;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.pickerview.data.Type;
import com.umeng.analytics.MobclickAgent;

import app.binding.FragmentCustomMagicBinding;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import common.Logger;

import rx.android.schedulers.AndroidSchedulers;

import com.qualazo.qualazo.widget.pickerview.TimePickerDialog;

import com.qualazo.qualazo.widget.pickerview.listener.OnDateSetListener;

import rx.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Through JewelryManager.WriteListener, the jewelry manager calls onWriteSuccessed after a light
 * command is written. Through CustomCardAdapter.ItemTypeChecker, callers can ask whether the
 * current adapter holds a card of a given type.
 */
public class CustomMagicFragment extends BaseFragment implements SubscriberListener,
        JewelryManager.WriteListener,CustomCardAdapter.ItemTypeChecker {
    /**
     * Cache key for the top image URL. getTopImage writes it, and getInfo checks it to decide
     * whether the top-image request is needed.
     */
    public static final String CACHE_MAGIC_IMG_NEW = "cache_magic_img_new";
    /**
     * Cache key for the top card's jump URL, written next to the image URL and with the same
     * lifetime argument.
     */
    public static final String CACHE_MAGIC_JUMP_URL = "cache_magic_jump_url";
    /**
     * Preference flag that, once true, stops the magic hint event from being posted again by
     * onShow.
     */
    private static final String MAGIC_HINT_SHOW = "magic_hint_show";

    private Context mContext;
    private CustomCardAdapter mRecyclerViewAdapter;
    /** Set only by the ButterKnife CustomMagicFragment_ViewBinding; the screen uses binding. */
    com.qualazo.qualazo.widget.PullZoomRecyclerView mRecyclerView;
    com.qualazo.qualazo.widget.AngleTopLayerLayout mHeartTopLayout;
    /**
     * Card list last loaded by getCustomOrderBean. It is reused while the paired name is
     * unchanged.
     */
    private ArrayList<CustomOrderBean> customOrderBeans;
    /**
     * Shared day-only formatter. The period picker uses it both to read the owner's stored day and
     * to write the chosen day.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private FragmentCustomMagicBinding binding;

    /**
     * Becomes true at the end of onCreateView. onShow only refetches info after that point, so it
     * never runs before the context and binding exist.
     */
    private boolean isInit = false;
    /**
     * Colour index chosen by flashChange and persisted by onWriteSuccessed once the jewelry
     * confirms the write.
     */
    private int finalIndex;
    /**
     * Paired name used for the last list load. An empty string means "none", and
     * onOrderUpdateReceiver resets it to force a reload.
     */
    private String lastJewName = "";
    /**
     * Runs the sleep-sync timeout. A Handler built with no looper argument posts to the looper of
     * the thread that creates the fragment.
     */
    private UpdateHandler updateHandler = new UpdateHandler();
    /**
     * True from the moment a sleep pull is sent to the jewelry until the upload finishes, fails,
     * times out or the connection drops. Each of those paths clears it and posts E_LOADING_END.
     */
    private boolean isUpdating = false;
    /**
     * Time at which the current sleep sync started. It is written to "update_sleep_time" when the
     * sync ends, so the next sync measures its gap from here.
     */
    private long currentMillions;

    /**
     * The integer division makes scrollOffset / 300 step in whole units. An offset of 150 gives 0
     * and so alpha 255. An offset of 450 gives 1 and so 255 * 0 = 0. Larger offsets go negative
     * and are clamped to 0.
     */
    private int calculateAlpha(int scrollOffset) {
        return Math.min(Math.max((int) (255 * (1 - scrollOffset / 300)), 0), 255);
    }

    /**
     * Has no message handling of its own. It exists only as a target for the delayed timeout
     * Runnable in updateSleepState.
     */
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Rebuilds the adapter even when getCustomOrderBean keeps the cached list. The new adapter is
     * needed because the model check for the last constructor argument may have changed. On a
     * DbException the previous adapter stays attached.
     */
    private void reloadOrderList(final String jewName) {
        try {
            Logger.log("aab" + " E_CUSTOM_ORDER_UPDATE receiver");
            getCustomOrderBean(jewName);
            if (JewelryUtils.isCurrentTwo4Series()) {
                mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), binding.customAngelRecyclerView, customOrderBeans, 3);
            } else {
                mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), binding.customAngelRecyclerView, customOrderBeans, 2);
            }
            binding.customAngelRecyclerView.setAdapter(mRecyclerViewAdapter);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null container is only logged. Inflating with attachToRoot false works without a
        // parent.
        if (container == null) {
            Logger.log("topLayer container is null");
        }
        // The binding must exist before initContentView and getCustomOrderBean, because both touch
        // its views.
        binding = FragmentCustomMagicBinding.inflate(inflater, container, false);
        EdgeToEdgeUtils.setupBottomInsetsForLoveHomeAct(binding.getRoot());
        // Uses the application context, so the field outlives the activity. onDestroyView nulls
        // it, and every later use of mContext depends on the view still existing.
        mContext = QualaZoApplication.appContext;
        // Registers the @EventInject handlers below. onDestroyView removes them again with
        // injectUnregisterListenerAll.
        InjectUtils.injectOnlyEvent(this);
        try {
            initContentView();
        } catch (DbException e) {
            e.printStackTrace();
        }
        getInfo();
        // Only the two models named in these checks get the background music service, started from
        // the application context.
        if (JewelryUtils.isCurrentTwo23() || JewelryUtils.isCurrentTwo32())
            mContext.startService(new Intent(mContext, BrightMusicPlayService.class));
        isInit = true;
        setTopLayout();
        // Lets onWriteSuccessed receive write confirmations for light commands. onDestroyView
        // clears the listener so a destroyed view is not called.
        JewelryManager.getInstance().setWriteListener(this);
        return binding.getRoot();
    }

    private void flashChange() {
        // Any connect state other than 2 shows the connection error and sends nothing, so
        // finalIndex keeps its previous value.
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showLongRes(requireActivity(), R.string.error_jewelry_connect);
            return;
        }
        // The saved colour is negative while the light is off (see onWriteSuccessed). Taking the
        // absolute value restores the last chosen colour. For example, a stored value of -4
        // becomes 4.
        int colorValue = MmkvPrefs.getInt(mContext,"color_value",1);
        int mMusicPartValue = MmkvPrefs.getInt(mContext,"music_part_value",0);
        if (colorValue < 0) {
            colorValue = -colorValue;
        }
        finalIndex = colorValue;
        // Without a current colour setting this branch turns the light on. Otherwise the else
        // branch sends colour -1 to turn it off.
        if (!AppUtils.hasColorSetting(requireContext())) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "open_flash");
            // The plain colour path picks the entry at max(colorValue, 1) - 1, so both 0 and 1 map
            // to the first colour. The music-part path maps finalIndex 4 through
            // getFlashColorValue(3) to "ORANGE", sends it with mode 7, and then starts the music
            // part.
            if (JewelryUtils.isCurrentKnownJewelry() || finalIndex == 0 || mMusicPartValue == 0) {
                JewelryManager.getInstance().sendColor(NotifyRemindSettings.getColorValue(BrightModeActivity.BrightModeColor.colors.get(Math.max(colorValue, 1)-1).getKey()), true);
            } else {
                String mode = getFlashColorValue(finalIndex-1);
                int color = NotifyRemindSettings.getColorValue(mode);
                JewelryManager.getInstance().sendLightColorEx(7, color, true);
                EventBus.onPostReceived("E_MUSIC_PLAY_PLAY_PART",null);
            }
        } else {
            // Turning off follows the same split as turning on. Plain sendColor(-1) is used for
            // known jewelry or when no colour or music part is set. Otherwise the music part is
            // sent with colour -1 and playback is stopped.
            if (JewelryUtils.isCurrentKnownJewelry() || finalIndex == 0 || mMusicPartValue == 0) {
                JewelryManager.getInstance().sendColor(-1, true);
            } else {
                JewelryManager.getInstance().sendLightColorEx(mMusicPartValue, -1, true);
                EventBus.onPostReceived("E_MUSIC_PLAY_STOP",null);
            }
        }
    }

    private void getInfo() {
        getPeriodState();
        getConstellationIndex();
        getGreetingCardInfo();
        // Reads the cached image URL, not the jump URL. The request is skipped while that entry is
        // still cached.
        String jumpUrl = DataCache2.get(mContext).getAsString(CACHE_MAGIC_IMG_NEW);
        if (TextUtils.isEmpty(jumpUrl)) {
            getTopImage();
        }
    }

    /**
     * Network errors are ignored, so the adapter keeps whatever constellation data it already had.
     * Only error code 0 updates the static field and notifies the holders.
     */
    private void getConstellationIndex() {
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
                    public void onNext(HttpBaseBean<ConstellationIndexBean> tHttpBaseBean) {
                        if (tHttpBaseBean.getErrorCode() == 0) {
                            CustomCardAdapter.constellationIndex = tHttpBaseBean.getData();
                            EventBus.onPostReceived("E_HOLDER_CHANGE_CUSTOM_NOTIFY", tHttpBaseBean.getData());
                        }
                    }
                });
    }

    /**
     * Returns early when the name matches the last load and a list already exists, so repeated
     * jewelry-state events do not hit the database.
     */
    private void getCustomOrderBean(String jewName) throws DbException {
        if (TextUtils.equals(jewName, lastJewName) && customOrderBeans != null) {
            return;
        }
        // The name is recorded before the empty check. An empty name therefore also counts as
        // loaded and is not reloaded until the name changes.
        lastJewName = jewName;
        // With no paired jewelry, the empty view is shown and the adapter gets an empty list
        // instead of null.
        if (TextUtils.isEmpty(jewName)) {
            binding.emptyView.setVisibility(View.VISIBLE);
            customOrderBeans = new ArrayList<>();
            return;
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }

        // Checks run in order and the first match wins. A model that passes both the 52Or54 check
        // and the 51To54 check therefore gets the query with second argument 5, not 4.
        if (JewelryUtils.isCurrentTwo09Or37()) {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(2,2);
        } else if (JewelryUtils.isCurrentTwo24Or31()) {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(2,3);
        } else if (JewelryUtils.isCurrentTwo61To66()) {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(2,6);
        } else if (JewelryUtils.isCurrentTwo71To75()) {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().getOrders(6);
        } else if (JewelryUtils.isCurrentTwo52Or54()) {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(2,5);
        } else if (JewelryUtils.isCurrentTwo51To54()) {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(2,4);
        } else if (JewelryUtils.isCurrentTwo80Series() || JewelryUtils.isCurrentTwo90Series()) {
            customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().getOrders(9);
        } else {
            // Models that match none of the checks above choose between the two default orders
            // based on whether the stored paired name passes hasName.
            boolean isOldPeopleFlag = JewelryUtils.hasName(MmkvPrefs.getString(mContext,"paired_jewelry_name",""));
            if (isOldPeopleFlag) {
                customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(2,0);
            } else {
                customOrderBeans = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(2,1);
            }
        }
    }

    /**
     * Maps a zero-based index to a colour mode name. Any index outside 0 to 9 returns null.
     * flashChange calls it with finalIndex - 1, so finalIndex 1 gives "COLORFUL".
     */
    private String getFlashColorValue(int i){
        String value = null;
        switch (i){
            case 0:
                value = "COLORFUL";
                break;
            case 1:
                //粉
                value = "PINK";
                break;
            case 2:
                //红
                value = "RED";
                break;
            case 3:
                //橙
                value = "ORANGE";
                break;
            case 4:
                //黄
                value = "YELLOW";
                break;
            case 5:
                //绿
                value = "GREEN";
                break;
            case 6:
                //青
                value = "CYAN";
                break;
            case 7:
                //蓝
                value = "BLUE";
                break;
            case 8:
                //紫
                value = "PURPLE";
                break;
            case 9:
                //白
                value = "WHITE";
                break;
        }
        return value;
    }

    private void getGreetingCardInfo() {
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
                    public void onNext(HttpBaseBean<GreetingCardInfo> greetingCardInfoHttpBaseBean) {
                        if (greetingCardInfoHttpBaseBean.getErrorCode() == 0) {
                            // Only error code 0 changes state. is_greetingcard equal to 1 enables
                            // the card flag, and any other value disables it. Each case posts its
                            // own event.
                            if (greetingCardInfoHttpBaseBean.getData().getIs_greetingcard() == 1) {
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
     * Looks up the system "navigation_bar_height" dimension. It returns 0 when the fragment has no
     * activity or the resource is not found.
     */
    private int getNavigationBarHeight() {
        if (getActivity() == null)
            return 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    private void getPeriodState() {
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
                    public void onNext(HttpBaseBean<PeriodStateBean> periodStateBeanHttpBaseBean) {
                        // Error code 0 stores the state and notifies the period holder. Code 4
                        // posts the off event without touching the stored state. Any other code is
                        // ignored.
                        if (periodStateBeanHttpBaseBean.getErrorCode() == 0) {
                            CustomCardAdapter.periodState = periodStateBeanHttpBaseBean.getData();
                            EventBus.onPostReceived("E_HOLDER_PERIOD", periodStateBeanHttpBaseBean.getData());
                        } else if (periodStateBeanHttpBaseBean.getErrorCode() == 4) {
                            EventBus.onPostReceived("E_HOLDER_PERIOD_OFF",null);
                        }
                    }
                });
    }

    /**
     * Fetches today's sleep summary and posts it to the sleep holder. The total is read only for
     * the log.
     */
    private void getSleepTime() {
        ApiClient.sleepApi.getTodaySleep()
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<SleepTodayGetBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<SleepTodayGetBean> sleepTodayGetDataResult) {
                        if (sleepTodayGetDataResult.getErrorCode() == 0) {
                            // The total is only logged; holders read the full bean from the event.
                            int totalTime = sleepTodayGetDataResult.getData().getTotal_sleep();
                            EventBus.onPostReceived("E_HOLDER_SLEEP_TIME", sleepTodayGetDataResult.getData());
                            Logger.log("sleepData total_min = " + totalTime);
                        }
                    }
                });
    }

    /**
     * Requests the "magic" page index and fills both cache keys with lifetime argument 21600.
     * Until the image entry expires, getInfo skips this request.
     */
    private void getTopImage() {
        ApiClient.miscApi.getHomepageIndex("magic")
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
                    public void onNext(HttpBaseBean<HomePageIndexInfo> homePageIndexInfoHttpBaseBean) {
                        if (homePageIndexInfoHttpBaseBean.getErrorCode() == 0) {
                            CustomCardAdapter.homePageIndex = homePageIndexInfoHttpBaseBean.getData();
                            EventBus.onPostReceived("E_HOLDER_TOP_INDEX", homePageIndexInfoHttpBaseBean.getData());
                            DataCache2.get(QualaZoApplication.appContext).put(CACHE_MAGIC_IMG_NEW, homePageIndexInfoHttpBaseBean.getData().getImg_url_new(), 21600);
                            DataCache2.get(QualaZoApplication.appContext).put(CACHE_MAGIC_JUMP_URL, homePageIndexInfoHttpBaseBean.getData().getJump_url(), 21600);
                        }
                    }
                });
    }

    /**
     * Same list loading and adapter choice as reloadOrderList, but also sets the layout manager and
     * scroll listener, so it runs once per view.
     */
    private void initContentView() throws DbException {
        // Set only here. reloadOrderList swaps adapters on the same RecyclerView and keeps this
        // layout manager.
        binding.customAngelRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loads the list for the stored paired name. Because lastJewName starts empty, an empty
        // name makes the list empty and shows the empty view.
        getCustomOrderBean(MmkvPrefs.getString(mContext,"paired_jewelry_name",""));
        if (JewelryUtils.isCurrentTwo4Series()) {
            mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), binding.customAngelRecyclerView, customOrderBeans, 3);
        } else {
            mRecyclerViewAdapter = new CustomCardAdapter(getActivity(), binding.customAngelRecyclerView, customOrderBeans, 2);
        }
        binding.customAngelRecyclerView.setAdapter(mRecyclerViewAdapter);
        binding.customAngelRecyclerView.o(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is the number of pixels scrolled from the top of the list.
                // calculateAlpha maps it to 255 below 300 and to 0 from 300 on.
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                int calculatedAlpha = calculateAlpha(scrollOffset);
            }
        });
    }

    @Override
    public boolean hasItemByType(int type) {
        // Returns false before the adapter is created and after onDestroyView has released it.
        if (mRecyclerViewAdapter != null) {
            return mRecyclerViewAdapter.hasItemOfType(type);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops new events from reaching a view that is being torn down.
        InjectUtils.injectUnregisterListenerAll(this);
        if (mRecyclerViewAdapter != null) {
            // Releases the adapter's resources and drops the reference, so hasItemByType reports
            // false afterwards.
            mRecyclerViewAdapter.release();
            mRecyclerViewAdapter = null;
        }
        if (updateHandler != null) {
            // Removes a pending sleep timeout so updateSleepMessageTimeout cannot run after the
            // view is gone.
            updateHandler.removeCallbacksAndMessages(null);
        }
        JewelryManager.getInstance().setWriteListener(null);
        mContext = null;
    }

    @EventInject(eventType = "E_UPDATE_JEWERLY_STATUS_CHANGE")
    public void notifyJewelryState(EventData data) {
        // Only the no-payload form of this event is handled. Events that carry data are ignored.
        if (data == null) {
            String newJewName = MmkvPrefs.getString(mContext,"paired_jewelry_name","");
            // Reloads the list only when the paired name differs from the last one loaded, for
            // example after pairing or unpairing.
            if (!TextUtils.equals(newJewName, lastJewName)) {
                reloadOrderList(newJewName);
            }
            // If the connection drops during a sleep pull, the sync ends here with an error toast.
            // No sync time is recorded, so the next onShow tries again.
            if (isUpdating && JewelryState.getInstance().getConnectState() != 2) {
                isUpdating = false;
                EventBus.onPostReceived("E_LOADING_END", null);
                ToastUtils.showShortRes(mContext, R.string.error_jewelry_connect);
            }
        }
    }

    @Override
    public void onEventException(String eventType, EventData data, Throwable e) {

    }

    @EventInject(eventType = "E_SLEEP_DATA_RECEIVE", runThread = TaskType.UI)
    public void onEventSleepDataReceive(EventData data) {
        // The event payload must be a SleepEventData, and the cast fails otherwise.
        SleepEventData eventData = (SleepEventData) data;
        final ArrayList updateBeans = eventData.getUpdateBeans();
        // Nothing new to upload still counts as a finished sync. Recording currentMillions makes
        // updateSleepState skip pulling for the next 65 minutes.
        if (updateBeans == null || updateBeans.size() == 0) {
            isUpdating = false;
            EventBus.onPostReceived("E_LOADING_END", null);
            MmkvPrefs.put(QualaZoApplication.appContext, "update_sleep_time", currentMillions);
            return;
        }
        Gson gson = new Gson();
        Logger.log("sleepData gson.toJson(updateBeans) = " + gson.toJson(updateBeans));
        // The records are sent as one JSON array string.
        ApiClient.sleepApi.saveSleep(gson.toJson(updateBeans))
                .compose(ApiClient.applySchedulers())
                .subscribe(new rx.Observer<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the sync time is not recorded, so the next sync
                        // retries.
                        isUpdating = false;
                        EventBus.onPostReceived("E_LOADING_END", null);
                        ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> sleepUploadDataResult) {
                        // Any response ends the loading state, but only code 0 records the sync
                        // time and refreshes today's total.
                        isUpdating = false;
                        EventBus.onPostReceived("E_LOADING_END", null);
                        if (sleepUploadDataResult.getErrorCode() == 0) {
                            MmkvPrefs.put(QualaZoApplication.appContext, "update_sleep_time", currentMillions);
                            //更新成功后再拉取一次
                            getSleepTime();
                        }
                    }
                });
    }

    @EventInject(eventType = "E_HOLDER_FLASH_CHANGE", runThread = TaskType.UI)
    public void onLightClickReceiver(EventData data) {
        flashChange();
    }

    @EventInject(eventType = "E_CUSTOM_ORDER_UPDATE", runThread = TaskType.UI)
    public void onOrderUpdateReceiver(EventData data) {
        // Clearing the remembered name defeats the early return in getCustomOrderBean, so the list
        // is re-read even when the paired name is the same.
        lastJewName = "";
        reloadOrderList(MmkvPrefs.getString(mContext,"paired_jewelry_name",""));
    }

    @EventInject(eventType = "E_HOLDER_PERIOD_CHANGE", runThread = TaskType.UI)
    public void onPeriodInfoReceiver(EventData data) {
        showBirthDialog();
    }

    @Override
    public void onShow() {
        MobclickAgent.onPageStart("Magic_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext, "homepage_bottom_magic");
        // The hint is posted at most once: the flag is saved before the event, and only when a
        // jewelry is paired.
        String boundJewelry = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name","");
        if (!TextUtils.isEmpty(boundJewelry)) {
            boolean magicHintShow = MmkvPrefs.getBoolean(QualaZoApplication.appContext,MAGIC_HINT_SHOW,false);
            if (!magicHintShow) {
                MmkvPrefs.put(QualaZoApplication.appContext, MAGIC_HINT_SHOW,true);
                EventBus.onPostReceived("E_MAGIC_HINT", null);
            }
        }

        // A connected sleep jewelry triggers a sync attempt. Otherwise only the server's current
        // total is fetched.
        if (JewelryUtils.isSleepJewelry()) {
            if (JewelryState.getInstance().getConnectState() == 2) {
                updateSleepState();
            } else {
                getSleepTime();
            }
        }
        // onCreateView already calls getInfo, so onShow only repeats it once the view has been
        // created.
        if (isInit) {
            getInfo();
        }
        if (getActivity() != null) {
            setupBottomPaddingForSamsung();
        }
    }

    @Override
    public void onWriteSuccessed() {
        // The write callback can arrive after the fragment is detached. In that case nothing is
        // saved, which also keeps requireContext from throwing.
        if(getContext() == null) return;
        // Saves the sign-encoded colour that flashChange reads back. With a colour setting,
        // finalIndex 4 is stored as -4; without one, it is stored as 4. E_FLASH_CHANGED then lets
        // holders refresh.
        if (AppUtils.hasColorSetting(requireContext())) {
            MmkvPrefs.put(mContext,"color_value",-finalIndex);
        } else {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_flash_turn_on");
            MmkvPrefs.put(mContext,"color_value",finalIndex);
        }
        EventBus.onPostReceived("E_FLASH_CHANGED",null);
    }

    private void setJewState() {
    }
    private void setTopLayout() {
    }
    private void setupBottomPaddingForSamsung() {
        // Each onShow may add a listener. Each one removes itself on its first layout pass, so it
        // adjusts the padding only once.
        if (getActivity() == null || binding == null || binding.getRoot() == null) return;
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int navigationBarHeight = getNavigationBarHeight();
                // The bottom padding is 56 dp plus the navigation bar height. At density 3 with a
                // 144 px bar, that is 168 + 144 = 312 px.
                int paddingSize = (int) (56 * getResources().getDisplayMetrics().density) + navigationBarHeight;
                binding.getRoot().setPadding(
                        binding.getRoot().getPaddingLeft(),
                        binding.getRoot().getPaddingTop(),
                        binding.getRoot().getPaddingRight(),
                        paddingSize);
            }
        });
    }
    private void showBirthDialog() {
        // Without a saved period day, today's date is used as the starting value.
        String birthDate = QualaZoApplication.currentOwner.getPeriodDay();
        if (TextUtils.isEmpty(birthDate)) {
            birthDate = format.format(System.currentTimeMillis());
        }
        long finalMinMillions;
        try {
            Date minDate = format.parse(birthDate);
            finalMinMillions = minDate.getTime();
        } catch (ParseException e) {
            finalMinMillions = System.currentTimeMillis();
        }
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog pickerDialog, long currentDateMillis) {
                        // The picked day is stored on the current owner before the save request.
                        // If the request fails, the local value still differs from the server.
                        String birthDate = format.format(currentDateMillis);
                        QualaZoApplication.currentOwner.setPeriodDay(birthDate);
                        ApiClient.periodApi.savePeriod(birthDate)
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
                                    public void onNext(HttpBaseBean<PeriodBean> periodBeanHttpBaseBean) {
                                        if (periodBeanHttpBaseBean.getErrorCode() == 0) {
                                            // A successful save re-fetches the period state, which
                                            // posts E_HOLDER_PERIOD so the period card refreshes.
                                            getPeriodState();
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
                .setMinMillis(System.currentTimeMillis() - 31536000000L)
                .setMaxMillis(System.currentTimeMillis())
                .setCurrentMillis(System.currentTimeMillis())
                .setThemeColor(mContext.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setNormalTextColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setToolbarColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setTextSize(14);

        // The dialog is limited to the last 31,536,000,000 ms, which is 365 days of 86,400,000 ms,
        // ending at the current time. It opens on today and shows only year, month and day.
        TimePickerDialog dialog = builder.build();
        dialog.show(getChildFragmentManager(), "year_month_day");
    }

    private void updateSleepMessageTimeout() {
        // Does nothing when the sync already ended through an upload, a failure or a disconnect
        // before the 200-second delay ran out.
        if (!isUpdating) {
            return;
        }
        isUpdating = false;
        EventBus.onPostReceived("E_LOADING_END", null);
        // Records the sync time even on a timeout, so the next attempt waits out the 65-minute
        // gap.
        MmkvPrefs.put(QualaZoApplication.appContext, "update_sleep_time", currentMillions);
        ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_timeout);
    }
    /**
     * Runs in two stages. A local check against the last sync time comes first, then a server
     * check of the last uploaded record time, and only after both does it ask the jewelry for
     * sleep data.
     */
    private void updateSleepState() {
        long updateSleepTime = MmkvPrefs.getLong(QualaZoApplication.appContext, "update_sleep_time",0L);
        currentMillions = System.currentTimeMillis();
        long gapMillions = currentMillions - updateSleepTime;
        // 3,900,000 ms is 65 minutes. A sync 40 minutes ago gives 2,400,000, which is below the
        // limit, so only today's total is fetched.
        if (gapMillions > 3900000L) {
            //在小于一个多小时的情况下不做睡眠数据的上传
            ApiClient.sleepApi.getPrevTime()
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new rx.Observer<HttpBaseBean<SleepPreTimeBean>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HttpBaseBean<SleepPreTimeBean> sleepPreTimeDataResult) {
                            // The server time is in seconds and is converted to milliseconds. The
                            // gap is then measured in whole minutes from currentMillions.
                            long downTime = sleepPreTimeDataResult.getData().getPrev_time() * 1000L;
                            long gapMillions = currentMillions - downTime;
                            gapMillions = gapMillions / 60000L;
                            Logger.log("sleepData gapMillions / 60000 = " + gapMillions);
                            if (gapMillions < 65) {
                                //从后台下载时间与现在时间没超过65分钟，不作下载
                                getSleepTime();
                                return;
                            }
                            EventBus.onPostReceived("E_LOADING_START", null);
                            isUpdating = true;
                            // A server time of 0 means no upload exists yet, so the maximum of
                            // 2880 minutes is requested.
                            if (downTime == 0) {
                                //这个情况表示并没有上传过手环的睡眠数据，发送最大拉取时间，也就是两天的分钟
                                JewelryManager.getInstance().setSleepTime(2880);
                            } else {
                                // The pull window is the gap in minutes, capped at 2880. A gap of
                                // 100 minutes asks for 100; a gap of 3000 asks for 2880.
                                int min = (int) gapMillions;
                                min = Math.min(2880, min);
                                JewelryManager.getInstance().setSleepTime(min);
                            }
                            // If the jewelry sends no sleep data within 200,000 ms, onTimeout ends
                            // the loading state through updateSleepMessageTimeout.
                            updateHandler.postDelayed(()->onTimeout(),200000L);
                        }

                        private void onTimeout() {
                            updateSleepMessageTimeout();
                        }
                    });

        } else {
            getSleepTime();
        }

    }

}
