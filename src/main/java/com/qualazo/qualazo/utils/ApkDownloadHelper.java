/*
 * Downloads an update APK to a given file and reports on it through a dialog, notifications and
 * toasts. downloadApk creates the parent directory and hands a listener to
 * HttpUtils2.downloadFile. The listener's onStart builds the progress dialog when showProgress is
 * set, onProgress updates the dialog and notification, and onSuccess or onFailure closes the
 * dialog. The dialog and its progress views are fields shared by buildDownloadDialog and the
 * listener, and they stay null whenever showProgress is false.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.CustomDialog;

import java.io.File;

import common.Logger;
import http.DownloadListener;
import http.HttpUtils2;

/**
 * 版本更新,APK下载帮助类
 */
public class ApkDownloadHelper {
  /**
   * 是否立即安装,安装后是否立即删除安装包
   */
  private boolean silentInstall;

  /**
   * 是否安装
   */
  private boolean installOnComplete;

  /**
   * 是否显示下载进度
   */
  private boolean showProgress;

  /**
   * 是否可以取消
   */
  private boolean cancelable;

  /**
   * dialog
   */
  private CustomDialog dialog;

  /**
   * 进度条
   */
  private MagicProgressBar progressBar;

  /**
   * 进度文本
   */
  private TextView progressText;

  /**
   * @param silentInstall    是否静默安装
   * @param installOnComplete 下载完立即安装
   * @param showProgress     显示下载进度
   * @param cancelable       显示的下载弹窗是否可以取消
   */
  public ApkDownloadHelper(boolean silentInstall, boolean installOnComplete, boolean showProgress,
                           boolean cancelable) {
    this.silentInstall = silentInstall;
    this.installOnComplete = installOnComplete;
    this.showProgress = showProgress;
    this.cancelable = cancelable;
  }

  /**
   * @param context 上下文
   * @param url     下载地址
   * @param file    保存的文件
   */
  public void downloadApk(@NonNull final Context context, @NonNull String url,
                          @NonNull final File file) {
    // Creates any missing directories before the download writes into file; file must have a
    // parent path, because getParentFile returns null for a bare file name.
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }

    HttpUtils2.downloadFile(url, file, new DownloadListener() {

      // Last percent handled; it starts at 0, so a reported 0 is skipped because the dialog
      // already shows 0 %.
      int lastProgress;

      @Override
      public void onSuccess() {
        Logger.debug("apk download success, " + file);


        if (silentInstall) {
          AppUtils.deleteFile(file, context);
        }

        if (installOnComplete) {
          // The intent is not started here; it is passed to
          // AppUtils.showDownloadSuccessNotification.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          Uri apkUri = AppUtils.getFileUri(context, file);
          //添加这一句表示对目标应用临时授权该Uri所代表的文件
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

          AppUtils.showDownloadSuccessNotification(intent);
        }

        /**
         * 下载成功，关闭弹窗
         */
        ToastUtils.showResToast(context, R.string.download_success, Toast.LENGTH_LONG);

        // dialog is null when showProgress was false, and the isShowing check avoids dismissing a
        // dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }


      }

      @Override
      public void onFailure() {
        super.onFailure();

        ToastUtils.showLongRes(context, R.string.error_net);
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }

      }

      @Override
      public void onProgress(int progress, long downloadedBytes) {
        // Updates run only when the percent changes; for example, reports of 41, 41, 42 update at
        // 41 and 42 only.
        if (lastProgress != progress) {
          lastProgress = progress;

          /**
           * 显示百分比
           */
          if (showProgress && dialog != null && dialog.isShowing()) {
            // progressBar takes a 0 to 1 fraction, so 42 becomes 0.42f; the dialog check also
            // means progressText and progressBar were set by buildDownloadDialog.
            progressText.setText(
                context.getString(R.string.downloading_progress) + " " + progress + " %");
            progressBar.setPercent(progress / 100f);
          }

          if (installOnComplete) {
            // 每隔两个百分点显示一次通知
            if (progress % 2 == 0) {
              AppUtils.showDownloadProgressNotification(progress);
            }
          }
        }

        Logger.verbose("progress = " + progress);
      }

      @Override
      public void onStart() {

        // Without showProgress no dialog is built, leaving dialog, progressBar and progressText
        // null.
        if (showProgress) {
          buildDownloadDialog(context);
        }
      }
    });
  }

  /**
   * 创建下载进度弹窗
   */
  private void buildDownloadDialog(@NonNull Context context) {

    // Posts a 0 % notification whenever the dialog is built, whatever installOnComplete is.
    AppUtils.showDownloadProgressNotification(0);

    dialog = new CustomDialog(context);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_downloading, null);
    dialog.setRootView(view);
    progressBar = view.findViewById(R.id.app_downloading_mpb);
    progressBar.setPercent(0);
    progressText = view.findViewById(R.id.app_downloading_progress_tv);
    progressText.setText(context.getString(R.string.downloading_progress) + " 0 %");
    ImageView ivGif = view.findViewById(R.id.app_downloading_iv);
    Glide.with(context).asGif().load(R.drawable.download_progress).into(ivGif);

    // When not cancelable, outside touches and the back key are both blocked; returning true from
    // the key listener consumes BACK, so the dialog stays open until onSuccess or onFailure
    // dismisses it.
    if (!cancelable) {
      dialog.setCanceledOnTouchOutside(false);
      dialog.setOnKeyListener((dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //BACK键
          return true; //拦截
        }
        return false;
      });
    }

    dialog.show();
  }
}
