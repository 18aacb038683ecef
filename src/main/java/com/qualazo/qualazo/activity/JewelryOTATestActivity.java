/*
 * Runs a firmware update on the paired jewelry from a file the user picks, by one of two flows
 * chosen once, at construction, from the current jewelry type. In the LCT flow, OtaManager builds
 * the upgrade while JewelryBleManager carries its bytes: the BLE manager signals readiness, the
 * file is loaded into OtaManager, and OtaManager reports numbered statuses back here for progress,
 * success or error. In the other flow, the device is scanned for and the Nordic DFU service is
 * started with the picked zip, and its progress listener drives the same progress text. Both flows
 * end in either finish(), with success reported in onPause, or one failure dialog guarded by the
 * otaFailed flag.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.qualazo.qualazo.GlobalConfig;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.ble.nordic.JewelryBleManager;
import com.qualazo.qualazo.data.JewelryCache;
import com.qualazo.qualazo.ble.DfuService;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import common.Logger;

import ota.OtaManager;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import app.binding.JewelryOtaBinding;

public class JewelryOTATestActivity extends BaseActivity implements
        JewelryManager.ScanListener, OtaManager.OtaManagerListener, JewelryBleManager.OtaListener,
        OtaManager.OtaStatusListener {

    private static final String TAG = "JewelryOTATestActivity";
    
    /**
     * 当前饰品为 LCT 时走 OtaManager 流程，否则走 DFU 流程
     */
    private boolean useLegacyFlow = JewelryUtils.isCurrentLct();

    private static final int REQUEST_CODE_SELECT_FIRMWARE = 123;

    /**
     * Retries allowed after a DFU error: with retryCount 0, 1 and then 2, the third consecutive
     * error fails, so at most three attempts are made.
     */
    private static final int MAX_OTA_RETRY_COUNT = 2;

    private JewelryOtaBinding binding;

    private boolean isLowPower;
    private boolean upgradeSuccess;
    private String firmwarePath;
    private Uri firmwareUri;
    /**
     * Latch that lets showFailure run once, so several error callbacks still produce a single
     * dialog and a single fail event.
     */
    private boolean otaFailed;
    /**
     * Counts DFU retries; reset to 0 on completion, abort or final failure.
     */
    private int retryCount;
    /**
     * Stays null until the Lottie asset finishes loading, and both animation paths check it before
     * starting a load.
     */
    private LottieComposition composition;

    private OtaManager otaManager;

    /**
     * Registered only in the DFU flow by registerDfuListeners and unregistered in onPause when the
     * activity finishes.
     */
    @SuppressLint("SetTextI18n")
    private final DfuProgressListener dfuListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(@NonNull final String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarting(@NonNull final String deviceAddress) {
        }

        @Override
        public void onEnablingDfuMode(@NonNull final String deviceAddress) {
        }

        @Override
        public void onProgressChanged(
                @NonNull final String deviceAddress,
                final int percent,
                final float speed,
                final float avgSpeed,
                final int currentPart,
                final int partsTotal) {
            // The asset load is asynchronous, so composition stays null until showAnimation stores
            // it, and the progress text is made visible on these early events.
            if (composition == null) {
                LottieCompositionFactory
                        .fromAsset(
                                JewelryOTATestActivity.this,
                                "updating_bluetooth.json"
                        )
                        .addListener(JewelryOTATestActivity.this::showAnimation);
                binding.otaProgressText.setVisibility(View.VISIBLE);
            }
            binding.otaProgressText.setText(percent + "%");
        }

        @Override
        public void onFirmwareValidating(@NonNull final String deviceAddress) {
        }

        @Override
        public void onDfuCompleted(@NonNull final String deviceAddress) {
            // finish() leads to onPause with upgradeSuccess set, which is where the success toast
            // and analytics event are raised.
            binding.otaProgressText.setText("100%");
            upgradeSuccess = true;
            JewelryManager.getInstance().setBleEnabled(false);
            JewelryCache.getInstance().clearCache();
            retryCount = 0;
            finish();
        }

        @Override
        public void onDfuAborted(@NonNull final String deviceAddress) {
            // An abort gets no retry; it fails at once with code -1.
            showFailure(-1, "message");
            retryCount = 0;
        }

        @Override
        public void onError(@NonNull final String deviceAddress, final int error, final int errorType, final String message) {
            // retryCount is raised only inside retryUpdate, after the one-second delay, and each
            // retry restarts DFU on the same address with the same firmware Uri.
            if (retryCount < MAX_OTA_RETRY_COUNT) {
                mHandler.postDelayed(() -> retryUpdate(deviceAddress), 1000L);
            } else {
                showFailure(errorType, message);
                retryCount = 0;
            }
        }

        private void retryUpdate(String deviceAddress) {
            retryCount++;
            startDfu(deviceAddress);
        }
    };

    /**
     * Maps LCT error values from status 7 to user text; any unlisted value falls to the default,
     * so 99 yields the unknown-error text followed by "(99)".
     */
    private String errorMessage(int status) {
        switch (status) {
            case 11:
                return "CRC校验错误";
            case 1:
                return "固件相同";
            case 4097:
                return "设备拒绝升级";
            case 4099:
                return "接收超时";
            case 2:
                return "Key不匹配";
            case 4101:
                return "数据读取错误";
            case 4100:
                return "TWS已断开";
            default:
                return "未知错误(" + status + ")";
        }
    }

    /**
     * Wires the LCT flow: OtaManager reports to this activity as listener and status listener, and
     * the BLE manager passes OTA readiness, incoming data and write completion here, which are
     * forwarded back into OtaManager.
     */
    private void initOtaManager() {
        otaManager = new OtaManager();
        otaManager.setListener(this);
        otaManager.setStatusListener(this);
        
        JewelryBleManager bleManager = JewelryManager.getInstance().getBleManager();
        if (bleManager != null) {
            bleManager.setOtaListener(this);
        }
    }


    /**
     * 注册 DFU 监听器
     */
    private void registerDfuListeners() {
        // Scan results arrive in onDeviceFound and onScanFailed, which start DFU or show failure.
        JewelryManager.getInstance().setScanListener(this);
        // Only routes DFU service log lines to the app logger, warnings and above as errors.
        DfuServiceListenerHelper.registerLogListener(JewelryOTATestActivity.this, (deviceAddress, level, message) -> {
            // 警告及以上级别按错误输出
            if (level >= DfuBaseService.LOG_LEVEL_WARNING) {
                common.Logger.error(TAG, message);
            } else {
                common.Logger.info(TAG, message);
            }
        });
        DfuServiceListenerHelper.registerProgressListener(JewelryOTATestActivity.this, dfuListener);
    }


    @Override
    public void onOtaStart() {
        Logger.info(TAG, "LCT OTA通道就绪");
        // Called from the BLE side, so firmware loading is moved onto the UI thread, where
        // showFailure can also touch views.
        runOnUiThread(this::sendFirmwareWhenReady);
    }

    @Override
    public void onVersionRead(int version) {
        Logger.info(TAG, "LCT OTA固件版本: " + version);
    }

    @Override
    public void onScanStateChanged(boolean scanning) {
    }

    @Override
    public void onOtaDataReceived(byte[] data) {
        // Bytes the device sends on the OTA channel go straight to OtaManager, which turns them
        // into onOtaStatus calls.
        if (otaManager != null) {
            otaManager.handleReceivedData(data);
        }
    }

    private void sendFirmwareWhenReady() {
        if (otaManager == null) return;
        // prepareUpgrade is called before the firmware is loaded into OtaManager.
        otaManager.prepareUpgrade();
        loadFirmwareFile();
    }

    private void onUpgradeSuccess() {
        Logger.info(TAG, "LCT OTA升级成功");
        binding.otaProgressText.setText("100%");
        upgradeSuccess = true;
        JewelryManager.getInstance().setBleEnabled(false);
        JewelryCache.getInstance().clearCache();
        finish();
    }

    @Override
    public void onOtaStatus(int status, int value) {
        // Status handling updates views, so it is posted to the UI thread.
        runOnUiThread(() -> handleOtaStatus(status, value));
    }

    @Override
    public void sendOtaData(byte[] data) {
        // OtaManager produces the packets and this callback writes them through the BLE manager;
        // without a BLE manager the chunk is not written.
        JewelryBleManager bleManager = JewelryManager.getInstance().getBleManager();
        if (bleManager != null) {
            bleManager.writeOtaData(data);
        }
    }

    @Override
    public void onOtaWriteComplete() {
        // Tells OtaManager the previous BLE write finished.
        if (otaManager != null) {
            otaManager.endWrite();
        }
    }

    public void onStateChanged(boolean ready, boolean isPlaying) {
        // 用不到这个
    }

    /**
     * 处理OTA状态
     */
    private void handleOtaStatus(int status, int value) {
        // Status numbers from OtaManager: 0 starts the upgrade, 1 shows 0%, 2 carries a percent in
        // value, 5 and 6 both end in success, 7 carries an error code; any other status is
        // ignored.
        switch (status) {
            case 7:
                onUpgradeError(value);
                break;
            case 5:
                onUpgradeSuccess();
                break;
            case 2:
                updateProgress(value);
                break;
            case 1:
                onUpgradeStart();
                break;
            case 6:
                onUpgradeFinished();
                break;
            case 0:
                onReadyToUpgrade();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void onUpgradeStart() {
        Logger.info(TAG, "LCT OTA开始升级");
        loadAnimation();
        binding.otaProgressText.setVisibility(View.VISIBLE);
        binding.otaProgressText.setText("0%");
    }

    @SuppressLint("SetTextI18n")
    private void updateProgress(int progress) {
        binding.otaProgressText.setText(progress + "%");
    }

    private void onUpgradeError(int errorCode) {
        // Error value is turned to text with errorMessage and passed on as the dialog code.
        String errorMsg = errorMessage(errorCode);
        Logger.error(TAG, "LCT OTA升级失败: " + errorMsg);
        JewelryManager.getInstance().setBleEnabled(false);
        showFailure(errorCode, errorMsg);
    }

    private void onReadyToUpgrade() {
        Logger.info(TAG, "LCT OTA准备就绪，开始升级");
        // Status 0 is the readiness signal after the firmware is loaded; only then is startUpgrade
        // called.
        if (otaManager != null) {
            otaManager.startUpgrade();
        }
    }

    private void onUpgradeFinished() {
        onUpgradeSuccess();
    }

    private void loadFirmwareFile() {
        // Code -3 covers every firmware-reading failure in this method.
        if (firmwareUri == null) {
            Logger.error(TAG, "固件文件Uri为空");
            showFailure(-3, "固件文件Uri为空");
            return;
        }

        try {
            // Reached only through sendFirmwareWhenReady, which returns early when otaManager is
            // null, so otaManager is set here.
            InputStream inputStream = getContentResolver().openInputStream(firmwareUri);
            if (inputStream != null) {
                // The stream is read to its end into a buffer, then passed whole to otaManager.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = inputStream.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
                inputStream.close();
                byte[] firmwareData = out.toByteArray();
                otaManager.loadFirmware(firmwareData);
                Logger.info(TAG, "固件文件加载成功，大小: " + firmwareData.length);
            } else {
                Logger.error(TAG, "固件文件读取失败");
                showFailure(-3, "固件文件读取失败");
            }
        } catch (Exception e) {
            Logger.error(TAG, "固件文件加载异常: " + e.getMessage());
            showFailure(-3, e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With low battery the button only closes the screen and setup stops before any listener
        // is registered, so no update can start.
        super.onCreate(savedInstanceState);
        binding = JewelryOtaBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        ButterKnife.bind(this);

        setSpinState(false);
        binding.otaKnowButton.setText("选择本地固件压缩包");
        isLowPower = getIntent().getBooleanExtra("is_low_power", false);
        if (isLowPower) {
            // 低电量时不允许升级
            binding.otaKnowButton.setOnClickListener(v -> {
                finish();
            });
            binding.otaDetailText.setText(R.string.low_batter_cant_ota_battery);
            return;
        }
        // Read from the intent but the update uses the Uri picked later.
        firmwarePath = getIntent().getStringExtra("ble_ota_file_path");
        // A non-empty GlobalConfig.current replaces the default description text.
        if (!TextUtils.isEmpty(GlobalConfig.current)) {
            binding.otaDetailText.setText(GlobalConfig.current);
        } else {
            binding.otaDetailText.setText(R.string.ota_title_info0);
        }

        // 初始化对应流程
        if (useLegacyFlow) {
            // Only one flow's listeners are set up, matching useLegacyFlow.
            initOtaManager();
        } else {
            registerDfuListeners();
        }
        // The button now opens the file picker; the upgrade starts only once a file comes back.
        binding.otaKnowButton.setOnClickListener(v -> pickFirmwareFile());
    }

    private void pickFirmwareFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); // Allows all file types
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/zip", "application/octet-stream"});
        intent.putExtra(Intent.EXTRA_TITLE, "Select .zip or .fot file");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_CODE_SELECT_FIRMWARE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing result leaves the screen unchanged with the button still
        // shown.
        if (requestCode == REQUEST_CODE_SELECT_FIRMWARE && resultCode == RESULT_OK && data != null) {
            firmwareUri = data.getData();
            // The button is hidden so a second file cannot be picked during the update.
            binding.otaKnowButton.setVisibility(View.INVISIBLE);
            binding.animationView.setVisibility(View.VISIBLE);
            binding.otaMainImage.setVisibility(View.GONE);
            binding.otaDetailText.setText(R.string.ota_detail_info_updating);
            if (useLegacyFlow) {
                startBleOta();
            } else {
                // The device is switched to OTA mode first; scanning starts one second later in
                // connectAndStart.
                JewelryManager.getInstance().enterOtaMode();
                // 开启 DFU 流程
                mHandler.postDelayed(this::connectAndStart, 1000);
            }
        }
    }

    /**
     * LCT OTA流程：通知蓝牙管理器开始OTA，就绪回调后发送固件
     */
    private void startBleOta() {
        // In the LCT flow nothing more happens here; onOtaStart continues the flow once the BLE
        // manager is ready.
        JewelryBleManager bleManager = JewelryManager.getInstance().getBleManager();
        if (bleManager != null) {
            bleManager.startOta();
        }
    }

    private void onRetryClick(CustomDialog dialog, View view) {
        // Retry means leaving this screen for the jewelry info screen with the stored paired name
        // and address, both defaulting to empty strings.
        startActivity(new Intent(
                JewelryOTATestActivity.this,
                JewelryInfoActivity.class
        ).putExtra(JewelryPairedListActivity.SELECTED_JEWELRY, MmkvPrefs.getString(this, "paired_jewelry_name", ""))
                .putExtra(JewelryPairedListActivity.SELECTED_ADDRESS, MmkvPrefs.getString(this, "paired_ble_adress", "")));
        dialog.dismiss();
        finish();
    }

    private void showAnimation(LottieComposition composition) {
        // Saving the composition stops onProgressChanged from starting another load.
        this.composition = composition;
        binding.animationView.setComposition(composition);
        binding.animationView.setProgress(0);
        binding.animationView.playAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for either flow and clears the OTA listener so the BLE manager no longer calls this
        // destroyed activity.
        JewelryManager.getInstance().setBleEnabled(false);
        JewelryBleManager bleManager = JewelryManager.getInstance().getBleManager();
        if (bleManager != null) {
            bleManager.setOtaListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really closing, not when it is just covered by
        // the file picker.
        if (isFinishing()) {
            if (upgradeSuccess) {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_success");
                ToastUtils.showLongRes(this, R.string.ota_success);
            }
            JewelryManager.getInstance().onSilentChanged(false);
            // The DFU service is stopped and the progress listener removed whichever flow ran.
            stopService(new Intent(this, DfuService.class));
            DfuServiceListenerHelper.unregisterProgressListener(this, dfuListener);
            JewelryManager.getInstance().setBleEnabled(false);
        }
    }

    public void connectAndStart() {
        // Without BLE permission the screen closes instead of scanning.
        if (!PermissionHelper.checkBlePermission(this)) {
            finish();
            return;
        }
        // Scanning for the jewelry follows this call; discovery continues in onDeviceFound.
        JewelryManager.getInstance().onDeviceApartFailed();
        JewelryManager.getInstance().startScanForJewelry();
    }

    private void startDfu(String deviceAddress) {
        // From Android O the notification channel must exist before the DFU service posts
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            DfuServiceInitiator.createDfuNotificationChannel(this);

        // Forced DFU without keeping the bond, with packet receipt notifications on and the
        // service not in the foreground.
        final DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress)
                .setKeepBond(false)
                .setForceDfu(true)
                .setPacketsReceiptNotificationsEnabled(true)
                .setForeground(false);
        starter.setDisableNotification(true);

        starter.setZip(firmwareUri);
        // Receipt notifications every 10 packets below Android O and every 4 from O on, so the DFU
        // library waits for a device receipt that often.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            starter.setPacketsReceiptNotificationsValue(10);
        } else {
            starter.setPacketsReceiptNotificationsValue(4);
        }
        starter.start(this, DfuService.class);
    }

    /**
     * 开始找到戒指的时候
     */
    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // DFU starts one second after discovery, using the found device's address.
        JewelryManager.getInstance().checkJewelryConnected();
        mHandler.postDelayed(() -> startDfuWithDevice(device), 1000L);
    }

    @Override
    public void onScanFailed() {
        // Scan failure is reported with code -2 and no message.
        showFailure(-2, "");
    }

    private void startDfuWithDevice(BluetoothDevice device) {
        startDfu(device.getAddress());
    }

    private void showFailure(int code, String msg) {
        // Later failures after the first are ignored, so a DFU error arriving after an abort shows
        // nothing new.
        if (otaFailed) {
            return;
        }
        MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_fail");
        showFailureDialog(code, msg);
        otaFailed = true;
        binding.animationView.setVisibility(View.GONE);
        binding.otaProgressText.setVisibility(View.GONE);
        binding.otaMainImage.setVisibility(View.VISIBLE);
        binding.otaMainImage.setImageResource(R.drawable.ota_update_fail);
    }

    private void showFailureDialog(int code, String msg) {
        CustomDialog dialog = new CustomDialog(this);
        String failedText = getString(R.string.ota_failed);
        // Only debug builds show the code, such as "(-2)" after a scan failure.
        if (QualaZoApplication.debugMode) {
            dialog.setMessageText(failedText + "(" + code + ")");
        } else {
            dialog.setMessageText(failedText);
        }
        dialog.setTitle(R.string.tips);
        dialog.setCanceledOnTouchOutside(false);
        // Consuming every key, including back, together with the outside-touch block, leaves the
        // retry button as the only way out of the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        dialog.setConfirmAction(
                R.string.ota_failed_retry,
                view -> onRetryClick(dialog, view)
        );
        dialog.show();
    }

    private void loadAnimation() {
        // Used by the LCT flow's start status; a composition already loaded is reused and the
        // animation is not restarted.
        if (composition == null) {
            LottieCompositionFactory
                    .fromAsset(this, "updating_bluetooth.json")
                    .addListener(JewelryOTATestActivity.this::setAnimationComposition);
        }
    }

    private void setAnimationComposition(LottieComposition composition) {
        this.composition = composition;
        binding.animationView.setComposition(composition);
        binding.animationView.setProgress(0);
        binding.animationView.playAnimation();
    }
}
