/*
 * Shows an update prompt built from an AppUpdateBean, then either opens an app market or downloads
 * the APK into the cache and hands it to the system installer. The constructor fixes the forced
 * flag and the target file path. onCreate binds the views that the download callbacks later
 * toggle, so downloadApk must only run after the dialog has been created. A confirm click goes
 * through onConfirmClicked to installOrDownload, which reuses a complete file, installs after a
 * finished download, or starts downloadApk. In forced mode back presses, outside touches and the
 * cancel button are all blocked.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.PathUtils;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.AppUpdateBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.LovePairHelper;
import com.qualazo.qualazo.utils.MarketUtils;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.ToastUtils;

import http.DownloadListener;
import http.HttpUtils2;

import java.io.File;

import common.Logger;

public class AppUpdateDialog extends Dialog {
    BaseActivity activity;
    AppUpdateBean updateBean;
    LovePairHelper.ActionCallback callback;
    private final String apkPath;
    private boolean forceUpdate;
    /**
     * Set by the download listener: true after onSuccess, false on start or failure. It lets a
     * later confirm click install the saved file instead of downloading again.
     */
    private boolean downloadFinished = false;
    private MagicProgressBar progressBar;
    private TextView progressText;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Counts confirm clicks. The first click tries the market app, and any later click goes
     * straight to the in-app download.
     */
    int clickCount;

    public AppUpdateDialog(BaseActivity context, AppUpdateBean updateBean, LovePairHelper.ActionCallback callback) {
        super(context, R.style.MyDialog);
        this.clickCount = 0;
        this.activity = context;
        this.updateBean = updateBean;
        this.callback = callback;
        // Only the value 1 means forced; any other value lets the user cancel.
        this.forceUpdate = (updateBean.getIs_force_update() == 1);
        if (forceUpdate) {
            setCanceledOnTouchOutside(false);
            // Consumes the back key by returning true, so a forced prompt cannot be closed with
            // it; other keys fall through.
            setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            });
        }
        // One file per version in the external-first cache, for example version 2.1.0 gives
        // <cache>/apk/lumora2.1.0.apk, so downloads of different version names do not share a
        // file.
        this.apkPath = PathUtils.getCachePathExternalFirst() + File.separator + "apk" + File.separator + "lumora" + updateBean.getLastest_version() + ".apk";
    }

    private void installOrDownload(String apkUrl, String versionCode, long fileSize, boolean forceUpdate) {
        // Without the legacy storage permission nothing is downloaded or installed; only a toast
        // asks for it.
        if (PermissionHelper.checkLegacyStoragePermission(activity)) {
            File file = new File(apkPath);
            Logger.log("aab file.length() = " + file.length());
            // Reuse an already downloaded package of this exact size
            if (file.exists() && file.length() == fileSize) {
                com.blankj.utilcode.util.AppUtils.installApp(file);
                return;
            }

            // Reached when a download in this dialog succeeded but the saved length still differs
            // from the advertised size; the saved file is installed anyway.
            if (downloadFinished) {
                com.blankj.utilcode.util.AppUtils.installApp(file);
            } else {
                // ApkDownload
                downloadApk(activity, apkUrl, file);
            }
        } else {
            ToastUtils.showLong(activity, "请开启存储权限");
        }
    }

    private void onConfirmClicked(View view) {
        if (TextUtils.equals("common", "googleplay")) {
            if (!MarketUtils.openGooglePlay(activity, activity.getPackageName())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(viewIntent);
            }
        } else {
            // Pre-increment makes the first click count 1, which tries the market; the second
            // click (count 2) and every later one skip the market and download directly. If the
            // market app cannot be launched on the first click, the download starts at once.
            if (++clickCount >= 2) {
                installOrDownload(updateBean.getUrl(), updateBean.getLastest_version(), updateBean.getPackage_size(), forceUpdate);
            } else if (!MarketUtils.launchMarketApp(activity, updateBean.getApp_market())) {
                installOrDownload(updateBean.getUrl(), updateBean.getLastest_version(), updateBean.getPackage_size(), forceUpdate);
            }
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialog) {
        // Registered only for optional updates, so the caller's callback runs after each dismissal
        // of a non-forced prompt, by cancel or otherwise.
        callback.apply();
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog whose activity is finishing or destroyed can throw because its
        // window is gone. The isShowing check turns repeated calls into no-ops.
        if (!activity.isFinishing() && !activity.isDestroyed() && isShowing()) {
            super.dismiss();
        }
    }

    public void downloadApk(@NonNull final Context context, @NonNull String url, @NonNull File saveFile) {
        // mkdirs also creates any missing parent folders of the apk directory.
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        HttpUtils2.downloadFile(url, saveFile, new DownloadListener() {
            int lastPercent;

            @Override
            public void onStart() {
                downloadFinished = false;
                // Hides both buttons while downloading so confirm cannot start a second download
                // in parallel.
                cancelButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(context.getString(R.string.downloading_progress) + " " + 0 + " %");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                downloadFinished = false;
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                // Restores the buttons so the user can retry; cancel comes back only for optional
                // updates.
                if (!forceUpdate) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                confirmButton.setVisibility(View.VISIBLE);
                ToastUtils.showLongRes(context, R.string.error_net);
            }

            @Override
            public void onProgress(int progress, long currentBytes) {
                // Acts only when the whole percentage changes, so repeated reports of 37 update
                // once. The notification is refreshed on even values only, so 37 is skipped and 38
                // is shown. setPercent takes a fraction, so 38 becomes 0.38.
                if (lastPercent != progress) {
                    lastPercent = progress;
                    progressText.setText(context.getString(R.string.downloading_progress) + " " + progress + " %");
                    progressBar.setPercent(progress / 100F);
                    if (progress % 2 == 0) {
                        AppUtils.showDownloadProgressNotification(progress);
                    }
                }
            }

            @Override
            public void onSuccess() {
                downloadFinished = true;
                ToastUtils.showResToast(context, R.string.download_success, Toast.LENGTH_LONG);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                // Relabels confirm as install. A later click reaches installOrDownload, where the
                // saved file is installed without another download.
                confirmButton.setText(R.string.install_app);
                if (!forceUpdate) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                // The dialog is not dismissed here, so the relabelled confirm button can start the
                // installer again.
                com.blankj.utilcode.util.AppUtils.installApp(saveFile);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_download_dialog);
        TextView appVersion = findViewById(R.id.app_download_dialog_ver);
        TextView appVersionContent = findViewById(R.id.app_download_dialog_content);
        cancelButton = findViewById(R.id.btn_cancel);
        progressText = findViewById(R.id.app_downloading_progress_tv);
        confirmButton = findViewById(R.id.btnConfirm);
        progressBar = findViewById(R.id.app_downloading_mpb);
        appVersion.setText(updateBean.getLastest_version());
        appVersionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        appVersionContent.setText(updateBean.getTxt());

        confirmButton.setOnClickListener(this::onConfirmClicked);
        // Forced prompts hide cancel and register no dismiss listener, so the callback is never
        // called for them.
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            // Enlarges the touch target by 20 on each side without changing the layout.
            ClickUtils.expandClickArea(cancelButton, 20, 20, 20, 20);
            cancelButton.setOnClickListener(this::onCancelClicked);
            setOnDismissListener(this::onDismissed);
        }
    }
}
