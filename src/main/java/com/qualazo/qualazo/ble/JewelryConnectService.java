/*
 * Keeps the app linked to the paired jewelry over Bluetooth LE through one static BleWrapper.
 * Start intents carry action strings that route to connect, disconnect, keep-alive check,
 * reconnect, search or a quick-reply send, and the wrapper's listeners feed back into these same
 * paths. Reconnection runs on AlarmManager: a failed connect or a disconnect sets a reconnect
 * alarm whose interval grows in prefs, and a successful connect cancels the alarm and resets the
 * interval. Whether a jewelry counts as paired comes from JewelryInfo's stored state. A one-minute
 * repeating alarm and a 10-second handler loop keep checking the link and refreshing data.
 */
package com.qualazo.qualazo.ble;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import common.Logger;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.JewelryConnectActivity;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.data.DataSyncTask;
import com.qualazo.qualazo.data.HeartDataManager;
import com.qualazo.qualazo.data.SportDataManager;
import com.qualazo.qualazo.data.QualazoDataLogic;
import com.qualazo.qualazo.receiver.JewelryEventReceiver;
import com.qualazo.qualazo.service.AppNotifyRemindService;
import com.qualazo.qualazo.utils.AccountUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.NotifyUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 与设备保持联系
 */

public class JewelryConnectService extends Service {
    public static final String TAG = JewelryConnectService.class.getSimpleName();
    /**
     * Static, so it outlives a single service instance and can be reached from other classes.
     * createBleWrapper replaces it on each call and nulls it when init does not return 0.
     */
    public static BleWrapper bleWrapper;

    private LocalBinder binder = new LocalBinder();
    private JewelryEventReceiver eventReceiver;
    /**
     * When true, connectJewelry builds a new wrapper and scans instead of reconnecting to the
     * stored address. It is set from the start intent's extra and by the search action, and
     * cleared in onConnected.
     */
    private boolean needSearch;

    private Handler mainHandler;
    /**
     * Retry counters for the sedentary and sync requests sent after pairing; SyncCallback resets
     * each one to 0 once its limit is passed.
     */
    private int sedentaryRetryCount;
    private int syncRetryCount;
    /**
     * Created lazily on the first accepted quick-reply send, then reused.
     */
    private QualazoDataLogic dataManager;
    /**
     * Bound to the keepAlive HandlerThread's looper; onDestroy quits that looper.
     */
    private Handler keepAliveHandler;
    /**
     * While true, scheduleReconnect does nothing. The reconnect action and cancelReconnect clear it.
     */
    private boolean reconnectPending;
    /**
     * Time of the last accepted send, used by the 1000 ms debounce in sendQualazoMessage.
     */
    long lastSendTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug("Start JewelryConnect Service!!!");
        Logger.print("JewelryConnectService JewelryConnect Start Service!!!");

        // Registered before the support check, so even the early stopSelf path leaves onDestroy a
        // receiver to unregister.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // A false stored earlier by createBleWrapper (init result other than 0 or 1) ends the
        // service at once and tells listeners through EventBus.
        if (!MmkvPrefs.get(this, "device_is_support", true)) {
            EventBus.getDefault().post(new Intent("com.qualazo.ble_divices_not_sport"));
            stopSelf();
            return;
        }

        // Created on the main thread, so the Bluetooth-on delay and SyncCallback's delayed steps
        // run there.
        mainHandler = new Handler();

        // Acts only when the stored state is not unpaired.
        restartIfConnected();
        eventReceiver = new JewelryEventReceiver(this);
        EventBus.getDefault().register(eventReceiver);

        // Below API 25 the service enters the foreground; from 25 up it never calls
        // startForeground.
        if (Build.VERSION.SDK_INT < 25) {
            startForegroundCompat();
        }

