/*
 * Runs the firmware upgrade screen for a paired jewelry device, using one of two upgrade paths
 * chosen once by isLct. On the LCT path, the start button asks the BLE manager to open an OTA
 * channel. The OtaManager then loads the firmware bytes, and the activity relays data between it
 * and the BLE manager while reacting to numeric status codes. On the other path, the button puts
 * the device into OTA mode and scans for it; the found address is handed to the Nordic DfuService
 * along with the firmware zip, and progressListener follows the transfer with limited retries.
 * Both paths share the failure dialog, the animation and the success flag, and the cleanup in
 * onPause runs once the activity is finishing.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.tencent.mars.xlog.Log;
import com.qualazo.qualazo.GlobalConfig;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.ble.nordic.JewelryBleManager;
import com.qualazo.qualazo.data.JewelryCache;
import com.qualazo.qualazo.ble.DfuService;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import app.binding.JewelryOtaBinding;
import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;
import ota.OtaManager;
import common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 首饰固件OTA升级页面
 * LCT协议使用OtaManager升级，其他使用Nordic DFU升级
 */
public class JewelryOTAActivity extends BaseActivity
        implements JewelryManager.ScanListener,
        OtaManager.OtaManagerListener, JewelryBleManager.OtaListener, OtaManager.OtaStatusListener {

    /**
     * View binding inflated in onCreate; every view update in this class goes through it.
     */
    private JewelryOtaBinding binding;
    android.widget.TextView ota_detail_tv;
    android.widget.TextView ota_info_tv;
    android.widget.ImageView ota_main_iv;
    com.airbnb.lottie.LottieAnimationView animation_view;
    android.widget.TextView ota_progress_tv;
    /**
     * Read from the "is_low_power" extra. When true, the screen only explains that upgrading is
     * blocked, and the back key is allowed again.
     */
    private boolean isLowPower;
    /**
     * Comes from the "ble_ota_file_path" extra. The LCT path reads this file as raw bytes, while
     * the Nordic path passes it to the DFU service as a zip Uri.
     */
    private String firmwarePath;

    // OTA状态
    private boolean otaSuccess;
    /**
     * Latch that limits notifyOtaFailed to one dialog and one analytics event for the whole life
     * of the activity, even if several failure callbacks arrive.
     */
    private boolean failureShown;
    /**
     * Counts Nordic DFU retries. It is raised only when a delayed retry actually runs, and reset
     * to 0 on abort, completion or final failure.
     */
    private int otaErrorCount;

    // 动画
    private LottieComposition lottieComposition;

    /**
     * Evaluated when the activity object is constructed, so the protocol is fixed before onCreate
     * decides which upgrade path to wire up.
     */
    private boolean isLct = JewelryUtils.isCurrentLct();
    private OtaManager otaManager;

    /**
     * 固件升级进度监听器（Nordic DFU）
     */
    @SuppressLint("SetTextI18n")
    private final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(@NonNull String deviceAddress) {
            Logger.info("JewelryOTAActivity", "onDeviceConnecting() called with: deviceAddress = ["
                    + deviceAddress + "]");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Logger.info("JewelryOTAActivity", "onDeviceDisconnecting() called with: deviceAddress = ["
                    + deviceAddress + "]");

        }

        @Override
        public void onDfuAborted(@NonNull String deviceAddress) {
            Logger.info("JewelryOTAActivity", "onDfuAborted() called with: deviceAddress = ["
                    + deviceAddress + "]");

            // An aborted DFU counts as a failure with code -1. BLE is switched off before the
            // failure UI appears.
            JewelryManager.getInstance().setBleEnabled(false);
            notifyOtaFailed(-1, "message");
            otaErrorCount = 0;
        }

        @Override
        public void onDfuCompleted(@NonNull String deviceAddress) {
            Logger.info("JewelryOTAActivity", "onDfuCompleted() called with: deviceAddress = ["
                    + deviceAddress + "]");
            // Success sequence: show 100%, mark success, turn BLE off, and drop cached jewelry
            // data so it is reloaded after the new firmware. finish() then leads to onPause, which
            // reports success.
            binding.otaProgressText.setText("100%");
            otaSuccess = true;

            JewelryManager.getInstance().setBleEnabled(false);
            JewelryCache.getInstance().clearCache();
            otaErrorCount = 0;
            finish();
        }

        @Override
        public void onDfuProcessStarting(@NonNull String deviceAddress) {
            Logger.info("JewelryOTAActivity", "onDfuProcessStarting() called with: deviceAddress = ["
                    + deviceAddress + "]");
        }

        @Override
        public void onEnablingDfuMode(@NonNull String deviceAddress) {
            Logger.info("JewelryOTAActivity", "onEnablingDfuMode() called with: deviceAddress = ["
                    + deviceAddress + "]");
        }

        @Override
        public void onError(@NonNull String deviceAddress, int error, int errorType,
                String message) {
            Logger.info("JewelryOTAActivity",
                    "onError() called with: deviceAddress = [" + deviceAddress + "]" + ", error = ["
                            + error + "]" + ", errorType = [" + errorType + "]" + ", message = ["
                            + message + "]");

            // Retry budget: the first error sees count 0 and the second sees 1, so each schedules
            // a retry 1 s later that raises the count and restarts the DFU service. The third
            // error sees 2, fails and resets. Two errors arriving within the same second both see
            // the old count.
            if (otaErrorCount < 2) {
                mHandler.postDelayed(() -> retryDfu(deviceAddress), 1000);
            } else {
                JewelryManager.getInstance().setBleEnabled(false);
                notifyOtaFailed(errorType, message);
                otaErrorCount = 0;
            }
        }

        private void retryDfu(String deviceAddress) {
            otaErrorCount++;
            startDfuService(deviceAddress);
        }

        @Override
        public void onFirmwareValidating(@NonNull String deviceAddress) {
            Logger.info("JewelryOTAActivity", "onFirmwareValidating() called with: deviceAddress = ["
                    + deviceAddress + "]");
        }

        @Override
        public void onProgressChanged(@NonNull String deviceAddress, int percent, float speed,
                float avgSpeed, int currentPart, int partsTotal) {
            Logger.info("JewelryOTAActivity",
                    "onProgressChanged() called with: deviceAddress = ["
                            + deviceAddress + "]"
                            + ", percent = ["
                            + percent
                            + "]"
                            + ", speed = ["
                            + speed
                            + "]"
                            + ", avgSpeed = ["
                            + avgSpeed
                            + "]"
                            + ", currentPart = ["
                            + currentPart
                            + "]"
                            + ", partsTotal = ["
                            + partsTotal
                            + "]");

            // A null composition means the animation has not loaded yet. This first progress event
            // therefore starts loading it and also reveals the percentage text.
            if (lottieComposition == null) {
                LottieCompositionFactory.fromAsset(JewelryOTAActivity.this,
                                "updating_bluetooth.json")
                        .addListener(this::onAnimationLoaded);
                binding.otaProgressText.setVisibility(View.VISIBLE);
            }
            binding.otaProgressText.setText(percent + "%");
        }

        // Keeps the loaded composition so that later progress events skip reloading, then plays it
        // from the start.
        private void onAnimationLoaded(LottieComposition composition) {
            lottieComposition = composition;
            binding.animationView.setComposition(composition);
            binding.animationView.setProgress(0);
            binding.animationView.playAnimation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = JewelryOtaBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        setSpinState(false);

        // Low-power mode returns early. No upgrade path is set up, and the single remaining button
        // just closes the screen.
        isLowPower = getIntent().getBooleanExtra("is_low_power", false);
        if (isLowPower) {
            binding.otaLaterButton.setVisibility(View.GONE);
            binding.otaKnowButton.setText(R.string.i_know);
            binding.otaKnowButton.setOnClickListener(v -> finish());
            binding.otaDetailText.setText(R.string.low_batter_cant_ota_battery);
            return;
        }

        // 获取固件文件路径
        firmwarePath = getIntent().getStringExtra("ble_ota_file_path");

        // A non-empty GlobalConfig.current replaces the default description text.
        if (!TextUtils.isEmpty(GlobalConfig.current)) {
            binding.otaDetailText.setText(GlobalConfig.current);
        } else {
            binding.otaDetailText.setText(R.string.ota_title_info0);
        }

        // The "later" button stays hidden on both upgrade paths, so the start button is the only
        // action offered.
        binding.otaLaterButton.setVisibility(View.GONE);
        binding.otaLaterButton.setOnClickListener(v -> finish());
        binding.otaKnowButton.setText(R.string.ota_update);

        // 根据协议类型初始化不同的OTA方式
        if (isLct) {
            // LCT协议：使用OtaManager
            initOtaManager();
        } else {
            // 其他：使用Nordic DFU
            initDfuListeners();
        }
    }

    /**
     * 初始化LCT OTA
     */
    private void initOtaManager() {
        otaManager = new OtaManager();
        otaManager.setListener(this);
        otaManager.setStatusListener(this); // 监听状态变更

        // 设置OTA回调
        JewelryBleManager bleManager = JewelryManager.getInstance().getBleManager();
        if (bleManager != null) {
            bleManager.setOtaListener(this);
        }

        // 设置按钮点击事件
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.otaKnowButton, v -> onStartOtaClick(bleManager, v));
    }

    /**
     * 初始化Nordic DFU
     */
    private void initDfuListeners() {
        JewelryManager.getInstance().setScanListener(this);

        // DFU log messages at warning level or above go to the error log; everything else is
        // logged as info.
        DfuServiceListenerHelper.registerLogListener(this, (deviceAddress, level, message) -> {
            if (level >= DfuBaseService.LOG_LEVEL_WARNING) {
                Logger.error("JewelryOTAActivity", message);
            } else {
                Logger.info("JewelryOTAActivity", message);
            }
        });
        DfuServiceListenerHelper.registerProgressListener(this, progressListener);

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.otaKnowButton, this::onStartDfuClick);
    }

    /**
     * LCT OTA 点击开始升级
     */
    private void onStartOtaClick(JewelryBleManager bleManager, View v) {
        binding.otaKnowButton.setVisibility(View.INVISIBLE);
        binding.animationView.setVisibility(View.VISIBLE);
        binding.otaMainImage.setVisibility(View.GONE);
        binding.otaDetailText.setText(R.string.ota_detail_info_updating);

        if (bleManager != null) {
            bleManager.startOta();
        }
    }

    /**
     * Nordic DFU 点击开始升级
     */
    private void onStartDfuClick(View v) {
        // Puts the device into OTA mode first. The scan is delayed 1 s so the device has time to
        // switch before checkAndStartOta runs.
        JewelryManager.getInstance().enterOtaMode();

        binding.otaKnowButton.setVisibility(View.INVISIBLE);
        binding.animationView.setVisibility(View.VISIBLE);
        binding.otaMainImage.setVisibility(View.GONE);
        binding.otaDetailText.setText(R.string.ota_detail_info_updating);

        mHandler.postDelayed(this::checkAndStartOta, 1000);
    }

    // ==================== LCT OTA Manager 回调 ====================

    @Override
    public void onOtaStart() {
        Logger.info("JewelryOTAActivity", "LCT OTA通道就绪");
        // Moves to the UI thread before preparing the upgrade, because loadAndSendFirmware can
        // show the failure dialog and touch views.
        runOnUiThread(this::onOtaChannelReady);
    }

    @Override
    public void onOtaWriteComplete() {
        if (otaManager != null) {
            // Tells the OtaManager that the previous BLE write has finished, so it can carry on
            // with the transfer.
            otaManager.endWrite();
        }
    }

    @Override
    public void onOtaStatus(int status, int progress) {
        // Status handling updates views, so it runs on the UI thread.
        runOnUiThread(() -> handleOtaStatus(status, progress));
    }

    @Override
    public void onVersionRead(int version) {
        Logger.info("JewelryOTAActivity", "LCT OTA固件版本: " + version);
    }

    @Override
    public void onOtaDataReceived(byte[] data) {
        if (otaManager != null) {
            // Passes device responses received over BLE into the OtaManager, which reports the
            // outcome through onOtaStatus.
            otaManager.handleReceivedData(data);
        }
    }

    /**
     * LCT OTA通道就绪，开始准备固件数据
     */
    private void onOtaChannelReady() {
        if (otaManager != null) {
            // prepareUpgrade has to run before loadFirmware. Without an OtaManager, neither call
            // is made and no firmware is read.
            otaManager.prepareUpgrade();
            loadAndSendFirmware();
        }
    }

    /**
     * 处理OTA状态变更
     */
    private void handleOtaStatus(int status, int progress) {
        // Maps OtaManager status codes to steps: 0 ready (send start command), 1 started, 2
        // progress, 6 transfer done, 5 success, 7 failure. Any other code, such as 3 or 4, is
        // ignored.
        switch (status) {
            case 0:
                onOtaReady();
                break;
            case 1:
                onLctUpgradeStart();
                break;
            case 2:
                updateLctProgress(progress);
                break;
            case 5:
                onLctUpgradeSuccess();
                break;
            case 6:
                onDataTransferComplete();
                break;
            case 7:
                // 失败状态时第二个参数为错误码
                onLctUpgradeFailed(progress);
                break;
            default:
                // 其他状态忽略
                break;
        }
    }

    /**
     * 加载并发送固件文件
     */
    private void loadAndSendFirmware() {
        // Every firmware loading problem is reported as failure code -3: a missing path, an
        // unreadable or empty file, or any exception thrown while reading.
        if (TextUtils.isEmpty(firmwarePath)) {
            Logger.error("JewelryOTAActivity", "固件文件路径为空");
            notifyOtaFailed(-3, "固件文件路径为空");
            return;
        }

        try {
            File firmwareFile = new File(firmwarePath);
            byte[] firmwareData = readFileBytes(firmwareFile);
            if (firmwareData == null || firmwareData.length <= 0) {
                Logger.error("JewelryOTAActivity", "固件文件读取失败");
                notifyOtaFailed(-3, "固件文件读取失败");
                return;
            }

            // 加载固件数据
            otaManager.loadFirmware(firmwareData);
            Logger.info("JewelryOTAActivity", "固件文件加载成功，大小: " + firmwareData.length);
        } catch (Exception e) {
            Logger.error("JewelryOTAActivity", "固件文件加载异常: " + e.getMessage());
            notifyOtaFailed(-3, e.getMessage());
        }
    }

    @SuppressLint("SetTextI18n")
    private void onLctUpgradeStart() {
        Logger.info("JewelryOTAActivity", "LCT OTA开始升级");
        // Also reveals the percentage text and resets it to 0%, because the LCT path has no
        // equivalent to the Nordic first-progress check.
        loadLctAnimation();
        binding.otaProgressText.setVisibility(View.VISIBLE);
        binding.otaProgressText.setText("0%");
    }

    /**
     * LCT升级准备就绪，发送启动升级指令
     */
    private void onOtaReady() {
        Logger.info("JewelryOTAActivity", "LCT OTA准备就绪，开始升级");
        if (otaManager != null) {
            otaManager.startUpgrade();
        }
    }

    /**
     * 更新LCT升级进度
     */
    @SuppressLint("SetTextI18n")
    private void updateLctProgress(int progress) {
        binding.otaProgressText.setText(progress + "%");
    }

    /**
     * 开始加载LCT动画
     */
    private void loadLctAnimation() {
        if (lottieComposition == null) {
            LottieCompositionFactory.fromAsset(this, "updating_bluetooth.json")
                    .addListener(this::onLctAnimationLoaded);
        }
    }

    /**
     * 数据传输完成
     */
    private void onDataTransferComplete() {
        Logger.info("JewelryOTAActivity", "LCT OTA数据传输完成，等待设备重启");
        // After the transfer the device still has to reboot. Success is therefore declared 1 s
        // later instead of immediately.
        binding.otaDetailText.setText("数据传输完成，请等待设备重启");
        mHandler.postDelayed(this::onLctUpgradeSuccess, 1000);
    }

    /**
     * LCT升级成功
     */
    private void onLctUpgradeSuccess() {
        Logger.info("JewelryOTAActivity", "LCT OTA升级成功");
        binding.otaProgressText.setText("100%");
        otaSuccess = true;
        // Same ending as a completed Nordic DFU: BLE off, cache cleared, and finish() so that
        // onPause reports success.
        JewelryManager.getInstance().setBleEnabled(false);
        JewelryCache.getInstance().clearCache();
        finish();
    }

    /**
     * LCT升级失败
     */
    private void onLctUpgradeFailed(int errorCode) {
        // errorCode is the second argument of status 7; for example, onOtaStatus(7, 4100) produces
        // the message for code 4100.
        String errorMsg = getErrorMessage(errorCode);
        Logger.error("JewelryOTAActivity", "LCT OTA升级失败: " + errorMsg);
        JewelryManager.getInstance().setBleEnabled(false);
        notifyOtaFailed(errorCode, errorMsg);
    }

    private void onLctAnimationLoaded(LottieComposition composition) {
        lottieComposition = composition;
        binding.animationView.setComposition(composition);
        binding.animationView.setProgress(0);
        binding.animationView.playAnimation();
    }

    /**
     * Translates known LCT error codes into messages. Any other code falls through to a generic
     * message with the number in parentheses, for example 12 gives a text ending in "(12)".
     */
    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 4100:
                return "TWS已断开";
            case 4101:
                return "数据读取错误";
            case 4099:
                return "接收超时";
            case 2:
                return "Key不匹配";
            case 11:
                return "CRC校验错误";
            case 1:
                return "固件相同";
            case 4097:
                return "设备拒绝升级";
            default:
                return "未知错误(" + errorCode + ")";
        }
    }

    // ==================== Nordic DFU 相关方法 ====================

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Checks the connection before the DFU starts, then waits 1 s before starting it on the
        // found device's address.
        JewelryManager.getInstance().checkJewelryConnected();
        mHandler.postDelayed(() -> startDfuForDevice(device), 1000);
    }

    @Override
    public void onConnectionChanged(boolean isTwsConnected, boolean isSppConnected) {
        // 不需要处理
    }

    @Override
    public void onScanStateChanged(boolean scanning) {}

    @Override
    public void onScanFailed() {
        // A failed scan is reported as code -2 with an empty message.
        JewelryManager.getInstance().setBleEnabled(false);
        notifyOtaFailed(-2, "");
    }

    private void startDfuForDevice(BluetoothDevice device) {
        startDfuService(device.getAddress());
    }

    private void notifyOtaFailed(int errorCode, String msg) {
        // Only the first failure runs this block. It logs the analytics event, shows the dialog
        // and replaces the animation with the failure icon; later calls do nothing.
        if (!failureShown) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_fail");
            showFailureDialog(errorCode, msg);
            failureShown = true;

            // 显示失败图标
            binding.animationView.setVisibility(View.GONE);
            binding.otaProgressText.setVisibility(View.GONE);
            binding.otaMainImage.setVisibility(View.VISIBLE);
            binding.otaMainImage.setImageResource(R.drawable.ota_update_fail);
        }
    }

    /**
     * 读取文件字节（LCT OTA使用）
     */
    private byte[] readFileBytes(File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized to the file length cast to int, and filled by a single read
            // call.
            byte[] buffer = new byte[(int) file.length()];
            fis.read(buffer);
            return buffer;
        }
    }

    private void showFailureDialog(int errorCode, String msg) {
        CustomDialog dialog = new CustomDialog(this);
        String errorMsg = getString(R.string.ota_failed);
        // In debug mode the error code is appended to the message, so code -2 shows the failure
        // text followed by "(-2)".
        if (QualaZoApplication.debugMode) {
            errorMsg += "(" + errorCode + ")";
        }
        dialog.setMessageText(errorMsg);
        dialog.setTitle(R.string.tips);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, including back, so the only way out is the retry
        // button.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            return true; // 拦截按键，防止关闭dialog
        });
        dialog.setConfirmAction(R.string.ota_failed_retry, v -> {
            // Retry opens the jewelry info screen with the stored paired name and BLE address,
            // passing empty strings if none are saved, and then closes this screen.
            Intent intent = new Intent(JewelryOTAActivity.this, JewelryInfoActivity.class)
                    .putExtra(JewelryPairedListActivity.SELECTED_JEWELRY, MmkvPrefs.getString(this, "paired_jewelry_name", ""))
                    .putExtra(JewelryPairedListActivity.SELECTED_ADDRESS, MmkvPrefs.getString(this, "paired_ble_adress", ""));
            startActivity(intent);
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BLE is turned off here as well, and the OTA listener is cleared so the BLE manager no
        // longer calls into a destroyed activity.
        JewelryManager.getInstance().setBleEnabled(false);

        // 清除OTA回调
        JewelryBleManager bleManager = JewelryManager.getInstance().getBleManager();
        if (bleManager != null) {
            bleManager.setOtaListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 非低电量时屏蔽back键
        if (!isLowPower && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really finishing, not on a temporary pause. It
        // includes the success report, stopping DfuService, unregistering progressListener and
        // turning BLE off.
        if (isFinishing()) {
            if (otaSuccess) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_success");
                ToastUtils.showLongRes(this, R.string.ota_success);
            }

            JewelryManager.getInstance().onSilentChanged(false);
            stopService(new Intent(this, DfuService.class));
            DfuServiceListenerHelper.unregisterProgressListener(this, progressListener);
            JewelryManager.getInstance().setBleEnabled(false);
        }
    }

    @Override
    public void sendOtaData(byte[] data) {
        // Sends an OTA packet to the device through the BLE manager; if there is no manager, the
        // packet is dropped without notice.
        JewelryBleManager bleManager = JewelryManager.getInstance().getBleManager();
        if (bleManager != null) {
            bleManager.writeOtaData(data);
        }
    }

    public void checkAndStartOta() {
        // Without BLE permission the screen simply closes, and no failure dialog is shown.
        if (!PermissionHelper.checkBlePermission(this)) {
            finish();
            return;
        }
        JewelryManager.getInstance().onDeviceApartFailed();
        // Starts the scan; the result comes back through onDeviceFound or onScanFailed.
        JewelryManager.getInstance().startScanForJewelry();
    }

    private void startDfuService(String deviceAddress) {
        Log.d("JewelryOTAActivity", "OTA，address: " + deviceAddress);
        // Forced DFU without keeping the bond, with packet receipt notifications turned on and the
        // service not run in the foreground.
        final DfuServiceInitiator starter =
                new DfuServiceInitiator(deviceAddress).setKeepBond(false)
                        .setForceDfu(true)
                        .setPacketsReceiptNotificationsEnabled(true)
                        .setForeground(false);
        starter.setDisableNotification(true);

        File zipFile = new File(firmwarePath);
        Uri zipUri = AppUtils.getFileUri(this, zipFile);
        starter.setZip(zipUri);
        // Packet receipt notification interval: every 10 packets below Android O, and every 4 on O
        // and above, where a notification channel is also created first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            starter.setPacketsReceiptNotificationsValue(10);
        } else {
            DfuServiceInitiator.createDfuNotificationChannel(this);
            starter.setPacketsReceiptNotificationsValue(4);
        }
        starter.start(this, DfuService.class);
    }
}
