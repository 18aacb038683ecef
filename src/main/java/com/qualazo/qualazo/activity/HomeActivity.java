/*
 * Runs the main home screen: a three-page ViewPager with a bottom tab bar whose icons, labels and
 * red points depend on the stored paired jewelry name. onCreate binds views, registers on the
 * greenrobot bus and the framework event bus, and may ask to turn on Bluetooth. It then builds
 * tabs and pages, starts a background handler that checks the jewelry connection every minute, and
 * registers push data with the server. Bus events update tab red points, pass jewelry info to
 * fragments implementing JewelryChangeListener, or open dialogs and other screens. currPosition is
 * the shared state: selectTab hides the old page's fragment and shows the new one, and onPause and
 * onResume do the same for the current page.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;

import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;

import com.qualazo.qualazo.utils.CustomNotifyDbHelper;

import com.qualazo.qualazo.utils.ReminderManager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.JSONUtils;
import image.ImageLoader;
import http.HttpUtils2;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.adapter.HomePageAdapter;
import com.qualazo.qualazo.bean.FaceBookSharePathEventData;
import com.qualazo.qualazo.bean.GreetingCard;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.NotifyMessage;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import com.qualazo.qualazo.data.GreetingCardStore;
import com.qualazo.qualazo.data.UpdateLogic;
import com.qualazo.qualazo.fragment.BaseFragment;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.newConrtoller.MessageController;
import app.chat.IMManager;
import com.qualazo.qualazo.utils.AccountUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.AppConstants;
import http.HttpCallback;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ShareHelper;
import com.qualazo.qualazo.widget.CommonDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SubscriberListener so the framework bus can report exceptions thrown by the
 * EventInject handlers below to onEventException.
 */
public class HomeActivity extends BaseActivity implements SubscriberListener {

    @BindView(R.id.home_content_viewpager)
    ViewPager homeContentViewpager;
    @BindView(R.id.home_bottom_tab0_tv)
    TextView home_bottom_tab0_tv;
    @BindView(R.id.home_bottom_tab1_tv)
    TextView home_bottom_tab1_tv;
    @BindView(R.id.home_bottom_tab2_tv)
    TextView home_bottom_tab2_tv;

    @BindView(R.id.message_close)
    public ImageView messageClose;
    @BindView(R.id.message_iv)
    public ImageView messageIv;
    @BindView(R.id.message_layout)
    public View messageView;

    /**
     * Created in initThisActivity and replaced on each rebuild; getItem(i) can return null, so
     * every caller checks the result before calling onShow, onHide or onChange.
     */
    private HomePageAdapter homePageAdapter;
    /**
     * Bound to the looper of its own HandlerThread, so its messages run off the main thread;
     * onDestroy drops its pending messages.
     */
    private CheckConnectHandler checkConnectHandler;
    /**
     * True only between onResume and onPause; decides whether a greeting card is shown at once or
     * stored for later.
     */
    private boolean mResumed;
    public BottomTabHolder[] bottomHolders;
    /**
     * Index of the selected tab, or -1 before any selection; while it is -1, selectTab and onPause
     * skip calling onHide.
     */
    private int currPosition = 0;
    /**
     * Static, so every instance shares it; true from onCreate until onDestroy.
     */
    public static boolean isAlive = false;
    /** Set by LoginActivity: 3 after a first connect, else -1. Nothing in the tree reads it yet. */
    public static int selectTab = -1;
    private UpdateLogic updateLogic;

