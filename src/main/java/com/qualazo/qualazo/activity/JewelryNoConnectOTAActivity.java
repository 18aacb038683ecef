/*
 * Runs a firmware update for a jewelry device that it reaches by scanning, not through an existing
 * connection. It asks a server for the update, downloads the zip, scans for a supported device,
 * and hands that device to the Nordic DFU service. Control moves from onCreate to
 * checkFirmwareUpdate, downloadFirmware, startScan, onDeviceFound and startDfu. After that, the
 * DFU listener drives the progress view and the outcome. The server and download callbacks must
 * set updateDescription and firmwarePath before onDeviceFound and startDfu read them. Failures end
 * in a tip dialog that closes the screen, and onPause does the cleanup once the activity is
 * finishing.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.PermissionHelper;

import com.qualazo.qualazo.utils.FileUtils2;

import com.qualazo.qualazo.utils.AppUtils;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import http.DownloadListener;
import http.HttpUtils2;
import common.Logger;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.JewUpdate;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.ble.AppConfig;
import app.jewelry.BluetoothUtils;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.ble.DfuService;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.TipDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;

public class JewelryNoConnectOTAActivity extends BaseActivity implements JewelryManager.ScanListener {
    /**
     * updateFailed lets onUpdateFailed run its effects once. progressShown records that the first
     * progress event has switched the screen to the animation and percentage, and tells
     * onDeviceDisconnecting whether the transfer had begun.
     */
    private boolean updateFailed, progressShown;
    /**
     * Set only when DFU completes. onPause reads it while finishing to log success and show the
     * success toast.
     */
    private boolean updateSucceeded;

    /**
     * Localized release notes from the server response, shown when a device is found. It stays
     * null if the response had no data, and then a default string is shown instead.
     */
    private String updateDescription;

    @BindView(R.id.ota_detail_tv)
    TextView ota_detail_tv;
    @BindView(R.id.ota_info_tv)
    TextView ota_info_tv;
    @BindView(R.id.ota_main_iv)
    ImageView ota_main_iv;
    @BindView(R.id.ota_progress_tv)
    TextView ota_progress_tv;
    @BindView(R.id.animation_view)
    com.airbnb.lottie.LottieAnimationView animation_view;

    /**
     * Local path of the downloaded zip. It is assigned in the download success callback before
     * scanning starts, so it is set by the time a device is found and startDfu runs.
     */
    private String firmwarePath;
    /**
     * Gets events from the DFU service once startDfu registers it, and onPause unregisters it when
     * finishing. Completion closes the screen; abort and error both go to onUpdateFailed.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // Shows 100%, records success, stops any scan and finishes. The success toast and
            // analytics event come from onPause, which runs as a result.
            ota_progress_tv.setText(100 + "%");
            updateSucceeded = true;
            JewelryManager.getInstance().stopScanning();
            finish();

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // Abort and error share onUpdateFailed, whose guard keeps the dialog from appearing
            // twice if both fire.
            onUpdateFailed();
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Logger.debug("aab error:"+error+"  errorType:"+errorType+" message:"+message);
            onUpdateFailed();

        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // Only the first progress event loads the Lottie animation asynchronously and reveals
            // the percentage text. Later events just update the number, so percent 42 shows "42%".
            if (!progressShown) {
                LottieComposition.Factory.fromAssetFileName(JewelryNoConnectOTAActivity.this, "updating_bluetooth.json", new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        animation_view.setComposition(composition);
                        animation_view.setProgress(0);
                        animation_view.playAnimation();
                    }
                });
                ota_progress_tv.setVisibility(View.VISIBLE);
                progressShown = true;
            }
            ota_progress_tv.setText(percent + "%");
            Logger.debug( "aab OTA Progress: " + percent + "% speed:" + speed + "B/S avgSpeed:" + avgSpeed + "B/S  currentPart:" + currentPart + "  partsTotal:" + partsTotal);
        }

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            // A disconnect before any progress event means the transfer never started, so a flag
            // is stored under "jewelry_ota_stop" and the failure dialog closes the screen. Once
            // progress has begun, this callback does nothing.
            if (!progressShown) {
                MmkvPrefs.put( JewelryNoConnectOTAActivity.this, "jewelry_ota_stop", true);
                showTipDialog(getString(R.string.ota_failed));
            }
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
        }
    };

    /**
     * Starts the flow from onCreate, and again from onRequestPermissionsResult once all requested
     * permissions are granted. It returns early when either permission check fails or no device id
     * is stored.
     */
    private void checkFirmwareUpdate() {
        //检查权限
        if (!PermissionHelper.checkBlePermission(this)) {
            return;
        }
        if (!PermissionHelper.requestLocationPermission(this)) {
            return;
        }
        String deviceId = AppConfig.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;

        }
        String deviceInfo = MmkvPrefs.get(this, "qualazo_device_info", "");
        String locale = DisplayUtil.getLanguage(this);
        String appVersion = "1.0.0";
        String platform = "android";
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // onNext and onError can safely touch views and show dialogs.
        ApiClient.userFirmwareApi.getFirmwareUpdate(deviceId, appVersion, locale, deviceInfo,
                platform).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpBaseBean<JewUpdate>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A network or parsing failure shows the failure dialog, which finishes
                        // the screen on confirm.
                        showTipDialog(getString(R.string.ota_failed));
                    }

                    @Override
                    public void onNext(HttpBaseBean<JewUpdate> httpBaseBean) {
                        // A non-zero error code does nothing further. downloadFirmware guards
                        // against a null payload itself. The description is picked after the
                        // download starts and is read only later, in onDeviceFound.
                        if (httpBaseBean.getErrorCode() == 0) {
                            JewUpdate firstBean = httpBaseBean.getData();
                            MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_prepare");
                            downloadFirmware(firstBean);
                            if (firstBean == null) {
                                return;
                            }
                            String language = getResources().getConfiguration().locale.getLanguage();
                            // Language codes ending in "zh" pick the Chinese text. Any other code,
                            // such as "en" or "fr", gets the English text.
                            if (language.endsWith("zh")) {
                                updateDescription = firstBean.getCn_text();
                            } else {
                                updateDescription = firstBean.getEn_text();
                            }
                        }

                    }
                });
    }

    /**
     * Acts only on the first call: it logs the failure, shows the failure dialog, and replaces the
     * animation and percentage with a static failure image.
     */
    private void onUpdateFailed() {
        if (!updateFailed) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_fail");
            showTipDialog(getString(R.string.ota_failed_i_see));
            updateFailed = true;
            animation_view.setVisibility(View.GONE);
            ota_progress_tv.setVisibility(View.GONE);
            ota_main_iv.setVisibility(View.VISIBLE);
            ota_main_iv.setImageResource(R.drawable.ota_update_fail);
        }


    }

    /**
     * Registers this activity as the scan listener before scanning, so onDeviceFound or
     * onScanFailed receives the result.
     */
    public void startScan() {
        Logger.debug("aab startScan");
        JewelryManager.getInstance().setScanListener(this);
        JewelryManager.getInstance().startScanForJewelry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jewelry_ota_not_connect);
        ButterKnife.bind(this);
        checkFirmwareUpdate();
    }

    /**
     * The back key is consumed, so the user can leave only through a dialog button or DFU
     * completion, both of which call finish. Other keys pass through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when finishing, so a plain pause leaves the DFU service, listener and
        // scan in place. When finishing, it clears silent mode, stops the service, unregisters the
        // listener and stops scanning, whether the update succeeded or not.
        if (isFinishing()) {

            if (updateSucceeded) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_success");
                ToastUtils.showShortRes(this, R.string.ota_success);
            }
            JewelryManager.getInstance().onSilentChanged(false);
            stopService(new Intent(this, DfuService.class));
            DfuServiceListenerHelper
                    .unregisterProgressListener(this, dfuProgressListener);
            JewelryManager.getInstance().stopScanning();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
        // Counts as granted only when at least one result exists and every result is
        // PERMISSION_GRANTED. An empty array counts as denied, and {GRANTED, DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            checkFirmwareUpdate();
        }

    }

    /**
     * Registers the listener before starting so no early event is missed. It then builds a DFU job
     * for the found device's address using the downloaded zip as a content Uri.
     */
    private void startDfu(BluetoothDevice device) {
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        // From Android 8.0 notifications need a channel, so the library's channel is created
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        final DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress())
                .setKeepBond(true)
                .setForceDfu(true)
                .setPacketsReceiptNotificationsEnabled(true)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setForeground(false);
        starter.setDisableNotification(true);
        File zipFile = new File(firmwarePath);
        starter.setZip(AppUtils.getFileUri(this, zipFile));


        // Asks for a packet receipt notification every 10 packets below Android O, and every 4
        // from O upward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            starter.setPacketsReceiptNotificationsValue(10);
        } else {
            starter.setPacketsReceiptNotificationsValue(4);
        }
        starter.start(this, DfuService.class);

    }


    /**
     * All failure dialogs come through here. Touching outside cannot dismiss the dialog; its only
     * button dismisses it and finishes the activity, which triggers the onPause cleanup.
     */
    private void showTipDialog(String message) {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(message);
        tipDialog.setTitle(R.string.tips);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setPositiveButton(R.string.tim_i_see, v -> {
            tipDialog.dismiss();
            finish();
        });
        tipDialog.show();
    }

    /**
     * Skips when the payload or URL is missing. The file name is the String.hashCode of "qualazo_"
     * plus the firmware value, followed by ".zip", so the same firmware always maps to the same
     * file. A negative hash gives a name starting with a minus sign.
     */
    public void downloadFirmware(JewUpdate jewUpdate) {
        if (jewUpdate == null || TextUtils.isEmpty(jewUpdate.getUrl())) {
            return;
        }
        String path = FileUtils2.getBaseDir() + File.separator + ("qualazo_" + jewUpdate.getFirmware()).hashCode() + ".zip";
        File file = new File(path);

        HttpUtils2.downloadFile(jewUpdate.getUrl(), file, new DownloadListener() {
            @Override
            public void onSuccess() {
                // The path is stored before scanning starts so that startDfu can find the file.
                firmwarePath = path;
                startScan();
                ota_info_tv.setText(R.string.bluetooth_searching);
            }

            @Override
            public void onFailure() {
                Logger.debug("download ota file error! ");
                showTipDialog(getString(R.string.ota_failed));
            }

        });
    }

    private boolean isTargetDeviceName(String deviceName) {
        return BluetoothUtils.isSupportedModel(deviceName);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Scanning stops on the first device reported, so only that device is considered. If its
        // name is not a supported model, the update ends with the timeout dialog instead of
        // scanning again.
        JewelryManager.getInstance().stopScanning();
        if (isTargetDeviceName(device.getName())) {
            // DFU starts one second later through mHandler, while the text views switch to the
            // update info immediately.
            mHandler.postDelayed(() -> startDfu(device), 1000);
            ota_info_tv.setBackground(null);
            ota_info_tv.setText(R.string.ota_title_info);
            ota_info_tv.setTextColor(getResources().getColor(R.color.text_color_black_hint));
            ota_info_tv.setVisibility(View.VISIBLE);
            // Falls back to the default text when the server description was empty or never set.
            if (!TextUtils.isEmpty(updateDescription)) {
                ota_detail_tv.setText(updateDescription);
            } else {
                ota_detail_tv.setText(R.string.ota_title_info0);
            }

        } else {
            showTipDialog(getString(R.string.ota_failed_time_out));
        }

    }

    @Override
    public void onScanFailed() {
        showTipDialog(getString(R.string.ota_failed_time_out));
    }
}
