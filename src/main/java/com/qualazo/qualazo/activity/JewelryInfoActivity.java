/*
 * Shows details of the selected paired jewelry, taken from intent extras with MMKV preferences as
 * fallback, and shows or hides rows by product family before any click is handled. Row clicks open
 * settings screens or start device work: firmware checks, a brightness read, a regulatory file
 * sync, factory reset and unpairing. Unpairing runs in two phases joined by the isUnPair flag: a
 * confirm path sets the flag and calls switchDevice, then the E_UPDATE_JEWERLY_APART event,
 * honored only while the flag is set, drives the server-side unbind calls. afterDel then clears
 * local records and either switches to the latest remaining jewelry through changeJewelry or goes
 * home; factory reset joins the same path through doUnbindDevice.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.google.gson.JsonObject;
import com.tencent.mars.xlog.Log;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.activity.security.SafeJewSettingActivity;
import com.qualazo.qualazo.bean.FileSettingConfig;
import com.qualazo.qualazo.bean.LocalJewelryInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.ble.LctFileTransferManager;
import com.qualazo.qualazo.data.db.LocketRepository;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.HttpResultSubscriber;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.umeng.analytics.MobclickAgent;

import common.Logger;

import kotlin.Unit;

import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class JewelryInfoActivity extends BaseActivity implements SubscriberListener {

    /**
     * Value of the "from_type" extra that makes goNext open the home activity before finishing.
     */
    public static final String CONNECT_SUCCESS = "CONNECT_SUCCESS";
    @BindView(R.id.jewelry_info_guide_cl)
    ConstraintLayout mGuideCl;
    @BindView(R.id.jewelry_info_set_cl)
    ConstraintLayout mSetCl;
    @BindView(R.id.jewelry_info_hint_cl)
    ConstraintLayout mInfoCl;
    @BindView(R.id.jewelry_info_ota_cl)
    ConstraintLayout mOtaCl;
    @BindView(R.id.jewelry_info_imei_cl)
    ConstraintLayout mImeiCl;
    @BindView(R.id.jewelry_info_hw_add_cl)
    ConstraintLayout jewelryAddCl;
    @BindView(R.id.jewelry_info_name_tv)
    TextView mNameTv;
    @BindView(R.id.jewelry_info_hw_name_key_tv)
    TextView mHwKeyNameTv;
    @BindView(R.id.jewelry_info_hw_name_tv)
    TextView mHwNameTv;
    @BindView(R.id.jewelry_info_imei_tv)
    TextView mImeiTv;
    @BindView(R.id.jewelry_info_ota_tv)
    TextView mOTATv;
    @BindView(R.id.jewelry_info_hw_add_tv)
    TextView mMacAddressTv;
    @BindView(R.id.jewelry_info_main_iv)
    ImageView mProductIv;
    @BindView(R.id.jewelry_info_set_tv)
    TextView mInfoSetTv;
    @BindView(R.id.jewelry_apart_tv)
    TextView upPairTv;
    @BindView(R.id.jewelry_info_brightness_cl)
    ConstraintLayout mBrightnessCl;
    @BindView(R.id.jewelry_info_reset_cl)
    ConstraintLayout mResetCl;
    @BindView(R.id.jewelry_info_regulatory_cl)
    ConstraintLayout mRegulatoryCl;
    @BindView(R.id.jewelry_info_fee_cl)
    ConstraintLayout mFeeCl;
    @BindView(R.id.jewelry_info_hw_name_cl)
    ConstraintLayout mHwNameCl;

    /**
     * Time of the previous OTA-row tap, from SystemClock.elapsedRealtime, used by the hidden
     * forced-update gesture.
     */
    private long lastDownClickTime;
    /**
     * Counts OTA-row taps that each came less than 1000 ms after the one before. A tap after a
     * longer gap resets it to 0 and runs a normal check; rapid taps only increment it, and the
     * increment that reaches 9, the tenth tap of an unbroken burst, runs checkOTA(true). Later
     * taps in the same burst push it to 10, 11 and so on and trigger nothing until a pause resets
     * it.
     */
    private int downClickCount;
    private String jew;
    private String device_info;
    /**
     * Cached firmware version from preferences; the version event refreshes it, and checkOTA reads
     * it again after its 2 second wait so that refresh can land.
     */
    private String ver;
    /**
     * Gate for the apart-success event: set just before each switchDevice call in the unbind paths
     * and cleared when the event is handled, so apart events not started from this screen are
     * ignored.
     */
    private boolean isUnPair = false;

    /**
     * The top-left back button goes through goNext, like the system back key, so both exits honor
     * the from_type extra.
     */
    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> goNext());
        setSpinState(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewelry_info);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);

        // The selected-jewelry extra wins; without it the stored paired name is used, and that
        // value drives the icon, the shown names and the meet-jewelry check below.
        String product = getIntent().getStringExtra(JewelryPairedListActivity.SELECTED_JEWELRY);
        if (TextUtils.isEmpty(product)) {
            product = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        }

        Glide.with(this).load(JewelryUtils.getJewelryIconRes(product))
                .into(mProductIv);
        mNameTv.setText(JewelryUtils.getJewelryName(product, this));
        // Registers testEnterOTAMode through AppUtils.setMultiClickListener with a count of 3;
        // that method runs its own connection and battery checks.
        AppUtils.setMultiClickListener(mNameTv, v -> testEnterOTAMode(), 3);
        // The IMEI from preferences is replaced in the meet-jewelry branch below by the
        // SELECTED_ADDRESS extra, or by an empty string when that extra is null.
        mImeiTv.setText(MmkvPrefs.getString(this, "safe_jewlery_imei", ""));
        ver = MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "");
        mOTATv.setText(ver);
        mHwNameTv.setText(product);
        mMacAddressTv.setText(MmkvPrefs.getString(QualaZoApplication.appContext, "paired_ble_adress", ""));

        // The blocks below run in order and each only changes the rows it names, so a product
        // matching several checks ends with the combined result.
        if (JewelryUtils.isMeetJewelry(product)) {
            mSetCl.setVisibility(View.GONE);
            mInfoCl.setVisibility(View.GONE);
            mOtaCl.setVisibility(View.GONE);
            jewelryAddCl.setVisibility(View.GONE);
            mImeiCl.setVisibility(View.VISIBLE);
            mHwKeyNameTv.setText(R.string.safe_security_info_hw_name);
            String imei = getIntent().getStringExtra(JewelryPairedListActivity.SELECTED_ADDRESS);
            mImeiTv.setText(imei == null ? "" : imei);
            upPairTv.setText(R.string.nfc_unbound);
        }

        if (JewelryUtils.isCurrentTwo71To75()) {
            mInfoSetTv.setText(R.string.jewelry_info_set_no_vibrate);
        }

        // Hiding the guide row here has no lasting effect, because the last line of onCreate sets
        // the guide row again from the 90-series check alone.
        if (JewelryUtils.isCurrentLct()) {
            mSetCl.setVisibility(View.GONE);
            mGuideCl.setVisibility(View.GONE);
            mImeiCl.setVisibility(View.GONE);
            jewelryAddCl.setVisibility(View.GONE);
            mBrightnessCl.setVisibility(View.VISIBLE);
            mResetCl.setVisibility(View.VISIBLE);
            mRegulatoryCl.setVisibility(View.VISIBLE);
        }

        // Runs last, so isCurrentTwo90Series alone decides whether the guide row shows, whatever
        // the product family.
        mGuideCl.setVisibility(JewelryUtils.isCurrentTwo90Series() ? View.VISIBLE : View.GONE);
    }

    /**
     * goNext runs after the default back handling; it may start the home activity and then calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goNext();
    }

    /**
     * Removes the subscribers registered by injectOnlyEvent in onCreate, so the version and apart
     * handlers no longer reach this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @OnClick({R.id.jewelry_apart_tv, R.id.jewelry_info_set_cl, R.id.jewelry_info_guide_cl,
            R.id.jewelry_info_hint_cl, R.id.jewelry_info_imei_cl,
            R.id.jewelry_info_ota_cl, R.id.jewelry_info_hw_add_cl, R.id.jewelry_info_regulatory_cl,
            R.id.jewelry_info_brightness_cl, R.id.jewelry_info_reset_cl, R.id.jewelry_info_fee_cl})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.jewelry_info_regulatory_cl: {
                showRegulatoryDialog();
                break;
            }
            case R.id.jewelry_info_set_cl://跳转到震动设置页面
                // Products in the Two4 series open SafeJewSettingActivity; every other product
                // opens ReminderSettingsActivity.
                if (JewelryUtils.isCurrentTwo4Series()) {
                    startActivity(new Intent(this, SafeJewSettingActivity.class));
                } else {
                    startActivity(new Intent(this, ReminderSettingsActivity.class));
                }

                break;
            case R.id.jewelry_info_guide_cl://跳转到设备向导
                Intent intentJewelryGuide = new Intent(this, GuideTutorialListActivity.class);
                startActivity(intentJewelryGuide);
                MobclickAgent.onEvent(Utils.getApp(), "device_onboarding_click");
                break;
            case R.id.jewelry_info_brightness_cl: {
                loadBrightnessAndEnter();
                break;
            }
            case R.id.jewelry_info_hint_cl://点击跳转到权限设置页面
                Intent intentPermition = new Intent(this, SetPermissionActivity.class);
                startActivity(intentPermition);

                break;
            case R.id.jewelry_info_ota_cl://检查固件升级
                // The analytics event is recorded before the Bluetooth check, so it also counts
                // taps made while Bluetooth is off.
                MobclickAgent.onEvent(QualaZoApplication.appContext, "jewerly_upgrade");
                // Returning here skips the update of lastDownClickTime, so taps made with
                // Bluetooth off do not join or break a tap burst.
                if (!BluetoothUtils.isBluetoothEnabled(QualaZoApplication.appContext)) {//手机没有开启蓝牙
                    showBluetoothDialog();
                    return;
                }
                if (SystemClock.elapsedRealtime() - lastDownClickTime < 1000) {//如果按钮点击事件相隔小于1s则downClickCount+1
                    downClickCount++;
                    // Only the exact value 9 triggers, so one unbroken burst forces at most one
                    // update.
                    if (downClickCount == 9) {
                        checkOTA(true);
                    }
                } else {
                    downClickCount = 0;
                    checkOTA(false);
                }
                lastDownClickTime = SystemClock.elapsedRealtime();

                break;
            case R.id.jewelry_info_reset_cl: {//恢复出厂设置
                showResetDialog();
                break;
            }
            // Network and series checks come first in unPair before any confirmation dialog.
            case R.id.jewelry_apart_tv:
                unPair();
                break;
        }
    }

    /**
     * Rereads the version from preferences instead of the event data, keeping the cached ver and
     * the shown text in step.
     */
    @EventInject(eventType = "E_UPDATE_JEWERLY_READ_VERSION"
            , runThread = TaskType.UI)
    public void jewrlyReadVersion(EventData eventData) {
        ver = MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "");
        mOTATv.setText(ver);
    }

    /**
     * Closes the progress dialog left up by the unbind confirm paths; isUnPair is left as it was.
     */
    @EventInject(eventType = "E_JEWERLY_APART_FAIL"
            , runThread = TaskType.UI)
    public void jewrlyApartFail(EventData eventData) {
        dismissProgressDialog();
        ToastUtils.showLong(Utils.getApp(), "unbind fail,try again");
    }

    @EventInject(eventType = "E_UPDATE_JEWERLY_APART"
            , runThread = TaskType.UI)
    public void jewrlyApartSuccess(EventData eventData) {
        // Clearing the flag before any request means a repeated apart event cannot start the
        // server-side delete twice.
        if (!isUnPair) {
            return;
        }
        isUnPair = false;
        // Both values come from the launching intent, not the preference fallback used in
        // onCreate. For meet jewelry the SELECTED_ADDRESS value is sent as both identifiers in a
        // "relieve" call before the shared delete runs.
        String imei = getIntent().getStringExtra(JewelryPairedListActivity.SELECTED_ADDRESS);
        String jewelryName = getIntent().getStringExtra(JewelryPairedListActivity.SELECTED_JEWELRY);
        if (JewelryUtils.isMeetJewelry(jewelryName)) {
            launchRequest(ApiClient.miscApi.bindFirmwareState(jewelryName, imei, imei, "relieve"
                    ), result -> doMultiJewelryDelete(jewelryName, imei), true);
        } else {
            doMultiJewelryDelete(jewelryName, imei);
        }
    }

    @Override
    public void onEventException(String tag, EventData e, Throwable cause) {

    }

    /**
     * Opens home first only when from_type equals CONNECT_SUCCESS; finish runs either way.
     */
    private void goNext() {
        String from = getIntent().getStringExtra("from_type");

        if (TextUtils.equals(CONNECT_SUCCESS, from)) {
            Logger.trace("HomeActivityControl");
            HomeActivityControl.getInstance().startHomeActivity(this);
        }

        finish();
    }

    /**
     * The positive button asks the system to enable Bluetooth and closes the dialog; the negative
     * button only closes it.
     */
    public void showBluetoothDialog() {
        final CommonMiddleDialog commonDialog = new CommonMiddleDialog(this);
        commonDialog.setMessage(R.string.request_open_bluetooth);
        commonDialog.setPositiveButton(R.string.allow, v -> {
            BluetoothUtils.requestEnableBluetooth(this);
            commonDialog.dismiss();
        });
        commonDialog.setNegativeButton(R.string.cancel);
        commonDialog.show();
    }

    /**
     * Enters OTA mode only when the connect state is 2 and the battery reading is above 20; a
     * reading of exactly 20 shows the low-battery toast, and any other connect state shows the
     * connection error.
     */
    private void testEnterOTAMode() {
        if (JewelryState.getInstance().getConnectState() == 2) {
            int battery = JewelryState.getInstance().getBattery();
            if (battery > 20) {
                JewelryManager.getInstance().enterOtaMode();
            } else {
                ToastUtils.showLongRes(this, R.string.low_batter_cant_ota_battery);
            }
        } else {
            ToastUtils.showLongRes(this, R.string.error_jewelry_connect);
        }
    }

    /**
     * Returns without a message when PermissionHelper reports the BLE permission as missing.
     */
    private void checkOTA(boolean forceOTA) {//版本更新，以及版本显示
        if (!PermissionHelper.checkBlePermission(this)) {
            return;
        }

        if (JewelryState.getInstance().getConnectState() == 2) {
            jew = JewelryManager.getInstance().getJewelryModelName();
            device_info = MmkvPrefs.getString(QualaZoApplication.appContext, "qualazo_device_info", "");
            // With no cached version it asks the device for one and checks again after 2000 ms, by
            // which time the version event may have refreshed ver. If still empty the user is told
            // no update is needed; otherwise the OTA check runs with the same force flag.
            if (TextUtils.isEmpty(ver)) {
                JewelryManager.getInstance().requestVersion();
                mHandler.postDelayed(() -> {
                    {
                        jew = JewelryManager.getInstance().getJewelryModelName();
                        if (TextUtils.isEmpty(ver)) {
                            ToastUtils.showLongRes(JewelryInfoActivity.this, R.string.jewelry_info_ota_no_need);
                        } else {
                            JewelryManager.getInstance().checkJewelryOta(true, forceOTA);
                        }
                    }
                }, 2000);
            } else {
                // With a known version the check runs at once; forceOTA is true only from the
                // ten-tap burst.
                JewelryManager.getInstance().checkJewelryOta(true, forceOTA);
            }
        } else {
            ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_jewelry_connect);
        }
    }

    /**
     * Needs network because the unbind routes depend on server calls; Two4-series products go
     * through the safety status check before any confirmation.
     */
    private void unPair() {
        if (NetworkUtils2.isNetworkAvailable(this)) {
            if (!JewelryUtils.isCurrentTwo4Series()) {
                checkAndUnPair();
            } else {
                checkSercuityStatus();
            }
        } else {
            ToastUtils.showShortRes(this, R.string.error_net);
        }
    }

    /**
     * Confirming sets isUnPair before switchDevice so the resulting apart event is handled,
     * removes the stored IMEI, and leaves the progress dialog up until the apart success or fail
     * handling closes it.
     */
    private void checkAndUnPair() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(JewelryUtils.isMeetJewelry(null) ? R.string.jewelry_nfc_unbind_warning :
                R.string.jewelry_list_delete_hint);
        dialog.setPositiveButton(R.string.jewelry_list_unbind_confirm, v -> {
            isUnPair = true;
            showProgressDialog();
            JewelryManager.getInstance().switchDevice();
            MmkvPrefs.remove(QualaZoApplication.appContext, "safe_jewlery_imei");
            dialog.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel);
        dialog.show();
    }

    /**
     * Server-side unbind: a "relieve" call with empty identifiers first, then a series-specific
     * delete, and afterDel runs only when both succeed. Each failure closes the progress dialog
     * and stays on this screen. The series check reads the intent extra, which equals jewelryName
     * when called from jewrlyApartSuccess.
     */
    private void doMultiJewelryDelete(final String jewelryName, final String imei) {
        showProgressDialog();
        launchRequestWithFlexibleError(ApiClient.miscApi.bindFirmwareState("", "", "",
                "relieve"), result1 -> {
            //24系列需要删除服务器的绑定数据
            if (JewelryUtils.isTwo4Series(getIntent().getStringExtra(JewelryPairedListActivity.SELECTED_JEWELRY))) {
                // Two4-series products delete the server record with the fixed argument 2001, the
                // same value the safety calls below use.
                launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.deleteImei(2001),
                        response -> afterDel(jewelryName, imei),
                        error -> {
                            dismissProgressDialog();
                            return false;
                        }, false);
            } else {// 其他系列需要告诉服务器取消绑定设备
                // Every other series deletes the server record by imei and jewelry name.
                launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.deleteMulti(imei, "", jewelryName),
                        response -> {
                            afterDel(jewelryName, imei);
                        }, error -> {
                            dismissProgressDialog();
                            return false;
                        }, false);
            }
        }, error -> {
            dismissProgressDialog();
            return false;
        }, false);
    }

    /**
     * Local cleanup after the server delete: removes the row whose MAC matches imei, clears the
     * stored pairing name and address and sets connect state 0 before choosing what comes next.
     */
    private void afterDel(String jewelryName, String imei) {
        LocalJewelryDbHelper.getInstance().deleteByMacAddress(imei);
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_jewelry_name");
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_ble_adress");
        JewelryState.getInstance().setConnectState(0);
        ToastUtils.showLongRes(JewelryInfoActivity.this, R.string.unbind_paired_success);
        Log.d("xLog", "delete " + imei);
        try {
            List<LocalJewelryInfo> jews = LocalJewelryDbHelper.getInstance().getAll();
            // If any jewelry remains, the latest is marked selected and its MAC and name saved
            // before changeJewelry tells the server; the return skips the home navigation below,
            // which changeJewelry does itself on success.
            if (jews.size() > 0) {
                LocalJewelryDbHelper.getInstance().selectLatest();
                LocalJewelryInfo selected = LocalJewelryDbHelper.getInstance().getSelected();
                MmkvPrefs.put(JewelryInfoActivity.this, "paired_ble_adress", selected.getMac_address());
                MmkvPrefs.put(JewelryInfoActivity.this, "paired_jewelry_name", selected.getName());
                changeJewelry(selected);
                return;
            }
            // With no jewelry left, the state is reset again and next goes home.
            JewelryState.getInstance().setConnectState(0);
            next();
        } catch (DbException e) {
            dismissProgressDialog();
            Log.e("xLog", "delete sql error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the new selection is connected ("connect"), then updates its multi-jewelry
     * record; for meet jewelry the MAC is sent as the first identifier, otherwise an empty string.
     * Only after both succeed are the preferences rewritten, the change flag set, the state set to
     * 1 and a reconnect requested, then next goes home. Either failure closes the progress dialog
     * and stays here.
     */
    private void changeJewelry(LocalJewelryInfo selectItem) {
        launchRequestWithFlexibleError(ApiClient.miscApi.bindFirmwareState(selectItem.getName(),
                JewelryUtils.isMeetJewelry(selectItem.getName()) ? selectItem.getMac_address()
                        : "", selectItem.getMac_address(), "connect"),
                res1 -> launchRequestWithFlexibleError(ApiClient.multiJewelleryApi.updateMulti(
                        JewelryUtils.isMeetJewelry(selectItem.getName()) ? selectItem.getMac_address() : "",
                        selectItem.getMac_address(), selectItem.getName(),
                        "", "", 1, ""),
                        res -> {
                            MmkvPrefs.put(this, "paired_ble_adress", selectItem.getMac_address());
                            MmkvPrefs.put(this, "paired_jewelry_name", selectItem.getName());
                            MmkvPrefs.put(this, "PAIRED_CHANGE_CONNECT", Boolean.TRUE);
                            JewelryState.getInstance().setConnectState(1);
                            JewelryManager.getInstance().initBluetoothState();
                            JewelryManager.getInstance().reconnectIfNeeded(true);
                            next();
                        }, errorBean1 -> {
                    dismissProgressDialog();
                    return false;
                }, false), errorBean -> {
            dismissProgressDialog();
            return false;
        }, false);
    }

    /**
     * Shared end of the unbind flows: closes the progress dialog, opens home and posts two refresh
     * events with null data; it does not call finish.
     */
    private void next() {
        dismissProgressDialog();
        HomeActivityControl.getInstance().startHomeActivity(this);
        EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);
        EventBus.onPostReceived("e_update_emotion", null);
    }

    /**
     * Needs connect state 2. Reads the settings from the device and opens the brightness screen
     * with the read brightness in "extra_brightness"; on error the toast shows only the numeric
     * error code.
     */
    private void loadBrightnessAndEnter() {
        if (JewelryState.getInstance().getConnectState() == 2) {
            showProgressDialog();
            LctFileTransferManager.INSTANCE.readSettings(new LctFileTransferManager.ResultCallback<FileSettingConfig>() {
                @Override
                public void onSuccess(FileSettingConfig result) {
                    dismissProgressDialog();
                    Intent intent = new Intent(JewelryInfoActivity.this, LctBrightnessActivity.class);
                    intent.putExtra("extra_brightness", result.getBrightness());
                    JewelryInfoActivity.this.startActivity(intent);
                }

                @Override
                public void onError(@NotNull LctFileTransferManager.ErrorCode code, @NotNull String message) {
                    dismissProgressDialog();
                    ToastUtils.showShort(JewelryInfoActivity.this, code.getCode()+"");
                }
            });
        } else {
            ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
        }
    }

    /**
     * Runs after the regulatory dialog is confirmed; success only closes the progress dialog, and
     * among errors only BLE_DISCONNECTED shows a toast.
     */
    private void sendRegulatoryCommand() {
        showProgressDialog();
        LctFileTransferManager.INSTANCE.syncFiles(new LctFileTransferManager.ResultCallback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                dismissProgressDialog();
            }

            @Override
            public void onError(@NotNull LctFileTransferManager.ErrorCode code, @NotNull String message) {
                dismissProgressDialog();
                if (code == LctFileTransferManager.ErrorCode.BLE_DISCONNECTED) {
                    ToastUtils.showShort(QualaZoApplication.appContext, AppUtils.getStringRes(R.string.error_jewelry_connect));
                }
            }
        });
    }

    /**
     * First of two confirmations; the reset starts only after both positive buttons are pressed.
     */
    private void showResetDialog() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(getString(R.string.jewelry_restore_warning));
        dialog.setNegativeButton(R.string.cancel);
        dialog.setPositiveButton(R.string.jewelry_restore, v -> {
            dialog.dismiss();
            showResetConfirmDialog();
        });
        dialog.show();
    }

    private void showResetConfirmDialog() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(getString(R.string.jewelry_restore_confirm));
        dialog.setNegativeButton(R.string.cancel);
        dialog.setPositiveButton(R.string.confirm, v -> {
            dialog.dismiss();
            doResetDevice();
        });
        dialog.show();
    }

    /**
     * The connect state is checked before the dialog, so no dialog appears when the sync cannot be
     * sent.
     */
    private void showRegulatoryDialog() {
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
            return;
        }
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(R.string.jewelry_certification_dialog);
        dialog.setNegativeButton(R.string.cancel);
        dialog.setPositiveButton(R.string.confirm, v -> {
            dialog.dismiss();
            sendRegulatoryCommand();
        });
        dialog.show();
    }

    /**
     * Checked again because the state can change while the two reset dialogs are open.
     */
    private void doResetDevice() {
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showShortRes(this, R.string.error_jewelry_connect);
            return;
        }

        showProgressDialog();
        LctFileTransferManager.INSTANCE.deleteFiles(LctFileTransferManager.DeleteType.RESET, new LctFileTransferManager.ResultCallback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                // Once the device files are deleted, the stored locket key decides the next step:
                // a non-empty key deletes the backend locket first, an empty one goes straight to
                // the unbind. The key load is blocking.
                String key = LocketRepository.Companion.getInstance(JewelryInfoActivity.this).loadLocketKeyBlocking();
                if (!TextUtils.isEmpty(key)) {
                    deleteBackendLocket(key);
                } else {
                    doUnbindDevice();
                }
            }

            @Override
            public void onError(@NotNull LctFileTransferManager.ErrorCode code, @NotNull String message) {
                // Every error closes the progress dialog and is logged with its message; only a
                // disconnection also shows a toast.
                dismissProgressDialog();
                if (code == LctFileTransferManager.ErrorCode.BLE_DISCONNECTED) {
                    ToastUtils.showShort(QualaZoApplication.appContext, AppUtils.getStringRes(R.string.error_jewelry_connect));
                }
                Log.d("xLog", "delete file error: " + message);
            }
        });
    }

    /**
     * Deletes the backend locket for the key, then runs a blocking pairing sync, then unbinds;
     * both follow only from this onSuccess override.
     */
    private void deleteBackendLocket(String key) {
        addSubscription(ApiClient.locketApi.deleteLocket(key, "dst_url")
                .compose(ApiClient.applySchedulers())
                .subscribe(new HttpResultSubscriber<JsonObject>(false) {
                    @Override
                    protected void onSuccess(JsonObject result) {
                        super.onSuccess(result);
                        LocketRepository.Companion.getInstance(JewelryInfoActivity.this).syncPairingBlocking();
                        doUnbindDevice();
                    }
                }));
    }

    /**
     * Joins the reset flow to the unpair path: the progress dialog is shown anew and left up for
     * the apart handling, isUnPair is set before switchDevice, and the stored IMEI is removed.
     */
    private void doUnbindDevice() {
        dismissProgressDialog();
        isUnPair = true;
        showProgressDialog();
        JewelryManager.getInstance().switchDevice();
        MmkvPrefs.remove(QualaZoApplication.appContext, "safe_jewlery_imei");
    }

    /**
     * Status types N and Y both lead to the normal unbind confirmation; GUARD and HELP first ask
     * to cancel that mode; any other type does nothing.
     */
    private void checkSercuityStatus() {
        launchRequest(ApiClient.safetyApi.getSafeIndex(2001), statusBean -> {
            if (TextUtils.equals(statusBean.getType(), "N")) {
                checkAndUnPair();
            } else if (TextUtils.equals(statusBean.getType(), "Y")) {
                checkAndUnPair();
            } else if (TextUtils.equals(statusBean.getType(), "GUARD")) {
                showCancelGuardDialog();
            } else if (TextUtils.equals(statusBean.getType(), "HELP")) {
                showCancelEmergencyDialog();
            }
        }, true);
    }

    /**
     * Confirming cancels guard on the server, and only onNext goes on to switchDevice with
     * isUnPair set, so a failed request leaves the pairing as it was and shows the network toast.
     * The dialog closes right after subscribing, not after the reply, and this path shows no
     * progress dialog.
     */
    private void showCancelGuardDialog() {
        final CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(R.string.jewelry_unbind_guard_hint);
        dialog.setPositiveButton(R.string.jewelry_list_unbind_confirm, v -> {
            addSubscription(ApiClient.safetyApi.cancelGuard(2001)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(
                            new rx.Subscriber<HttpBaseBean<Object>>() {
                                @Override
                                public void onNext(HttpBaseBean<Object> result) {
                                    isUnPair = true;
                                    JewelryManager.getInstance().switchDevice();
                                    MmkvPrefs.remove(QualaZoApplication.appContext, "safe_jewlery_imei");
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShortRes(JewelryInfoActivity.this, R.string.error_net);
                                }
                            }
                    ));
            dialog.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel);
        dialog.show();
    }

    /**
     * Same flow as the guard dialog but cancels emergency mode on the server before the unbind
     * starts; a failure only shows the network toast.
     */
    private void showCancelEmergencyDialog() {
        final CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessage(R.string.jewelry_unbind_emergency_hint);
        dialog.setPositiveButton(R.string.jewelry_list_unbind_confirm, v -> {
            addSubscription(ApiClient.safetyApi.cancelEmergency(2001)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(
                            new rx.Subscriber<HttpBaseBean<Object>>() {
                                @Override
                                public void onNext(HttpBaseBean<Object> result) {
                                    isUnPair = true;
                                    JewelryManager.getInstance().switchDevice();
                                    MmkvPrefs.remove(QualaZoApplication.appContext, "safe_jewlery_imei");
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.showShortRes(JewelryInfoActivity.this, R.string.error_net);
                                }
                            }
                    ));
            dialog.dismiss();
        });
        dialog.setNegativeButton(R.string.cancel);
        dialog.show();
    }
}
