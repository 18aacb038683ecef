package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Build;

import com.qualazo.qualazo.keepalive.AlarmKeepAlive;
import com.qualazo.qualazo.keepalive.SystemReceiverKeepAlive;
import com.qualazo.qualazo.keepalive.WorkerKeepAlive;
import com.qualazo.qualazo.keepalive.companion.CompanionDeviceHelper;

import app.jewelry.JewelryManager;
import common.Logger;

/**
 * Arms the keep-alive layers that bring the paired jewelry back (the one-shot 5-minute alarm on
 * Android 8-11, the 120-minute worker, the screen/Bluetooth/network receiver and, from Android 12,
 * companion-device presence) and reconnects it through JewelryManager. KeepAliveService calls it on
 * every start; SystemReceiverKeepAlive stops it when Bluetooth goes off and starts it when it comes on.
 */
public class KeepAliveManager {
    private static final String TAG = "KeepAliveManager";
    private static final String ALARM_TRIGGER = "AlarmKeepAlive";
    private static volatile KeepAliveManager instance;

    private AlarmKeepAlive alarmKeepAlive;
    private SystemReceiverKeepAlive systemReceiver;
    private Context appContext;
    private boolean active;

    public static KeepAliveManager getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }

    /** Arms the layers (once, while Bluetooth is on) and reconnects the jewelry if it is not connected. */
    public synchronized void startKeepAlive(Context context) {
        appContext = context.getApplicationContext();
        registerSystemReceiver();
        if (!isBluetoothOn()) {
            Logger.info(TAG, "Bluetooth off, keep-alive waits");
            return;
        }
        if (!active) {
            active = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                alarm().start();
            }
            try {
                WorkerKeepAlive.scheduleWork(appContext);
            } catch (Exception e) {
                Logger.error(TAG, "worker not scheduled: " + e.getMessage());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                CompanionDeviceHelper.INSTANCE.init();
                CompanionDeviceHelper.INSTANCE.startObservingDevicePresence();
            }
            Logger.info(TAG, "keep-alive armed");
        }
        JewelryManager.getInstance().reconnectIfNeeded(false);
    }

    /** Bluetooth went off: disarm the alarm, the worker and the presence watch; the receiver stays to hear it come back. */
    public synchronized void stopKeepAlive() {
        if (!active) return;
        active = false;
        if (alarmKeepAlive != null) alarmKeepAlive.stop();
        if (appContext != null) WorkerKeepAlive.cancelWork(appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            CompanionDeviceHelper.INSTANCE.stopObservingDevicePresence();
        }
        Logger.info(TAG, "keep-alive stopped");
    }

    public synchronized boolean isActive() {
        return active;
    }

    /** KeepAliveService was started by a trigger: the alarm is one-shot, so its firing sets the next one. */
    public synchronized void onTrigger(Context context, String trigger) {
        if (ALARM_TRIGGER.equals(trigger) && alarmKeepAlive != null && alarmKeepAlive.isActive()) {
            alarmKeepAlive.stop();
            alarmKeepAlive.start();
        }
        startKeepAlive(context);
    }

    private AlarmKeepAlive alarm() {
        if (alarmKeepAlive == null) {
            alarmKeepAlive = new AlarmKeepAlive(appContext);
        }
        return alarmKeepAlive;
    }

    /** Screen and connectivity broadcasts reach only receivers registered at run time. */
    private void registerSystemReceiver() {
        if (systemReceiver != null) return;
        systemReceiver = new SystemReceiverKeepAlive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(systemReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(systemReceiver, filter);
        }
    }

    private static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