    /**
     * Incremented on each initThisActivity call and passed to HomePageAdapter: the first build
     * passes 1, and a rebuild after E_FINISH_HOMEACTIVITY passes 2.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and both buses registered before initThisActivity runs, because the tab
        // setup reads bound views and the handlers can fire as soon as pages exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new2);
        // Clears the window background drawable, so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        // Reset to -1 so the forced first selectTab has no previous fragment to hide.
        currPosition = -1;
        isAlive = true;
        this.updateLogic = new UpdateLogic(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        JewelryManager.getInstance().initBluetoothState();
        // The Bluetooth prompt appears only when jewelry is paired, is not connected and Bluetooth
        // is off; otherwise startup goes on silently.
        if(JewelryState.getInstance().hasPairedJewelry()) {
            if (!JewelryManager.getInstance().isConnected() && !app.jewelry.BluetoothUtils.isBluetoothEnabled(this)) {
                showBluetoothDialog();
            }
        }
        initThisActivity();

        initJewelryThread();
        putRegisterInfo();

        new HashMap<>().containsKey("123");

        AccountUtils.init();

    }


    /**
     * Builds the push registration request from device and jewelry data, sends it on an IO thread
     * and delivers the result on the main thread; the response and any error are not acted on.
     */
    private void putRegisterInfo() {

        int connectType = QualaZoApplication.jewInfo.getConnectState();
        // Connect state 4 is reported as 1; all other states are sent unchanged.
        if (connectType == 4) {
            connectType = 1;
        }
        String model = android.os.Build.MODEL;
        String deviceId = PermissionHelper.getImei(QualaZoApplication.appContext);
        String currentJewelry = MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "V");
        String currentJewelryNameVersion;
        // The stored firmware version defaults to "V", and its first character is dropped: "V2.0"
        // sends "2.0", while the default "V", a one-character value or null sends "".
        if (currentJewelry != null && currentJewelry.length() > 1) {
            currentJewelryNameVersion = currentJewelry.substring(1);
        } else {
            currentJewelryNameVersion = "";
        }

