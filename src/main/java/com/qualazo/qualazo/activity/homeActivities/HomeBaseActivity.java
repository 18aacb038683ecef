/*
 * Runs the home screen: a ViewPager whose pages are built from fragment classes a subclass passes
 * to setFragmentsAndInitViewpager, under up to four bottom tabs bound to the HomepageBottomInfo
 * list the subclass supplies. On creation it may prompt for Bluetooth or reconnect the jewelry.
 * After a delay it reports device info and starts a chain: the update check leads to the
 * important-settings dialog, then to MessageController's message, whose close or failure leads to
 * the gift-card check, then to the OTA check and welcome guide. selectTab keeps currPosition, the
 * highlighted tab and each fragment's onHide/onShow in step, and throttles an unread poll that
 * sets a tab red point.
 */
package com.qualazo.qualazo.activity.homeActivities;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.JSONUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.CallRemindSetActivity;
import com.qualazo.qualazo.activity.GuideTutorialListActivity;
import com.qualazo.qualazo.activity.SetPermissionActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.activity.giftMessage.GiftDataActivity;
import com.qualazo.qualazo.adapter.CustomCardAdapter;
import com.qualazo.qualazo.bean.AppUpdateBean;
import com.qualazo.qualazo.bean.GiftCardReceiveBean;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.HomepageBottomInfo;
import com.qualazo.qualazo.bean.LoveStoriesBean;
import com.qualazo.qualazo.bean.NotifyDataModel;
import com.qualazo.qualazo.bean.NotifyMessage;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.data.DataSync;
import com.qualazo.qualazo.data.JewelryCache;
import com.qualazo.qualazo.fragment.BaseFragment;
import com.qualazo.qualazo.newConrtoller.MessageController;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.CustomNotifyDbHelper;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.ApiCallback;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.LovePairHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.PictureSelectUtil;
import com.qualazo.qualazo.utils.SignUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ReminderManager;
import com.qualazo.qualazo.widget.AppUpdateDialog;
import com.qualazo.qualazo.widget.BaseDialog;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.ConfirmDialog2;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.GuideWelcomeDialog;
import com.qualazo.qualazo.widget.HomeBottomTabView;
import com.qualazo.qualazo.widget.RenderScriptBlur;
import com.umeng.analytics.MobclickAgent;


import common.LocaleUtils;
import common.Logger;

import image.ImageLoader;

import eightbitlab.com.blurview.BlurView;

import http.HttpUtils2;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Base for the home screen: a ViewPager with up to four bottom tabs. Subclasses supply the pages
 * and tab data. It listens on both the annotation-driven EventBus and greenrobot's EventBus, which are
 * registered in onCreate and unregistered in onDestroy.
 */
public abstract class HomeBaseActivity extends BaseActivity implements SubscriberListener {

    /**
     * Content root that the bottom BlurView samples from in initBlur.
     */
    @BindView(R.id.root)
    ViewGroup root;
    /**
     * Has no adapter until setFragmentsAndInitViewpager runs, which is why initView and the sync
     * in onCreate post their work to it instead of running it directly.
     */
    @BindView(R.id.home_content_viewpager)
    ViewPager homeContentViewpager;
    @BindView(R.id.bottomBlurView)
    BlurView bottomBlurView;
    /**
     * The four tab views are gathered in index order into mBottomTabs in onCreate; tab i shows
     * bottomInfos entry i and switches the pager to page i.
     */
    @BindView(R.id.home_bottom_tab0)
    HomeBottomTabView mBottomTab0;
    @BindView(R.id.home_bottom_tab1)
    HomeBottomTabView mBottomTab1;
    @BindView(R.id.home_bottom_tab2)
    HomeBottomTabView mBottomTab2;
    @BindView(R.id.home_bottom_tab3)
    HomeBottomTabView mBottomTab3;
    /**
     * Tab bar background, recoloured through setBottomLlColor.
     */
    @BindView(R.id.home_bottom_bg_ll)
    LinearLayout mBottomLl;

    // 引导页相关UI
    @BindView(R.id.home_guide_bottom_tip)
    ConstraintLayout homeGuideBottomTip;
    @BindView(R.id.tvGuideTip)
    TextView tvGuideTip;
    @BindView(R.id.ivCloseTip)
    ImageView ivCloseTip;

    /**
     * Banner shared by the love-story result and the server message; each sets it visible and sets
     * the click listeners on messageIv and messageClose, so whichever handler ran last decides
     * what a click does.
     */
    @BindView(R.id.message_layout)
    public View messageView;
    @BindView(R.id.message_iv)
    public ImageView messageIv;
    @BindView(R.id.message_close)
    public ImageView messageClose;

    /**
     * Null until setBottomInfo; setBottom reads its size without a null check, so setBottomInfo
     * has to run before setFragmentsAndInitViewpager, whose forced selectTab reaches setBottom.
     */
    private ArrayList<HomepageBottomInfo> bottomInfos;
    /**
     * Null before setFragmentsAndInitViewpager and again after onDestroy; updateTopLayer,
     * systemUserData, onPause and onResume test it, while selectTab assumes it is set.
     */
    private HomePageAdapter homeBasePageAdapter;
    /**
     * Always four entries, so at most four pages get a tab even if more fragment classes are
     * given.
     */
    private HomeBottomTabView[] mBottomTabs;
    /**
     * When true, setDefaultBottom hides every tab's text and binds icon-only.
     */
    private boolean bottomOnlyIcon;
    /**
     * Both colours start as the same resource in onCreate, so tabs show no colour difference until
     * setTextColor or the three-argument setBottomInfo supplies other values.
     */
    private int text_default_color;
    private int text_select_color;
    /**
     * checkNewMessage sends at most one request per this many milliseconds.
     */
    private static final long CHECK_NEW_MESSAGE_INTERVAL = 5_000L;
    /**
     * Page that selectTab last handled as shown; starts at 0, which is why
     * setFragmentsAndInitViewpager has to force the first selection of page 0.
     */
    private int currPosition = 0;
    /**
     * Static, so the value is shared by every instance and outlives this activity; only set to
     * true here.
     */
    public static boolean hasUnread = false;
    private BaseDialog expainBatteryDialog;
    /**
     * Also serves as the guard that keeps showTokenFailedDialog from stacking a second dialog
     * while one is showing.
     */
    private ContentDialog failedDialog;
    /**
     * Set when the important-settings dialog is built and reset only if showing it throws
     * BadTokenException, so otherwise it is built at most once per activity instance.
     */
    private boolean isSettingDialogShowing = false;
    private boolean isExpainBatteryDialogShowing = false;

    // 统一的引导页弹窗引用
    private GuideWelcomeDialog guideWelcomeDialog;
    private int lastConnectState = 1;
    /**
     * Starting at 0 lets the first checkNewMessage pass the throttle, since the current time minus
     * 0 is far above the interval.
     */
    private long lastCheckNewMessageTime = 0;

