/*
 * Runs the screen that finds a jewelry device over Bluetooth, binds it with the server, stores it
 * locally, connects to it and then moves on to the next screen. onCreate calls
 * checkSystemLocationAndScan, which calls toStartScan. After a delay, toStartScan either starts a
 * fresh scan or, when a paired name is already stored, marks the screen as switching (isUnPair)
 * and asks JewelryManager to switch devices. A found device may first go through companion
 * pairing, which resumes in onActivityResult. It then goes through handleDeviceFound's two chained
 * requests, preference and database writes, and connectAndFinish, which calls goNext. The isUnPair
 * and isStart flags are shared by the back handling, goNext and doDestroy to decide whether
 * leaving must stop scanning, restore stored info or trigger a reconnect.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.Utils;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.tencent.mars.xlog.Log;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.giftMessage.GiftDataActivity;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.GiftCardReceiveBean;
import com.qualazo.qualazo.bean.GiftMessageBean;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.ble.nordic.ScanManager;
import com.qualazo.qualazo.service.QualazoPlayService;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.ContentDialog;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import java.util.List;

import common.Logger;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;

import cdm.AppInitHelper;
import com.qualazo.qualazo.keepalive.companion.CompanionDeviceHelper;

/**
 * Lint suppression for switching on resource ids in onClick, since those ids are not compile-time
 * constants in library modules.
 */
@SuppressLint("NonConstantResourceId")
public class JewelryConnectActivity extends BaseActivity implements SubscriberListener {

    @BindView(R.id.jew_con_search_info_tv)
    TextView searchInfoTv;
    @BindView(R.id.jew_con_click_hint_tv)
    TextView mClickHint;
    @BindView(R.id.jew_con_search_info_view)
    LinearLayout searchInfoView;
    @BindView(R.id.jewelry_connect_anim)
    ImageView jewConnectAnim;
    @BindView(R.id.jewelry_connect_new_connectin)
    TextView newConnecting;
    @BindView(R.id.jewelry_connect_fail_layout)
    RelativeLayout connectFailLayout;

