package com.qualazo.qualazo;

import com.qualazo.qualazo.utils.location.GuardLocationService;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.Session;
import com.qualazo.qualazo.receiver.HardDataChangeReceiver;
import com.qualazo.qualazo.receiver.SedentaryReminderReceiver;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import common.Logger;

/**
 * The application: sets up prefs, the HTTP config and the default EventBus (with its subscriber
 * index), and holds the process-wide state that the screens share.
 */
public class QualaZoApplication extends Application {

    /** The application itself; set first thing in onCreate. */
    public static Context appContext;
    /** The logged-in user; never null after onCreate (a blank Owner when nobody is logged in). */
    public static Owner currentOwner;

    public static GuardLocationService locationService = new GuardLocationService();
    /** Connect state and battery of the paired jewelry. */
    public static JewelryInfo jewInfo = new JewelryInfo();
    /** The paired jewelry's and couple's state in this process (see Session). */
    public static Session session = new Session();
    /** Phone of the partner that the couple screens talk to. */
    public static String lastTag;
    /** Id of the partner, as the last pairing push gave it. */
    public static String otherPhone;
    public static String OTHER_QUALAZO_ID;
    public static boolean debugMode;
    /** True while one of the app's activities is resumed (BaseActivity sets and clears it). */
    public static boolean activityResumed;
    public static int firstConnect;
    public static boolean notifyEnabled;
    public static boolean sosActive;
    public static boolean isOtaEnabled;
    public static boolean deepCleanEnabled;
    /** The running jewelry connection service (ble.JewelryConnectService), if any. */
    public static Service connectService;
    /** The application-wide sender of the Wear link, when one was made (WearClientService makes its own otherwise). */
    public static app.wear.ChatManager chatManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        MmkvPrefs.init(this);
        ApiClient.initNetworkConfig();
        try {
            EventBus.builder().addIndex(new QualazoEventIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // Already installed by an earlier application instance in this process (tests).
            Logger.warn("QualaZoApplication", e.getMessage());
        }
        EventBus.getDefault().register(new HardDataChangeReceiver(this));
        EventBus.getDefault().register(new SedentaryReminderReceiver(this));
        // The sedentary alarm fires the broadcast send.sedentary.reminder: hand it to the bus like the BLE intents.
        BroadcastReceiver sedentaryAlarm = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(intent);
            }
        };
        IntentFilter sedentaryFilter = new IntentFilter(SedentaryReminderReceiver.RECEIVER_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sedentaryAlarm, sedentaryFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(sedentaryAlarm, sedentaryFilter);
        }
        currentOwner = Owner.getCurrOwner();
        if (MmkvPrefs.getBoolean(this, "permission_checked", false)) {
            initAfterPermission();
        }
        Logger.info("QualaZoApplication", "created, debug " + debugMode);
    }

    /**
     * Runs once the user has accepted the first-run consent dialog (and at each later start): the
     * work that needs that consent.
     */
    public void initAfterPermission() {
        startKeepAlive(this);
    }

    /** A logged-in owner whose first profile is done (not a new user). */
    public static boolean isExistingOwner(Owner owner) {
        return owner != null && !owner.isNew();
    }

    /**
     * Starts the keep-alive service, which keeps the link to the paired jewelry. It is named by
     * class name, so nothing happens until service.KeepAliveService is in the manifest.
     */
    public static void startKeepAlive(Context context) {
        Intent intent = new Intent().setClassName(context, "com.qualazo.qualazo.service.KeepAliveService")
                .setAction("jewconnect_service_keep_alive")
                .putExtra("trigger", "APP_START");
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            Logger.warn("QualaZoApplication", "no KeepAliveService registered");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.error("QualaZoApplication", "keep-alive start failed: " + e.getMessage());
        }
    }
}
