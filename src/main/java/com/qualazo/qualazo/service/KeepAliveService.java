package com.qualazo.qualazo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.qualazo.qualazo.R;

import app.jewelry.JewelryState;
import bluetooth.KeepAliveManager;
import common.Logger;

/**
 * Keeps the link to the paired jewelry. Every keep-alive trigger (app start, the 5-minute alarm, the
 * periodic worker, screen/Bluetooth/network broadcasts, companion-device presence) starts it with the
 * action {@link #ACTION_KEEP_ALIVE} and the extra {@link #EXTRA_TRIGGER}. It runs in the foreground
 * while a jewelry is paired; each start reconnects the jewelry through KeepAliveManager.
 */
public class KeepAliveService extends Service {
    public static final String ACTION_KEEP_ALIVE = "jewconnect_service_keep_alive";
    public static final String EXTRA_TRIGGER = "trigger";
    private static final String TAG = "KeepAliveService";
    private static final String CHANNEL_ID = "jewconnect_keep_alive";
    private static final int NOTIFICATION_ID = 20001;

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started by startForegroundService must enter the foreground at once.
        startForeground(NOTIFICATION_ID, buildNotification(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String trigger = intent == null ? "RESTART" : intent.getStringExtra(EXTRA_TRIGGER);
        Logger.info(TAG, "start, trigger " + trigger);
        if (!JewelryState.getInstance().hasPairedJewelry()) {
            // Nothing to keep connected.
            stopForeground(true);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        KeepAliveManager.getInstance().onTrigger(this, trigger);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static Notification buildNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.keep_alive_channel_name), NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.keep_alive_notification_text))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .build();
    }
}
