/*
 * Runs when the service is started and fires one water-drinking reminder, but only if the water
 * reminder switch is on (it defaults to on), a user is logged in and a jewelry device is
 * connected. In that case it loads the saved vibration length and flash colour, sends them to the
 * device and posts a water-time notification. It then reschedules through WaterTimeAlarm.refresh
 * and stops itself. When any condition fails, nothing is sent and stopSelf is not called.
 */
package com.qualazo.qualazo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.holderBean.HomeWaterTimeBean;
import com.qualazo.qualazo.controller.NotifyHelper;
import com.qualazo.qualazo.data.WaterTimeAlarm;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

/**
 * 白开水闹钟
 */

public class WaterTimeAlarmService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, so binding gives clients no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The three checks are joined with &&, so the order matters: the stored switch is read
        // first, and the connection check runs only when the user is logged in.
        if (MmkvPrefs.getBoolean(this, NotifyRemindSettings.waterTimeSwitchKey, true) && AppUtils.isUserLoggedIn()
                && JewelryUtils.isJewelryConnected()) {
            JewelryNotifyModel model = NotifyRemindSettings.loadWaterTimeSettings(QualaZoApplication.appContext);
            JewelryManager.getInstance().notifyJewelry(model.getVibrationSeconds(), model.getFlashColorValue());
            NotifyHelper.getInstance().showWaterTimeNotify(new HomeWaterTimeBean(true), this);
            // The next alarm is scheduled before stopSelf, so the reminder repeats even though
            // this instance ends.
            WaterTimeAlarm.getInstance().refresh();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
