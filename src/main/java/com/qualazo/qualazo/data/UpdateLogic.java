/*
 * Checks the server for a newer app build and for newer jewelry firmware, then downloads and hands
 * off either one. checkUpdate posts the installed version and stores the answer (latest version,
 * force flag, localized notes) in MmkvPrefs. It then shows showUpdateVersionDialog unless a recent
 * decline or an already shown cached forced prompt holds it back; the dialog's positive button
 * calls downloadApplication, which tracks progress in a notification and installs the APK.
 * checkFirmwareUpdate posts the stored firmware version and a product code, and on a positive
 * answer downloadOtaFile fetches the image and starts OTA according to the battery level saved by
 * that call. Instance fields carry lastest_version, updateInfo and isForeUpdate from the check
 * into the dialog and the download.
 */
package com.qualazo.qualazo.data;

import com.qualazo.qualazo.utils.AppUtils;

import common.LocaleUtils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.library.exception.HttpException;
import com.qualazo.library.http.RequestParams;
import com.qualazo.library.http.ResponseInfo;
import com.qualazo.library.http.callback.RequestCallBack;
import com.qualazo.library.http.client.HttpRequest;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.JewelryOTAActivity;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import android.text.TextUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;

import java.io.File;

import org.json.JSONObject;

/**
 * 客户端更新逻辑
 */
public class UpdateLogic {

    /**
     * Stores the installed app version that last got a forced-update answer; isForceUpdate
     * compares it with the running version, so it stops applying once the app runs a different
     * version.
     */
    public static final String PREF_FORCE_UPDATE_VERSION = "pref_force_update_version";
    /**
     * Latest version reported by the server, reread at startup when a forced prompt is shown
     * before the network answer arrives.
     */
    public static final String PREF_LAST_VERSION = "pref_last_version";
    /**
     * Update notes saved with a forced update so the offline prompt can show them; cleared by a
     * non-forced answer.
     */
    private static final String PREF_FORCE_UPDATE_INFO = "pref_force_update_info";
    /**
     * Holds "version=timestampMillis", written when the user declines an automatic non-forced
     * prompt and read by canShowUpdateDialog.
     */
    private final String PREF_NO_PROMPT_VERISON = "pref_no_prompt_version";
    /**
     * Latest version from the last check; prefix of the no-prompt entry and request_version for
     * the APK download.
     */
    private String lastest_version;
    private Activity mContext;
    private String updateInfo;
    /**
     * True for a forced prompt: it blocks cancel and back, keeps the dialog open after download
     * starts and makes the decline button close activities.
     */
    private boolean isForeUpdate;
    /**
     * Battery level given to checkFirmwareUpdate and read by downloadOtaFile after the download;
     * it stays 0 if never set, which selects the low-power path.
     */
    private int batteryLevel;
    /**
     * Set when a cached forced prompt was already shown, so the network response only refreshes
     * stored values and does not open a second dialog.
     */
    private boolean background;
    /** The firmware check runs once per session and again after the jewelry list was shown. */
    public static boolean needCheckFirmware = true;
    /**
     * refresh consumes this flag to re-arm needCheckFirmware.
     */
    public static boolean jewelryListShown;

    public UpdateLogic(Activity context) {
        this.mContext = context;
    }