        // The firmware type sent is the paired jewelry name preference, "" when nothing is
        // paired.
        String firmwareType= MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        // The device id is upper-cased, or sent as "" when empty or null; the country comes from
        // the network helper.
        ApiClient.userFirmwareApi.registerPush(JPushInterface.getRegistrationID(this),
                connectType, model, TextUtils.isEmpty(deviceId) ? "" : deviceId.toUpperCase(), currentJewelryNameVersion, firmwareType,NetworkUtils2.getCountry(QualaZoApplication.appContext))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Object>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleBean((HttpBaseBean) o);
            }
            public void handleBean(HttpBaseBean bean) {
            }

        });
    }


    /**
     * Removes every page fragment from the fragment manager in one transaction, from the last
     * index down to 0. It does nothing when the pager has no adapter. The count comes from the
     * pager's adapter and the fragments from homePageAdapter.fragmentsData.
     */
    public void switchViewPages(){
        if (homeContentViewpager.getAdapter() == null) {
            return;
        }
        Logger.log("aab switchViewPages");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for(int i = homeContentViewpager.getAdapter().getCount();i > 0;i--) {
            Logger.log("HomePageAdapter switchViewPages");
            fragmentTransaction.remove(homePageAdapter.fragmentsData[i - 1]);
        }
        // Commits now and allows state loss, so the removal also runs after the activity state was
        // saved instead of throwing.
        fragmentTransaction.commitNowAllowingStateLoss();
    }



    /**
     * Starts a named HandlerThread and sends the first check at once; CheckConnectHandler then
     * schedules each later check itself.
     */
    private void initJewelryThread(){
        HandlerThread handlerThread = new HandlerThread("initJewelryThread");
        handlerThread.start();
        this.checkConnectHandler = new CheckConnectHandler(this, handlerThread.getLooper());
        this.checkConnectHandler.sendEmptyMessage(0);
    }

    /**
     * Builds the bottom tabs and the page adapter, then selects tab 0. It is called from onCreate
     * and again for E_FINISH_HOMEACTIVITY, so every step must stand being repeated on live views.
     */
    private void initThisActivity(){
        Logger.log("HomePageAdapter initThisActivity");
        bottomHolders = BottomTabHolder.createBottomTabs(this);
        count++;

        setSpinState(false);


        EdgeToEdgeUtils.setStatusBarColorForUnifiedTopBar(this, Color.parseColor("#10000000"));
        Logger.log("HomePageAdapter new HomePageAdapter");
        homePageAdapter = new HomePageAdapter(this, this.getSupportFragmentManager(), count);

        // Old listeners are cleared first, so a rebuild does not stack a second page-change
        // listener that would call selectTab twice.
        homeContentViewpager.clearOnPageChangeListeners();
        homeContentViewpager.setAdapter(homePageAdapter);
        homeContentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passes updatePage false because the pager is already on this page after a swipe;
                // setting it again is not needed.
                selectTab(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        Logger.log("HomePageAdapter selectTab");
        // Forced, because on a rebuild currPosition may already be 0 and the unforced call would
        // return without redrawing the tabs or showing the fragment.
        selectTab(0, true, true);
        // The greeting card check waits 400 ms and runs only when jewelry is paired;
        // checkGreetingCard also returns early unless the jewelry is connected.
        if(JewelryState.getInstance().hasPairedJewelry()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkGreetingCard(true);
                }
            }, 400L);
        }
        // After 1200 ms the app update check runs; state refresh and reconnect follow only for
        // paired jewelry.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLogic.checkUpdate(false);
                if(JewelryState.getInstance().hasPairedJewelry()) {
                    JewelryManager.getInstance().refreshState();
                    JewelryManager.getInstance().reconnectIfNeeded(true);
                }
            }
        }, 1200L);
        clearQUALAZONotification();
        // A push can ask for a start tab through this extra; 0 (also the default) leaves the pager
        // on tab 0, which is already selected.
        int pushIndex = getIntent().getIntExtra("home_push_tab_index", 0);
        if (pushIndex != 0) {
            homeContentViewpager.setCurrentItem(pushIndex, false);
        }

        MessageController.getInstance().messageShow();
    }

    /**
     * Skips the fragment onShow on the first onResume, since the forced selectTab during onCreate
     * already showed the current page.
     */
    private boolean isFrist = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the greeting card check below, so a stored card can be shown in this same
        // call.
        mResumed = true;
        Logger.log("HomePageAdapter homePageAdapter.fragmentsData.length = " + homePageAdapter.fragmentsData.length);
        this.checkGreetingCard(true);
        if(updateLogic != null) {
            updateLogic.refresh();
        }
        if(!isFrist) {
            // Only later resumes re-show the current page, pairing with the onHide that onPause
            // calls.
            if (currPosition >= 0 && homePageAdapter.getItem(currPosition) != null) {
                homePageAdapter.getItem(currPosition).onShow();
            }
        }
        isFrist = false;
        this.checkNewMessage();
        JewelryManager.getInstance().setSuppressClick(false);
        // Pushes the application's current jewelry info to the pages and may start a firmware
        // check, just as a bus event would.
        jewStateChange(QualaZoApplication.jewInfo);
        // When the jewelry manager reports the device as bonded at system level, the user is sent
        // toward Bluetooth settings.
        if(JewelryManager.getInstance().isSystemBonded(this)) {
            showUnBondDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the visible page is told it is hidden before the activity stops being
        // resumed.
        if (currPosition >= 0 && homePageAdapter.getItem(currPosition) != null) {
            homePageAdapter.getItem(currPosition).onHide();
        }
        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        // Removing all messages stops the 60-second reschedule loop; otherwise a check already
        // queued would post the next one.
        if (checkConnectHandler != null) {
            checkConnectHandler.removeCallbacksAndMessages(null);
        }
        // Both buses are unregistered here, matching the two registrations in onCreate.
        InjectUtils.injectUnregisterListenerAll(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (homePageAdapter != null) {
            homePageAdapter.recycle();
        }
    }

    /**
     * Never forces: a click or swipe onto the tab already shown does nothing inside selectTab.
     */
    private void selectTab(int position, boolean updatePage) {
        selectTab(position, updatePage, false);
    }

    /**
     * select tab and show it
     *
     * @param position the target tab
     * @param updatePage if true,use viewPager switch to the page,otherwise just update view state;
     * @param force force update page;
     */
    private void selectTab(int position, boolean updatePage, boolean force) {
        // On a forced call with the same position, the current fragment gets onHide and then
        // onShow again.
        if (this.currPosition == position && !force) {
            return;
        }
        if (this.currPosition >= 0 && homePageAdapter.getItem(currPosition) != null) {
            homePageAdapter.getItem(currPosition).onHide();
        }
        currPosition = position;
        // The name is read once and used for both the reset and the selected look, so both always
        // use the same jewelry name.
        String currentJewelry = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        resetTabView(currentJewelry);
        // Example: with "TWO10" and position 1, tab 1 gets new_home_xylx and the important text
        // colour, while tab 0 keeps new_home_tutu_un from the reset.
        switch (position) {
            case 0:
                bottomHolders[0].label.setTextColor(getResources().getColor(R.color.text_color_black_important));
                if(currentJewelry.equals("TWO09")) {
                    bottomHolders[0].icon.setImageResource(R.drawable.new_home_sg);
                } else if(currentJewelry.equals("TWO10")){
                    bottomHolders[0].icon.setImageResource(R.drawable.new_home_tutu);
                } else {
                    bottomHolders[0].icon.setImageResource(R.drawable.new_home_xylx);
                }
                // Selecting tab 0 or 1 clears that tab's red point; tab 2's red point is
                // controlled only by checkNewMessage.
                bottomHolders[0].redPoint.setVisibility(View.GONE);
                break;
            case 1:
                bottomHolders[1].label.setTextColor(getResources().getColor(R.color.text_color_black_important));
                if(currentJewelry.equals("TWO10")) {
                    bottomHolders[1].icon.setImageResource(R.drawable.new_home_xylx);
                }else{
                    bottomHolders[1].icon.setImageResource(R.drawable.new_home_magic);
                }
                bottomHolders[1].redPoint.setVisibility(View.GONE);
                break;
            case 2:
                bottomHolders[2].label.setTextColor(getResources().getColor(R.color.text_color_black_important));
                bottomHolders[2].icon.setImageResource(R.drawable.new_home_me);
                break;
        }
        if (updatePage) {
            // No animation; page changes from clicks and pushes jump straight to the page.
            homeContentViewpager.setCurrentItem(position,false);
        }
        // onShow runs after currPosition is updated, so the fragment that gets onShow is always
        // the one at the new position.
        if(homePageAdapter.getItem(currPosition) != null) {
            homePageAdapter.getItem(currPosition).onShow();
        }
        String jewelryName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        //jewelryName无久为空
        if(!JewelryManager.getInstance().isConnected()) {
            jewelryName = "";
        }
        // Each tab change also asks MemoryController to check the connection state.
        MemoryController.getInstance().checkConnectState();
    }

    /**
     * Sets every label to the normal colour and every icon to its unselected image; it indexes 0
     * to 2 directly, so bottomHolders must hold at least three holders.
     */
    private void resetTabView(String jewelryName) {
        for (int i = 0; i < bottomHolders.length; i++) {
            bottomHolders[i].label.setTextColor(getResources().getColor(R.color.text_color_black_nomal));
        }
        // The icon choice follows the labels set in createBottomTabs: tab 0 depends on "TWO09" or
        // "TWO10", tab 1 only on "TWO10".
        if(jewelryName.equals("TWO09")) {
            bottomHolders[0].icon.setImageResource(R.drawable.new_home_sg_un);
        } else if(jewelryName.equals("TWO10")){
            bottomHolders[0].icon.setImageResource(R.drawable.new_home_tutu_un);
        } else {
            bottomHolders[0].icon.setImageResource(R.drawable.new_home_xylx_un);
        }
        if(jewelryName.equals("TWO10")) {
            bottomHolders[1].icon.setImageResource(R.drawable.new_home_xylx_un);
        } else{
            bottomHolders[1].icon.setImageResource(R.drawable.new_home_magic_un);
        }
        bottomHolders[2].icon.setImageResource(R.drawable.new_home_me_un);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGreetingCard(GreetingCard greetingCard) {
        // A card that arrives while paused or with no paired jewelry is saved; checkGreetingCard
        // later shows it from the store.
        if (mResumed&&JewelryState.getInstance().hasPairedJewelry()) {
            showGreetingCard(greetingCard);
        } else {
            GreetingCardStore.saveCard(this, greetingCard);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recieveLogout(Owner owner) {
        // Clears local data only when the user is already logged out; the token dialog sets the
        // login state false before posting Owner, so this branch runs for it.
        if (!AppUtils.isUserLoggedIn()) {
            ReminderManager.getInstance().deleteAllWeeks();
            CustomNotifyDbHelper.getInstance().deleteAll();
            JewelryManager.getInstance().reset();
            AppUtils.setLoginState(false);
            // Sends the broadcast that closes open activities, after reminders, custom
            // notifications and jewelry state are cleared.
            sendCloseActivitiesBR(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jewStateChange(JewelryInfo info) {
        Logger.log("aab jewStateChange");

        // A firmware check needs the global flag and a positive battery value; a battery of 0 or
        // below only forwards the info to the pages.
        if(UpdateLogic.needCheckFirmware) {
            if (info.getBattery() > 0) {
                checkJewelryUpdate(info.getBattery());
            }
        }
        Logger.log("aab info.getBattery() = " + info.getBattery());
        updateTopLayer(info);

    }


    @EventInject(eventType = "E_RECEIVED_IM_MESSAGE",runThread = TaskType.UI)
    public void onReceivedIMMEssage(EventData event){
        Logger.log("aab onReceivedIMMEssage");
        String jewelryName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        // The red point goes to the notify tab when it is not shown: tab 1 for "TWO10", tab 0 for
        // any other name. Example: name "TWO10" on tab 0 lights tab 1.
        if(currPosition != 0&&!jewelryName.equals("TWO10")) {
            bottomHolders[0].redPoint.setVisibility(View.VISIBLE);
        } else if(currPosition != 1&&jewelryName.equals("TWO10")) {
            bottomHolders[1].redPoint.setVisibility(View.VISIBLE);
        }
    }
    @EventInject(eventType = "E_FINISH_HOMEACTIVITY",runThread = TaskType.UI)
    public void onFinishThisActivity(EventData eventData) {
        // Rebuilds tabs and pages by rerunning initThisActivity; the activity keeps running.
        initThisActivity();
    }
    @EventInject(eventType = "E_VIS_FACEBOOK_IMAGE",runThread = TaskType.UI)
    public void onFaceBookImageShare(EventData event) {
        // The cast requires the event to be a FaceBookSharePathEventData; images and videos go
        // through the same share call.
        FaceBookSharePathEventData faceBookSharePathEventData = (FaceBookSharePathEventData) event;
        String path = faceBookSharePathEventData.getPath();
        ShareHelper.getInstance().share(path, this);
    }
    @EventInject(eventType = "E_VIS_FACEBOOK_VEDIO",runThread = TaskType.UI)
    public void onFaceBookVedioShare(EventData event) {
        FaceBookSharePathEventData faceBookSharePathEventData = (FaceBookSharePathEventData) event;
        String path = faceBookSharePathEventData.getPath();
        ShareHelper.getInstance().share(path, this);
    }

    @EventInject(eventType = "E_UPDATE_JEWERLY_CONNECT",runThread = TaskType.UI)
    public void updateJewerlyState(EventData event){
        if(UpdateLogic.needCheckFirmware) {
            // Same as jewStateChange, but reads the application-wide info and checks it for null
            // before reading the battery.
            if (QualaZoApplication.jewInfo != null && QualaZoApplication.jewInfo.getBattery() > 0) {
                checkJewelryUpdate(QualaZoApplication.jewInfo.getBattery());
            }
        }
        updateTopLayer(QualaZoApplication.jewInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveState(QualazoMessage stateEventData) {
        // Every state except "totwoosendsuccess" may light a red point.
        if (!TextUtils.equals(stateEventData.getQualazoState(), "totwoosendsuccess")) {
            String currentJewelry = MmkvPrefs.getString(this, "paired_jewelry_name", "");
            // Tab 0 lights up for names other than "TWO09" and "TWO10", tab 1 for "TWO10"; with
            // "TWO09" no point changes.
            if(currPosition != 0&&!currentJewelry.equals("TWO09")&&!currentJewelry.equals("TWO10")) {
                bottomHolders[0].redPoint.setVisibility(View.VISIBLE);
                bottomHolders[1].redPoint.setVisibility(View.GONE);
            } else if(currPosition != 1&&!currentJewelry.equals("TWO09")&&currentJewelry.equals("TWO10")) {
                bottomHolders[0].redPoint.setVisibility(View.GONE);
                bottomHolders[1].redPoint.setVisibility(View.VISIBLE);
            }
            Logger.log("messageType:" + stateEventData.getQualazoState());
        }
    }

    @Override
    public void onEventException(String eventName, EventData eventData, Throwable throwable) {
    }

    @OnClick({R.id.home_bottom_tab0, R.id.home_bottom_tab1, R.id.home_bottom_tab2})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tabs 0 and 1 also re-query unread messages after selecting; tab 2 does not.
            case R.id.home_bottom_tab0:
                selectTab(0, true);
                checkNewMessage();
                break;
            case R.id.home_bottom_tab1:
                selectTab(1, true);
                checkNewMessage();
                break;
            case R.id.home_bottom_tab2:
                selectTab(2, true);
                break;
        }
    }
    //消息中心
    private void checkNewMessage() {
        // No query is made when the paired name is "TWO09".
        String jewelryName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        if(jewelryName.equals("TWO09")){
            return;
        }
        Logger.log("aab checkNewMessage");
        HttpUtils2.request(HttpHelper.URL_GET_MESSAGE_CHECK_NEW, ApiClient.buildCommonParams(true),  new HttpCallback() {
            @Override
            public void onSuccess(final Object response) {
                handleResponse((String) response);
            }
            public void handleResponse(String response) {
                super.onSuccess(response);
                JSONObject root = ApiClient.parseJsonObject(response);
                NotifyMessage notifyMessage = new NotifyMessage();

                Logger.log("unread_message_count:" + (root == null ? 0 : root.optInt("unread_message_count")));

                // A response that cannot be parsed counts as zero unread, so tab 2's red point is
                // hidden.
                if (root == null || root.optInt("unread_message_count") == 0) {
                    bottomHolders[2].redPoint.setVisibility(View.GONE);
                    notifyMessage.setIsNew(false);
                } else {bottomHolders[2].redPoint.setVisibility(View.VISIBLE);
                    notifyMessage.setIsNew(true);
                }
                // Posted sticky, so a subscriber registering later still gets the latest unread
                // state.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(notifyMessage);
            }
        });
    }

    @EventInject(eventType = "E_TOKEN_FAILED",runThread = TaskType.UI)
    public void onTokenFailed(EventData data){
        showTokenFailedDialog();
    }
    /**
     * The dialog cannot be cancelled. The dismiss listener runs the button's steps when the button
     * did not, so any way the dialog closes still leads to the login screen.
     */
    public void showTokenFailedDialog(){
        final CommonDialog dialog = new CommonDialog(HomeActivity.this);
        dialog.setMessage(R.string.token_invalid);
        // A one-element array, so the anonymous listeners can share a flag; the button sets it
        // before dismissing, so onDismiss does not repeat the logout steps.
        final boolean[] handled = new boolean[1];
        dialog.setPositiveButton(R.string.i_know, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                Owner owner = new Owner();
                AppUtils.setLoginState(false);
                // Posting Owner reaches recieveLogout, which sees the logged-out state and clears
                // local data.
                org.greenrobot.eventbus.EventBus.getDefault().post(owner);
                IMManager.logout();
                handled[0] = true;
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                if (handled[0]) {
                    return;
                }
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                Owner owner = new Owner();
                AppUtils.setLoginState(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(owner);
                IMManager.logout();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Has only a positive button, which opens the system Bluetooth settings and closes the dialog.
     */
    public void showUnBondDialog() {
        final CommonDialog dialog = new CommonDialog(HomeActivity.this);
        dialog.setMessage(R.string.error_bonded);
        dialog.setPositiveButton(R.string.system_setting_dialog_setting, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent bluetoothIntent = new Intent(
                        Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(bluetoothIntent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateTopLayer(JewelryInfo info){
        // Walks the fixed page indexes 0 to 2; pages that are null or do not implement
        // JewelryChangeListener are skipped, and info is passed as is.
        for(int i = 0;i < 3;i++){
            BaseFragment fragment =  homePageAdapter.getItem(i);
            if(fragment != null&&(fragment instanceof JewelryChangeListener)){
                JewelryChangeListener changeListener = (JewelryChangeListener)fragment;
                changeListener.onChange(info);
            }
        }
    }

    /**
     * 首页 看是否需要进行OTA升级
     */
    private void checkJewelryUpdate(int battery) {
        // Example: a stored "V3.1" starts a firmware update check with the battery value, while ""
        // or exactly "V2.0" only refreshes the jewelry state.
        String ver = MmkvPrefs.getString(this, "extra_ble_data_tag_firmware_ver", "");
        Logger.log("aab ver = " + ver);
        if(!TextUtils.isEmpty(ver)&&!TextUtils.equals(ver, "V2.0")) {
            updateLogic.checkFirmwareUpdate(battery);
        } else {
            JewelryManager.getInstance().refreshState();
        }
    }


    /**
     * Holds the icon, label, container and red point views of one bottom tab, found by id on the
     * given activity.
     */
    public static class BottomTabHolder {

        public ImageView icon;
        public TextView label;
        public View redPoint;
        public View container;

        public BottomTabHolder(Activity parent, int iconId, int lableId, int containerId, int redPointId) {
            icon = parent.findViewById(iconId);
            label = parent.findViewById(lableId);
            container = parent.findViewById(containerId);
            redPoint = parent.findViewById(redPointId);
        }

        public static BottomTabHolder[] createBottomTabs(Activity parent) {
            // There are always three tabs. Labels by name: "TWO09" gives memory, heart, user;
            // "TWO10" gives tutu, notify, user; any other name gives notify, heart, user.
            BottomTabHolder[] tabs = new BottomTabHolder[3];
            tabs[0] = new BottomTabHolder(parent, R.id.home_bottom_tab0_iv, R.id.home_bottom_tab0_tv, R.id.home_bottom_tab0, R.id.home_tab0_red_point);
            tabs[1] = new BottomTabHolder(parent, R.id.home_bottom_tab1_iv, R.id.home_bottom_tab1_tv, R.id.home_bottom_tab1, R.id.home_tab1_red_point);
            tabs[2] = new BottomTabHolder(parent, R.id.home_bottom_tab2_iv, R.id.home_bottom_tab2_tv, R.id.home_bottom_tab2, R.id.home_tab2_red_point);

            String currentJewelry = MmkvPrefs.getString(parent, "paired_jewelry_name", "");
            if(currentJewelry.equals("TWO09")) {
                tabs[0].label.setText(R.string.memory);
            } else if(currentJewelry.equals("TWO10")){
                tabs[0].label.setText(R.string.tutu);
            } else {
                tabs[0].label.setText(R.string.notify);
            }
            if(currentJewelry.equals("TWO10")) {
                tabs[1].label.setText(R.string.notify);
            } else{
                tabs[1].label.setText(R.string.heart);
            }
            tabs[2].label.setText(R.string.user);
            return tabs;
        }
    }

    private class CheckConnectHandler extends Handler {

        private final WeakReference<HomeActivity> activityRef;

        private CheckConnectHandler(HomeActivity activity, Looper looper) {
            super(looper);
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            // When the activity reference is cleared it returns without rescheduling, which ends
            // the loop.
            if (this.activityRef.get() == null) {
                return;
            }
            Logger.log("aab initJewelryThread");
            String jewelryName = MmkvPrefs.getString(HomeActivity.this, "paired_jewelry_name", "");
            //jewelryName无久为空
            if(!JewelryManager.getInstance().isConnected()) {
                jewelryName = "";
            }
            // The check runs on the handler thread, not the main thread.
            MemoryController.getInstance().checkConnectState();
            // Reschedules itself every 60000 ms, so checks keep running until onDestroy removes
            // the pending message.
            HomeActivity.this.checkConnectHandler.sendEmptyMessageDelayed(0, 60000);
        }
    }

    /**
     * Cancels the app notification and resets its stored count to 0 together, so both start fresh
     * when the home screen opens.
     */
    private void clearQUALAZONotification() {
        ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancel(NotifyDataModel.NOTI_QUALAZO_ID);
        MmkvPrefs.put(this, "notify_qualazo_count", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tab choice by extra: 1 opens the notify tab (0, or 1 for "TWO10"); 2 opens tab 2, or tab
        // 0 plus a scroll event for "TWO10"; 3 opens tab 1, or tab 0 for "TWO10". Any other value
        // leaves the tab.
        int message = intent.getIntExtra("message", 0);
        String currentJewelry = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        if (message == 1){
            if(!currentJewelry.equals("TWO10")) {
                selectTab(0, true);
            }else{
                selectTab(1, true);
            }
        }else if(message == 2){
            if(!currentJewelry.equals("TWO10")) {
                selectTab(2, true);
            }else{
                selectTab(0, true);
                EventBus.onPostReceived("E_SCROLL_TO_SEDENTARY", null);
            }
        }else if (message == 3){
            if(!currentJewelry.equals("TWO10")) {
                selectTab(1, true);
            }else{
                selectTab(0, true);
            }
        }
        // A message attached to the intent is passed to the framework bus for handlers of pushed
        // messages.
        QualazoMessage qualazoMessage=(QualazoMessage)intent.getSerializableExtra("msgInfo");
        if(qualazoMessage!=null) {
            EventBus.onPostReceived("E_PUSH_RECEIVED_QUALAZO_MESSAGE", qualazoMessage);
        }
    }

    /**
     * Does nothing unless the jewelry is connected. A stored new card is shown only while resumed;
     * when there is none and withJewelry is true, the new-card flag is cleared.
     */
    private void checkGreetingCard(boolean withJewelry) {
        if(!JewelryManager.getInstance().isConnected()) {
            return;
        }
        GreetingCard newCard = GreetingCardStore.getNewCard(this);
        if (newCard != null) {
            if (mResumed) {
                showGreetingCard(newCard);
            }
        } else if (withJewelry) {
            GreetingCardStore.setHasNewCard(false);
        }
    }

    public void showGreetingCard(GreetingCard greetingCard) {
        // Opens the card screen with the flags marking a new card coming from this screen.
        Intent intent = new Intent(this, GreetingCardShowActivity.class);
        intent.putExtra("is_new_card", true);
        intent.putExtra("isFromPre", true);
        intent.putExtra("exat_greeting_card", greetingCard);
        startActivity(intent);
    }

    public void showBluetoothDialog() {
        final CommonDialog dialog = new CommonDialog(HomeActivity.this);
        dialog.setMessage(R.string.request_open_bluetooth);
        dialog.setPositiveButton(R.string.allow, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Allow asks the system to enable Bluetooth; refuse tells the jewelry manager
                // Bluetooth use is off.
                app.jewelry.BluetoothUtils.requestEnableBluetooth(HomeActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.refuse, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                JewelryManager.getInstance().setBleEnabled(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @EventInject(eventType = "E_MESSAGE_SHOW_SUCCESSED", runThread = TaskType.UI)
    public void onMessageShowSuccess(EventData event) {
        // The event content is JSON whose "data" field holds the message id, image URL and jump
        // URL; each missing value defaults to "".
        String json = ((QualaZoHttpParams) event).content;
        String data = JSONUtils.getString(json, "data", "");
        final String messageID = JSONUtils.getString(data, "message_id", "");
        final String imageURL = JSONUtils.getString(data, "img_url", "");
        final String jumpURL = JSONUtils.getString(data, "jump_url", "");

        messageView.setVisibility(View.VISIBLE);
        ImageLoader.load(HomeActivity.this, messageIv, imageURL);
        // The image is clickable only when a jump URL exists; a click reports the message and
        // opens it in WebActivity but leaves the panel visible.
        if (!jumpURL.equals("")){
            messageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageController.getInstance().messageClick(messageID);
                    Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                    intent.putExtra("web_url_tag", jumpURL);
                    startActivity(intent);
                }
            });
        }

        // Closing reports the same message id and then hides the panel.
        messageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageController.getInstance().messageClick(messageID);
                messageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Request codes: 11 is the album, 12 is the camera and 13 is the crop. Both album and camera
     * results go to the same crop into AppConstants.pairBackgroundPath.
     */
    @EventInject(eventType = "E_LOVE_PAIR_ALBUM",runThread = TaskType.UI)
    public void onAlbumClick(EventData data){
        // Request code 11; the result goes to onActivityResult, which starts the crop.
        Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
        intentAlbum.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentAlbum, 11);
    }

    @EventInject(eventType = "E_LOVE_PAIR_CAMERA",runThread = TaskType.UI)
    public void onCameraClick(EventData data){
        try {
            Intent intentCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight to pairBackgroundPath, which the crop later reads and
            // overwrites.
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConstants.pairBackgroundPath)));
            startActivityForResult(intentCamera, 12);
        }catch (Exception e){
            e.printStackTrace();
            final CommonDialog dialog = new CommonDialog(HomeActivity.this);
            dialog.setMessage(R.string.open_camera_error1);
            dialog.setPositiveButton(R.string.immediately_receive, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("aab requestCode = " + requestCode + " resultCode = " + resultCode);
        Uri uri;
        switch (requestCode){
            case 11:
                // The album result code is not checked; with no data or no uri nothing happens,
                // otherwise the picked image is cropped with code 13.
                if (data != null)
                    uri = data.getData();
                else
                    uri = null;
                if (null != uri){
                    DisplayUtil.cropImage(uri, this, 13, AppConstants.pairBackgroundPath, 36, 36);
                }
                break;
            case 12:
                // The camera result is cropped only on RESULT_OK, as the file is the one the
                // camera was asked to write.
                if (resultCode == RESULT_OK)
                DisplayUtil.cropImage(Uri.fromFile(new File(AppConstants.pairBackgroundPath)), this, 13, AppConstants.pairBackgroundPath, 36, 36);
                break;
            case 13:
                // A finished crop posts E_LOVE_PAIR_BACKGROUND with no data; listeners read the
                // image from pairBackgroundPath.
                if (resultCode == RESULT_OK) {
                    Logger.log("aab E_LOVE_PAIR_BACKGROUND");
                    EventBus.onPostReceived("E_LOVE_PAIR_BACKGROUND",null);
                }
                break;
        }
    }


    /** A home tab fragment told of the jewelry info the home receives. */
    public interface JewelryChangeListener {
        /**
         * May get null, because updateJewerlyState passes QualaZoApplication.jewInfo without a
         * null check.
         */
        void onChange(JewelryInfo info);
    }
}
