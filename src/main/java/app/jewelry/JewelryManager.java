package app.jewelry;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.data.QualazoSender;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.JewelryOTAActivity;
import com.qualazo.qualazo.bean.JewSettings;
import com.qualazo.qualazo.bean.JewUpdate;
import com.qualazo.qualazo.bean.Sedentary;
import com.qualazo.qualazo.ble.nordic.JewelryBleManager;
import com.qualazo.qualazo.ble.nordic.ScanManager;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import kotlinx.coroutines.flow.SharedFlow;
import android.util.Log;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The one facade the screens use for the BLE jewelry: connection (over {@link JewelryBleManager}
 * and {@link ScanManager}), the app frames of {@link BluetoothUtils#encodePacket} and the OTA check.
 *
 * Frames the protocol gives: time 1/3, data mode 1/4, minutes 1/6, address 1/7, history 3/1,
 * together time 3/3, control 0x01 (OTA) and 0xB0 (IMEI). The light, vibration and reminder
 * settings have no known bytes; they go as command {@link #CMD_SETTINGS} with the segment types
 * of the table below (one place to change if the device's table becomes known).
 */
public class JewelryManager {

    public interface ConnectListener {
        void onConnectSuccessd();
    }

    public interface WriteListener {
        void onWriteSuccessed();
    }

    public interface ScanListener {
        void onDeviceFound(BluetoothDevice device);

        default void onConnectionChanged(boolean isTwsConnected, boolean isSppConnected) {
        }

        default void onScanStateChanged(boolean scanning) {
        }

        default void onScanFailed() {
        }
    }

    public interface TouchListener {
        void onImeiReceived();
    }

    private static final String TAG = "JewelryManager";

    // App -> device settings frame (cmdId) and its segment types; payloads are noted per type.
    static final int CMD_SETTINGS = 2;
    static final int T_ALERT = 2;          // vibration seconds, R, G, B
    static final int T_CALL = 4;           // vibration seconds or music index, R, G, B
    static final int T_MODE = 7;           // mode
    static final int T_GOAL_ALERT = 9;     // variant (0/1), vibration seconds, R, G, B
    static final int T_STEP_TARGET = 10;   // target, 4 bytes big-endian
    static final int T_CAMERA = 11;        // 1 = shutter mode on, 0 = off
    static final int T_VIBRATION_LEVEL = 12; // level
    static final int T_SAFE_ALERT = 13;    // the safety jewelry's alert: 2 = shake + 1 = shine (0-3)
    static final int T_BATTERY_ALERT = 15; // 1 = on, 0 = off
    static final int T_LIGHT = 16;         // light mode, level/part, R, G, B, on
    static final int T_SEDENTARY = 17;     // on, minutes, start h, start m, stop h, stop m, weekday bits
    static final int T_ALARM = 18;         // 1 = on, 0 = off, none = no change (answered with the settings report, cmdId 5)

    static final int LIGHT_STEADY = 0;
    static final int LIGHT_MUSIC = 1;
    static final int LIGHT_PLAIN = 2;

    private static volatile JewelryManager instance;

    /** Bluetooth names the pairing scan takes (the older jewelry list sets them); null or empty: any jewelry. */
    public static java.util.List<String> targetNames = new java.util.ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JewelryBleManager bleManager;
    private ConnectListener connectListener;
    private WriteListener writeListener;
    private ScanListener scanListener;
    private TouchListener touchListener;
    private boolean linkHeld;
    private boolean suppressClick;
    private boolean reportWrite;
    private long lastQualazoTime;

    private JewelryManager() {
    }

    public static JewelryManager getInstance() {
        if (instance == null) {
            synchronized (JewelryManager.class) {
                if (instance == null) {
                    instance = new JewelryManager();
                }
            }
        }
        return instance;
    }

    public JewelryBleManager getBleManager() {
        if (bleManager == null) {
            bleManager = new JewelryBleManager(QualaZoApplication.appContext);
            bleManager.setCallback(bleListener);
        }
        return bleManager;
    }

    public SharedFlow<JewSettings> getJewelrySettingsFlow() {
        return getBleManager().getJewSettingsSharedFlow();
    }

    private final JewelryBleManager.ConnectionListener bleListener = new JewelryBleManager.ConnectionListener() {
        @Override
        public void onConnected() {
            targetNames = null; // after a connection, later scans take any jewelry again
            org.greenrobot.eventbus.EventBus.getDefault().post(new Intent("com.qualazo.ble_divices_connect_action"));
            if (connectListener != null) connectListener.onConnectSuccessd();
        }

        @Override
        public void onConnectFailed() {
            org.greenrobot.eventbus.EventBus.getDefault().post(new Intent("com.qualazo.ble_divices_disconnect_action"));
        }

        @Override
        public void onWriteSuccessed() {
            if (reportWrite && writeListener != null) {
                reportWrite = false;
                writeListener.onWriteSuccessed();
            }
        }

        @Override
        public void onBatteryLevel(int level) {
            // the battery screens and the low-battery reminder (HardDataChangeReceiver) take the level as this intent
            org.greenrobot.eventbus.EventBus.getDefault().post(new Intent("com.qualazo.ble_data_battery_level_action")
                    .putExtra("extra_ble_data_tag_battery", level));
        }

        @Override
        public void onStepNotify() {
            // the step-goal reminder (HardDataChangeReceiver) takes the steps from the step intent
        }

        @Override
        public void onMissYouTouch() {
            // a shake/touch screen is open (ShakeMonitor): the touch is its trigger
            if (suppressClick) EventBus.onPostReceived("E_JEWERLY_TOUCH", null);
            else sendQualazo(true);
        }

        @Override
        public void onLongTouch() {
            // "long press sends love you" (E_JEW_SEND_LOVE_YOU): the love signal to the partner, as a touch sends it
            sendQualazo(true);
        }

        @Override
        public void onMusicStop() {
            // the music service (BrightMusicPlayService) stops on E_MUSIC_PLAY_STOP_BY_JEW
        }

        @Override
        public void onEnterOtaMode() {
            // the OTA screen goes on by its own timer (checkAndStartOta)
        }

        @Override
        public void onFirstConnect() {
            // the older jewelry list (JewelryListActivity, left out of the build) closes on it
            EventBus.onPostReceived("E_FIRST_CONNECT_TIME_JEWELRY", null);
        }

        @Override
        public void onStateChanged() {
            // JewelryState posts E_UPDATE_JEWERLY_STATUS_CHANGE
        }

        @Override
        public void onSedentaryAlert() {
            // the home's health tab takes the HomeSedentaryBean posted with it
        }

        @Override
        public void onImeiReceived() {
            if (touchListener != null) touchListener.onImeiReceived();
        }
    };

    // ==================== listeners ====================

    public void setConnectListener(ConnectListener listener) {
        this.connectListener = listener;
    }

    public void setWriteListener(WriteListener listener) {
        this.writeListener = listener;
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /** While set (a shake/touch screen is open), a jewelry touch is not taken as a "send qualazo". */
    public void setSuppressClick(boolean suppress) {
        this.suppressClick = suppress;
    }

    // ==================== connection ====================

    public boolean isConnected() {
        return bleManager != null && bleManager.isConnected();
    }

    public boolean hasPairedAddress() {
        return !TextUtils.isEmpty(MmkvPrefs.getString(QualaZoApplication.appContext, "paired_ble_adress", ""));
    }

    /** True when the system holds a bond for the paired jewelry's MAC (it must be removed in the system settings). */
    @android.annotation.SuppressLint("MissingPermission")
    public boolean isSystemBonded(Context context) {
        String mac = MmkvPrefs.getString(context, "paired_ble_adress", "");
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !android.bluetooth.BluetoothAdapter.checkBluetoothAddress(mac)) return false;
        return adapter.getRemoteDevice(mac).getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /** After login or pairing: make the manager, publish the link state and connect the paired jewelry. */
    public void initBluetoothState() {
        getBleManager();
        JewelryState.getInstance().setConnectState(isConnected() ? 2 : (hasPairedAddress() ? 1 : 0));
        reconnectIfNeeded(false);
    }

    public void reconnectIfNeeded(boolean fromUser) {
        if (fromUser) {
            linkHeld = false;
        }
        if (linkHeld || !hasPairedAddress() || isConnected()
                || !BluetoothUtils.isBluetoothEnabled(QualaZoApplication.appContext)) {
            return;
        }
        getBleManager().reconnect();
    }

    public void autoReconnect(boolean fromUser) {
        reconnectIfNeeded(fromUser);
    }

    public void checkConnection() {
        if (!isConnected()) {
            reconnectIfNeeded(false);
        }
    }

    public void checkJewelryConnected() {
        JewelryState.getInstance().setConnectState(isConnected() ? 2 : 1);
    }

    public void refreshState() {
        checkJewelryConnected();
        if (isConnected()) {
            bleManager.readBatteryLevel();
            bleManager.sendHistoryAck();
        } else {
            reconnectIfNeeded(false);
        }
    }

    public void connectDevice(BluetoothDevice device) {
        linkHeld = false;
        getBleManager().connectDevice(device);
    }

    /**
     * The paired jewelry is let go (switch or unpair): drop the link and the stored pairing, then post
     * E_UPDATE_JEWERLY_APART, on which the screen goes on (E_JEWERLY_APART_FAIL if the link would not drop).
     */
    public void switchDevice() {
        MmkvPrefs.put(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "");
        JewelryState.getInstance().setBattery(-1);
        if (bleManager != null && (bleManager.isConnected()
                || bleManager.getConnectionState() != android.bluetooth.BluetoothProfile.STATE_DISCONNECTED)) {
            bleManager.disconnectDevice().done(device -> afterSwitch())
                    .fail((device, status) -> EventBus.onPostReceived("E_JEWERLY_APART_FAIL", null)).enqueue();
        } else {
            afterSwitch();
        }
    }

    private void afterSwitch() {
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_ble_adress");
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_jewelry_name");
        JewelryState.getInstance().setConnectState(0);
        EventBus.onPostReceived("E_UPDATE_JEWERLY_APART", null);
    }

    /**
     * Whether the link is held off. The callers pass false when nothing holds it any more: a home on
     * opening, the OTA screens when an update ends, fails or closes. Then a firmware update's hold
     * is lifted and the paired jewelry stays connected, or is connected again if its link is gone.
     * true (MyJewelryActivity, before another jewelry is connected): scanning stops, the link is
     * dropped and nothing reconnects until false, a reconnect by the user or a new connect.
     */
    public void setBleEnabled(boolean held) {
        linkHeld = held;
        if (held) {
            ScanManager.INSTANCE.stopScan();
            if (bleManager != null && bleManager.isConnected()) {
                bleManager.disconnectDevice().enqueue();
            }
        } else {
            onSilentChanged(false);
            // a link that went during the update left the state at 2 (the manager ignores drops then)
            if (!isConnected() && JewelryState.getInstance().getConnectState() == 2) {
                JewelryState.getInstance().setConnectState(1);
            }
            reconnectIfNeeded(false);
        }
    }

    public void onBluetoothStateChanged(Context context) {
        if (BluetoothUtils.isBluetoothEnabled(context)) {
            reconnectIfNeeded(false);
        } else {
            resumeState();
        }
    }

    /** Bluetooth went off: the link is gone. */
    public void resumeState() {
        JewelryState.getInstance().setOnline(false);
        JewelryState.getInstance().setConnectState(hasPairedAddress() ? 1 : 0);
    }

    public void onSilentChanged(boolean silent) {
        if (bleManager != null) {
            bleManager.setOtaInProgress(silent);
        }
    }

    /**
     * The jewelry leaves the link on purpose (it restarts into DFU mode): stop any reconnect scan and
     * let go of the app's side of the link, so that the DFU scan and service can have the device,
     * and show it as not connected.
     */
    public void onDeviceApartFailed() {
        ScanManager.INSTANCE.stopScan();
        if (bleManager != null && bleManager.isConnected()) {
            bleManager.disconnectDevice().enqueue();
        }
        JewelryState.getInstance().setConnectState(hasPairedAddress() ? 1 : 0);
    }

    /** Logout/unbind: forget the link and stop scanning. */
    public void reset() {
        ScanManager.INSTANCE.stopScan();
        resetIgnoreScan();
    }

    /** As {@link #reset()}, but a running scan is left alone. The paired jewelry is forgotten: the next account starts without it. */
    public void resetIgnoreScan() {
        // the logout and unpair screens go on when E_UPDATE_JEWERLY_APART comes, after the caller has
        // finished its own clean-up (account deletion removes the saved login after AppUtils.logout)
        boolean linked = bleManager != null && bleManager.isConnected();
        if (bleManager != null) {
            bleManager.disconnectDevice().done(device -> { if (linked) EventBus.onPostReceived("E_UPDATE_JEWERLY_APART", null); }).enqueue();
        }
        if (!linked) mainHandler.post(() -> EventBus.onPostReceived("E_UPDATE_JEWERLY_APART", null));
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_ble_adress");
        MmkvPrefs.remove(QualaZoApplication.appContext, "paired_jewelry_name");
        JewelryState.getInstance().setBattery(-1);
        JewelryState.getInstance().setConnectState(0);
    }

    /** The screens call this on opening: the error shows only while the jewelry is not connected. */
    public void showNotConnectedError() {
        if (!isConnected()) Toast.makeText(QualaZoApplication.appContext, R.string.error_jewelry_connect, Toast.LENGTH_SHORT).show();
    }

    // ==================== scanning (DFU device) ====================

    public void startScanForJewelry() {
        if (scanListener != null) scanListener.onScanStateChanged(true);
        ScanManager.INSTANCE.startOtaScan(new ScanManager.ScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (scanListener != null) {
                    scanListener.onScanStateChanged(false);
                    scanListener.onScanFailed();
                }
            }

            @Override
            public void onTimeout() {
                onScanFailed(-3);
            }

            @Override
            public void onTargetDeviceFound(BluetoothDevice device) {
            }

            @Override
            public void onOtaDeviceFound(BluetoothDevice device) {
                if (scanListener != null) {
                    scanListener.onScanStateChanged(false);
                    scanListener.onDeviceFound(device);
                }
            }
        });
    }

    public void stopScanning() {
        ScanManager.INSTANCE.stopScan();
        if (scanListener != null) scanListener.onScanStateChanged(false);
    }

    public void stopScanIfNeeded(boolean notify) {
        ScanManager.INSTANCE.stopScan();
        if (notify && scanListener != null) scanListener.onScanStateChanged(false);
    }

    // ==================== device info / OTA ====================

    public void requestVersion() {
        if (isConnected()) bleManager.readFirmwareVersion();
    }

    /** Reads 2A19; the level arrives through JewelryState. False when not connected. */
    public boolean readBattery() {
        if (isConnected()) bleManager.readBatteryLevel();
        return isConnected();
    }

    public void requestImei() {
        if (isConnected()) bleManager.sendImeiRequest();
    }

    /** Control command 0x01: the jewelry restarts into its DFU bootloader. */
    public void enterOtaMode() {
        if (isConnected()) {
            bleManager.setOtaInProgress(true);
            bleManager.sendRequestOne();
        }
    }

    public String getJewelryModelName() {
        String name = JewelryUtils.getPairedJewelryName();
        return TextUtils.isEmpty(name) ? "" : JewelryUtils.getJewelryName(name, QualaZoApplication.appContext);
    }

    public void checkOta() {
        checkJewelryOta(false, false);
    }

    /**
     * Asks the backend (Firmware/Check) for a firmware newer than the jewelry's; downloads it and
     * opens the OTA screen. force: take the offered firmware even when it is the installed one.
     */
    public void checkJewelryOta(final boolean fromUser, final boolean force) {
        final Context ctx = QualaZoApplication.appContext;
        final String firmware = MmkvPrefs.getString(ctx, "extra_ble_data_tag_firmware_ver", "");
        if (!isConnected() || TextUtils.isEmpty(firmware)) {
            if (fromUser) showNotConnectedError();
            return;
        }
        String psn = QualaZoApplication.session != null ? QualaZoApplication.session.getNickname() : "";
        String hardware = QualaZoApplication.session != null ? QualaZoApplication.session.getUserId() : "";
        ApiClient.userFirmwareApi.checkFirmware(JewelryUtils.getPairedJewelryName(), hardware, "ble", firmware,
                        appVersion(ctx), MmkvPrefs.getString(ctx, "qualazo_device_info", ""), "android", psn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.qualazo.qualazo.bean.holderBean.HttpBaseBean<JewUpdate>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "firmware check failed", e);
                    }

                    @Override
                    public void onNext(com.qualazo.qualazo.bean.holderBean.HttpBaseBean<JewUpdate> bean) {
                        JewUpdate update = bean == null ? null : bean.getData();
                        if (update == null || TextUtils.isEmpty(update.getUrl())
                                || (!force && firmware.equals(update.getFirmware()))) {
                            if (fromUser) {
                                Toast.makeText(ctx, R.string.jewelry_info_ota_no_need, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        downloadFirmware(ctx, update);
                    }
                });
    }

    private void downloadFirmware(final Context ctx, final JewUpdate update) {
        final File target = new File(ctx.getCacheDir(), "qualazo_" + update.getFirmware().hashCode() + ".zip");
        Schedulers.io().createWorker().schedule(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(update.getUrl()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) return;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                Log.w(TAG, "firmware download failed", e);
                return;
            }
            mainHandler.post(() -> {
                MmkvPrefs.put(ctx, "ble_ota_file_path", target.getAbsolutePath());
                int battery = JewelryState.getInstance().getBattery();
                Intent intent = new Intent(ctx, JewelryOTAActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ble_ota_file_path", target.getAbsolutePath());
                intent.putExtra("is_low_power", battery >= 0 && battery <= 20);
                ctx.startActivity(intent);
            });
        });
    }

    private static String appVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ==================== frames the protocol gives ====================

    /** Together-time request (3/3). */
    public void onStart() {
        if (isConnected()) bleManager.sendHistoryRequest();
    }

    /** Address string (1/7). */
    public void sendText(String address) {
        if (isConnected()) bleManager.sendAddress(address);
    }

    /** Minutes (1/6). */
    public void setSleepTime(int minutes) {
        if (isConnected()) bleManager.sendMinutesInterval(minutes);
    }

    /** Data mode (1/4). */
    public void changeDataMode(int mode) {
        if (isConnected()) bleManager.sendMode(mode);
    }

    /** A "miss you" from the phone side (notification action): the same event a jewelry touch raises. */
    public void sendQualazo(boolean fromJewelry) {
        long now = System.currentTimeMillis();
        if (now - lastQualazoTime < 1000 || (fromJewelry && suppressClick)) {
            return;
        }
        lastQualazoTime = now;
        if (!fromJewelry) EventBus.onPostReceived("E_JEW_SEND_MISS_YOU", null);
        // the love signal to the partner (send_from=jewelry), as the Wear side sends it
        new QualazoSender(QualaZoApplication.appContext).sendQualazo(false);
    }

    // ==================== settings frames (cmdId CMD_SETTINGS) ====================

    private boolean send(int type, byte[] payload) {
        if (!isConnected()) {
            return false;
        }
        AppPacket packet = new AppPacket();
        packet.commandId = (byte) CMD_SETTINGS;
        packet.data = new AppPacket.Segment((byte) type, payload);
        bleManager.sendAppPackage(packet);
        return true;
    }

    private static byte[] rgb(int prefix, int color) {
        return new byte[]{(byte) prefix, (byte) (color >> 16), (byte) (color >> 8), (byte) color};
    }

    private void light(int mode, int level, int color, boolean reportWrite) {
        this.reportWrite = reportWrite;
        boolean on = color != -1;
        int c = on ? color : 0;
        if (!send(T_LIGHT, new byte[]{(byte) mode, (byte) level, (byte) (c >> 16), (byte) (c >> 8), (byte) c, (byte) (on ? 1 : 0)})) {
            this.reportWrite = false;
        }
    }

    public void notifyJewelry(int vibrationSeconds, int color) {
        send(T_ALERT, rgb(vibrationSeconds, color));
    }

    /** Alert in the style the user set for one reminder type. */
    public void notifyJewelry(com.qualazo.qualazo.bean.JewelryNotifyModel model) {
        notifyJewelry(model.getVibrationSeconds(), model.getFlashColorValue());
    }

    public void notifyJewelryByColor(int vibrationSeconds, int color) {
        notifyJewelry(vibrationSeconds, color);
    }

    public void sendNotify(int vibrationSeconds, int color) {
        notifyJewelry(vibrationSeconds, color);
    }

    public void vibrate(int count, int color) {
        notifyJewelry(count, color);
    }

    public void showLightEffect(int vibrationSeconds, int color) {
        notifyJewelry(vibrationSeconds, color);
    }

    public void sendVibrationColorSettings(int vibrationSeconds, int color) {
        notifyJewelry(vibrationSeconds, color);
    }

    public void sendCommand2(int vibrationSeconds, int color) {
        notifyJewelry(vibrationSeconds, color);
    }

    public void sendCommand4(int vibrationSeconds, int color) {
        send(T_CALL, rgb(vibrationSeconds, color));
    }

    public void sendHueColorA(int musicIndex, int color) {
        send(T_CALL, rgb(musicIndex, color));
    }

    public void sendCommand7(int mode) {
        send(T_MODE, new byte[]{(byte) mode});
    }

    public void sendCommand7Alt(int mode) {
        sendCommand7(mode);
    }

    public void notifyFeel(int feelIndex) {
        sendCommand7(feelIndex);
    }

    public void notifyFeelType(int type) {
        sendCommand7(type);
    }

    public void sendCommand9(int vibrationSeconds, int color) {
        byte[] p = rgb(vibrationSeconds, color);
        send(T_GOAL_ALERT, new byte[]{0, p[0], p[1], p[2], p[3]});
    }

    public void sendCommand9Alt(int vibrationSeconds, int color) {
        byte[] p = rgb(vibrationSeconds, color);
        send(T_GOAL_ALERT, new byte[]{1, p[0], p[1], p[2], p[3]});
    }

    public void sendCommand10(int stepTarget) {
        send(T_STEP_TARGET, BluetoothUtils.intToBytes4(stepTarget));
    }

    public void sendStepTarget(int stepTarget) {
        sendCommand10(stepTarget);
    }

    /** Camera shutter mode: while on, a touch is a shutter press. */
    public void sendCommand10Bonded(boolean on) {
        send(T_CAMERA, new byte[]{(byte) (on ? 1 : 0)});
    }

    public void sendCommand12(int level) {
        send(T_VIBRATION_LEVEL, new byte[]{(byte) level});
    }

    /** SafeJewSettingActivity's shake/shine code (0-3), apart from the vibration strength of type 12. */
    public void sendVibrationLevel(int shakeShine) {
        send(T_SAFE_ALERT, new byte[]{(byte) shakeShine});
    }

    public void sendCommand15(int on) {
        send(T_BATTERY_ALERT, new byte[]{(byte) on});
    }

    public void sendAlarmState(boolean on) {
        send(T_ALARM, new byte[]{(byte) (on ? 1 : 0)});
    }

    /** Asks for the settings report (the reminder hub on opening): type 18 with no payload changes nothing. */
    public void sendAlarmOff() {
        send(T_ALARM, null);
    }

    public void sendSedentarySettings(Sedentary sedentary) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(sedentary.getStartTime());
        Calendar stop = Calendar.getInstance();
        stop.setTimeInMillis(sedentary.getStopTime());
        int days = 0;
        String repeat = sedentary.getRepeatRemind();
        if (repeat != null) {
            for (char ch : repeat.toCharArray()) {
                if (ch >= '0' && ch <= '7') days |= 1 << (ch - '0');
            }
        }
        send(T_SEDENTARY, new byte[]{(byte) (sedentary.isOpen() ? 1 : 0), (byte) sedentary.getSitWhenlong(),
                (byte) start.get(Calendar.HOUR_OF_DAY), (byte) start.get(Calendar.MINUTE),
                (byte) stop.get(Calendar.HOUR_OF_DAY), (byte) stop.get(Calendar.MINUTE), (byte) days});
    }

    // ---- light: color -1 = off ----

    public void sendColor(int color, boolean reportWrite) {
        light(LIGHT_STEADY, 0, color, reportWrite);
    }

    public void sendLightColorSimple(int color) {
        light(LIGHT_STEADY, 0, color, false);
    }

    public void setFlash(int color, boolean reportWrite) {
        light(LIGHT_STEADY, 0, color, reportWrite);
    }

    public void setFlashColor(int color, boolean reportWrite) {
        light(LIGHT_STEADY, 0, color, reportWrite);
    }

    public void sendLightColor(int level, int color) {
        light(LIGHT_MUSIC, level, color, false);
    }

    public void sendLightColorPlain(int level, int color) {
        light(LIGHT_PLAIN, level, color, false);
    }

    public void sendLightColorEx(int part, int color, boolean reportWrite) {
        light(LIGHT_MUSIC, part, color, reportWrite);
    }

    public void setFlashMode(int part, int color, boolean reportWrite) {
        light(LIGHT_MUSIC, part, color, reportWrite);
    }

    public void setMusicFlash(int music, int color, boolean reportWrite) {
        light(LIGHT_MUSIC, music, color, reportWrite);
    }

    public void playMusicLight(int music, int color) {
        light(LIGHT_MUSIC, music, color, false);
    }

    /** music -1 (or on == false) stops the music light. */
    public void playMusic(int music, boolean on) {
        light(LIGHT_MUSIC, Math.max(music, 0), on && music >= 0 ? 0xFFFFFF : -1, false);
    }
}