    /**
     * 检查App更新
     *
     * @param foreground 是否是手动检测更新
     */
    public void checkUpdate(final boolean foreground) {
        // Reset on every call so an earlier call's flag cannot suppress this call's dialog.
        background = false;

        //强制更新不弹出下次更新
        if (!foreground && isForceUpdate()) {
            // Automatic check with a forced update still pending for this installed version: the
            // stored prompt is shown at once without waiting for the network, unless no latest
            // version was ever saved.
            lastest_version = MmkvPrefs.getString(mContext, PREF_LAST_VERSION, "");
            if (lastest_version.length() > 0) {
                isForeUpdate = true;
                updateInfo = MmkvPrefs.getString(mContext, PREF_FORCE_UPDATE_INFO, "");
                showUpdateVersionDialog(false);
                background = true;
            }
        }

        RequestParams params = HttpHelper.getBaseParams(true);
        params.addBodyParameter("local_version", LocaleUtils.getVersionName(mContext));
        params.addBodyParameter("region", "I");

        HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_CHECK_UPDATE, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (foreground) {
                    // Only manual checks give feedback; onSuccess cancels this toast before
                    // opening the dialog.
                    ToastUtils.showResToast(mContext, R.string.checking_the_version, 500);
                }
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (foreground) {
                    ToastUtils.showLongRes(mContext, R.string.error_net);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject data = HttpHelper.parserStringResponse(responseInfo.getResult());
                // An unparseable or failed response counts as a network error and nothing stored
                // changes.
                if (data == null) {
                    if (foreground) {
                        ToastUtils.showLongRes(mContext, R.string.error_net);
                    }
                    return;
                }
                boolean needUpdate = data.optBoolean("need_update");
                // Only the integer 1 marks a forced update; any other value or a missing key is
                // non-forced.
                isForeUpdate = data.optInt("is_force_update") == 1;
                lastest_version = data.optString("lastest_version");
                MmkvPrefs.put(mContext, PREF_LAST_VERSION, lastest_version);
                // Chinese locales get the "txt" field, all others "en_txt".
                if (LocaleUtils.isChinese(mContext)) {
                    updateInfo = data.optString("txt");
                } else {
                    updateInfo = data.optString("en_txt");
                }
                // Force state is saved against the installed version; a later non-forced answer
                // clears both entries so the offline prompt stops.
                if (isForeUpdate) {
                    MmkvPrefs.put(mContext, PREF_FORCE_UPDATE_VERSION, LocaleUtils.getVersionName(mContext));
                    MmkvPrefs.put(mContext, PREF_FORCE_UPDATE_INFO, updateInfo);
                } else {
                    MmkvPrefs.put(mContext, PREF_FORCE_UPDATE_VERSION, "");
                    MmkvPrefs.put(mContext, PREF_FORCE_UPDATE_INFO, "");
                }

                if (!background) {
                    if (needUpdate) {
                        ToastUtils.cancelCustomToast();
                        // Forced updates bypass the seven-day decline window; manual checks always
                        // pass it.
                        if (canShowUpdateDialog(foreground) || isForeUpdate) {
                            showUpdateVersionDialog(foreground);
                        }
                    } else {
                        if (foreground) {
                            ToastUtils.showLongRes(mContext, R.string.no_need_update);
                        }
                    }

                }

            }
        });
    }

    private boolean isForceUpdate() {
        // Example: stored "1.4" and running "1.4" gives true; running "1.5" clears the entry and
        // gives false; an empty entry gives false without a write.
        String version = MmkvPrefs.getString(mContext, PREF_FORCE_UPDATE_VERSION, "");
        boolean sameVersion = false;
        if (version.length() != 0) {
            sameVersion = LocaleUtils.getVersionName(mContext).equals(version);
            if (!sameVersion) {
                MmkvPrefs.put(mContext, PREF_FORCE_UPDATE_VERSION, "");
            }
        }
        return sameVersion;
    }

    /**
     * Decides whether an automatic prompt may show. Example: stored "2.0=1000" with
     * lastest_version "2.0": the digits after '=' give 1000, and if fewer than 604800000 ms (seven
     * days) have passed since then it returns false. A different version prefix, an empty entry,
     * an unparsable timestamp or an older decline all return true.
     */
    private boolean canShowUpdateDialog(boolean foreground) {
        // 手动点击检测应用升级，则每次都检测是否可以升级
        if (foreground) {
            return true;
        }
        String value = MmkvPrefs.getString(mContext, PREF_NO_PROMPT_VERISON, "");
        if (!value.equals("")) {
            if (value.startsWith(lastest_version)) {
                try {
                    long noPromptTime = Long.parseLong(value.substring(value.indexOf("=") + 1));
                    if (System.currentTimeMillis() - noPromptTime < 7 * 24 * 60 * 60 * 1000) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /** On resume: a jewelry picked in the list gets its firmware checked again. */
    public void refresh() {
        if (jewelryListShown) {
            jewelryListShown = false;
            needCheckFirmware = true;
        }
    }

    /**
     * Needs a firmware version stored under "extra_ble_data_tag_firmware_ver" and a paired device
     * before anything is sent to the server.
     */
    public void checkFirmwareUpdate(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        String version = MmkvPrefs.getString(mContext, "extra_ble_data_tag_firmware_ver", "");
        // No firmware version known yet: ask the jewelry for it and leave needCheckFirmware set so
        // a later call can do the server check.
        if (version.equals("")) {
            JewelryManager.getInstance().requestVersion();
        } else if (JewelryManager.getInstance().hasPairedAddress()) {
            // Cleared before the request, so a failed or negative answer still counts as the check
            // for this session.
            needCheckFirmware = false;
            // Paired names not in the switch, including an empty one, keep this default product
            // code.
            String PN = "WE_BLOOM_PENDANT";
            String paired_name = MmkvPrefs.getString(mContext, "paired_jewelry_name", "");
            switch (paired_name) {
                case "TOTWOOMB":
                    PN = "WE_BLOOM_BRACELET";
                    break;
                case "TOTWOOMP":
                    PN = "WE_BLOOM_PENDANT";
                    break;
                case "TOTWOODB":
                    PN = "WE_BLOD_BRACELET";
                    break;
                case "TOTWOODP":
                    PN = "WE_BLOD_PENDANT";
                    break;
            }
            Logger.i("start check jewery update; version: " + version);
            RequestParams params = HttpHelper.getBaseParams(true);
            // Sends the stored version without its first character.
            params.addBodyParameter("local_version", version.substring(1));
            params.addBodyParameter("PN", PN);
            HttpHelper.getHttpUtils().send(HttpRequest.HttpMethod.POST, HttpHelper.URL_CHECK_JEWELRY_UPDATE, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JSONObject data = HttpHelper.parserStringResponse(responseInfo.getResult());
                    Logger.i("onSuccess", String.valueOf(data));
                    if (data != null) {
                        boolean needUpdate = data.optBoolean("need_update");
                        if (needUpdate) {
                            // Only need_update true starts the image download; failures are
                            // ignored.
                            downloadOtaFile(data.optString("lastest_version"));
                        }
                    }

                }
            });
        }
    }

    /**
     * Shows updateInfo as body text, so updateInfo, lastest_version and isForeUpdate must already
     * be set by checkUpdate or its cached path.
     */
    public void showUpdateVersionDialog(final boolean foreground) {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(R.string.found_new_version);

        {
            // Vertical container with 40dp side padding holding one TextView for the update notes.
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(LocaleUtils.dp2px(mContext, 40), 0, LocaleUtils.dp2px(mContext, 40), 0);
            TextView thisUpdate = new TextView(mContext);
            thisUpdate.setPadding(0, LocaleUtils.dp2px(mContext, 10), 0, LocaleUtils.dp2px(mContext, 10));
            thisUpdate.setTextColor(mContext.getResources().getColor(R.color.text_color_black_important));
            thisUpdate.setText(updateInfo);
            linearLayout.addView(thisUpdate);
            dialog.setMainLayoutView(linearLayout);
        }

        dialog.setNegativeButton(R.string.do_not_update, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a forced update the decline button does not dismiss; it sends the
                // BaseActivity.KILLACTIVITYS broadcast instead.
                if (isForeUpdate) {
                    mContext.sendBroadcast(new Intent(BaseActivity.KILLACTIVITYS));
                } else {
                    // Only automatic non-forced prompts record the decline time, which starts the
                    // seven-day silence in canShowUpdateDialog.
                    if (!foreground && !isForeUpdate) { //手动点击检测应用升级或强制升级不记下不提示时间
                        MmkvPrefs.put(mContext, PREF_NO_PROMPT_VERISON, lastest_version + "=" + System.currentTimeMillis());
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setPositiveButton(R.string.immediately_update, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The download starts in both cases; a forced dialog stays open afterwards.
                downloadApplication();
                if (!isForeUpdate) {
                    dialog.dismiss();
                }
            }
        });

        //如果是强制升级 不允许取消对话框
        if (isForeUpdate) {
            // Outside touches are ignored and the back key is consumed, so a forced prompt can
            // only be left through its buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        dialog.show();
    }

    /**
     * Downloads the firmware image for the given version; a null or empty version does nothing.
     */
    public void downloadOtaFile(String version) {
        if (!TextUtils.isEmpty(version)) {

            RequestParams params = HttpHelper.getBaseParams(true);
            params.addBodyParameter("request_version", version);
            // The file name is the hash of the prefixed version string, so the same version always
            // maps to the same path; the hash can be negative, giving a name with a leading minus.
            final String target = FileUtils2.getDownloadDir() + File.separator + ("qualazo_" + version).hashCode();
            HttpHelper.getHttpUtils().download(HttpRequest.HttpMethod.POST, HttpHelper.URL_DOWNLOAD_JEWELRY, target, params, new RequestCallBack<File>() {
                @Override
                public void onFailure(HttpException error, String msg) {

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Path saved for the OTA flow to read later.
                    MmkvPrefs.put(mContext, "ble_ota_file_path", target);
                    // At 20 percent or below the OTA screen opens with is_low_power set; above it,
                    // for example at 45, OTA mode starts on the jewelry directly.
                    if (batteryLevel <= 20) {
                        Intent intent = new Intent(mContext, JewelryOTAActivity.class);
                        intent.putExtra("is_low_power", true);
                        mContext.startActivity(intent);
                    } else {
                        JewelryManager.getInstance().enterOtaMode();
                    }
                }
            });
        }
    }

    /**
     * Downloads the APK for lastest_version to a fixed file name, so each download overwrites the
     * previous file.
     */
    public void downloadApplication() {
        RequestParams params = HttpHelper.getBaseParams(true);
        params.addBodyParameter("request_version", lastest_version);
        final String target = FileUtils2.getDownloadDir() + File.separator + "Qualazo.apk";
        final File file = new File(target);
        HttpHelper.getHttpUtils().download(HttpRequest.HttpMethod.POST, HttpHelper.URL_DOWNLOAD_APP, target, params, new RequestCallBack<File>() {
            // Created in onStart; onLoading, onSuccess and onFailure update the same notification
            // through them.
            private NotificationManager manager;
            private NotificationCompat.Builder builder;

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                ToastUtils.showResToast(mContext, R.string.download_success, Toast.LENGTH_SHORT);
                // Installs with the application context once the file is complete.
                AppUtils.installApk(file, mContext.getApplicationContext());
                builder.setContentText(mContext.getString(R.string.download_success));
                // Every callback uses notification id 0, so one notification is updated in place
                // rather than stacked.
                manager.notify(0, builder.build());
            }

            @Override
            public void onStart() {
                ToastUtils.showResToast(mContext, R.string.start_download, Toast.LENGTH_SHORT);

                PendingIntent.getActivity(mContext, 0, new Intent(), 0);

                manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                builder = new NotificationCompat.Builder(mContext)
                        .setDefaults(16)
                        .setSmallIcon(R.drawable.ic_launcher_small)
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                        .setContentTitle(mContext.getString(R.string.app_download))
                        .setContentText(mContext.getString(R.string.downloading))
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setProgress(100, 0, false);

                manager.notify(0, builder.build());

                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Logger.i("update", total + ":" + current + isUploading);
                // Progress in percent of a 0 to 100 bar: 512 of 2048 bytes gives 0.25 × 100 = 25.
                builder.setProgress(100, (int) (((double) current / (double) total) * 100), false);
                manager.notify(0, builder.build());

                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure only replaces the notification text; the progress setting stays as last
                // set.
                ToastUtils.showResToast(mContext, R.string.download_failure, Toast.LENGTH_SHORT);
                builder.setContentText(mContext.getString(R.string.download_failure));
                manager.notify(0, builder.build());
            }
        });
    }
}
