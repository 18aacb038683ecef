/*
 * Shows one custom notification each time the service is started. It reads the current item id
 * from MMKV and shows that item's notification only if the item is switched on. It then asks
 * CustomNotifyAlarm to refresh and stops itself.
 */
package com.qualazo.qualazo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.controller.NotifyHelper;
import com.qualazo.qualazo.data.CustomNotifyAlarm;
import com.qualazo.qualazo.utils.MmkvPrefs;

public class CustomNotifyAlarmService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int index = MmkvPrefs.getInt(this, "current_custom_notify_id", -1);
        // The default -1 means there is no current item, so only the refresh runs.
        if(index >= 0){
            try {
                CustomItemBean customItemBean = CustomNotifyAlarm.getInstance().getItem(index);
                // An item is shown only when getIs_open() is 1. A DbException from the lookup
                // skips the notification but not the refresh.
                if(customItemBean.getIs_open() == 1){
                    NotifyHelper.getInstance().showCustomNotify(customItemBean, this);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        CustomNotifyAlarm.getInstance().refresh();
        this.stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
