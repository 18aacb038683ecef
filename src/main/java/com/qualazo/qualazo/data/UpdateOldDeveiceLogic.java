/*
 * Coordinates a firmware update for a connected jewelry device. downloadFirmware asks the server
 * for an update and downloads the file. Battery-level events, OTA-channel events and the
 * download's success callback each call enableEnterOTA. That method decides between the low-power
 * page and starting OTA, so those three inputs may arrive in any order. One shared instance holds
 * the flags they all read and write. Its constructor registers it for events, and it unregisters
 * itself once OTA starts or the battery is found low.
 */
package com.qualazo.qualazo.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import http.DownloadListener;
import http.HttpUtils2;
import com.qualazo.library.util.DisplayUtil;
import common.Logger;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.UpdateText;
import com.qualazo.qualazo.activity.JewelryOTAActivity;
import app.jewelry.JewelryManager;
import com.qualazo.qualazo.bean.JewUpdate;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.FileUtils2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateOldDeveiceLogic implements SubscriberListener {
    private UpdateOldDeveiceLogic() {
        init();
    }

    public static UpdateOldDeveiceLogic getInstance() {
        return UpdateOldDeveiceLogic.SingletonHolder.instance;
    }


    /**
     * The JVM initializes this holder only on the first getInstance call, so the constructor and
     * its event registration run once per process.
     */
    private static class SingletonHolder {
        private static UpdateOldDeveiceLogic instance = new UpdateOldDeveiceLogic();
    }


    //下载文件完成
    private boolean isDownloadFinshed = false;
    /**
     * -1 means no reading yet; both battery checks in enableEnterOTA require at least 0, so
     * neither branch fires until a reading arrives.
     */
    private int batterLevel = -1;
    /**
     * Set on the first E_BLE_NOTIFA_OTA event and never reset here.
     */
    private boolean isOTANotifiAble = false;

    private void init() {
        // Registers the EventInject methods; enableEnterOTA removes them, and nothing in this
        // class registers them again.
        InjectUtils.injectOnlyEvent(this);
    }

    @EventInject(eventType = "E_BLE_BATTERY_LEVEL", runThread = TaskType.UI)
    public void onGetBatteryLevel(EventData eventData) {
        // The level comes from the shared device info, not from eventData.
        batterLevel = QualaZoApplication.jewInfo.getBattery();
        Logger.debug("aab 获取电池电量 batterLevel = " + batterLevel);
        enableEnterOTA();
    }

    @EventInject(eventType = "E_BLE_NOTIFA_OTA", runThread = TaskType.UI)
    public void onBleNotifaOta(EventData eventData) {
        Logger.debug("aab 获取OTA通道characteristic读取通道");
        isOTANotifiAble = true;
        enableEnterOTA();
    }

    //已在OTA中时: 进入等待升级页面
    private boolean isAlreadyOTA = false;

    /**
     * 可以进入OTA升级页面
     */
    private void enableEnterOTA() {
        Logger.debug("aab try enableEnterOTA isDownloadFinshed = " + isDownloadFinshed + " ; isOTANotifiAble = " + isOTANotifiAble + " ; batterLevel = " + batterLevel);
        // This branch does not return, so the battery and start checks below still run, and it
        // repeats on every later call while the flag is set.
        if (isAlreadyOTA) {
            Intent intent = new Intent(QualaZoApplication.appContext, JewelryOTAActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            QualaZoApplication.appContext.startActivity(intent);
            JewelryManager.getInstance().onDeviceApartFailed();
        }
        // For example, a level of 15 opens the low-power page, stops listening and clears the
        // update flag; a level of 20 skips this branch.
        if (batterLevel >= 0 && batterLevel < 20) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_lowpower");
            Intent intent = new Intent(QualaZoApplication.appContext, JewelryOTAActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_low_power", true);
            QualaZoApplication.appContext.startActivity(intent);
            InjectUtils.injectUnregisterListenerAll(this);
            MmkvPrefs.put(QualaZoApplication.appContext, "update_old_deveice", false);
        }
        // All three must hold together; with a level of 20, notify received and the download done,
        // OTA mode starts whichever of the three came last.
        if (isDownloadFinshed && isOTANotifiAble && batterLevel >= 20) {
            Logger.debug("aab startOTA ");
            JewelryManager.getInstance().enterOtaMode();
            MmkvPrefs.remove(QualaZoApplication.appContext, "isShowError");
            InjectUtils.injectUnregisterListenerAll(this);
            MmkvPrefs.put(QualaZoApplication.appContext, "update_old_deveice", false);
        }
    }

    /**
     * 下载
     *
     * @param context
     * @param jewName
     * @param version
     * @param isAlreadyOTA
     */
    public void downloadFirmware(final Context context, String jewName, String version, final boolean isAlreadyOTA) {
        // Stored for enableEnterOTA, which reads it on each event.
        this.isAlreadyOTA = isAlreadyOTA;
        Logger.debug("aab start check jewery update; version: " + version);
        Logger.debug("aab start check jewery update; jew: " + jewName);
        // The request runs on an IO thread and results come back on the main thread, where the
        // text update and the download call happen.
        ApiClient.userFirmwareApi.checkFirmwareUpdate(jewName, version, DisplayUtil.getDisplayInfo(context), "", "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpBaseBean<JewUpdate>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed; the download flag stays false, so OTA cannot
                        // start from this attempt.
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(HttpBaseBean<JewUpdate> csJewResponse) {
                        handleUpdateResponse(csJewResponse);
                    }

                    public void handleUpdateResponse(HttpBaseBean<JewUpdate> httpBaseBean) {
                        Logger.debug("aab httpBaseBean.getErrorCode() = " + httpBaseBean.getErrorCode());
                        // Any nonzero error code is ignored, so no download starts.
                        if (httpBaseBean.getErrorCode() == 0) {
                            MobclickAgent.onEvent(QualaZoApplication.appContext, "fireware_update_prepare");
                            JewUpdate jewUpdate = httpBaseBean.getData();
                            // The download runs asynchronously, so the update text below is set
                            // before the file finishes.
                            downloadOtaFile(context, jewUpdate);
                            // Languages whose code ends in "zh" get the Chinese text; all others
                            // get the English text.
                            if (context.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                                UpdateText.text = jewUpdate.getCn_text();
                            } else {

                                UpdateText.text = jewUpdate.getEn_text();
                            }
                        }
                    }
                });
    }


    /**
     * 下載ota文件
     *
     * @param context
     * @param object
     */
    public void downloadOtaFile(final Context context, final JewUpdate object) {
        if (object == null || TextUtils.isEmpty(object.getUrl())) {
            return;
        }
        Logger.verbose("aab start download ota file: " + object.getFirmware());
        Logger.verbose("aab start download ota jewUpdate.getUrl(): " + object.getUrl());

        // The name is the hashCode of "qualazo_" plus the firmware name, so the same firmware
        // always maps to the same path; a negative hash yields a leading minus sign.
        final String filePath = FileUtils2.getDownloadDir() + File.separator + ("qualazo_" + object.getFirmware()).hashCode();
        HttpUtils2.downloadFile(object.getUrl(), new File(filePath), new DownloadListener() {
            @Override
            public void onSuccess() {
                Logger.info("download ota file success!");
                // The path and ready flag are stored before isDownloadFinshed is set, so they are
                // already written when enableEnterOTA may start OTA.
                MmkvPrefs.put(context, "ble_ota_file_path", filePath);
                MmkvPrefs.put(context, "pref_ota_file_already", true);
                isDownloadFinshed = true;
                enableEnterOTA();
            }

            @Override
            public void onFailure() {
                // isDownloadFinshed stays false, so OTA cannot start until a later download
                // succeeds.
                Logger.debug("download ota file error! ");
            }
        });
    }

    /**
     * Left empty, so exceptions the event framework reports for this listener are dropped.
     */
    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {
    }
}
