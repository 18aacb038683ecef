/*
 * Runs a check before an SMS code is sent. verify asks the server for a captcha token and then
 * acts on its showType: it passes at once, shows a web captcha in a dialog, or runs a device check
 * that scans for a nearby BLE device. Results reach the caller through the stored CaptchaCallback
 * as code 0, -1 or -10001. The device path may first wait for Bluetooth to come on through a
 * broadcast receiver. It then shows a blocking dialog, starts a scan and arms a 40 s timeout, all
 * of which finishVerify tears down. The single instance keeps the context, callback, dialogs and
 * WebView in fields, and each verify call overwrites the stored context.
 */
package com.qualazo.qualazo.utils;

import loading.LoadingDialogUtils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.JsonObject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.CustomMiddleTextDialog;

import common.Logger;
import common.LocaleUtils;
import app.jewelry.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import rx.Observable;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;

/**
 * 验证码工具类
 */
public class DeviceCaptchaController {

    private static DeviceCaptchaController instance;

    private DeviceCaptchaController() {
    }

    /**
     * Dialog that hosts the WebView for image captchas. It is null in the no-image case, and the
     * JS bridge shows and dismisses it.
     */
    private AppCompatDialog dialog;
    /**
     * Blocking dialog shown while the BLE scan runs. Its only button cancels with -10001.
     */
    private CustomMiddleTextDialog verifyDialog;
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Set by verify. The Bluetooth receiver and onBleCancel use this stored context rather than
     * the receiver's own context.
     */
    private Context context;
    /**
     * Stored only on the device and web paths. The "hide" path calls the caller's callback
     * directly without storing it.
     */
    private CaptchaCallback callback;
    private ScanCallback scanCallback;
    /**
     * Moves JS bridge work and the scan timeout onto the main thread, where dialogs and the
     * WebView must be touched.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending scan timeout. It is non-null while a scan is armed and cleared in finishVerify.
     */
    private Runnable timeoutRunnable;
    /**
     * Registered only while waiting for the user to switch Bluetooth on. On STATE_ON it re-enters
     * deviceVerify with the stored context, or reports -1 if that Activity is gone or the context
     * is null.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if (intent != null) {
                // The default 0 matches no adapter state (STATE_OFF is 10 and STATE_ON is 12), so
                // an intent without the extra falls through.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                Logger.log("Bluetooth state change: " + state);
                // Intermediate states such as turning on or turning off are ignored; only the
                // fully-on state continues.
                if (state == BluetoothAdapter.STATE_ON) {
                    // 在执行开启蓝牙后的操作前检查 Activity 状态
                    if (context != null) {
                        if (context instanceof AppCompatActivity) {
                            AppCompatActivity activity = (AppCompatActivity) context;
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                Logger.warn("CaptchaController", "Activity 已销毁，无法显示设备验证弹窗");
                                if (callback != null) {
                                    callback.onCaptchaResult(-1, "", null);
                                }
                                return;
                            }
                        }
                        // The receiver stays registered here. deviceVerify now finds Bluetooth on,
                        // and finishVerify unregisters the receiver later.
                        deviceVerify(context);
                    } else {
                        Logger.warn("CaptchaController", "Activity Context 为 null，无法显示设备验证弹窗");
                        if (callback != null) {
                            callback.onCaptchaResult(-1, "", null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Checks, in order, that the Activity is alive, BLE permission is granted and Bluetooth is on.
     * The Activity and permission checks report -1 when they fail. The Bluetooth check instead
     * prompts the user and waits for the receiver. Only when all checks pass and no verify dialog
     * is showing does it show the dialog and start the scan.
     */
    private void deviceVerify(Context context) {
        // 检查 Activity 是否有效
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Logger.warn("CaptchaController", "Activity 已销毁，无法显示设备验证弹窗");
                if (callback != null) {
                    callback.onCaptchaResult(-1, "", null);
                }
                return;
            }
        }

        // No permission request is made here; a missing permission simply yields -1.
        if (!PermissionHelper.checkBlePermission(context)) {
            if (callback != null) {
                callback.onCaptchaResult(-1, "", null);
            }
            Logger.error("CaptchaController无蓝牙权限");
            return;
        }
        // The receiver is registered before the prompt is shown, so the STATE_ON broadcast caused
        // by the user's choice is not missed.
        if (!BluetoothUtils.isBluetoothEnabled(context)) {
            Logger.debug("Register bluetooth state change receiver");
            // From API 33 registerReceiver takes an export flag. With NOT_EXPORTED, system
            // broadcasts such as this one still arrive, but other apps cannot send to the
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
            CommonMiddleDialog dialog = new CommonMiddleDialog(context);
            dialog.setMessageRes(R.string.captcha_device_verify_info_ble_off);
            dialog.setSureButtonRes(R.string.allow, v -> {
                // If a direct enable request cannot be made, the system Bluetooth settings screen
                // is opened instead. A failure to open it is ignored, and the prompt still closes.
                if (!BluetoothUtils.requestEnableBluetooth(context)) {
                    // 无法直接开启蓝牙时，跳转到蓝牙设置页面
                    try {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        context.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                dialog.dismiss();
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Cancelling unregisters the receiver and reports -1.
            dialog.setCancelRes(R.string.cancel, v -> onBleCancel(dialog, v));
            dialog.show();
            return;
        }
        // A showing verify dialog means a scan is already running, so a repeated call, for example
        // from a second STATE_ON, does nothing.
        if (verifyDialog == null || !verifyDialog.isShowing()) {
            if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    verifyDialog = new CustomMiddleTextDialog(context);
                    verifyDialog.setCancelable(false);
                    verifyDialog.setCanceledOnTouchOutside(false);
                    verifyDialog.setTitleRes(R.string.device_verify);
                    verifyDialog.setInfo(context.getString(R.string.captcha_device_verify_info));
                    verifyDialog.setConfirmButton(context.getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifyDialog.dismiss();
                            // 用户取消验证
                            callback.onCaptchaResult(-10001, "", null);
                            finishVerify(context);
                        }
                    });

                    // Runs when the verify dialog is dismissed for any reason.
                    verifyDialog.setOnDismissListener(this::onVerifyDismissed);
                    verifyDialog.show();
                    // The scan starts only after the dialog is visible.
                    startBleScan(context);
                } else {
                    // Activity 已销毁，记录日志并回调失败
                    Logger.warn("CaptchaController", "deviceVerify: Activity 已销毁，无法显示 Dialog");
                    if (callback != null) {
                        callback.onCaptchaResult(-1, "", null);
                    }
                }
            } else {
                // Context 不是 Activity，记录日志并回调失败
                Logger.warn("CaptchaController", "deviceVerify: context 不是 Activity，无法显示 Dialog");
                if (callback != null) {
                    callback.onCaptchaResult(-1, "", null);
                }
            }
        }
    }

    /**
     * Starts a BLE scan with no filters and batched reporting, then arms a 40 s timeout. The first
     * device in a batch whose name starts with "TWO" and whose advertised TX power is positive
     * passes, with its name returned as msg.
     */
    private void startBleScan(Context context) {
        // 为验证请求设置蓝牙扫描回调
        scanCallback = new ScanCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onBatchScanResults(@NonNull List<ScanResult> results) {
                // With a report delay set, results arrive through this batch callback. That is why
                // the single-result and failure callbacks below are empty.
                for (ScanResult result : results) {
                    BluetoothDevice device = result.getDevice();
                    // Unnamed devices are skipped, which also keeps startsWith from being called
                    // on a null name.
                    if (TextUtils.isEmpty(device.getName())) {
                        continue;
                    }
                    // Example: a device named "TWO-1" advertising TX power 4 passes. The same name
                    // with TX power 0, or with no scan record, is skipped.
                    if (device.getName().startsWith("TWO") && result.getScanRecord() != null && result.getScanRecord().getTxPowerLevel() > 0) {
                        // 发现设备，验证通过
                        if (callback != null) {
                            // 如果有待定的验证请求
                            callback.onCaptchaResult(0, device.getName(),
                                    null);
                            finishVerify(context);
                        }
                        // Stopping at the first match means one batch reports at most one result.
                        break;
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
            }

            @Override
            public void onScanResult(int callbackType, @NonNull ScanResult result) {
            }
        };
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // Results are flushed in batches every 300 ms, buffered by the library rather than the
        // hardware. Non-legacy mode also accepts extended advertisements.
        ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setMatchMode(2)
                .setReportDelay(300L)
                .setUseHardwareBatchingIfSupported(false)
                .build();
        // An empty filter list reports every device; name matching happens in the callback.
        ArrayList<ScanFilter> filters = new ArrayList<>();
        try {
            Logger.debug("Start ble scan.");
            scanner.startScan(filters, settings, scanCallback);
        } catch (Exception e) {
            // A failed start is only logged. The timeout below is still armed, so the caller gets
            // -1 after 40 s.
            e.printStackTrace();
        }
        timeoutRunnable = () -> {
            onScanTimeout(context);
        };
        // 40000 ms is the 40 s limit for finding a device.
        mainHandler.postDelayed(timeoutRunnable, 40000);
    }

    /**
     * Ends a device verification: it dismisses the verify dialog while its Activity is alive,
     * stops the scan, unregisters the receiver and cancels the timeout. It can run when the
     * receiver was never registered. unregisterReceiver then throws IllegalArgumentException,
     * which the catch absorbs.
     */
    private void finishVerify(Context context) {
        Logger.debug("Finish device verify, reset correlation state.");
        boolean activityAlive = true;
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                // Activity 已销毁，不执行 Dialog 操作
                activityAlive = false;
            }
        }
        // The dialog is not touched once its Activity is finishing or destroyed.
        if (activityAlive && verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
        if (bluetoothStateReceiver != null) {
            try {
                Logger.debug("Unregister bluetooth state change receiver");
                context.unregisterReceiver(bluetoothStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 移除延迟任务
        if (timeoutRunnable != null) {
            // Removing the posted timeout stops a later -1 from arriving after a result.
            mainHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Lazily creates the shared instance. The creation is not synchronized.
     */
    public static DeviceCaptchaController getInstance() {
        if (instance == null) {
            instance = new DeviceCaptchaController();
        }
        return instance;
    }

    /**
     * msg carries the device name on a device pass and "success" on the hide path. data comes only
     * from the web captcha; the other paths pass null.
     */
    public interface CaptchaCallback {
        /**
         * @param code 结果码：
         *             0      验证通过
         *             -1     验证不通过
         *             -10001 用户取消验证
         * @param msg  结果信息
         */
        void onCaptchaResult(int code, String msg, String data);
    }

    /**
     * Reuses the WebView when it was built with the same context, detaching it from any old parent
     * so a new dialog can host it. A WebView tied to a different context is detached and destroyed
     * first, because it holds that context.
     */
    private void initWebView(Context context) {
        if (webView != null && webView.getContext() != context) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        if (webView == null) {
            try {
                webView = new WebView(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSettings = webView.getSettings();
            webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true); // 设定支持viewport
            webSettings.setLoadWithOverviewMode(true); // 自适应屏幕
            // 不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                // Every navigation loads in this same WebView instead of being handed to another
                // app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // The loaded page calls onLoadReady and onResult on the object exposed to JavaScript
            // as "CaptchaController".
            webView.addJavascriptInterface(new CaptchaJsBridge(), "CaptchaController");
        } else {
            if (webView.getParent() != null) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
            }
        }
    }

    /**
     * Dismissing the verify dialog while a timeout is armed runs the timeout action at once, which
     * reports -1 and calls finishVerify.
     */
    private void onVerifyDismissed(DialogInterface di) {
        if (timeoutRunnable != null) {
            timeoutRunnable.run();
        }
    }

    /**
     * Unregisters through the stored context, which is the one verify passed to deviceVerify when
     * the receiver was registered.
     */
    private void onBleCancel(CommonMiddleDialog dialog, View v) {
        dialog.dismiss();
        try {
            Logger.debug("Unregister bluetooth state change receiver");
            context.unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCaptchaResult(-1, "", null);
        }
    }

    /**
     * Runs on the main thread 40 s after the scan starts, or earlier from onVerifyDismissed.
     */
    private void onScanTimeout(Context context) {
        if (callback != null) {
            // 超时之后，我们认为验证码验证失败
            callback.onCaptchaResult(-1, "", null);
        }
        finishVerify(context);
    }

    public class CaptchaJsBridge {
        @JavascriptInterface
        public void onLoadReady() {
            mainHandler.post(() -> {
                showWebDialog();
            });
        }

        /**
         * Replaces the loading indicator with the captcha dialog. For no-image captchas dialog is
         * null, so only the loading indicator goes away.
         */
        private void showWebDialog() {
            // 页面加载完成
            LoadingDialogUtils.dismissLoading();
            if (dialog != null) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Forwards the page's code, msg and data unchanged, then closes the captcha dialog if it
         * is showing.
         */
        @JavascriptInterface
        public void onResult(int code, String msg, String data) {
            if (callback != null) {
                callback.onCaptchaResult(code, msg, data);
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Target of the main-thread repost in showCaptchaDialog; on this second run the Looper check
     * passes.
     */
    private void showCaptchaOnMainThread(Context context, String captchaAppId, boolean isNoImgCaptcha) {
        showCaptchaDialog(context, captchaAppId, isNoImgCaptcha);
    }

    private void showCaptchaDialog(Context context, String captchaAppId, boolean isNoImgCaptcha) {
        // Views and WebView must be created on the main thread, so calls from other threads are
        // reposted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showCaptchaOnMainThread(context, captchaAppId, isNoImgCaptcha));
            return;
        }
        try {
            initWebView(context);
            LoadingDialogUtils.showLoading(context);
            if (!isNoImgCaptcha) {
                // 如果是无图验证，不需要创建现实验证的Dialog
                int width = (int) (LocaleUtils.getScreenWidth(context) * 0.8f);
                dialog = new AppCompatDialog(context);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().getAttributes().width = width;
                    dialog.getWindow().getAttributes().height = width;
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                }
                // initWebView has already detached the WebView from any parent, so it can become
                // this dialog's content.
                dialog.setContentView(webView, new ViewGroup.LayoutParams(width, width));
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog = null;
                LoadingDialogUtils.showLoading(context);
            }
            // The page gets the app id and language as query parameters and answers through the
            // bridge.
            webView.loadUrl("file:///android_asset/CaptchaLoad.html?captchaAppId="
                    + captchaAppId + "&language=" + LocaleUtils.getLanguage(context));
        } catch (Exception e) {
            // Errors are only logged; no callback result is sent on this path.
            Logger.logException("CaptchaController", e);
        }
    }

    /**
     * Builds a signed token request. The timestamp is in seconds so it fits in an int. The
     * signature is the MD5 of the timestamp, the phone number and a fixed suffix joined by "+".
     * For example, timestamp 100 and phone 5551234 hash "100+5551234+" followed by the suffix.
     */
    private Observable<HttpBaseBean<JsonObject>> requestCaptchaToken(Context context, String channel, String phoneNumber, String countryCode) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // 签名：md5(时间戳 + "+" + 手机号 + "+" + 盐)
        String signMaterial = timestamp + "+" + phoneNumber + "+YOUR_SIGN_SALT";
        signMaterial = StringHelper.md5(signMaterial);

        return ApiClient.loginApi.getPicCaptcha(channel, phoneNumber, countryCode, timestamp, signMaterial, "sms");
    }

    /**
     * Stores the context first so the receiver and cancel paths can use it, then requests the
     * token.
     */
    public void verify(Context context, String channel, String phoneNumber, String countryCode, CaptchaCallback callback) {
        // 保存 Context
        this.context = context;
        requestCaptchaToken(context, channel, phoneNumber, countryCode).compose(ApiClient.applySchedulers()).subscribe(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                String showType = result.get("showType").getAsString();
                String captchaAppId = result.get("captchaAppId").getAsString();
                // "device" runs the BLE check, "hide" passes at once with code 0, and any other
                // value shows the web captcha. The value "no_img_verify" skips the visible dialog.
                if ("device".equals(showType)) {// 设备验证
                    // 设备验证请求
                    DeviceCaptchaController.this.callback = callback;
                    deviceVerify(context);
                } else if ("hide".equals(showType)) {
                    // 无需验证，直接通过
                    callback.onCaptchaResult(0, "success", null);
                } else {// 其他跟常规图片验证做统一处理
                    // 设置图片验证回调，并显示Dialog、Loading和WebView
                    DeviceCaptchaController.this.callback = callback;
                    showCaptchaDialog(context, captchaAppId, "no_img_verify".equals(showType));
                }

            }

            @Override
            public void handleHttpError(int code, String err) {
                super.handleHttpError(code, err);
                ToastUtils.showLong(context, err);
            }
        });
    }

}