        // Two keep-alives run side by side: a repeating one-minute alarm that redelivers the
        // keep_alive action, and a 10-second loop on its own thread.
        scheduleKeepAliveAlarm();
        startKeepAliveThread();
    }

    /**
     * Both branches use notification id 4132, and HideNofifyService also takes that id before
     * dropping its own notification.
     */
    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(4132, new Notification());

        } else {//在sdk>=18的时候可以一开始就把不可见的状态栏通知显示出来，然后又把他移除
            //先开启一个service
            Intent intent = new Intent(this, HideNofifyService.class);
            startService(intent);

            startForeground(4132, new Notification());
        }
    }

    /**
     * If a wrapper survives from an earlier instance, connectJewelry only calls reconnect, and
     * only when BleHelper does not report paired; with no wrapper it builds a new one.
     */
    private void restartIfConnected() {
        if (!isJewelryConnected()) {
            return;
        }

        stopKeepAlives();
        connectJewelry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.print("aab JewelryConnectService onDestroy");
        Logger.debug("JewelryConnectService OnDestroy()!");
        // Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered.
        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disconnects only when the stored state is not unpaired; the static wrapper reference
        // itself is never cleared here.
        if (isJewelryConnected()) {
            Logger.print("BleWrapper aab stop");
            disconnectJewelry();
            stopKeepAlives();
        }
        stopForeground(true);
        // keepAliveHandler and eventReceiver stay null when onCreate stopped early on an
        // unsupported device. Quitting the looper ends the keepAlive thread.
        if (keepAliveHandler != null) {
            keepAliveHandler.removeCallbacksAndMessages(null);
            keepAliveHandler.getLooper().quit();
        }
        if (eventReceiver != null) {
            EventBus.getDefault().unregister(eventReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.print("JewelryConnectService JewelryConnect onStartCommand");
        // A sticky restart delivers a null intent; nothing is dispatched and the service stays
        // sticky.
        if (intent == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        Logger.print("JewelryConnectService JewelryConnect action = " + action);
        // The send action is checked apart from the chain below. It matches none of those
        // branches, so only the needSearch update follows it.
        if (action.equals("com_qualazo_send_qualazo")) {
            sendQualazoMessage();
            Logger.debug("快捷回复 qualazo send");
        }

        // Every start intent overwrites needSearch, so any later intent without the extra puts the
        // service back into reconnect mode.
        needSearch = intent.getBooleanExtra("needSearch", false);
        Logger.debug("onStartCommand: " + action);
        if (action.equals("com_qualazo_towooo_jewconnect_service_stop")) {
            Logger.print("BleWrapper aab stop");
            disconnectJewelry();
        } else if (action.equals("com_qualazo_towooo_jewconnect_service_start")) {
            // The first start also publishes this instance through
            // QualaZoApplication.connectService, unless another instance is already set there.
            connectJewelry();
            if (QualaZoApplication.connectService == null) {
                QualaZoApplication.connectService = this;
            }
        } else if (action.equals("com_qualazo_towooo_jewconnect_service_keep_alive")) {
            checkConnectionAlive();
        } else if (action.equals("com_qualazo_towooo_jewconnect_service_reconnect")) {
            Logger.print("JewelryConnectService JewelryConnect ACTION_RECONNECT");
            // Clearing the flag first lets reconnectIfNecessary's scheduleReconnect set the next
            // alarm. The alarm chain then keeps going until a connect cancels it.
            reconnectPending = false;
            reconnectIfNecessary();
        } else if (action.equals("com_qualazo_towooo_jewconnect_search")) {
            // With no wrapper, the search goes through connectJewelry with needSearch forced on.
            // Otherwise the existing wrapper runs clearExistChar, starts a new scan and sets
            // needPair.
            if (bleWrapper == null) {
                needSearch = true;
                connectJewelry();
            } else {
                bleWrapper.clearExistChar();
                bleWrapper.startScan();
                BleWrapper.needPair = true;
            }
        }
        return START_STICKY;
    }


    private void startKeepAliveThread() {
        HandlerThread thread = new HandlerThread("keepAlive");
        thread.start();
        // Runs on its own thread and reposts itself every 10 s until onDestroy removes these
        // messages and quits the thread.
        keepAliveHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each tick refreshes sport and heart data and calls BleHelper.keepAlive, whatever
                // the connection state.
                SportDataManager.getInstance().refresh();
                HeartDataManager.getInstance().refresh();

                // 每隔10秒钟重复一次
                BleHelper.keepAlive(QualaZoApplication.appContext);
                keepAliveHandler.sendEmptyMessageDelayed(0, 10000);
            }
        };
        keepAliveHandler.sendEmptyMessage(0);
    }


    /**
     * Handles a quick reply, triggered by the send action or by the jewelry's onQualazoReceived
     * event. A call within 1000 ms of the last accepted one is dropped: calls at 5000 and 5600 ms
     * let only the first through, while one at 6100 ms passes. A set blockQualazoMsg flag or an
     * empty paired id also ends the call.
     */
    private void sendQualazoMessage() {
        long now = System.currentTimeMillis();
        if (now - lastSendTime < 1000) {
            return;
        }
        // The time is stored before the block and paired-id checks, so a call those checks reject
        // still restarts the 1000 ms window.
        lastSendTime = now;
        Logger.print("aab BleWrapper.blockQualazoMsg = " + BleWrapper.blockQualazoMsg);
        if (BleWrapper.blockQualazoMsg) {
            return;
        }
        if (TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId()))
            return;
        if (dataManager == null)
            dataManager = new QualazoDataLogic(this);
        // The listener is replaced on every accepted call; onData shows the text as a short toast,
        // and onFailed does nothing.
        dataManager.setListener(new QualazoDataLogic.HeartLogicListener() {
            @Override
            public void onData(String heartInfo) {
                ToastUtils.showShort(JewelryConnectService.this, heartInfo);
            }

            @Override
            public void onFailed() {

            }
        });

        // If the stored paired jewelry name is anything other than TWO09, including empty, an
        // analytics event is logged and the alarm is turned off.
        if (!MmkvPrefs.get(this, "paired_jewelry_name", "").equals("TWO09")) {
            MobclickAgent.onEvent(QualaZoApplication.appContext, "jew_pair_miss_u");
            dataManager.setAlarmEnabled(false);
        }
    }

    /**
     * Bound clients get the LocalBinder and call this instance's public methods directly.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private BleWrapper.ConnectChangeListener connectListener = new BleWrapper.ConnectChangeListener() {
        @Override
        public void onConnected(BluetoothGatt gatt) {
            // While otaMode is set, none of these connect and reconnect bookkeeping steps run.
            if (!BleWrapper.otaMode) {
                // 设备连接，取消正在尝试的重连
                MmkvPrefs.put(JewelryConnectService.this, "reCheckInterval", -1);
                needSearch = false;
                cancelReconnect();
            }
        }

        @Override
        public void onDisconnected(BluetoothGatt gatt) {
            // Disconnects from any address other than the stored paired one are ignored; a null
            // gatt is treated as the paired device.
            if (gatt != null && !gatt.getDevice().getAddress().equals(MmkvPrefs.get(JewelryConnectService.this, "paired_ble_adress", ""))) {
                return;
            }

            if (!BleWrapper.otaMode) {
                stopKeepAlives();
                // Tries again at once and also sets the backup reconnect alarm.
                reconnectIfNecessary();
            }
        }

        @Override
        public void onConnectFailed() {
            // Only the alarm is set here; the reconnectPending flag keeps repeated failures from
            // stacking up alarms.
            scheduleReconnect();
        }
    };
    private BleWrapper.DataAvailableListener dataListener = new BleWrapper.DataAvailableListener() {

        @Override
        public void onPairComplete() {
            // Only a wrapper marked isNewJew resets notify settings after pairing. SyncCallback
            // then queues the sync and sedentary requests.
            if (!bleWrapper.isNewJew) {
                return;
            }
            Logger.log("Reset Jewelry notify setting !");
            BleHelper.resetNotifySetting(JewelryConnectService.this, new SyncCallback());
        }

        @Override
        public void onQualazoReceived() {
            sendQualazoMessage();
        }

        // Copies the system notification setting into the app-wide flag, and starts a data sync
        // only when notifications are on.
        @Override
        public void onLongPress() {
            // 判断通知总开关是否开启
            if (!NotifyUtils.isNotifyEnabled(QualaZoApplication.appContext)) {
                QualaZoApplication.notifyEnabled = false;
            } else {
                QualaZoApplication.notifyEnabled = true;
                new DataSyncTask().start();
            }
        }
    };

    /**
     * Synchronized on this instance, like the disconnect, create, check and reconnect methods, so
     * their changes to bleWrapper do not interleave.
     */
    private synchronized void connectJewelry() {
        // Goes on only when the stored state is paired or a search was asked for, no OTA update is
        // running, and the pairing screen is not already scanning (unless this is a search).
        if (!isJewelryConnected() && !needSearch) {
            return;
        }
        if (BleWrapper.otaMode) {
            return;
        }
        //搜索中不再需要执行
        if (JewelryConnectActivity.isScanPaired && !needSearch) {
            return;
        }

        // When the app-notify switch is on, the notification listener component is toggled and the
        // account refreshed before connecting.
        if (NotifyRemindSettings.loadAppNotifySettings(QualaZoApplication.appContext).isNotifySwitch()) {
            toggleNotificationListener();
            AccountUtils.refreshAccount();
        }

        Logger.debug("JewelryConnectService start: mWrapper 为null " + (bleWrapper == null) + " needSearch: " + needSearch);
        BleWrapper.otaMode = false;
        // In reconnect mode an existing wrapper reconnects only if BleHelper does not report
        // paired, and no new wrapper is made. A search, or a missing wrapper, builds a new one.
        if (bleWrapper != null && !needSearch) {//重连模式
            if (!BleHelper.isPaired(this)) {
                bleWrapper.reconnect();
            }
            return;
        }
        createBleWrapper();
    }

    /**
     * Cancels any reconnect alarm and clears its pending flag, then stops scanning, disconnects
     * and closes the wrapper while keeping the static reference.
     */
    private synchronized void disconnectJewelry() {
        Logger.print("JewelryConnect Stop Service!!!");
        cancelReconnect();
        stopKeepAlives();

        if (bleWrapper != null) {
            Logger.print("aab discount mWrapper != null && discount");
            bleWrapper.stopScan();
            bleWrapper.disconnect();
            bleWrapper.close();
        }
    }

    /**
     * Always replaces the static wrapper with a new instance before initializing it.
     */
    private synchronized void createBleWrapper() {
        bleWrapper = new BleWrapper(this);
        // 1.初始化
        int state = bleWrapper.initialize();
        // Result 0 goes on to connect or scan. Result 1 posts a request to turn Bluetooth on. Any
        // other value stores device_is_support as false, so every later onCreate stops at once.
        if (state == 0) {
            if (TextUtils.equals("samsung", android.os.Build.BRAND)) {
                BleCodec.applySamsungFix(this);
            }
            bleWrapper.setOnConnectChangeListener(connectListener);
            bleWrapper.setOnDataAvailableListener(dataListener);

            // 2.连接首饰
            if (!needSearch) {
                // In reconnect mode, connect goes to the stored address, and a false return sets
                // the reconnect alarm. With no stored address the full disconnect runs instead.
                String address = MmkvPrefs.get(this, "paired_ble_adress", "");
                if (!TextUtils.isEmpty(address)) {
                    Logger.info("mWrapper initialize state success, start connect!");
                    if (!bleWrapper.connect(address)) {
                        scheduleReconnect();
                    }
                } else {
                    Logger.print("BleWrapper aab stop");
                    disconnectJewelry();
                }
            } else {
                BleWrapper.needPair = true;
                bleWrapper.startScan();
            }
        } else if (state == 1) {
            EventBus.getDefault().post(new Intent("com.qualazo.ble_request_open_bluetooth"));
            bleWrapper = null;
        } else {
            MmkvPrefs.put(this, "device_is_support", false);
            EventBus.getDefault().post(new Intent("com.qualazo.ble_divices_not_sport"));
            stopSelf();
            bleWrapper = null;
        }
    }

    /**
     * Runs on each one-minute keep_alive alarm. With a wrapper it reconnects unless BleHelper
     * reports paired; with no wrapper it goes through connectJewelry.
     */
    private synchronized void checkConnectionAlive() {

        if (!isJewelryConnected()) {
            stopKeepAlives();
            return;
        }

        if (bleWrapper != null) {
            if (!BleHelper.isPaired(this)) {
                bleWrapper.reconnect();
            } else {
                Logger.debug("Check connect state:  OK");
            }
        } else {
            Logger.debug("Check connect state:  apart. start reconnect..");
            connectJewelry();
        }
    }

    /**
     * True for every stored state except STATE_UNPAIRED, so disconnected, connecting and
     * disconnecting all count.
     */
    private boolean isJewelryConnected() {
        return QualaZoApplication.jewInfo.getConnectState() != JewelryInfo.STATE_UNPAIRED;
    }

    /**
     * Fires first 60 s from now and then every 60 s, waking the device because it uses RTC_WAKEUP.
     */
    private void scheduleKeepAliveAlarm() {
        Intent intent = new Intent();
        intent.setClass(this, JewelryConnectService.class);
        intent.setAction("com_qualazo_towooo_jewconnect_service_keep_alive");

        // The intent, request code and flags are the same on every call, so a repeat call matches
        // the same PendingIntent and replaces the earlier alarm rather than adding another.
        PendingIntent operation = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 60000, operation);
    }

    private void stopKeepAlives() {
        Logger.print("JewelryConnectService stopKeepAlives");
    }

    /**
     * Does nothing while an alarm is pending, so only one reconnect alarm is queued at a time.
     */
    private void scheduleReconnect() {
        if (reconnectPending) {
            return;
        }
        reconnectPending = true;
        // A stored value of -1 or 0 gives 3000 ms. Each later call adds 1000 ms, capped at 10000,
        // so the delays run 3000, 4000 and so on up to 10000 ms, and stay there until onConnected
        // writes -1.
        int interval = MmkvPrefs.get(this, "reCheckInterval", -1);
        if (interval > 0) {
            interval += 1000;
            interval = Math.min(interval, 10 * 1000);
        } else {
            interval = 3000;
        }
        MmkvPrefs.put(this, "reCheckInterval", interval);

        Intent intent = new Intent();
        intent.setClass(this, JewelryConnectService.class);
        intent.setAction("com_qualazo_towooo_jewconnect_service_reconnect");

        // Same action, component, request code and flags as in cancelReconnect, so the cancel
        // there matches this alarm.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
        Logger.debug("set reconnect alarm after " + interval);
        if (interval > 20000) {
            stopSelf();
        }
    }

    private void cancelReconnect() {
        // Builds an intent equal to the one in scheduleReconnect so AlarmManager.cancel finds that
        // alarm.
        Intent intent = new Intent();
        intent.setClass(this, JewelryConnectService.class);
        intent.setAction("com_qualazo_towooo_jewconnect_service_reconnect");

        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // Clears reconnectPending so that a later disconnect or failed connect can set a new
        // reconnect alarm.
        reconnectPending = false;

        Logger.debug("cancelReconnect.");
    }


    /**
     * Needs three things: a stored state other than unpaired, an enabled adapter and no OTA mode.
     * After the immediate attempt it still sets the reconnect alarm, which acts as the next try if
     * this one does not connect.
     */
    public synchronized void reconnectIfNecessary() {
        if (isJewelryConnected() && isBluetoothEnabled() && !BleWrapper.otaMode) {
            if (bleWrapper != null) {
                bleWrapper.reconnect();
            } else {
                createBleWrapper();
            }
            scheduleReconnect();
            Logger.debug("reconnectIfNecessary");
        }
    }

    /**
     * Returns false when the Bluetooth service or its adapter is missing, otherwise the adapter's
     * enabled flag.
     */
    public boolean isBluetoothEnabled() {
        BluetoothManager bleManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bleManager == null) {
            return false;
        }
        BluetoothAdapter adapter = bleManager.getAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * Like sendControlCommand, readDevicesInfo and sendRequestData, this expects bleWrapper to
     * have been created already.
     */
    public void requestBatteryData() {
        Logger.print("aab QualaZoApplication.jewInfo.getConnectState() = " + QualaZoApplication.jewInfo.getConnectState());
        bleWrapper.getBatteryData();

    }

    /**
     * Returns false when there is no wrapper, otherwise the wrapper's getBondedDevices result.
     */
    public boolean hasBondedDevices() {
        Logger.print("aab getBondedDevices 2");
        if (bleWrapper == null) {
            return false;
        }
        return bleWrapper.getBondedDevices();
    }


    /**
     * Returned from onBind so in-process clients get this exact service instance.
     */
    public class LocalBinder extends Binder {
        public JewelryConnectService getService() {
            return JewelryConnectService.this;
        }
    }

    public void sendControlCommand(Callback callback) {
        bleWrapper.sendControl(1, false, callback);
    }

    public void readDevicesInfo() {
        bleWrapper.getDevicesInfo();
        Logger.verbose("read devices info... ");
    }

    public void sendRequestData(BleFrame data, Callback callback) {
        bleWrapper.sendRequestData(data, callback);
    }

    /**
     * 搜索设备
     */

    public void searchDfu() {
        if (bleWrapper != null) {
            bleWrapper.searchDFU();
        }
    }

    /**
     * 此方法能有效隐藏Notification上的图标
     */
    public static class HideNofifyService extends Service {

        /**
         * Takes the foreground with id 4132, the same id the outer service uses, then removes that
         * notification and stops itself.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.i(TAG, "InnerService -> onStartCommand");
            startForeground(4132, new Notification());
            //stopForeground true :boolean 会隐藏通知icon ；false:不隐藏
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        @Nullable
        public IBinder onBind(Intent intent) {
            // This service is only ever started; any attempt to bind throws.
            throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    public void openOtaNotify() {
        if (bleWrapper != null) {
            bleWrapper.openOTANotify();
        }
    }

    /**
     * Passed to BleHelper.resetNotifySetting after pairing. onStart queues a sync request after
     * 3000 ms and an empty sedentary setting after 4000 ms on the main handler.
     */
    private class SyncCallback extends Callback {
        /**
         * Kept per instance, so each new SyncCallback can repeat the reset once.
         */
        private boolean resetRepeated;

        @Override
        public void onStart() {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleHelper.sendSyncRequest(JewelryConnectService.this, 0, new Callback() {
                        @Override
                        public void onResult(String result) {
                            // syncRetryCount lives on the service. It goes 0 to 1, 2 and 3 with a
                            // resend each time, and the fourth result resets it to 0, so there is
                            // one first send plus three resends.
                            if (syncRetryCount >= 3) {
                                syncRetryCount = 0;
                            } else {
                                syncRetryCount++;
                                BleHelper.sendSyncRequest(JewelryConnectService.this, 0, this);
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
            }, 3000);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same Sedentary object is sent on every retry.
                    final Sedentary sedentary = new Sedentary(false, 0, 0L, 0L, "");
                    BleHelper.sendSedentary(JewelryConnectService.this, sedentary, new Callback() {
                        @Override
                        public void onResult(String result) {
                            // The check is > 3 here, not >= 3 as for sync, so this chain makes one
                            // first send plus four resends before the counter resets to 0.
                            if (sedentaryRetryCount > 3) {
                                sedentaryRetryCount = 0;
                            } else {
                                sedentaryRetryCount++;
                                BleHelper.sendSedentary(JewelryConnectService.this, sedentary, this);
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                }
            }, 4000);
        }

        @Override
        public void onResult(String result) {
            try {
                // After 400 ms, resets the notify settings once more with this same callback, but
                // only while still paired.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!resetRepeated && BleHelper.isPaired(JewelryConnectService.this)) {
                            resetRepeated = true;
                            BleHelper.resetNotifySetting(JewelryConnectService.this, SyncCallback.this);
                        }
                    }
                }, 400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void toggleNotificationListener() {
        Logger.log("AppNotifyRemindService", "JewelryConnectService toggleNotificationListenerService");
        PackageManager pm = this.getPackageManager();
        // Sets AppNotifyRemindService's component to disabled and then back to enabled;
        // DONT_KILL_APP keeps the app process running through both changes.
        pm.setComponentEnabledSetting(new ComponentName(this, AppNotifyRemindService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, AppNotifyRemindService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Only the ON and OFF states are handled; other states, such as turning on or off, are
     * ignored.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Uses a missing EXTRA_STATE defaults to 0, which matches neither branch. On ON,
                // after 1000 ms it reconnects the wrapper, or runs connectJewelry if there is
                // none. On OFF it runs clearExistChar, cancels the reconnect alarm and posts a
                // disconnect intent on EventBus.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bleWrapper != null) {
                                Logger.print("BleWrapper aab 开始重连");
                                bleWrapper.reconnect();
                            } else {
                                connectJewelry();
                            }
                        }
                    }, 1000);
                    Logger.debug("bluetooth is on!");
                } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                    if (bleWrapper != null) {
                        bleWrapper.clearExistChar();
                    }
                    stopKeepAlives();
                    cancelReconnect();
                    Logger.print("aab com.qualazo.ble_divices_disconnect_action 3");
                    EventBus.getDefault().post(new Intent("com.qualazo.ble_divices_disconnect_action"));
                    Logger.debug("bluetooth is off !");
                }
            }
        }
    };
}