    public static final String NEED_SHOW_EXPAIN_BATTERY_SETTING= "need_show_expain_battery_setting";

    private static final int REQUEST_CODE_GUIDE_PAGE = 666;

    public static final String JPUSH_ALIAS_OK = "jpush_anlas_ok";

    /**
     * MMKV key written from the welcome dialog's callback; checked by both guide methods.
     */
    private static final String PREF_GUIDE_WELCOME_DIALOG_SHOWED = "guide_welcome_dialog_showed";
    /**
     * MMKV key written when the user closes the bottom guide tip; once true the tip stays hidden
     * on every page.
     */
    private static final String PREF_GUIDE_BOTTOM_TIP_CLOSED = "guide_bottom_tip_closed";

    /**
     * Lets the first onResume skip its onShow call; later resumes pair with the onHide sent from
     * onPause.
     */
    private boolean isFrist = true;//第一次进入APP
    /**
     * Becomes true when the welcome dialog is shown in this instance and is never reset here, so
     * the bottom tip stays hidden until the activity is created again, even after the pref is
     * written.
     */
    private boolean isFirstShowGuideWelcomeDialog = false;
    /**
     * Set only in the gift-card request's onCompleted; from then on every E_BLE_CONNECTED_SUCCESS
     * reruns checkOta.
     */
    private boolean isCheckGifData;
    public static final String ACTION_USER_GENDEN_CHANGE = "action_user_gendet_change";
    public static final String NEED_SHOW_IMPORTANT_SETTING = "need_show_important_setting";
    /**
     * Pages implementing this get onChange from updateTopLayer whenever the jewelry status event
     * arrives.
     */
    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Empty on purpose so the base class applies no default; status bar content colour is set from
     * initView, setFragmentsAndInitViewpager and onPageSelected instead.
     */
    @Override
    protected void setupDefaultEdgeToEdge() {
        // 首页自行管理边到边
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new2);
        // Binding must come before anything touches the @BindView fields, including building
        // mBottomTabs below, which would otherwise hold nulls.
        ButterKnife.bind(this);
        // Registers the annotated @EventInject handlers; greenrobot's bus, on the next line,
        // serves the @Subscribe methods. Both are unregistered in onDestroy.
        InjectUtils.injectOnlyEvent(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        text_default_color = getResources().getColor(R.color.text_color_black);
        text_select_color = getResources().getColor(R.color.text_color_black);
        mBottomTabs = new HomeBottomTabView[]{mBottomTab0, mBottomTab1, mBottomTab2, mBottomTab3};
        boolean isRealJewelMame =
                JewelryUtils.isRealJewelryName(null);
        // Acts only when the jewelry-name check passes and a connect state is recorded: BLE is
        // disabled in the manager, then the user is asked to turn Bluetooth on, or, with Bluetooth
        // on and the jewelry not connected, a reconnect starts if BLE permissions are held,
        // otherwise they are requested.
        if (isRealJewelMame && JewelryState.getInstance().getConnectState() != 0) {
            JewelryManager.getInstance().setBleEnabled(false);
            if (!BluetoothUtils.isBluetoothEnabled(this)) {
                showBluetoothDialog();
            } else {
                if (JewelryState.getInstance().getConnectState() != BluetoothAdapter.STATE_CONNECTED) {
                    if (PermissionHelper.hasBlePermissions()) {
                        JewelryManager.getInstance().reconnectIfNeeded(true);
                    } else {
                        // The grant result returns to onRequestPermissionsResult, whose case 11
                        // repeats the reconnect conditions above.
                        PermissionHelper.checkBlePermission(this);
                    }
                }
            }
        }

        initView();
        // Off the main thread, and checked against finishing first. The sync runs only when the
        // activity was opened with PAGE_FROM "connectJew", and on the main thread, posted to the
        // pager: it gets its adapter from the subclass after this, and its pages their cards once
        // it is laid out.
        LocaleUtils.getExecutor().submit(() -> {
            if (!isFinishing() && !isDestroyed()) {
                clearQUALAZONotification();
                if ("connectJew".equals(getIntent().getStringExtra("PAGE_FROM"))) {
                    runOnUiThread(() -> homeContentViewpager.post(this::systemUserData));
                }
            }
        });
        setSpinState(false);
        // For this jewelry range, call reminders are reset on every creation to all calls on and
        // the contacts-only switch off.
        if (JewelryUtils.isCurrentTwo71To75()) {
            MmkvPrefs.put(this, CallRemindSetActivity.allCallSwitchKey, true);
            MmkvPrefs.put(this, CallRemindSetActivity.allContactSwitchKey, false);
        }
        initBlur();
        PermissionHelper.requestNotificationPermission(this);
        // Emptied on every creation of the home screen.
        JewelryCache.getInstance().clearCache();

        // The 1500 ms delay lets the screen settle before the network work starts; the finishing
        // check covers an activity closed in the meantime, and onDestroy removes the post if it is
        // still pending.
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    putRegisterInfo();
                    // false: a check without the "no need update" toast; its result starts the
                    // dialog chain described above.
                    checkAppUpdate(false);
                    checkLoveStories();
                }
            }, 1500);
        }
    }

    /**
     * Runs before the subclass gives the pager an adapter, so it only prepares the tip and
     * schedules the tab switch.
     */
    private void initView() {
        initGuideBottomTip();
        // A non-zero push tab opens that page directly and sets dark status bar content, matching
        // onPageSelected, where only page 0 is light. The switch is posted: the pager gets its
        // adapter, and page 0, from the subclass's setFragmentsAndInitViewpager after this.
        int tabIndex = getIntent().getIntExtra("home_push_tab_index", 0);
        if (tabIndex != 0) {
            homeContentViewpager.post(() -> homeContentViewpager.setCurrentItem(tabIndex, false));
            EdgeToEdgeUtils.setStatusBarContentDark(this, true);
        }
    }

    /**
     * The tip starts hidden; only updateGuideBottomTipVisibility shows it. Debouncing stops a
     * double tap from opening the tutorial list twice, and the close tap writes the pref that
     * keeps it hidden on every later check.
     */
    private void initGuideBottomTip() {
        homeGuideBottomTip.setVisibility(View.GONE);
        ClickUtils.applySingleDebouncing(tvGuideTip, v -> startActivity(new Intent(this, GuideTutorialListActivity.class)));
        ClickUtils.applySingleDebouncing(ivCloseTip, v -> {
            homeGuideBottomTip.setVisibility(View.GONE);
            MmkvPrefs.put(this, PREF_GUIDE_BOTTOM_TIP_CLOSED, true);
            MobclickAgent.onEvent(Utils.getApp(), "love_onboarding_banner_click");
        });
    }

    /**
     * On success shows the banner with the story image; an image tap is wired only when jump_url
     * is non-empty and opens the help page from ApiClient.getHelpUrl(21). Either tap hides the
     * banner and reports the click with the story's id.
     */
    private void checkLoveStories() {
        addSubscription(ApiClient.miscApi.getLoveStories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoveStoriesBean>() {
                    @Override
                    public void onSuccess(LoveStoriesBean loveStoriesBean) {
                        // The response is delivered on the main thread and may arrive after the
                        // activity has closed, so the views are touched only while it is alive.
                        if (!isFinishing() && !isDestroyed()) {
                            messageView.setVisibility(View.VISIBLE);
                            String img_url = loveStoriesBean.getImg_url();
                            String jump_url = loveStoriesBean.getJump_url();
                            String love_message_id = loveStoriesBean.getLove_message_id();
                            ImageLoader.load(HomeBaseActivity.this, messageIv, img_url);
                            if (!jump_url.equals("")) {
                                messageIv.setOnClickListener(v -> onImageClick(love_message_id, v));
                            }
                            messageClose.setOnClickListener(v -> onCloseClick(love_message_id, v));

                        }
                    }

                    private void onImageClick(String love_message_id, View v) {
                        WebViewActivity.startWithOptions(HomeBaseActivity.this, ApiClient.getHelpUrl(21), false, false, getString(R.string.lovestories), "");
                        messageView.setVisibility(View.GONE);
                        clickLoveStories(love_message_id);
                    }

                    private void onCloseClick(String love_message_id, View v) {
                        messageView.setVisibility(View.GONE);
                        clickLoveStories(love_message_id);


                    }
                }));
    }


    /**
     * Fire-and-forget report: no main-thread hop and an empty onSuccess, so the result does not
     * affect the UI.
     */
    private void clickLoveStories(String love_message_id) {
        addSubscription(ApiClient.miscApi.clickLoveStory(love_message_id)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                }));

    }

    @EventInject(eventType = "E_UPDATE_JEWERLY_STATUS_CHANGE", runThread = TaskType.UI)
    public void notifyJewerlyState(EventData eventData) {
        updateTopLayer();
    }

    /**
     * Posts E_HOMEACTIVITY_ONSHOW once, then calls onChange on every page implementing
     * OnChangeListener; getItem returns the fragment manager's instance when one exists, so live
     * fragments receive the call.
     */
    private void updateTopLayer() {
        if (homeBasePageAdapter != null) {
            EventBus.onPostReceived("E_HOMEACTIVITY_ONSHOW", null);
            for (int i = 0; i < homeBasePageAdapter.getCount(); i++) {
                BaseFragment fragment = homeBasePageAdapter.getItem(i);
                if (fragment instanceof OnChangeListener) {
                    ((OnChangeListener) fragment).onChange();
                }
            }
        }
    }

    private void initBlur() {
        // Blurs what lies behind the bottom bar with a radius of 25 using RenderScriptBlur.
        bottomBlurView.setupWith(root, new RenderScriptBlur(this))
                .setBlurRadius(25f);
        EdgeToEdgeUtils.setupBottomInsets(bottomBlurView);
    }

    /**
     * Runs on the executor from onCreate; cancels the notification posted under NOTI_QUALAZO_ID
     * and resets the stored count to 0 so the next notification starts counting afresh.
     */
    private void clearQUALAZONotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NotifyDataModel.NOTI_QUALAZO_ID);
        MmkvPrefs.put(this, "notify_qualazo_count", 0);
    }

    @EventInject(eventType = "E_FINISH_HOMEACTIVITY", runThread = TaskType.UI)
    public void onFinishThisActivity(EventData eventData) {
        finish();
    }

    /**
     * Before the gift-card check has completed a connection does nothing here; after it, each
     * connect reruns checkOta.
     */
    @EventInject(eventType = "E_BLE_CONNECTED_SUCCESS", runThread = TaskType.UI)
    public void onJewerlyConnected(EventData eventData) {
        if (isCheckGifData) {
            checkOta();
        }
    }

    @EventInject(eventType = "E_LOVE_HINT_QUALAZO", runThread = TaskType.UI)
    public void onLoveHintReceiver(EventData eventData) {
        showNextDialog();
    }

    /**
     * Shows or refreshes the welcome guide at once, then waits 4500 ms and checks OTA only if the
     * jewelry is still connected; for the Two4 series the is_imei_sent pref must also be true.
     * Reached from the gift-card result (80001), from the gift-card check with no card or an
     * error, and from later BLE connects.
     */
    private void checkOta() {
        //首页检测ota
        checkShowGuideWelcomeDialog();
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                if (!isFinishing() && !isDestroyed()) {
                    // 确保蓝牙仍然连接后再检查OTA
                    if (JewelryState.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                        // 对于Two4系列，IMEI已发送后才检查OTA
                        if (JewelryUtils.isCurrentTwo4Series()) {
                            boolean isImeiSent = MmkvPrefs.getBoolean(this, "is_imei_sent", false);
                            if (isImeiSent) {
                                JewelryManager.getInstance().checkOta();
                            }
                        } else {
                            // 非Two4系列，直接执行
                            JewelryManager.getInstance().checkOta();
                        }
                    }
                }
            }, 4500);
        }
    }

    @EventInject(eventType = "E_TOKEN_FAILED", runThread = TaskType.UI)
    public void onTokenFailed(EventData eventData) {
        showTokenFailedDialog();
    }

    /**
     * Drops the cached emoji_list entry when the emotion event arrives.
     */
    @EventInject(eventType = "e_update_emotion", runThread = TaskType.UI)
    public void onUpdateEmotion(EventData eventData) {
        DataCache2.get(this).remove("emoji_list");
    }

    //显示消息
    @EventInject(eventType = "E_MESSAGE_SHOW_SUCCESSED", runThread = TaskType.UI)
    public void onMessageShowSuccess(EventData eventData) {
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        String data = JSONUtils.getString(params.content, "data", "");
        String message_id = JSONUtils.getString(data, "message_id", "");
        String img_url = JSONUtils.getString(data, "img_url", "");
        String jump_url = JSONUtils.getString(data, "jump_url", "");
        int is_share = JSONUtils.getInt(data, "is_share", 0);
        String title = JSONUtils.getString(data, "title", "");
        String content = JSONUtils.getString(data, "content", "");
        String is_full_show = JSONUtils.getString(data, "is_full_show", "");
        messageView.setVisibility(View.VISIBLE);
        ImageLoader.load(this, messageIv, img_url);
        if (!TextUtils.isEmpty(jump_url)) {
            messageIv.setOnClickListener(v -> {
                messageView.setVisibility(View.GONE);
                MessageController.getInstance().messageClick(message_id);
                // The signed query is appended to jump_url; is_share of 1 gives true, any other
                // value false, for the share option.
                WebViewActivity.startFullShow(this, jump_url + SignUtils.getSignQuery(), false, (is_share == 1), title, content, is_full_show);

            });
        }
        messageClose.setOnClickListener(v -> {
            MessageController.getInstance().messageClick(message_id);
            messageView.setVisibility(View.GONE);
            checkGiftCard();
        });
    }

    /**
     * Posts E_CAMERA_PERMISSION_HAS only when both camera and legacy storage checks pass; when
     * either is missing no reply event is posted from here.
     */
    @EventInject(eventType = "E_CAMERA_PERMISSION", runThread = TaskType.UI)
    public void onCheckCamera(EventData eventData) {
        if (PermissionHelper.checkCameraPermission(this) && PermissionHelper.checkLegacyStoragePermission(this)) {
            EventBus.onPostReceived("E_CAMERA_PERMISSION_HAS", null);
        }
    }

    /**
     * Picks an image cropped to 9:16 at 1080×1920 and copies it to pairBackgroundPath; a failed
     * copy is turned into an IOException so it ends in the same error toast as any other failure,
     * and E_LOVE_PAIR_BACKGROUND is posted only after a successful copy.
     */
    @EventInject(eventType = "E_LOVE_PAIR_ALBUM", runThread = TaskType.UI)
    public void onAlbumClick(EventData eventData) {
        PictureSelectUtil.createFromActivity(this).cropRatio(9, 16).setOutputSize(1080, 1920).setSelectCallback(uri -> {
            try {
                if (!AppUtils.copyUriToFile(this, uri, AppConstants.pairBackgroundPath)) throw new java.io.IOException("save failed");
                EventBus.onPostReceived("E_LOVE_PAIR_BACKGROUND", null);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLongRes(this, R.string.data_error);
            }
        }).launch();
    }

    /**
     * Same flow as onAlbumClick, but the picture is taken with the camera.
     */
    @EventInject(eventType = "E_LOVE_PAIR_CAMERA", runThread = TaskType.UI)
    public void onCameraClick(EventData eventData) {
        PictureSelectUtil.createFromActivity(this).useCamera().cropRatio(9, 16).setOutputSize(1080, 1920).setSelectCallback(uri -> {
            try {
                if (!AppUtils.copyUriToFile(this, uri, AppConstants.pairBackgroundPath)) throw new java.io.IOException("save failed");
                EventBus.onPostReceived("E_LOVE_PAIR_BACKGROUND", null);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLongRes(this, R.string.data_error);
            }
        }).launch();
    }

    /**
     * Each dialog is dismissed only if it exists and is showing; any exception during dismissal is
     * logged so onDestroy can finish its remaining cleanup.
     */
    private void dismissAllDialogs() {
        try {
            if (importantAlertDialog != null && importantAlertDialog.isShowing()) {
                importantAlertDialog.dismiss();
            }
            if (guideWelcomeDialog != null && guideWelcomeDialog.isShowing()) {
                guideWelcomeDialog.dismiss();
            }
            if (failedDialog != null && failedDialog.isShowing()) {
                failedDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.d("HomeBaseActivity", "dismiss dialog error: " + e.getMessage());
        }
    }

    @OnClick({
            R.id.home_bottom_tab0,
            R.id.home_bottom_tab1,
            R.id.home_bottom_tab2,
            R.id.home_bottom_tab3,
    })
    public void onClick(View v) {
        // Each tab maps to the page with the same index and switches without animation; the
        // pager's onPageSelected then runs selectTab, and a tap on the current page changes
        // nothing.
        switch (v.getId()) {
            case R.id.home_bottom_tab0:
                homeContentViewpager.setCurrentItem(0, false);
                break;
            case R.id.home_bottom_tab1:
                homeContentViewpager.setCurrentItem(1, false);
                break;
            case R.id.home_bottom_tab2:
                homeContentViewpager.setCurrentItem(2, false);
                break;
            case R.id.home_bottom_tab3:
                homeContentViewpager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the colours and rebinds only tabs that have a bottomInfos entry; before setBottomInfo
     * the colours are kept for the first bind.
     */
    public void setTextColor(int text_select_color, int text_default_color) {
        this.text_select_color = text_select_color;
        this.text_default_color = text_default_color;
        if (bottomInfos != null) {
            for (int i = 0; i < mBottomTabs.length; i++) {
                if (i < bottomInfos.size()) {
                    mBottomTabs[i].bind(bottomInfos.get(i), bottomOnlyIcon, text_default_color, text_select_color);
                }
            }
        }
    }

    /**
     * The list must not be null. Entries past the fourth are ignored; with fewer entries
     * setDefaultBottom hides the trailing tabs. setDefaultBottom also clears every selection, so
     * the highlight returns only on the next setBottom.
     */
    public void setBottomInfo(ArrayList<HomepageBottomInfo> bottomInfos) {
        this.bottomInfos = bottomInfos;
        for (int i = 0; i < mBottomTabs.length; i++) {
            if (i < bottomInfos.size()) {
                mBottomTabs[i].bind(bottomInfos.get(i), bottomOnlyIcon, text_default_color, text_select_color);
            }
        }
        setDefaultBottom();
    }

    /**
     * Colours are stored first so the bind inside setBottomInfo already uses them.
     */
    public void setBottomInfo(ArrayList<HomepageBottomInfo> bottomInfos, int text_default_color, int text_select_color) {
        this.text_default_color = text_default_color;
        this.text_select_color = text_select_color;
        setBottomInfo(bottomInfos);
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setBottomLlColor(int color_id) {
        int color = getResources().getColor(color_id);
        mBottomLl.setBackgroundColor(color);
    }


    /**
     * Builds the adapter, listens for page changes and then forces selection of page 0, because
     * currPosition already equals 0 and an unforced selectTab would skip the onShow for the first
     * page. bottomInfos must already be set.
     */
    public void setFragmentsAndInitViewpager(Class<? extends BaseFragment>[] fragments) {
        homeBasePageAdapter = new HomePageAdapter(getSupportFragmentManager(), fragments);
        homeContentViewpager.setAdapter(homeBasePageAdapter);
        homeContentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager has already moved, so changeCurr is false.
                selectTab(position, false);
                // 动态更新底部tip显示状态
                updateGuideBottomTipVisibility();
                // Only page 0 gets light status bar content; every other page gets dark content.
                EdgeToEdgeUtils.setStatusBarContentDark(HomeBaseActivity.this, position != 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        selectTab(0, true, true);
        EdgeToEdgeUtils.setStatusBarContentDark(this, false);
    }

    /**
     * Every call except one for page 2 runs the throttled message check, even when the tab does
     * not change. On a change, or when forced, the old page gets onHide, the tab highlight moves,
     * and the new page gets E_HOMEACTIVITY_ONSHOW and onShow. Example: currPosition 0, position 1
     * → page 0 hidden, currPosition 1, tab 1 highlighted, page 1 shown; position 1 again only runs
     * the check.
     */
    private void selectTab(int position, boolean changeCurr, boolean forceSelect) {
        if (position != 2) {
            checkNewMessage();
        }
        if ((currPosition != position) || forceSelect) {
            BaseFragment baseFragment = null;
            if (currPosition >= 0) {
                baseFragment = homeBasePageAdapter.getItem(currPosition);
            }
            if (baseFragment != null) {
                baseFragment.onHide();
            }

            currPosition = position;
            setBottom(currPosition);

            if (changeCurr) {
                // currPosition is already updated, so an onPageSelected triggered by this move
                // finds no change and skips a second hide/show pass.
                homeContentViewpager.setCurrentItem(position, false);
            }
            baseFragment = homeBasePageAdapter.getItem(currPosition);
            if (baseFragment != null) {
                EventBus.onPostReceived("E_HOMEACTIVITY_ONSHOW", null);
                baseFragment.onShow();
            }

        }
    }

    private void selectTab(int position, boolean changeCurr) {
        selectTab(position, changeCurr, false);
    }

    /**
     * Clears every tab, then highlights i only if both a tab and a bottomInfos entry exist for it;
     * with three entries and i = 3 nothing is highlighted.
     */
    private void setBottom(int i) {
        setDefaultBottom();
        if (i >= 0 && i < mBottomTabs.length && i < bottomInfos.size()) {
            mBottomTabs[i].setSelected(true);
        }
    }

    /**
     * Resets visibility, text visibility, binding and selection for all four tabs from
     * bottomInfos; does nothing while bottomInfos is null.
     */
    private void setDefaultBottom() {
        if (bottomInfos != null) {
            for (int i = 0; i < mBottomTabs.length; i++) {
                if (i < bottomInfos.size()) {
                    mBottomTabs[i].setVisibility(View.VISIBLE);
                    mBottomTabs[i].setTextVisibility(bottomOnlyIcon ? View.GONE : View.VISIBLE);
                    mBottomTabs[i].bind(bottomInfos.get(i), bottomOnlyIcon, text_default_color, text_select_color);
                    mBottomTabs[i].setSelected(false);
                } else {
                    mBottomTabs[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The loop binds with the new flag, then setDefaultBottom binds again and also updates text
     * visibility and clears the selection.
     */
    public void setBottomShowIconOnly(boolean onlyIcon) {
        bottomOnlyIcon = onlyIcon;
        if (bottomInfos != null) {
            for (int i = 0; i < mBottomTabs.length; i++) {
                if (i < bottomInfos.size()) {
                    mBottomTabs[i].bind(bottomInfos.get(i), onlyIcon, text_default_color, text_select_color);
                }
            }
        }
        setDefaultBottom();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 80001 is the request code checkGiftCard uses for GiftDataActivity; any result code
        // continues to checkOta.
        if (requestCode == 80001) {
            checkOta();
        }
    }

    /**
     * Every path goes on to showImportantAlertDialog: after the update dialog's callback, when no
     * update is needed (no download URL, or a non-zero error code), and on error. isToast is only
     * for the "no need update" toast on a manual check.
     */
    public void checkAppUpdate(boolean isToast) {
        if (!isFinishing() && !isDestroyed()) {
            // The installed version code is sent as a string.
            addSubscription(ApiClient.miscApi.checkAppUpdate("" + LocaleUtils.getVersionCode(this))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new rx.Subscriber<HttpBaseBean<AppUpdateBean>>() {
                        @Override
                        public void onNext(HttpBaseBean<AppUpdateBean> httpBaseBean) {
                            if (httpBaseBean.getErrorCode() == 0) {
                                String url = httpBaseBean.getData().getUrl();
                                // Only a non-empty, well-formed URL counts as an available update;
                                // the dialog's callback continues to the important-settings
                                // dialog.
                                if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
                                    AppUpdateBean bean = httpBaseBean.getData();
                                    showUpdateVersionDialog(bean, () -> {
                                        showImportantAlertDialog();
                                    });
                                } else if (!isFinishing() && !isDestroyed()) {
                                    showImportantAlertDialog();   // no update offered
                                }
                            } else {
                                if (isToast) {
                                    ToastUtils.showLongRes(HomeBaseActivity.this, R.string.no_need_update);
                                }
                                try {
                                    // With no update to install, cached APK files are removed; a
                                    // failure there is ignored so the dialog chain still
                                    // continues.
                                    FileUtils2.clearApkCache();
                                } catch (Exception e) {
                                    // 忽略清理异常
                                }
                                // 无需更新时也显示重要设置对话框
                                if (!isFinishing() && !isDestroyed()) {
                                    showImportantAlertDialog();
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 版本请求异常时也尝试显示重要设置对话框
                            if (!isFinishing() && !isDestroyed()) {
                                showImportantAlertDialog();
                            }
                        }
                    }));
        }
    }

    /**
     * The callback is passed to AppUpdateDialog, which receives the next step of the chain.
     */
    private void showUpdateVersionDialog(AppUpdateBean bean, LovePairHelper.ActionCallback callback) {
        new AppUpdateDialog(this, bean, callback).show();
    }

    /**
     * Double-back-to-exit flag: the first press sets it and shows a toast, a second press within
     * 2000 ms calls onBackPressed and exits the whole app.
     */
    private boolean isBack;

    @Override
    public void onBackPressed() {
        if (isBack) {
            super.onBackPressed();
            com.blankj.utilcode.util.AppUtils.exitApp();
        } else {
            isBack = true;
            ToastUtils.showShort(this, getResources().getString(R.string.press_again_exit));
            if (mHandler != null) {
                // Resets the flag after 2000 ms so a later single press only shows the toast
                // again.
                mHandler.postDelayed(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        isBack = false;
                    }
                }, 2000);
            }
        }
    }


    /**
     * Logs out, removes the stored jewelry IMEI and empties the local jewelry database before the
     * dialog even shows, so the data is gone whatever happens next. The dialog cannot be
     * cancelled; confirming shows progress and 800 ms later closes other activities, opens login
     * and finishes this one.
     */
    public void showTokenFailedDialog() {
        if (failedDialog != null && failedDialog.isShowing()) {
            return;
        }
        AppUtils.logout(false);
        MmkvPrefs.remove(QualaZoApplication.appContext, "safe_jewlery_imei");
        LocalJewelryDbHelper.getInstance().deleteAll();
        failedDialog = new ContentDialog(this);
        failedDialog.setMessage(R.string.token_invalid);
        failedDialog.setConfirmAction(R.string.i_know, v -> {
            showProgressDialog();
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        failedDialog.dismiss();
                        sendCloseActivitiesBR(false);
                        HomeActivityControl.getInstance().openLoginActivity(this);
                        finish();
                        dismissProgressDialog();
                    }
                }, 800);
            }
        });
        failedDialog.setCancelable(false);
        failedDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveState(QualazoMessage message) {
        // Arrives from greenrobot's bus on the main thread.
        String state = message.getQualazoState();
        // Any state other than "totwoosendsuccess", including null, marks the qualazo tab.
        if (!TextUtils.equals(state, "totwoosendsuccess")) {
            showLovePageNotify();

        }
    }

    /**
     * Tab index that gets the red point on new IM messages and state posts; a subclass sets it
     * when its love page is not at index 0.
     */
    private int qualazoIndex = 0;

    public void setQualazoIndex(int index) {
        qualazoIndex = index;
    }

    /**
     * A red point is shown only when qualazoIndex is within the tab array and is not the current
     * page. qualazoIndex defaults to 0.
     */
    private void showLovePageNotify() {
        if (qualazoIndex >= 0 && qualazoIndex < mBottomTabs.length) {
            if ((currPosition != qualazoIndex)) {
                mBottomTabs[qualazoIndex].setRedPointVisible(true);
            }
        }
    }

    /**
     * Marks the static unread flag and shows the red point unless the love page is current.
     */
    @EventInject(eventType = "E_RECEIVED_IM_MESSAGE", runThread = TaskType.UI)
    public void onReceivedIMMEssage(EventData eventData) {
        hasUnread = true;
        showLovePageNotify();
    }

    /**
     * Skipped while the important-settings dialog is showing, because its confirm button calls
     * messageShow itself.
     */
    @EventInject(eventType = "E_RECEIVED_SYS_MESSAGE", runThread = TaskType.UI)
    public void onReceiveSysMsg(EventData eventData) {
        if (importantAlertDialog != null && importantAlertDialog.isShowing()) {
            return;
        }
        MessageController.getInstance().messageShow();
    }

    /**
     * A message that could not be shown still lets the startup chain continue to the gift-card
     * check.
     */
    @EventInject(eventType = "E_MESSAGE_SHOW_FAILED", runThread = TaskType.UI)
    public void onMessageShowFailed(EventData eventData) {
        checkGiftCard();
    }

    /**
     * Triggered by any Owner posted on greenrobot's bus, but acts only when the user is no longer
     * logged in: it deletes weekly reminders and custom notifications, stores the logged-out state
     * and broadcasts the close-activities signal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recieveLogout(Owner owner) {
        boolean isLogin = AppUtils.isUserLoggedIn();
        if (!isLogin) {
            ReminderManager.getInstance().deleteAllWeeks();
            CustomNotifyDbHelper.getInstance().deleteAll();
            AppUtils.setLoginState(isLogin);
            sendCloseActivitiesBR(true);
        }

    }

    /**
     * The startup chain continues from here. A card opens GiftDataActivity, and its result comes
     * back as 80001 and leads to checkOta. No card or an error goes straight to checkOta. Needs
     * QualaZoApplication.currentOwner to be set.
     */
    private void checkGiftCard() {
        // Sends the current owner's id and phone together with the paired jewelry name stored in
        // MMKV, which is empty if none is stored.
        if (!isFinishing() && !isDestroyed()) {
            addSubscription(ApiClient.greetingCardApi.getGreetingCard(QualaZoApplication.currentOwner.getQualazoId(), QualaZoApplication.currentOwner.getPhone(), MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", ""))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new rx.Observer<HttpBaseBean<GiftCardReceiveBean>>() {
                        @Override
                        public void onCompleted() {
                            // Under RxJava 1 onCompleted is not called after onError, so the flag
                            // is set only after a successful response.
                            isCheckGifData = true;
                        }

                        @Override
                        public void onError(Throwable e) {
                            checkOta();
                        }

                        @Override
                        public void onNext(HttpBaseBean<GiftCardReceiveBean> giftCardReceiveBeanHttpBaseBean) {
                            // A card is opened only when the error code is 0 and the data reports
                            // one; its fields are copied into a GiftMessageBean for
                            // GiftDataActivity.
                            if ((giftCardReceiveBeanHttpBaseBean.getErrorCode() == 0) && giftCardReceiveBeanHttpBaseBean.getData().isHave()) {
                                GiftMessageBean messageBean = new GiftMessageBean();
                                messageBean.setGreetingCardId(giftCardReceiveBeanHttpBaseBean.getData().getGreetingCardId());
                                messageBean.setSenderId(giftCardReceiveBeanHttpBaseBean.getData().getSenderId());
                                messageBean.setSenderName(giftCardReceiveBeanHttpBaseBean.getData().getSenderName());
                                messageBean.setGreetingCardType(giftCardReceiveBeanHttpBaseBean.getData().getGreetingCardType());
                                messageBean.setSendTime(giftCardReceiveBeanHttpBaseBean.getData().getSendTime());
                                messageBean.setGreetingCardData(giftCardReceiveBeanHttpBaseBean.getData().getGreetingCardData());
                                Intent intent = new Intent(HomeBaseActivity.this, GiftDataActivity.class);
                                intent.putExtra("from_type", "receiver");
                                intent.putExtra("item", messageBean);
                                startActivityForResult(intent, 80001);
                            } else {
                                checkOta();
                            }
                        }
                    }));
        }
    }

    /**
     * Shown at most once per install, guarded by the MMKV flag; the congratulations dialog's
     * callback continues to the important-settings dialog.
     */
    private void showNextDialog() {
        boolean mHasShowCongratulation = MmkvPrefs.getBoolean(this, "pref_has_show_paired_dialog", false);
        if (!mHasShowCongratulation) {
            LovePairHelper.getInstance()
                    .showCongratulationsDialog(this, this::showImportantAlertDialog)
                    .show();
            MmkvPrefs.put(this, "pref_has_show_paired_dialog", true);
        }
    }

    private ConfirmDialog2 importantAlertDialog;

    /**
     * When the pref is already false the dialog is skipped and the chain goes straight to
     * messageShow. Otherwise it is shown once: confirming clears the pref, dismisses, asks
     * MessageController for the message and opens SetPermissionActivity, and tapping outside does
     * not close it.
     */
    private void showImportantAlertDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (!MmkvPrefs.getBoolean(this, NEED_SHOW_IMPORTANT_SETTING, true)) {
                MessageController.getInstance().messageShow();
                return;
            }
            if (!isSettingDialogShowing) {
                try {
                    isSettingDialogShowing = true;
                    importantAlertDialog = new ConfirmDialog2(this, v -> {
                        MmkvPrefs.put(this, NEED_SHOW_IMPORTANT_SETTING, false);
                        importantAlertDialog.dismiss();
                        MessageController.getInstance().messageShow();
                        Intent intent = new Intent(this, SetPermissionActivity.class);
                        startActivity(intent);
                    }, null);
                    importantAlertDialog.setCanceledOnTouchOutside(false);
                    importantAlertDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // 显示失败时重置标志，允许再次显示
                    isSettingDialogShowing = false;
                    Logger.d("HomeBaseActivity", "Failed to show dialog: " + e.getMessage());
                }
            }
        }
    }


    /**
     * Reports the registration id, connect state, phone model, upper-cased IMEI (empty if none),
     * firmware version, jewelry name, country code and Android version. The stored version has its
     * first character dropped: "V1.2" becomes "1.2", while the default "V" becomes "". Every
     * result is ignored.
     */
    private void putRegisterInfo() {
        if (!isFinishing() && !isDestroyed()) {
            int connect_state = JewelryState.getInstance().getConnectState();
            String phone_model = Build.MODEL;
            String imei = PermissionHelper.getImei(QualaZoApplication.appContext);
            String version = MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "V");
            if (version != null && (version.length() > 1)) {
                version = version.substring(1);
            } else {
                version = "";
            }
            String jewelryName = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
            // The locale picks the default country code when none is stored.
            String countryCode = MmkvPrefs.getString(QualaZoApplication.appContext, "country_code", LocaleUtils.isChinese(QualaZoApplication.appContext) ? "86" : "1");
            addSubscription(ApiClient.userFirmwareApi.getUserInfo(MmkvPrefs.getString(this, "register_id", ""),
                            connect_state, phone_model,
                            TextUtils.isEmpty(imei) ? "" : imei.toUpperCase(), version, jewelryName, countryCode, AppUtils.getAndroidVersion())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new rx.Observer<HttpBaseBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HttpBaseBean httpBaseBean) {
                        }
                    }));
        }
    }

    /**
     * Left empty, so exceptions reported for annotated handlers are dropped here.
     */
    @Override
    public void onEventException(String action, EventData eventData, Throwable throwable) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        InjectUtils.injectUnregisterListenerAll(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        // Removes every pending delayed post (startup, OTA, back-press and token-failure timers)
        // so none runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null); // 清除所有Handler消息
        dismissAllDialogs();
        // 清理Adapter和释放ViewPager
        if (homeBasePageAdapter != null) {
            // The adapter is emptied before being detached so no fragment references remain held
            // by it.
            homeBasePageAdapter.recycle();
            homeBasePageAdapter = null;
        }
        if (homeContentViewpager != null) {
            homeContentViewpager.setAdapter(null);
        }
    }

    /**
     * Pager adapter that keeps every page fragment added and switches between them with show/hide
     * instead of removing them. Fragments are created up front from their classes; a class that
     * fails to instantiate leaves a null slot. Each fragment is tagged with its class's canonical
     * name, so an existing instance is reused after the fragment manager restores it.
     */
    private static class HomePageAdapter extends PagerAdapter {
        /**
         * One pending transaction collects the show/hide/add calls of a pager update and is
         * committed and cleared in finishUpdate.
         */
        private FragmentTransaction transaction = null;
        /**
         * Fragment currently reported as visible through menu visibility and the user-visible
         * hint.
         */
        Fragment primaryFragment = null;
        private FragmentManager fragmentManager;
        public Class<? extends BaseFragment>[] fragmentClasses;
        private BaseFragment[] fragments;

        public HomePageAdapter(FragmentManager fragmentManager, Class<? extends BaseFragment>[] fragmentClasses) {
            this.fragmentManager = fragmentManager;
            this.fragmentClasses = fragmentClasses;
            fragments = new BaseFragment[fragmentClasses.length];
            for (int i = 0; i < fragmentClasses.length; i++) {
                try {
                    fragments[i] = fragmentClasses[i].newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            // Zero after recycle, when the array is set to null.
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Works because each page object is the fragment itself and its view is the page view.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Hides rather than removes, so the fragment keeps its state; after recycle there is
            // no manager and nothing is done.
            if (fragmentManager == null) {
                return;
            }
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.hide((Fragment) object);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            final String name = "android:switcher:" + fragmentClasses[position].getCanonicalName();
            // A fragment the manager already holds under this tag, for example after a restore, is
            // shown again rather than added twice.
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                transaction.show(fragment);
            } else {
                fragment = getItem(position);
                transaction.add(container.getId(), fragment, name).show(fragment);
            }

            // Pages other than the primary one start with their menu and user-visible hint off;
            // setPrimaryItem turns them on for the current page.
            if (fragment != primaryFragment) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment;
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            try {
                if (transaction != null) {
                    // Committed synchronously and allowing state loss so the fragments exist
                    // before the pager measures them, even after state has been saved; a failure
                    // is only printed.
                    transaction.commitNowAllowingStateLoss();
                    transaction = null;
                    fragmentManager.executePendingTransactions();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Moves menu visibility and the user-visible hint from the previous primary fragment
            // to this one, only when the primary actually changes.
            Fragment fragment = (Fragment) object;
            if (fragment != primaryFragment) {
                if (primaryFragment != null) {
                    primaryFragment.setMenuVisibility(false);
                    primaryFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                primaryFragment = fragment;
            }
        }

        /**
         * Scans the manager's fragments for one whose class name matches the class at this
         * position and returns it, falling back to the pre-built instance; after recycle the
         * manager is null and this returns null. The scan repeats on every call.
         */
        public BaseFragment getItem(int position) {
            if (fragmentManager != null) {
                if (fragmentClasses != null) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    for (Fragment fragment : fragments) {
                        String fragmentName = fragment.getClass().getName();
                        if (fragmentName.equals(fragmentClasses[position].getName())) {
                            return (BaseFragment) fragment;
                        }
                    }
                    if (this.fragments != null) {
                        return this.fragments[position];
                    }
                }
            }
            return null;
        }

        /**
         * Drops every reference so the adapter holds no fragments or manager after onDestroy.
         */
        public void recycle() {
            primaryFragment = null;
            transaction = null;
            fragmentManager = null;
            if (fragments != null) {
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i] = null;
                }
                fragments = null;
            }
            fragmentClasses = null;
        }
    }


    /**
     * Confirming asks the system to enable Bluetooth and closes the dialog; cancel only dismisses
     * it.
     */
    public void showBluetoothDialog() {
        CommonMiddleDialog mBluetoothSettingDialog = new CommonMiddleDialog(this);
        mBluetoothSettingDialog.setMessageRes(R.string.request_open_bluetooth);
        mBluetoothSettingDialog.setSureButtonRes(R.string.allow, (dialog) -> {
            BluetoothUtils.requestEnableBluetooth(this);
            mBluetoothSettingDialog.dismiss();
        });
        mBluetoothSettingDialog.setCancelResDismiss(R.string.cancel);
        mBluetoothSettingDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
        // For case 11 any denied permission stops here; with all granted, the same conditions as
        // in onCreate decide whether a reconnect starts.
        switch (requestCode) {
            case 11:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                boolean isRealJewelMame =
                        JewelryUtils.isRealJewelryName(null);
                if (isRealJewelMame && JewelryState.getInstance().getConnectState() != 0
                        && JewelryState.getInstance().getConnectState() != BluetoothAdapter.STATE_CONNECTED &&
                        BluetoothUtils.isBluetoothEnabled(this)) {
                    JewelryManager.getInstance().reconnectIfNeeded(true);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the page on screen it is hidden whenever the activity pauses.
        if (currPosition >= 0 && homeBasePageAdapter != null && homeBasePageAdapter.getItem(currPosition) != null) {
            homeBasePageAdapter.getItem(currPosition).onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume; later resumes post E_HOMEACTIVITY_ONSHOW and call onShow on
        // the current page, matching the onHide from onPause.
        if (!isFrist){
            if (currPosition >= 0 && homeBasePageAdapter != null && homeBasePageAdapter.getItem(currPosition) != null) {
                EventBus.onPostReceived("E_HOMEACTIVITY_ONSHOW", null);
                homeBasePageAdapter.getItem(currPosition).onShow();
            }
        }
        isFrist = false;
        JewelryManager.getInstance().setSuppressClick(false);
    }

    /**
     * Throttled to one request per 5000 ms: calls at 10000 and 13000 ms send one request, one at
     * 15000 ms sends another. The red point goes on the last tab: index 1 with two tabs, 2 with
     * three, otherwise 3. The result is also posted as a NotifyMessage on greenrobot's bus.
     */
    private void checkNewMessage() {
        long current_time = System.currentTimeMillis();
        if ((current_time - lastCheckNewMessageTime) < CHECK_NEW_MESSAGE_INTERVAL) {
            return;
        }
        lastCheckNewMessageTime = current_time;
        HttpUtils2.request("https://api2.app-backend.example/v2/Message/Checknew", ApiClient.buildCommonParams(true), new HttpResultSubscriber2<String>() {
            @Override
            public void onSuccess2(String data) {
                super.onSuccess2(data);
                // Skipped when the activity is gone or no tabs have been set, since the tab index
                // depends on bottomInfos.
                if (!isFinishing() && !isDestroyed() && bottomInfos != null) {
                    JSONObject jsonObj = ApiClient.parseJsonObject(data);
                    // A missing or unparsable body counts as no unread messages; optInt returns 0
                    // for an absent field.
                    boolean hasNew = jsonObj != null && jsonObj.optInt("unread_message_count") != 0;
                    int messagePosition = 3;
                    if (bottomInfos.size() == 2) {
                        messagePosition = 1;
                    } else if (bottomInfos.size() == 3) {
                        messagePosition = 2;
                    }

                    if (messagePosition < mBottomTabs.length) {
                        mBottomTabs[messagePosition].setRedPointVisible(hasNew);
                    }
                    NotifyMessage event = new NotifyMessage();
                    event.setIsNew(hasNew);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Skipped for the Two80 series. For each page that can report its card types, at most one sync
     * runs: the first type found in the order 8, 2, 7, 9 chooses it, so a page with types 2 and 7
     * syncs period settings only.
     */
    private void systemUserData() {
        if (homeBasePageAdapter != null && !JewelryUtils.isCurrentTwo80Series()) {
            for (int i = 0; i < homeBasePageAdapter.getCount(); i++) {
                BaseFragment fragment = homeBasePageAdapter.getItem(i);
                if (fragment instanceof CustomCardAdapter.ItemTypeChecker) {
                    if (((CustomCardAdapter.ItemTypeChecker) fragment).hasItemByType(8)) {
                        DataSync.uploadSteps(this);
                    } else if (((CustomCardAdapter.ItemTypeChecker) fragment).hasItemByType(2)) {
                        DataSync.syncPeriodSettings();
                    } else if (((CustomCardAdapter.ItemTypeChecker) fragment).hasItemByType(7)) {
                        DataSync.syncWaterSettings();
                    } else if (((CustomCardAdapter.ItemTypeChecker) fragment).hasItemByType(9)) {
                        DataSync.syncCustomItems();
                    }
                }
            }
        }
    }

    private int currentFromType = 2;

    public void setCurrentFromType(int i) {
        currentFromType = i;
    }

    /**
     * 动态更新引导底部tip的可见性
     * 规则：
     * 1. 欢迎弹窗显示过（且不是本次刚显示）并且用户未关闭过时，仅在HomeFragment中显示
     * 2. 用户关闭后，所有页面都不显示
     * 3. 非Two9系列或当前为已知首饰时不显示
     */
    private void updateGuideBottomTipVisibility() {
        boolean isCurrentJewelryTwo9 = JewelryUtils.isCurrentTwo90Series();
        boolean isCurrentPaired = isCurrentJewelryTwo9 && JewelryUtils.isCurrentKnownJewelry();

        // 只有Two9系列且非已知首饰时才可能显示
        if (!isCurrentJewelryTwo9 || JewelryUtils.isCurrentKnownJewelry()) {
            homeGuideBottomTip.setVisibility(View.GONE);
            return;
        }

        // 用户已关闭引导tip，所有页面都不显示
        boolean guideBottomTipClosed = MmkvPrefs.getBoolean(this, PREF_GUIDE_BOTTOM_TIP_CLOSED, false);
        if (guideBottomTipClosed) {
            homeGuideBottomTip.setVisibility(View.GONE);
            return;
        }

        // 欢迎弹窗未显示过或本次刚显示：所有页面都不显示
        boolean guideWelcomeDialogShowed = MmkvPrefs.getBoolean(this, PREF_GUIDE_WELCOME_DIALOG_SHOWED, false);
        // isFirstShowGuideWelcomeDialog stays true for this instance, so the tip first appears on
        // a later launch after the dialog was shown.
        if (!guideWelcomeDialogShowed || isFirstShowGuideWelcomeDialog) {
            homeGuideBottomTip.setVisibility(View.GONE);
            return;
        }

        // 已显示过引导弹窗，仅在HomeFragment中显示（currentPosition == 0）
        if (homeContentViewpager.getCurrentItem() == 0) {
            homeGuideBottomTip.setVisibility(View.VISIBLE);
        } else {
            homeGuideBottomTip.setVisibility(View.GONE);
        }
    }

    /**
     * Two9系列且非已知首饰时：
     * 欢迎弹窗已显示过则更新底部引导tip，否则显示欢迎弹窗并隐藏底部引导tip
     */
    private void checkShowGuideWelcomeDialog() {
        if(JewelryUtils.isCurrentTwo90Series() && !JewelryUtils.isCurrentKnownJewelry()) {
            // 欢迎弹窗已显示过，只更新底部引导tip
            boolean step1Showed = MmkvPrefs.getBoolean(this, PREF_GUIDE_WELCOME_DIALOG_SHOWED, false);
            if (step1Showed) {
                updateGuideBottomTipVisibility();
                return;
            }
            try {
                // The pref is written only from this callback, so if the callback never runs the
                // dialog is offered again on later checks.
                guideWelcomeDialog = new GuideWelcomeDialog(this, () -> {
                    MmkvPrefs.put(this, PREF_GUIDE_WELCOME_DIALOG_SHOWED, true);
                    return null;
                });
                guideWelcomeDialog.show();
                // Marks this instance so updateGuideBottomTipVisibility keeps the tip hidden while
                // the dialog has just been shown.
                isFirstShowGuideWelcomeDialog = true;
                homeGuideBottomTip.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.d("HomeBaseActivity", "Failed to show guide welcome dialog: " + e.getMessage());
            }
        }
    }

}