    /**
     * Number of dots drawn after the searching text; initConnectingText keeps it cycling from 1 to
     * 6.
     */
    private int connectingDotCount = 0;
    /**
     * Entrance animation of the search info view; it is set in startSearchingAnim and cancelled in
     * handleScanFail, so a scan must have been started before any failure is shown.
     */
    private Animation animSearchInfo;
    @BindView(R.id.jew_con_content_view_layout)
    ConstraintLayout jewConnectContentView;
    /**
     * Set once doDestroy has run; it keeps teardown from running twice and stops delayed scan
     * callbacks from acting on a closing screen.
     */
    private boolean isDestroyed = false;
    /**
     * True once toStartScan found an already paired device and asked JewelryManager to switch away
     * from it.
     */
    private boolean isUnPair;
    /**
     * Read only in bluetoothOpen; when true, the next Bluetooth-on event triggers one scan attempt
     * and then clears it.
     */
    private boolean needScan = false;
    private ContentDialog locationCustomDialog;
    /**
     * Set when the apart-success event arrives; until then leaving a switching screen is refused
     * with a toast.
     */
    private boolean isStart;
    /**
     * These three fields hold a found device while companion pairing runs, so onActivityResult can
     * resume binding with the same name and address.
     */
    private BluetoothDevice pendingCdmDevice = null;
    private String pendingCdmName = null;
    private String pendingCdmAddress = null;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        // Status bar content is set light here; toStartScan and handleScanFail toggle it again as
        // the screen changes state.
        EdgeToEdgeUtils.setStatusBarContentDark(this, false);
    }

    @OnClick({R.id.jew_con_skip, R.id.jew_con_click_hint_tv, R.id.jew_con_view_help_btn, R.id.connect_fail_again})
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the failure layout before retrying, so a second failure can show it again.
            case R.id.connect_fail_again: {
                connectFailLayout.setVisibility(View.GONE);
                checkSystemLocationAndScan();
                return;
            }
            case R.id.jew_con_view_help_btn: {
                WebViewActivity.startMovie(this,
                        ApiClient.getHelpUrl(1), false);
                return;
            }
            case R.id.jew_con_click_hint_tv: {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "connect_click_howToClickTwo");
                WebViewActivity.startMovie(this,
                        ApiClient.getHelpUrl(12), false);
                return;
            }
            case R.id.jew_con_skip: {
                // Skipping counts as a failed connection, so goNext applies the non-success
                // branch.
                goNext(false);
                return;
            }
        }

    }

    /**
     * Fires once the previous device has been let go after switchDevice; it marks the switch as
     * confirmed and runs the scan path again.
     */
    @EventInject(eventType = "E_UPDATE_JEWERLY_APART", runThread = TaskType.UI)
    public void jewrlyApartSuccess(EventData data) {
        isStart = true;
        toStartScan();
    }

    @EventInject(eventType = "E_JEWERLY_APART_FAIL", runThread = TaskType.UI)
    public void jewrlyApartFail(EventData data) {
        // Only clears the progress dialog and shows a toast; isStart stays false, so back and skip
        // still refuse to leave.
        dismissProgressDialog();
        ToastUtils.showLong(Utils.getApp(), "unbind fail,try again");
    }


    @EventInject(eventType = "E_BLUETOOTH_OPEN", runThread = TaskType.UI)
    public void bluetoothOpen(EventData data) {
        // The flag is cleared after the call so that later Bluetooth-on events do not start more
        // scans.
        if (needScan) {
            checkSystemLocationAndScan();
            needScan = false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewelry_connect);
        ButterKnife.bind(this);

        // Event subscriptions are registered before any scan starts, so the apart and Bluetooth
        // events raised by that work reach this activity.
        InjectUtils.injectOnlyEvent(this);
        // Stops any scan JewelryManager already runs, so it does not compete with the discovery
        // started below.
        JewelryManager.getInstance().stopScanIfNeeded(false);

        initConnectingText();

        // 检查系统位置开关
        checkSystemLocationAndScan();

        MobclickAgent.onEvent(QualaZoApplication.appContext, "jew_connect");
    }


    /**
     * When PermissionHelper's check passes, the scan path starts at once. Otherwise a dialog sends
     * the user to system location settings, and onActivityResult checks again.
     */
    private void checkSystemLocationAndScan() {
        if (PermissionHelper.hasSystemAlertPermission()) {

            toStartScan();
        } else {

            showLocationDenyDialog();
        }
    }

    /**
     * Stores the given name and address as the paired device and opens home directly, with no
     * server binding and no database record.
     */
    public void testConnectJewelry(@NonNull String jewelryName, @NonNull String jewelryMac) {
        MmkvPrefs.put(this, "paired_ble_adress", jewelryMac);
        MmkvPrefs.put(this, "paired_jewelry_name", jewelryName);
        HomeActivityControl.getInstance().startHomeActivity(this);
    }

    /**
     * Reschedules itself every 600 ms with no stop condition of its own. Example: the count starts
     * at 0, so the first run shows one dot, later runs show 2 to 6 dots, and after 6 it wraps back
     * to 1.
     */
    private void initConnectingText() {
        if (connectingDotCount == 6) {
            connectingDotCount = 1;
        } else {
            connectingDotCount++;
        }
        mHandler.postDelayed(() -> {
            String text = getResources().getString(R.string.bluetooth_searching);
            for (int i = 0; i < connectingDotCount; i++) {
                text += ".";
            }
            newConnecting.setText(text);
            initConnectingText();
        }, 600);
    }

    /**
     * The 800 ms delay lets the searching animation start before any Bluetooth work. The guard
     * inside is needed because the screen may be closed by the time the callback runs.
     */
    private void toStartScan() {
        AppUtils.setLightStatusBar(this, true);
        startSearchingAnim();

        mHandler.postDelayed(() -> {
            if (isDestroyed || isFinishing()) {

                return;
            }
            String pairedName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
            // An empty stored name means nothing is paired, so discovery runs directly. Otherwise
            // the current device is switched away first, and the scan resumes through the
            // apart-success event.
            if (TextUtils.isEmpty(pairedName)) {
                startDeviceScan();
            } else {

                isUnPair = true;
                JewelryManager.getInstance().switchDevice();
            }
        }, 800);
    }


    /**
     * Starts discovery through ScanManager. Only onDeviceFound, onScanFailed and onTimeout act;
     * the two other device callbacks are left empty.
     */
    private void startDeviceScan() {
        ScanManager.INSTANCE.startDeviceDiscovery(new ScanManager.ScanCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, ScanRecord scanRecord) {
                // While the current series check holds, found devices are ignored and no binding
                // starts.
                if (JewelryUtils.isCurrentTwo4Series()) {
                    return;
                }
                String jewelryName = scanRecord.getDeviceName();
                String jewelryMac = bluetoothDevice.getAddress();

                AppInitHelper helper = AppInitHelper.instance;
                // Runs when pairing is required and the address is not yet bonded. The device is
                // stashed and pairing is started, and binding continues only when the pairing
                // result arrives with AppInitHelper.REQUEST_CODE_PAIRING.
                if (helper.isPairingRequired() &&
                        !helper.isAddressBonded(JewelryConnectActivity.this, jewelryMac)) {
                    pendingCdmDevice = bluetoothDevice;
                    pendingCdmName = jewelryName;
                    pendingCdmAddress = jewelryMac;
                    helper.startPairing(JewelryConnectActivity.this, jewelryMac);
                    return;
                }
                handleDeviceFound(bluetoothDevice, jewelryName, jewelryMac);
            }

            @Override
            public void onScanFailed(int errorCode) {
                // A scan error and a timeout are handled the same way, by showing the retry
                // layout.
                handleScanFail();
            }

            @Override
            public void onTimeout() {

                handleScanFail();
            }

            @Override
            public void onOtaDeviceFound(@NonNull BluetoothDevice device) {
            }

            @Override
            public void onTargetDeviceFound(@NonNull BluetoothDevice device) {
            }
        });
    }

    /**
     * Stops the searching animation, shows the failure layout whose retry button restarts
     * checkSystemLocationAndScan, and switches the status bar content back.
     */
    private void handleScanFail() {
        animSearchInfo.cancel();
        connectFailLayout.setVisibility(View.VISIBLE);
        AppUtils.setLightStatusBar(this, false);
    }

    @SuppressLint("MissingPermission")
    private void handleDeviceFound(BluetoothDevice bluetoothDevice, String jewelryName, String jewelryMac) {
        showProgressDialog();
        launchRequestWithFlexibleError(ApiClient.miscApi.bindFirmwareState(jewelryName, "", jewelryMac, "connect"), bindStateHttpBean -> {

            launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.addMulti("", jewelryMac, jewelryName, "", "", 1, ""), s -> {

                Log.e("xLog", "add device:" + jewelryMac + "成功");
                // Stored preferences are written before the database insert, so the paired device
                // is recorded there even if the database step throws.
                MmkvPrefs.put(JewelryConnectActivity.this, "paired_ble_adress", jewelryMac);
                MmkvPrefs.put(JewelryConnectActivity.this, "paired_jewelry_name", jewelryName);
                //连接成功后将信息添加进本地SQLite中
                try {
                    LocalJewelryInfo info = new LocalJewelryInfo(jewelryMac, jewelryName, 1, System.currentTimeMillis());
                    LocalJewelryDbHelper.getInstance().addJewelry(info);
                    List<LocalJewelryInfo> localData = LocalJewelryDbHelper.getInstance().getAll();
                    // When more than one device is stored locally, this one is marked as selected,
                    // so later reads of the selected device return the new device.
                    if (localData.size() > 1) {
                        LocalJewelryDbHelper.getInstance().selectByMacAddress(jewelryMac);
                    }
                    EventBus.onPostReceived("e_update_emotion", null);
                    // For the series matched here, call reminders start with all-call off and
                    // important-contacts on.
                    if (JewelryUtils.isCurrentTwo71To75()) {
                        MmkvPrefs.put(this, CallRemindSetActivity.allCallSwitchKey, false);
                        MmkvPrefs.put(this, CallRemindSetActivity.importantContactSwitchKey, true);

                    }
                    JewelryManager.getInstance().initBluetoothState();
                    dismissProgressDialog();
                    connectAndFinish(bluetoothDevice);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }, throwable -> {
                dismissProgressDialog();
                handleScanFail();
                return false;
            }, false);
        }, throwable -> {
            dismissProgressDialog();
            handleScanFail();
            return false;
        }, false);
    }

    /**
     * The success UI is posted first, then the connection is requested. goNext(true) runs 2
     * seconds later, so the success animation is visible before the screen changes.
     */
    private void connectAndFinish(BluetoothDevice bluetoothDevice) {
        mHandler.post(connectSuccessRunnable);
        JewelryManager.getInstance().connectDevice(bluetoothDevice);

        mHandler.postDelayed(() -> goNext(true), 2000);
    }

    /**
     * Shows the one-shot success animation and text, hides the searching hints, and starts
     * QualazoPlayService.
     */
    private final Runnable connectSuccessRunnable = () -> {
        setAndStartConnectAnim(R.drawable.jewelry_connect_success);
        searchInfoTv.setText(R.string.connect_successfull);
        mClickHint.setVisibility(View.GONE);
        newConnecting.setVisibility(View.GONE);
        startService(new Intent(JewelryConnectActivity.this, QualazoPlayService.class));
    };

    private void startSearchingAnim() {
        setAndStartConnectAnim(R.drawable.jewelry_connecting);

        animSearchInfo = AnimationUtils.loadAnimation(this, R.anim.jewelry_connect_apear);
        searchInfoView.startAnimation(animSearchInfo);
    }

    /**
     * The cast requires the given drawable to be an AnimationDrawable. The success drawable plays
     * once, and any other drawable loops until it is replaced.
     */
    private void setAndStartConnectAnim(int resId) {
        jewConnectAnim.setImageDrawable(ContextCompat.getDrawable(this, resId));
        AnimationDrawable ad = (AnimationDrawable) jewConnectAnim.getDrawable();
        if (resId == R.drawable.jewelry_connect_success) {
            ad.setOneShot(true);
        } else {
            ad.setOneShot(false);
        }
        ad.start();
    }

    /**
     * The dialog is built once and reused on later calls. Confirm opens location settings with
     * request code 10006, which onActivityResult handles. Cancel closes the whole screen.
     */
    private void showLocationDenyDialog() {
        if (locationCustomDialog == null) {
            locationCustomDialog = new ContentDialog(this);
            locationCustomDialog.setCanceledOnTouchOutside(false);
            locationCustomDialog.setTitle(R.string.tips);
            locationCustomDialog.setMessage(R.string.gps_connect_request_hint);
            locationCustomDialog.setConfirmAction(R.string.open_hint, view -> {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "connect_location_switch_set");
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 10006);
            });
            locationCustomDialog.setCancelAction(R.string.cancel, view -> {
                locationCustomDialog.dismiss();
                finish();
            });

        }
        locationCustomDialog.show();
    }


    /**
     * Asks the user to turn on Bluetooth through BluetoothUtils. Cancel only dismisses the dialog,
     * and no scan is started here.
     */
    public void showBluetoothDialog() {
        ContentDialog dialog = new ContentDialog(this);
        dialog.setMessage(R.string.request_open_bluetooth);
        dialog.setConfirmAction(R.string.allow, view -> {
            BluetoothUtils.requestEnableBluetooth(this);
            dialog.dismiss();
        });
        dialog.setCancelAction(R.string.cancel, view -> {
            dialog.dismiss();

        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings repeats the same check as checkSystemLocationAndScan.
        // When it still fails, only a toast is shown and no scan starts.
        if (requestCode == 10006) {
            if (PermissionHelper.hasSystemAlertPermission()) {
                toStartScan();
            } else {
                ToastUtils.showShortRes(this, R.string.gps_connect_request_hint);
            }
        } else if (requestCode == AppInitHelper.REQUEST_CODE_PAIRING) {
            // CDM配对完成回调
            if (pendingCdmDevice != null) {
                // The pairing result code is passed to CompanionDeviceHelper, but binding
                // continues either way. The pending fields are cleared afterwards, so a pairing
                // result with nothing pending is ignored.
                CompanionDeviceHelper.INSTANCE.handleAssociationResult(resultCode, pendingCdmAddress);
                handleDeviceFound(pendingCdmDevice, pendingCdmName, pendingCdmAddress);
                pendingCdmDevice = null;
                pendingCdmName = null;
                pendingCdmAddress = null;
            }
        }
    }

    @Override
    public void onEventException(String eventName, EventData eventData, Throwable e) {

    }

    @Override
    @NonNull
    public OnBackInvokedDispatcher getOnBackInvokedDispatcher() {
        return super.getOnBackInvokedDispatcher();
    }

    @Override
    public void onBackPressed() {
        // While a switch is pending, super is skipped so the activity stays open, and back() shows
        // the too-fast toast.
        if (isUnPair && !isStart) {
            back();
            return;
        }
        super.onBackPressed();
        back();
    }

    /**
     * When switching with the apart confirmed, it stops scanning and restores the stored device
     * info before finishing. When switching without confirmation, it refuses with a toast. When
     * not switching, it just finishes.
     */
    private void back() {
        if (isUnPair) {
            if (isStart) {
                JewelryManager.getInstance().stopScanning();
                resetInfo();
                finish();
            } else {
                ToastUtils.showShortRes(this, R.string.operate_too_fast);
            }
        } else {
            finish();
        }
    }

    /**
     * Brings the stored preferences back in line with the device selected in the local database.
     * Example: if the stored name is empty and the database has entries, the selected device's
     * address and name are copied in, paired_first_connect is set to true, and Bluetooth state is
     * re-initialised.
     */
    private void resetInfo() {
        String pairName = MmkvPrefs.getString(this, "paired_jewelry_name", "");
        String boundMac = MmkvPrefs.getString(this, "paired_ble_adress", "");
        try {
            List<LocalJewelryInfo> all = LocalJewelryDbHelper.getInstance().getAll();
            LocalJewelryInfo jewelry = LocalJewelryDbHelper.getInstance().getSelected();
            if (TextUtils.isEmpty(pairName) && all.size() > 0) {
                // A missing selection leaves the preferences as they are.
                if (jewelry == null) {
                    return;
                }
                if (!TextUtils.isEmpty(jewelry.getName())) {
                    MmkvPrefs.put(this, "paired_ble_adress", jewelry.getMac_address());
                    MmkvPrefs.put(this, "paired_jewelry_name", jewelry.getName());
                    MmkvPrefs.put(this, "paired_first_connect", true);
                    JewelryManager.getInstance().initBluetoothState();
                }
            } else {
                if (!TextUtils.isEmpty(pairName)) {
                    if (jewelry == null) {
                        return;
                    }
                    // With a name stored, both fields are overwritten only when the address or the
                    // name differs from the selected record.
                    if (!boundMac.equals(jewelry.getMac_address()) || !pairName.equals(jewelry.getName())) {
                        MmkvPrefs.put(this, "paired_ble_adress", jewelry.getMac_address());
                        MmkvPrefs.put(this, "paired_jewelry_name", jewelry.getName());
                    }
                }
            }
        } catch (DbException e) {
            Log.e("xLog", "resetInfo sq异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearAnimation only clears view animations on the image. The AnimationDrawable started
        // in setAndStartConnectAnim is not touched here.
        if (jewConnectAnim != null) {
            jewConnectAnim.clearAnimation();
        }
        doDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, teardown runs at pause so listeners are removed and the reconnect is
        // requested without waiting for onDestroy.
        if (isFinishing()) {
            doDestroy();
        }
    }

    private void doDestroy() {
        // Both onPause and onDestroy can call this method, and the flag makes the second call do
        // nothing.
        if (isDestroyed) {
            return;
        }
        InjectUtils.injectUnregisterListenerAll(this);
        // A reconnect is requested only when a device switch was confirmed, which hands control
        // back to JewelryManager when the user leaves without binding.
        if (isUnPair) {
            if (isStart) {
                JewelryManager.getInstance().reconnectIfNeeded(true);
            }
        }
        isDestroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user enables location outside the dialog flow and returns, the dialog is
        // dismissed. No scan is started from here.
        if (locationCustomDialog != null && locationCustomDialog.isShowing()) {
            if (AppUtils.isLocationEnabled(this)) {
                locationCustomDialog.dismiss();
            }
        }
    }

    private void goNext(boolean isSuccess) {
        // Screens opened from login need extra routing: on success a pending greeting card is
        // checked, and otherwise the flow goes to home or profile setup.
        if (TextUtils.equals(getIntent().getStringExtra("from_type"), "login")) {
            if (isSuccess) {
                // Queries a greeting card for the current owner and the paired name just stored.
                // Any error falls back to finishInfoOrStart.
                ApiClient.greetingCardApi.getGreetingCard(
                        QualaZoApplication.currentOwner.getQualazoId(),
                        QualaZoApplication.currentOwner.getPhone(),
                        MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "")
                    ).compose(ApiClient.applySchedulers())
                    .subscribe(new rx.Observer<HttpBaseBean<GiftCardReceiveBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            finishInfoOrStart();
                            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                            finish();
                        }

                        @Override
                        public void onNext(HttpBaseBean<GiftCardReceiveBean> result) {
                            // Only a zero error code together with isHave opens the gift screen
                            // with the card fields copied over. Any other result falls back the
                            // same way as an error.
                            if (result.getErrorCode() == 0 && result.getData().isHave()) {
                                GiftMessageBean b = new GiftMessageBean();
                                b.setGreetingCardId(result.getData().getGreetingCardId());
                                b.setSenderId(result.getData().getSenderId());
                                b.setSenderName(result.getData().getSenderName());
                                b.setGreetingCardType(result.getData().getGreetingCardType());
                                b.setSendTime(result.getData().getSendTime());
                                b.setGreetingCardData(result.getData().getGreetingCardData());
                                Intent intent = new Intent(JewelryConnectActivity.this, GiftDataActivity.class);
                                intent.putExtra("from_type", "receiver");
                                intent.putExtra("open_from_type", "login");
                                intent.putExtra("item", b);
                                startActivity(intent);
                                finish();
                            } else {
                                finishInfoOrStart();
                                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                                finish();
                            }

                        }
                    });
            } else {
                finishInfoOrStart();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                finish();
            }

        } else {
            if (isSuccess) {
                Logger.log("HomeActivityControl");
                // Posts the order update event before opening home, so subscribers hear it before
                // the switch.
                EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);
                HomeActivityControl.getInstance().startHomeActivity(this);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                finish();
            } else {
                // A skip while switching follows the same rules as back(): a confirmed switch
                // stops scanning and restores stored info, and an unconfirmed one is refused.
                if (isUnPair) {
                    if (isStart) {
                        JewelryManager.getInstance().stopScanning();
                        resetInfo();
                        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                        finish();
                    } else {
                        ToastUtils.showShortRes(this, R.string.operate_too_fast);
                    }
                } else {
                    overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    finish();
                }
            }
        }

    }

    /**
     * An owner that passes isExistingOwner goes to home. Any other owner goes to InitInfoActivity
     * with init_info set to true.
     */
    private void finishInfoOrStart() {
        if (QualaZoApplication.isExistingOwner(QualaZoApplication.currentOwner)) {
            HomeActivityControl.getInstance().openHomeActivity(this);
        } else {
            startActivity(new Intent(JewelryConnectActivity.this, InitInfoActivity.class).putExtra("init_info", true));
        }
    }

}
