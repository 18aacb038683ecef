/*
 * Manages the BLE link to a jewelry device. It scans with the Nordic scanner compat library and
 * picks a target by advertised name. It then connects over GATT, discovers services and caches the
 * characteristics it uses, and turns reads and notifications into jewInfo state, database rows and
 * greenrobot EventBus posts. The scan path, connect(String), the GATT callback and clearExistChar
 * all set and clear a shared group of connection flags, several of them static. Outgoing commands
 * go through sendRequestData or sendControl, where a BleCallBack is queued with a five-second
 * timeout on the main-thread handler and completed when parseSysData sees a matching ack. Devices
 * advertising an OTA or old-device name are sent to UpdateOldDeveiceLogic instead.
 */
package com.qualazo.qualazo.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.library.exception.DbException;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.Uv;
import com.qualazo.qualazo.bean.holderBean.HomeSedentaryBean;
import com.qualazo.qualazo.data.JewelryCache;
import com.qualazo.qualazo.data.UpdateOldDeveiceLogic;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleWrapper {

    public static final String TAG = "BleWrapper";

    /**
     * Preference key under which initJewelryData stores the connected address; reconnect reads it
     * back to reconnect to the same device.
     */
    public static final String PAIRED_BLE_ADRESS_TAG = "paired_ble_adress";

    //对应服务里特征字
    public static final String UUID_CHAR_BATTERY_LEVEL = "2a19";
    /**
     * Each short UUID here is compared with BleCodec.shortUuid of a discovered characteristic in
     * initGattServices and parseSysData, so its case and length must match what shortUuid returns.
     */
    public static final String UUID_CHAR_FIRMWARE_REVISION = "2a28";
    public static final String UUID_CHAR_SYSTEM_ID = "2a23";
    public static final String UUID_CHAR_WITE_4 = "fd1a";
    public static final String UUID_CHAR_NOTIFY_4X = "fd19";
    public static final String UUID_CHAR_CONTROL = "fd0a";
    public static final String UUID_CHAR_CONTROL_NOTIFY = "fd09";
    public static final String UUID_CHARGE_STATE_CHAR = "2af0";
    public static final String DEFAULT_DEVICES_NAME = "QUALAZO";
    /**
     * These OTA names are mapped to hardware strings in filterDevices before a firmware download
     * starts.
     */
    public static final String OTA_DEVICES_NAME = "PE829U";
    public static final String OTA_DEVICES_NAME_NEW = "PE830U";
    public static final String OTA_DEVICES_NAME_BANK = "PE831U";

    //各种广播
    public static final String ACTION_BLE_GET_SEDENTARY_TIME = "com.qualazo.get_sedentary_time";
    /**
     * Intents carrying these actions are posted on the greenrobot EventBus rather than sent as
     * system broadcasts, so receivers subscribe to Intent events and switch on the action.
     */
    public static final String ACTION_BLE_STEP_DATA_AVAILABLE = "com.qualazo.ble_step_data_available_action";
    public static final String ACTION_BLE_UV_DATA_AVAILABLE = "com.qualazo.ble_uv_data_available_action";
    public static final String ACTION_BLE_SEND_QUALAZO = "com.qualazo.ble_send_qualazo_action";
    public static final String ACTION_BLE_PAIR_COMPLETE = "com.qualazo.ble_data_pair_complete_action";
    public static final String ACTION_BLE_CONFIRM_DATA = "com.qualazo.ble_data_confirm_action";
    public static final String ACTION_BLE_DEVICES_DISCONNECT = "com.qualazo.ble_divices_disconnect_action";
    public static final String ACTION_BLE_DEVICES_CONNECT = "com.qualazo.ble_divices_connect_action";
    public static final String ACTION_BLE_GET_TOUCH = "com.qualazo.ble_get_touch_action";
    public static final String ACTION_BLE_SEND_QUALAZO_SUCCESS = "com.qualazo.ble_send_qualazo_success";
    public static final String ACTION_BLE_START_SCAN = "com.qualazo.start_scan";
    public static final String ACTION_BLE_STOP_SCAN = "com.qualazo.stop_scan";
    public static final String ACTION_BLE_APART_SUCCESS = "com.qualazo.ble_apart_success";
    public static final String ACTION_BLE_CONTROL_FAILED = "com.qualazo.ble_control_failed";
    public static final String ACTION_BLE_ENTER_OTA_MODEL_SUCCESS = "com.qualazo.ble_enter_ota_model_success";
    public static final String ACTION_BLE_SEND_REQUEST_PAIRED_SUCCESS = "com.qualazo.ble_send_request_paired_success";
    public static final String ACTION_BLE_DEVICES_NOT_SUPPORT = "com.qualazo.ble_divices_not_sport";

    public static final String ACTION_BLE_SEND_QUALAZO_FAILED = "com.qualazo.ble_send_qualazo_failed";

    public static final String ACTION_BLE_GET_DIVICE_FIRMWARE_REVISION = "com.qualazo.ble_get_device_firmware_verson";
    public static final String ACTION_BLE_GET_DIVICE_SYSTEM_ID = "com.qualazo.ble_get_divice_system_id";
    public static final String ACTION_BLE_DISCOVER_SERVICE = "com.qualazo.ble_discover_service_action";
    public static final String ACTION_BLE_REQUEST_OPEN_BLUETOOTH = "com.qualazo.ble_request_open_bluetooth";

    public static final String EXTRA_BLE_DATA_SEDENTARY_TIME = "extra_ble_is_new_jewelry";
    public static final String EXTRA_IS_NEW_JEWELRY = "extra_ble_is_new_jewelry";
    public static final String EXTRA_BLE_DATA_TAG_CONFIREM = "extra_ble_data_tag_confirm";
    public static final String EXTRA_BLE_DATA_TAG_UTC = "extra_ble_data_tag_utc";
    public static final String EXTRA_BLE_DATA_TAG_QUALAZO_RESULT = "extra_ble_data_tag_qualazo_relult";
    public static final String EXTRA_BLE_DATA_TAG_BARRERY = "extra_ble_data_tag_battery";
    public static final String EXTRA_BLE_DATA_TAG_FIRMWARE_REVISION = "extra_ble_data_tag_firmware_ver";
    public static final String EXTRA_BLE_DATA_TAG_SYSTEM_ID = "extra_ble_data_tag_system_id";

    /**
     * Control commands for sendControl. The pending callback gets cmdId -command, and a control
     * notification whose third byte equals the command completes it; for example 0x0B gives cmdId
     * -11.
     */
    public static final int COMMAND_CONTROL_OTA = 0x01;
    public static final int COMMAND_CONTROL_NO_PAIR = 0x0A;
    public static final int COMMAND_CONTROL_PAIR = 0x0B;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    /**
     * How long a general scan runs before the delayed task in startScan stops it and posts
     * ACTION_BLE_STOP_SCAN.
     */
    private static final long SCAN_PERIOD = 30 * 1000;// 30s

    /**
     * Delay between RSSI reads in readPeriodicalyRssiValue.
     */
    private static final int RSSI_UPDATE_TIME_INTERVAL = 1500; // ms
    /**
     * Address of the device being connected. connect(BluetoothDevice) sets it unless the
     * old-device flag is on, and initJewelryData saves it as the paired address.
     */
    public String mBluetoothDeviceAddress;
    /**
     * Static, so every instance sees one connection state. It is set in onServicesDiscovered and
     * parseSysData, and cleared by clearExistChar and on disconnect.
     */
    public static boolean isConnected = false;
    /**
     * Set by disconnect(). While it is true, connect(String) refuses to start, and only a
     * connection callback with a non-success status clears it.
     */
    public static boolean isDisconnecting = false;

    /**
     * Gates the RSSI polling loop together with mBluetoothGatt and mTimerEnabled.
     */
    private boolean mConnected = false;
    private boolean mTimerEnabled = false;
    /**
     * True while either the name scan or the address scan runs. startScan, connect(String) and
     * startScanConnect check it so that scans do not overlap.
     */
    private boolean mScanning;
    private boolean scanDfu;

    /**
     * The advertisement chosen by filterDevices. initJewelryData uses it to decide whether to save
     * pairing data, and only startScan clears it.
     */
    private ScanResult tempTargetResult = null;

    /**
     * Gate for pairDevices: the pair-complete events fire only when this is true for new jewelry.
     * clearExistChar and initJewelryData reset it to false.
     */
    public static boolean needPair = false;
    public static boolean blockQualazoMsg = false;

    /**
     * When true, sendFailedAndReconnect does nothing, so failed reads do not trigger reconnects.
     */
    public static boolean otaMode = false;

    public boolean isNewJew;
    /**
     * Names accepted by checkNewDevices. When the list is empty or null, any name starting with
     * TWO is accepted instead, and initJewelryData sets it to null after a scan-match connection.
     */
    public static List<String> targetNames = new ArrayList<>();

    /**
     * Characteristic handles filled by initGattServices and nulled by clearExistChar. Every read
     * and write path checks them for null before use.
     */
    private BluetoothGattCharacteristic mBatteryLevelChar;
    private BluetoothGattCharacteristic mFirwareVevisionChar;
    private BluetoothGattCharacteristic mSystemIdChar;
    private BluetoothGattCharacteristic mWrite4xChar;
    private BluetoothGattCharacteristic mControlChar;
    private BluetoothGattCharacteristic mControlNotifyChar;
    private BluetoothGattCharacteristic mBatteryChargeChar;

    private Context mContext;
    /**
     * Main-looper handler. Delayed GATT steps, scan timers and callback timeouts all run on it, so
     * they execute one at a time on the UI thread.
     */
    private Handler mHandle;
    private boolean isConnecting;
    /**
     * Pending ConnectTimeoutTask. onConnectionStateChange removes it as soon as any state change
     * arrives.
     */
    private Runnable mTimeoutRunable;
    /**
     * Set when the device answers the OTA control command. On the next successful connect, the
     * GATT cache is refreshed and the connection is rebuilt instead of discovering services.
     */
    private boolean needRefsh;


    /**
     * Time a queued BleCallBack may wait for its ack before the handler fails it.
     */
    private static final long WRITE_DATA_TIME_OUT = 5 * 1000;// 5s
    private static final int WHAT_CALL_BACK = 3;
    /**
     * Callbacks waiting for an ack, matched by cmdId. Each one is removed either on its ack or on
     * its timeout message, whichever comes first.
     */
    private ArrayList<BleCallBack> callBackList = new ArrayList<>();

    //通知监听器
    private ConnectChangeListener mOnConnectChangeListener;
    private DataAvailableListener mOnDataAvailableListener;

    public void setOnConnectChangeListener(ConnectChangeListener listener) {
        this.mOnConnectChangeListener = listener;
    }

    public void setOnDataAvailableListener(DataAvailableListener listener) {
        this.mOnDataAvailableListener = listener;
    }

    /**
     * Receives events decoded from notify frames. A type 2 frame with key 3 calls onLongPress, any
     * key other than 3 or 4 calls onQualazoReceived, and pairDevices calls onPairComplete.
     */
    public interface DataAvailableListener {

        void onQualazoReceived();

        void onPairComplete();

        void onLongPress();
    }

    /**
     * Connection outcome listener. onConnectFailed fires on a failed GATT status or when the
     * address scan times out.
     */
    public interface ConnectChangeListener {

        void onConnectFailed();

        void onConnected(BluetoothGatt gatt);

        void onDisconnected(BluetoothGatt gatt);
    }

    /**
     * The handler knows only WHAT_CALL_BACK. Its message carries the BleCallBack queued by
     * addCallBackAndSetTimer, and its arrival means no ack came within WRITE_DATA_TIME_OUT.
     */
    public BleWrapper(Context context) {
        mContext = context;
        mHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CALL_BACK:
                        BleCallBack callBack = (BleCallBack) msg.obj;
                        if (callBack != null) {
                            Logger.log("BleWrapper" + " WHAT_CALL_BACK");
                            // A successful ack removes this message with removeMessages, so
                            // reaching here means the callback is still pending; it is failed and
                            // dropped from the list.
                            callBack.onFailed(BleHelper.getTimeoutMessage(mContext));
                            callBackList.remove(callBack);
                            Logger.logTag("BleScan", 
                                    "CallBack: " + msg.arg1 + " Timeout. " + callBackList.size());
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Returns -1 when BLE is unsupported or the manager or adapter is unavailable, 1 when the
     * adapter exists but Bluetooth is off, and 0 when ready. The adapter field is set here and
     * later methods such as startScan dereference it, so this must run first.
     */
    public int initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter
        // through
        // BluetoothManager.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(mContext, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            return -1;
        }

        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context
                    .BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Logger.logTag("BleScan", "Unable to initialize BluetoothManager.");
                return -1;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Logger.logTag("BleScan", "Unable to obtain a BluetoothAdapter.");
            return -1;
        }

        //true open   false close
        if (!mBluetoothAdapter.isEnabled()) {
            return 1;
        }

        return 0;
    }

    /**
     * Drops all cached characteristics, resets the pairing and connection flags, and disconnects,
     * closes and nulls the current GATT. Once it is closed, that connection delivers no further
     * callbacks. Exceptions from disconnect or close are only printed.
     */
    protected void clearExistChar() {
        mBatteryLevelChar = null;
        mSystemIdChar = null;
        mFirwareVevisionChar = null;
        mControlChar = null;
        mControlNotifyChar = null;
        mWrite4xChar = null;
        mBatteryChargeChar = null;
        needPair = false;
        isConnected = false;
        isConnecting = false;
        isReconnecting = false;
        MmkvPrefs.put(mContext, "reCheckInterval", 3000);
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                Logger.log("BleWrapper" + " mBluetoothGatt.close()");
                mBluetoothGatt = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startScan() {
        startScan(false);
    }

    /**
     * With scanDfu true, a running scan is stopped and restarted; otherwise a running scan is left
     * alone and this returns. If jewInfo already reports connect state 3, reconnect() is tried
     * instead of scanning. The start event, mScanning and the 30 s stop timer are still set in
     * both cases.
     */
    public void startScan(boolean scanDfu) {

        this.scanDfu = scanDfu;
        if (targetNames != null && targetNames.size() > 0) {
            for (String targetName : targetNames) {
                Logger.logTag("BleScan", "scan target name: " + targetName);
                Logger.log("BleWrapper" + " targetName = " + targetName);
            }
        }

        // With the adapter off, nothing is posted or scheduled and mScanning is untouched.
        if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            return;
        }

        if (scanDfu) {
            if (mScanning) {
                stopScan();
            }
        } else {
            if (mScanning) {
                return;
            }
        }

        tempTargetResult = null;

        Logger.log("aab" + " connect");
        // reconnect() runs before mScanning becomes true below, so connect(String) does not refuse
        // it because of a scan in progress.
        if (QualaZoApplication.jewInfo.getConnectState() == 3) {
            reconnect();
        } else {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            // A non-zero report delay makes the library deliver results in batches to
            // onBatchScanResults, which is where filterDevices runs; onScanResult only logs.
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings
                    .SCAN_MODE_LOW_LATENCY).setReportDelay(100L).setUseHardwareBatchingIfSupported(false).build();
            List<ScanFilter> filters = new ArrayList<>();
            // A filter with a null service UUID sets no service restriction, so every
            // advertisement is reported.
            filters.add(new ScanFilter.Builder().setServiceUuid((ParcelUuid) null).build());

            scanner.startScan(filters, settings, scanCallback);
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_START_SCAN));
        mScanning = true;
        // Stops the scan only if it is still running after 30 s. A scan already stopped by a match
        // posts no stop event from here.
        mHandle.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mScanning) {
                    stopScan();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_STOP_SCAN));
                }
            }
        }, SCAN_PERIOD);
        Logger.logTag("BleScan", "Start scan divices...");
    }

    /**
     * Stops only the general scanCallback. The address scan started by startScanConnect uses its
     * own callback and is stopped by its own match or timer.
     */
    public void stopScan() {
        if (mScanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            mScanning = false;
            Logger.logTag("BleScan", "Stop scan divices...");
        }
    }


    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Logger.log("aab" + " callbackType = " + callbackType);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            filterDevices(results);

        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.log("aab" + " errorCode = " + errorCode);
        }
    };

    /**
     * Makes three passes over each batch. The first logs named devices. The second looks for OTA
     * or old devices, which win over everything else. The third takes the first new-jewelry match
     * with positive TX power. Each match stops the scan and returns, so at most one device per
     * batch is acted on.
     */
    private void filterDevices(List<ScanResult> results) {

        if (results == null) return;


        for (ScanResult result : results) {
            if (result.getScanRecord().getDeviceName() != null) {
                Logger.logTag("BleScan", "find devices: " + result.getScanRecord().getDeviceName() + " Txpower: " +
                        result.getScanRecord().getTxPowerLevel() + " rssi: " + result.getRssi());
            }
        }


        String deviceName;
        boolean isDebug = QualaZoApplication.debugMode;
        for (ScanResult result : results) {
            if (result != null && result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                deviceName = result.getScanRecord().getDeviceName();
                Logger.log("deviceName:" + deviceName + " && TxPowerLevel = " + result.getScanRecord().getTxPowerLevel());
                // An OTA-name device starts a firmware download with the mapped hardware string;
                // an OTA name not listed here leaves hardware empty.
                if (BleCodec.isOtaDevice(result.getScanRecord().getDeviceName())) {
                    Logger.log("aab iOTADevice:" + deviceName);
                    String hardware = "";
                    if (deviceName.equals(OTA_DEVICES_NAME)) {
                        hardware = "WE_BLOOM_PENDANT";
                    } else if (deviceName.equals(OTA_DEVICES_NAME_NEW)) {
                        hardware = "WE_BLOD_PENDANT";
                    } else if (deviceName.equals(OTA_DEVICES_NAME_BANK)) {
                        hardware = "LOVE_PENDANT";
                    }
                    UpdateOldDeveiceLogic.getInstance().downloadFirmware(mContext, hardware,
                            "4.0.0", true);
                    EventBus.onPostReceived("E_BLE_NOTIFA_OTA", null);

                    stopScan();
                    return;
                } else if (BleCodec.isOldDevice(result.getScanRecord().getDeviceName())) {
                    stopScan();
                    MmkvPrefs.put(mContext, "update_old_deveice", true);
                    connect(result.getDevice());
                    return;
                }
            }
        }

        for (ScanResult result : results) {
            if (result != null && result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                    Logger.log("deviceName:" + result.getScanRecord().getDeviceName() + " && TxPowerLevel = " + result.getScanRecord().getTxPowerLevel
                            ());

                    if (checkNewDevices(result.getScanRecord().getDeviceName())) {
                    // Results whose TX power level is zero or negative are skipped even when the
                    // name matches.
                    if (result.getScanRecord().getTxPowerLevel() > 0) {
                        tempTargetResult = result;
                        stopScan();
                        SparseArray<byte[]> array = tempTargetResult.getScanRecord().getManufacturerSpecificData();
                        // The key as four hex digits with the first two moved to the end. For
                        // example, key 0x1234 gives "1234" and then "3412", 0x0A0B gives "0b0a".
                        String temkey = array != null && array.size() > 0 ? String.format("%04x", array.keyAt(0)) : "";
                        if (!TextUtils.isEmpty(temkey)) {
                            try {
                                String temkey1 = temkey.substring(0, 2);
                                temkey = temkey.substring(2) + temkey1;
                                // The stored info is the swapped key followed by the hex of the
                                // first manufacturer data block. A failure here is only logged,
                                // and the connection still goes ahead.
                                String date = BleCodec.toHexString(array.valueAt(0));
                                MmkvPrefs.put(mContext, "qualazo_device_info", temkey + date);
                                Logger.log("aab" + " result + hesTemp = " + temkey + date);

                            } catch (Exception e) {
                                Logger.log("aab" + " e = " + e);
                            }
                        }

                        // Clearing the old-device flag makes connect(BluetoothDevice) record the
                        // address and sends the GATT callbacks down the normal path.
                        MmkvPrefs.put(mContext, "update_old_deveice", false);
                        connect(tempTargetResult.getDevice());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Matches names exactly against targetNames when the list has entries; otherwise accepts any
     * non-empty name starting with TWO. It is used both to pick scan results and, on connect, to
     * set isNewJew.
     */
    private boolean checkNewDevices(String deviceName) {
        if (targetNames != null && targetNames.size() > 0) {
            for (String name : targetNames) {
                if (TextUtils.equals(name, deviceName)) return true;
            }
            return false;
        } else {
            return !TextUtils.isEmpty(deviceName) && deviceName.startsWith("TWO");
        }
    }

    protected boolean checkOldDevices(String deviceName) {
        if (deviceName == null) return false;
        return deviceName.startsWith("QUALAZO");
    }

    private boolean skipDirectConnect() {
        return false;
    }

    /**
     * Starts a connection to a saved address. isReconnecting is set before the checks that follow
     * it, so after those refusals it stays true until something else clears it: a connection
     * callback, clearExistChar, the address-scan timeout, reconnect at five attempts, or the
     * battery check.
     */
    public synchronized boolean connect(final String address) {

        if (mBluetoothAdapter == null || TextUtils.isEmpty(address)
                || mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            Logger.logTag("BleScan", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (isDisconnecting) {
            Logger.log("isDisconnecting, give up reconnect!");
            return false;
        }

        if (isReconnecting) {
            Logger.log("isReconnecting, give up reconnect!");
            return false;
        }

        isReconnecting = true;

        if (isConnected) {
            Logger.logTag("BleScan", "Is connected, give up reconnect!");
            return false;
        }
        if (isConnecting) {
            Logger.log("Is isReconnecting, give up reconnect!");
            return false;
        }
        // Refused while a scan runs; that scan's own match path or timer decides the next step.
        if (mScanning) {
            Logger.logTag("BleScan", "");
            return false;
        }
        isConnecting = true;

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        Logger.log("BleWrapper" + " aab lena address = " + address);
        Logger.log("BleWrapper" + " aab device.getName() = " + device.getName());

        // connect(BluetoothDevice) returns early on an empty name, so a device with no cached name
        // is found by an address scan that starts 2 s later instead. The same route is taken after
        // more than five reconnect attempts, and the counter then restarts at zero. For example,
        // reconnetTime 6 from the battery check forces the scan route once.
        if (TextUtils.isEmpty(device.getName()) || reconnetTime > 5) {

            reconnetTime = 0;

            mBluetoothDeviceAddress = address;

            mTimeoutRunable = new ConnectTimeoutTask(address);
            mHandle.postDelayed(mTimeoutRunable, 2000);
        } else {
            connect(device);
        }
        // Both routes post the start-scan event and mark jewInfo as state 3, which startScan
        // treats as a cue to reconnect rather than scan.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_START_SCAN));
        QualaZoApplication.jewInfo.setConnectState(3);
        Logger.logTag("BleConnect", "start connect remote target: " + address);
        return true;
    }

    /**
     * Scans for one MAC address with AddressScanCallback. A hit connects. If nothing matches
     * within 8 s, the scan stops, the connecting flags reset and onConnectFailed fires. Scanner
     * exceptions are only logged.
     */
    private void startScanConnect(String address) {
        Logger.log("BleWrapper" + " mScanning = " + mScanning);
        if (mScanning) {
            Logger.logTag("BleScan", "scan aleardly start...");
            return;
        }
        Logger.logTag("BleScan", "start scan for address: " + address);
        try {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            final ScanCallback callback = new AddressScanCallback(address);
            scanner.startScan(callback);

            org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_START_SCAN));
            mScanning = true;
            mHandle.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mScanning) {
                        mScanning = false;
                        BluetoothLeScannerCompat.getScanner().stopScan(callback);
                        isConnecting = false;
                        isReconnecting = false;
                        if (mOnConnectChangeListener != null)
                            mOnConnectChangeListener.onConnectFailed();
                    }
                }
            }, 8000);
        } catch (Exception e) {
            Logger.log("BleWrapper" + " e = " + e);
        }


    }

    /**
     * Devices without a name are ignored. The 100 ms delay runs connectGatt on the main handler,
     * so in the refresh paths the old GATT's disconnect and close, which run right after this
     * call, happen before the new connection starts. autoConnect is false, so the system makes a
     * direct connection attempt.
     */
    public void connect(final BluetoothDevice device) {
        Logger.log("BleWrapper" + " aab 去连接");
        if (device == null || TextUtils.isEmpty(device.getName())) return;
        Logger.log("BleWrapper" + " aab 去连接1");
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("BleWrapper" + " aab 开始连接");
                mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
                if (!MmkvPrefs.getBoolean(mContext, "update_old_deveice", false)) {
                    mBluetoothDeviceAddress = device.getAddress();
                }
            }
        }, 100);

    }

    /**
     * Disconnects, after which clearExistChar closes and nulls the GATT and resets the flags.
     * isDisconnecting is set last and blocks connect(String) until a non-success connection
     * callback clears it.
     */
    public void disconnect() {

        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }

        clearExistChar();
        if (mOnConnectChangeListener != null) {
            mOnConnectChangeListener.onDisconnected(mBluetoothGatt);
        }
        isDisconnecting = true;
    }

    /**
     * Closes without disconnecting first and without touching any flags; a second call returns at
     * once because the field is nulled.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * True when the system's GATT profile lists the address as connecting or connected. Returns
     * false before initialize() has set the manager.
     */
    private boolean isConnectingOrConnected(String address) {
        if (mBluetoothManager == null) {
            return false;
        }
        for (BluetoothDevice device : mBluetoothManager.getDevicesMatchingConnectionStates
                (BluetoothProfile.GATT, new int[]{BluetoothProfile.STATE_CONNECTING,
                        BluetoothProfile.STATE_CONNECTED})) {
            if (device.getAddress().equals(address)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fallback run 2 s after connect(String) chose the address route; onConnectionStateChange
     * cancels it if any state change arrives first.
     */
    private class ConnectTimeoutTask implements Runnable {
        private String address;

        public ConnectTimeoutTask(String address) {
            this.address = address;
        }

        @Override
        public void run() {
            Logger.log("BleWrapper" + " aab 连不上去搜索");
            startScanConnect(address);
        }
    }

    /**
     * Counts reconnect() calls since the last successful connect. At 5 or more, reconnect clears
     * isReconnecting. Above 5, connect(String) takes the address-scan route and resets the counter
     * to 0.
     */
    private int reconnetTime = 0;

    /**
     * Started without custom settings, so results arrive one at a time through onScanResult, and
     * the address check is done there.
     */
    private class AddressScanCallback extends ScanCallback {
        private String targetAddress;

        AddressScanCallback(String targetAddress) {
            this.targetAddress = targetAddress;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            Logger.logTag("BleScan", "find devices: " + result.getDevice().getAddress());
            Logger.log("BleWrapper" + " aab result.getDevice().getAddress() = " + result.getDevice()
                    .getAddress());
            if (result.getDevice().getAddress().equals(targetAddress)) {
                // mScanning is cleared before connecting, so the 8 s timer in startScanConnect
                // finds no scan and does not report failure.
                mScanning = false;
                BluetoothLeScannerCompat.getScanner().stopScan(this);
                connect(result.getDevice());
            }
        }
    }

    /**
     * Dispatches connection changes, service discovery and incoming values; every successful read
     * and every notification ends in parseSysData.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.log("BleWrapper" + " status = " + status + "; newState = " + newState);

            // Any state change ends the reconnect attempt, so the next connect(String) is
            // accepted.
            isReconnecting = false;

            // A non-success status reports failure. When a user disconnect was pending, it also
            // posts the disconnect event and clears isDisconnecting. The code below still runs, so
            // STATE_DISCONNECTED with an error status also takes the disconnect branch.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (isDisconnecting) {
                    Logger.log("aab" + " com.qualazo.ble_divices_disconnect_action 1");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_DEVICES_DISCONNECT));
                    Logger.logTag("BleConnect", "Disconnected from GATT server.");
                    isConnected = false;
                    isDisconnecting = false;
                }
                if (mOnConnectChangeListener != null) {
                    mOnConnectChangeListener.onConnectFailed();
                }
                Logger.logTag("BleConnect", "ble connect failed." + " status: " + status + ", " +
                        "newState: " + newState);
            }

            if (mTimeoutRunable != null) {
                mHandle.removeCallbacks(mTimeoutRunable);
                mTimeoutRunable = null;
            }

            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // When jewInfo reports connect state 0, a successful connection goes no further:
                // no listener call and no service discovery.
                if (QualaZoApplication.jewInfo.getConnectState() == 0) return;

                if (mOnConnectChangeListener != null) {
                    mOnConnectChangeListener.onConnected(gatt);
                }

                // Old devices only need discovery; onServicesDiscovered then starts the firmware
                // download instead of the normal setup.
                if (MmkvPrefs.getBoolean(mContext, "update_old_deveice", false)) {
                    gatt.discoverServices();
                    return;
                }

                Logger.logTag("BleConnect", "Connected to GATT server successful!");
                String deviceName = gatt.getDevice().getName();
                isNewJew = checkNewDevices(deviceName);
                org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_DEVICES_CONNECT).putExtra
                        (EXTRA_IS_NEW_JEWELRY, isNewJew));
                MemoryController.getInstance().checkConnectState();
                // After an OTA reply has set needRefsh, the GATT cache is refreshed and the
                // connection rebuilt. connect posts a fresh connectGatt 100 ms later, while this
                // GATT is disconnected and closed right away.
                if (needRefsh) {
                    BleWrapper.this.refreshDeviceCache(gatt);
                    needRefsh = false;
                    connect(gatt.getDevice());
                    gatt.disconnect();
                    gatt.close();
                } else {

                    gatt.discoverServices();
                    Logger.logTag("BleConnect", "start discover gattservice...");

                    // Runs after a successful connection so that, when this connection came from a
                    // scan match, mBluetoothDeviceAddress is saved as the paired address.
                    initJewelryData();
                    // If no battery level has arrived 10 s later (getBattery below zero),
                    // reconnetTime becomes 6 so the next connect(String) uses the address scan,
                    // and isReconnecting is released.
                    mHandle.postDelayed(new Runnable() {


                        @Override
                        public void run() {
                            int level = QualaZoApplication.jewInfo.getBattery();
                            Logger.log("BleWrapperaab level = " + level);
                            if (level < 0) {
                                reconnetTime = 6;
                                isReconnecting = false;
                            }

                        }
                    }, 10000);
                }

                // Reset on every successful connection, including the refresh path.
                reconnetTime = 0;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                clearExistChar();
                isConnected = false;
                isConnecting = false;
                if (mOnConnectChangeListener != null)
                    mOnConnectChangeListener.onDisconnected(gatt);

                org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_DEVICES_DISCONNECT));
                Logger.logTag("BleConnect", "Disconnected from GATT server.");
                MemoryController.getInstance().checkConnectState();
            }
        }

        @Override
        public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                initGattServices(gatt.getServices());
                if (MmkvPrefs.getBoolean(mContext, "update_old_deveice", false)) {
                    String hardware = "";
                    String deviceName = gatt.getDevice().getName();
                    // A name not listed here passes an empty hardware string to the download.
                    if (deviceName.equals("TOTWOOMP")) {
                        hardware = "WE_BLOOM_PENDANT";
                    } else if (deviceName.equals("TOTWOOMB")) {
                        hardware = "WE_BLOOM_BRACELET";
                    } else if (deviceName.equals("TOTWOODP")) {
                        hardware = "WE_BLOD_PENDANT";
                    } else if (deviceName.equals("TOTWOODB")) {
                        hardware = "WE_BLOD_BRACELET";
                    }
                    UpdateOldDeveiceLogic.getInstance().downloadFirmware(mContext, hardware,
                            "4.0.0", false);
                } else {
                    JewelryCache.getInstance().syncLocal();
                    if (isNewJew && (mWrite4xChar == null)) {
                        BleWrapper.this.refreshDeviceCache(gatt);
                        needRefsh = false;
                        connect(gatt.getDevice());
                        gatt.disconnect();
                        gatt.close();
                        return;
                    }
                    isConnecting = false;
                    isConnected = true;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_DISCOVER_SERVICE));
                }
            } else {
                Logger.logTag("BleConnect", "Discovery services failed!");
            }
        }

        // Only successful reads are logged and parsed; failed reads are dropped without notice.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.logTag("BleRead", "onCharRead "
                        + gatt.getDevice().getName()
                        + " read "
                        + BleCodec.shortUuid(characteristic.getUuid())
                        + " -> "
                        + BleCodec.toHexString(characteristic.getValue()));
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                parseSysData(characteristic);
            }
        }

        // Notifications go to the same parser as reads, so parseSysData handles both sources.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            Logger.logTag("BleRead", "onCharNotify "
                    + gatt.getDevice().getName()
                    + " notify "
                    + BleCodec.shortUuid(characteristic.getUuid())
                    + " -> "
                    + BleCodec.toHexString(characteristic.getValue()));
            Logger.log("onCharNotify "
                    + gatt.getDevice().getName()
                    + " notify "
                    + BleCodec.shortUuid(characteristic.getUuid())
                    + " -> "
                    + BleCodec.toHexString(characteristic.getValue()));

            parseSysData(characteristic);
        }

        // Write results are only logged; command acks arrive as notifications, not here.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.logTag("BleWrite", " write "
                        + BleCodec.shortUuid(characteristic.getUuid())
                        + " -> "
                        + BleCodec.toHexString(characteristic.getValue())
                        + "  successful!!");
            } else {
                Logger.logTag("BleWrite", " write "
                        + BleCodec.shortUuid(characteristic.getUuid())
                        + " -> "
                        + BleCodec.toHexString(characteristic.getValue())
                        + "  failed!!");
            }
        }

        // Logs the outcome of a notification descriptor write. When the control-notify
        // subscription succeeds for an old device, E_BLE_NOTIFA_OTA is posted.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int
                status) {
            String character = BleCodec.shortUuid(descriptor.getCharacteristic().getUuid());
            String isOpen;
            // This compares array references, so only the library's own ENABLE_NOTIFICATION_VALUE
            // array, as passed by setCharacteristicNotification, reads as open.
            if (descriptor.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
                isOpen = "open";
            } else {
                isOpen = "close";
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {

                if (TextUtils.equals(character, UUID_CHAR_CONTROL_NOTIFY)) {
                    if (MmkvPrefs.getBoolean(mContext, "update_old_deveice", false)) {
                        EventBus.onPostReceived("E_BLE_NOTIFA_OTA", null);
                    }
                }
                Logger.logTag("BleWrite", character + " notify " + isOpen + " success!");
            } else {
                Logger.logTag("BleWrite", character + " notify " + isOpen + " failed!");
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        }
    };

    /**
     * tempTargetResult is cleared only by startScan, so any connection after a scan match,
     * including later reconnects, takes this branch. The branch saves the paired address, sets
     * state 2, clears targetNames so that later scans accept any TWO-prefixed name, and saves the
     * name.
     */
    private void initJewelryData() {
        if (tempTargetResult != null &&
                !TextUtils.isEmpty(tempTargetResult.getScanRecord().getDeviceName())) {
            MmkvPrefs.put(mContext, PAIRED_BLE_ADRESS_TAG, mBluetoothDeviceAddress);

            QualaZoApplication.jewInfo.setConnectState(2);
            MmkvPrefs.put(mContext, "isBrightModeOn", false);
            targetNames = null;
            saveJewelryType(tempTargetResult);
            return;
        }
        needPair = false;
    }

    /**
     * Stores the advertised name from the scan record, not the system's device name.
     */
    private void saveJewelryType(ScanResult result) {
        Logger.logTag("BleScan", "save the jewelry type: " + result.getScanRecord().getDeviceName());
        Logger.log("aab" + " device.getName() = " + result.getScanRecord().getDeviceName());
        MmkvPrefs.put(mContext, "paired_jewelry_name", result.getScanRecord().getDeviceName());
    }

    /**
     * Caches each known characteristic and schedules setup on the main handler at fixed delays
     * after discovery. The battery read runs at 100 ms, the control-notify subscription at 1400 ms
     * and the UTC sync and pairDevices at 1800 ms. Battery notifications follow at 2000 ms, the
     * init request at 2100 ms and, when OTA is enabled, the OTA command at 2600 ms. The delays
     * keep these GATT operations apart.
     */
    private void initGattServices(List<BluetoothGattService> services) {
        if (services == null) return;

        for (BluetoothGattService gattService : services) {
            //-----Service的字段信息-----//
            Logger.log("aab" + " service uuid: " + BleCodec.shortUuid(gattService.getUuid()));
            Logger.logTag("BleConnect", "--> service uuid:" + BleCodec.shortUuid(gattService.getUuid()));

            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            //-----Characteristics字段信息-----//
            if (gattCharacteristics != null) {
                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    Logger.logTag("BleConnect", "-------> char uuid:"
                            + BleCodec.shortUuid(gattCharacteristic.getUuid()));

                    switch (BleCodec.shortUuid(gattCharacteristic.getUuid())) {
                        case UUID_CHAR_BATTERY_LEVEL:
                            mBatteryLevelChar = gattCharacteristic;
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    readCharacteristic(mBatteryLevelChar);
                                }
                            }, 100);

                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCharacteristicNotification(mBatteryLevelChar, true);
                                }
                            }, 2000);
                            break;
                        case UUID_CHAR_FIRMWARE_REVISION:
                            mFirwareVevisionChar = gattCharacteristic;
                            break;
                        case UUID_CHAR_SYSTEM_ID:
                            mSystemIdChar = gattCharacteristic;
                            break;
                        case UUID_CHAR_WITE_4:
                            mWrite4xChar = gattCharacteristic;
                            break;
                        case UUID_CHAR_NOTIFY_4X:
                            // The notify characteristic is not kept; its notifications are enabled
                            // at once during discovery, ahead of the delayed steps.
                            setCharacteristicNotification(gattCharacteristic, true);
                            break;
                        case UUID_CHAR_CONTROL:
                            mControlChar = gattCharacteristic;
                            break;
                        case UUID_CHARGE_STATE_CHAR:
                            mBatteryChargeChar = gattCharacteristic;
                            break;
                        case UUID_CHAR_CONTROL_NOTIFY:
                            mControlNotifyChar = gattCharacteristic;

                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setCharacteristicNotification(mControlNotifyChar, true);
                                }
                            }, 1400);
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The UTC sync runs only for new jewelry, with SyncUtcCallback
                                    // retrying on failure.
                                    if (isNewJew) {
                                        syncUtc(new SyncUtcCallback());
                                    }
                                    pairDevices();
                                }
                            }, 1800);

                            if (QualaZoApplication.isOtaEnabled) {
                                mHandle.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BleHelper.sendControl(mContext, COMMAND_CONTROL_OTA, null);
                                    }
                                }, 2600);
                            }
                            mHandle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BleHelper.sendInitRequest(mContext, null);
                                }
                            }, 2100);

                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * On failure, including the 5 s timeout, it resends the UTC sync every 400 ms for as long as
     * BleHelper reports BLE available. Each retry reuses this same callback object.
     */
    private class SyncUtcCallback extends BleCallBack {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailed(String result) {
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BleHelper.isBleAvailable(mContext)) {
                        syncUtc(SyncUtcCallback.this);
                    }
                }
            }, 400);
        }
    }

    /**
     * Decoder for every incoming value, told apart by short UUID: battery, firmware, system id,
     * control replies, charge state, and framed app data on the notify characteristic. First, if
     * BleHelper.checkConnected accepts jewInfo, connect state 2 and isConnected are set, so any
     * incoming value can mark the link as up.
     */
    protected void parseSysData(BluetoothGattCharacteristic characteristic) {

        if (BleHelper.checkConnected(QualaZoApplication.jewInfo)) {
            QualaZoApplication.jewInfo.setConnectState(2);
            isConnected = true;
        }

        if (characteristic == null) {
            return;
        }
        final byte[] bytes = characteristic.getValue();

        if (BleCodec.shortUuid(characteristic.getUuid()).equals(UUID_CHAR_BATTERY_LEVEL)) {
            // Read as signed 8-bit, so raw bytes above 127 come back negative; for example 0xFF
            // gives -1. A null result stops processing here.
            Integer batteryValue = characteristic.getIntValue
                    (BluetoothGattCharacteristic.FORMAT_SINT8, 0);
            if (batteryValue == null) {
                return;
            }
            int battery = batteryValue;
            Logger.log("aab" + " BATTERY_LEVEL = " + battery);

            // Each battery value also triggers a charge-state read, whose result arrives later
            // through onCharacteristicRead.
            readCharacteristic(mBatteryChargeChar);
            QualaZoApplication.jewInfo.setBattery(battery);
            org.greenrobot.eventbus.EventBus.getDefault().post(QualaZoApplication.jewInfo);
            if (MmkvPrefs.getBoolean(mContext, "update_old_deveice", false)) {
                EventBus.onPostReceived("E_BLE_BATTERY_LEVEL", null);
            }

            BluetoothGattDescriptor config =
                    mBatteryLevelChar.getDescriptor(UUID
                            .fromString("00002902-0000-1000-8000-00805f9b34fb"));
            byte[] value = null;
            if (config != null && config.getValue() != null) {
                value = config.getValue();
                byte b0 = value[0];
            }


        } else if (BleCodec.shortUuid(characteristic.getUuid()).equals(UUID_CHAR_FIRMWARE_REVISION)) {
            String ver = characteristic.getStringValue(0);
            Logger.log("aab" + " ver = " + ver);
            // Only a version that passes isVaildVersion is stored and posted.
            if (isVaildVersion(ver)) {
                Logger.logTag("BleConnect", "get firmware version " + ver);
                MmkvPrefs.put(mContext, EXTRA_BLE_DATA_TAG_FIRMWARE_REVISION, ver);
                Intent intent = new Intent(ACTION_BLE_GET_DIVICE_FIRMWARE_REVISION);
                intent.putExtra(EXTRA_BLE_DATA_TAG_FIRMWARE_REVISION, ver);
                org.greenrobot.eventbus.EventBus.getDefault().post(intent);
            }
        } else if (BleCodec.shortUuid(characteristic.getUuid()).equals(UUID_CHAR_SYSTEM_ID)) {
            // The system id is stored and posted as uppercase hex of the raw bytes.
            String systemId = BleCodec.toHexString(bytes).toUpperCase();
            MmkvPrefs.put(mContext, EXTRA_BLE_DATA_TAG_SYSTEM_ID, systemId);
            Logger.logTag("BleConnect", "get system id " + systemId);
            Intent intent = new Intent(ACTION_BLE_GET_DIVICE_SYSTEM_ID);
            intent.putExtra(EXTRA_BLE_DATA_TAG_SYSTEM_ID, systemId);
            org.greenrobot.eventbus.EventBus.getDefault().post(intent);
        } else if (BleCodec.shortUuid(characteristic.getUuid()).equals(UUID_CHAR_CONTROL_NOTIFY)) {
            byte[] data = characteristic.getValue();
            // Control replies need at least three bytes, with -46 as the first. Byte 2 echoes the
            // command. 0x08 posts apart success. 0x01, the OTA command, sets needRefsh and drops
            // the connection through clearExistChar. 0x0B posts pair-request success.
            if (data != null && data.length > 2 && data[0] == -46) {
                if (data[2] == 0x08) {
                    Intent intent = new Intent(ACTION_BLE_APART_SUCCESS);
                    org.greenrobot.eventbus.EventBus.getDefault().post(intent);
                } else if (data[2] == 0x01) {
                        needRefsh = true;
                        clearExistChar();
                } else if (data[2] == 0x0B) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_SEND_REQUEST_PAIRED_SUCCESS));
                }

                // The reply completes the callback queued by sendControl, which stored -command.
                // Masking keeps bytes above 127 positive before negating; for example 0x0B gives
                // -11.
                BleCallBack callBack = getDataCallBack(-(data[2]&0xFF));
                if (callBack != null) {
                    callBack.onSuccess();
                    callBackList.remove(callBack);
                    mHandle.removeMessages(WHAT_CALL_BACK, callBack);
                    Logger.logTag("BleRead", "CallBack: " + data[2] + " onSuccess. " +callBackList.size());
                }
            }
        } else if (BleCodec.shortUuid(characteristic.getUuid()).equals(UUID_CHARGE_STATE_CHAR)) {

            // Charging when the first byte is 1; empty or null data reads as not charging.
            QualaZoApplication.jewInfo.setCharge(bytes != null && bytes.length > 0 && bytes[0] == 1);
            org.greenrobot.eventbus.EventBus.getDefault().post(QualaZoApplication.jewInfo);

            // If the charge characteristic's notify descriptor is not cached as enabled (no value
            // yet, or first byte not 1), notifications are switched on, so the first charge read
            // also subscribes.
            BluetoothGattDescriptor config =
                    mBatteryChargeChar.getDescriptor(UUID
                            .fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (config != null && config.getValue() != null) {
                byte[] value = config.getValue();
                if (config.getValue()[0] == 1) {
                    if (value.equals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                        Logger.log("aab" + " try 充电 notification_disable");
                    } else if (value.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        Logger.log("aab" + " try 充电 notification_enable");
                    } else {
                        Logger.log("aab" + " try 充电 else");
                    }
                } else {
                    setCharacteristicNotification(mBatteryChargeChar, true);
                }
            } else {
                setCharacteristicNotification(mBatteryChargeChar, true);
            }
        } else if (BleCodec.shortUuid(characteristic.getUuid()).equals(UUID_CHAR_NOTIFY_4X)) {
            // A frame BleCodec cannot parse is dropped. data is the first item's payload, which
            // frame types 1 and 4 use.
            BleFrame frame = BleCodec.parseFrame(bytes);
            if (frame == null) return;

            final byte[] data = frame.items != null && frame.items.size() > 0 ? frame.items.get(0).data : null;

            Logger.logTag("BleRead", "parse app_data: " + frame.toString());
            // Acks are matched to the pending callback by cmdId and get no reply.
            if (frame.isAck) {
                BleCallBack callBack = getDataCallBack(frame.cmdId);
                if (callBack != null) {
                    callBack.onSuccess();
                    callBackList.remove(callBack);
                    mHandle.removeMessages(WHAT_CALL_BACK, callBack);
                    Logger.logTag("BleRead", "CallBack: " + frame.cmdId + " onSuccess. " + callBackList.size());
                    Logger.log("BleWrapper" + " CallBack: " + frame.cmdId + " onSuccess. " +
                            callBackList.size());
                }
                return;
            }
            Logger.logTag("BleWrite", "write reply data");
            // Every non-ack frame is answered with a reply for its cmdId before it is handled,
            // even when its type is unknown or its data too short.
            writeDataToCharacteristic(mWrite4xChar, BleCodec.buildReply(frame.cmdId));
            Intent intent;
            switch (frame.type) {
                case 2:
                    if (frame.items == null || frame.items.size() <= 0) return;
                    Logger.log("key:" + frame.items.get(0).key);
                    // Key 3 is a long press, key 4 is a touch, and any other key counts as a
                    // received qualazo.
                    if (frame.items.get(0).key == 3) {
                        if (mOnDataAvailableListener != null) {
                            mOnDataAvailableListener.onLongPress();
                        }
                    } else if (frame.items.get(0).key == 4) {
                        intent = new Intent(ACTION_BLE_GET_TOUCH);
                        org.greenrobot.eventbus.EventBus.getDefault().post(intent);
                    } else {
                        if (mOnDataAvailableListener != null) {
                            mOnDataAvailableListener.onQualazoReceived();
                        }
                        intent = new Intent(ACTION_BLE_SEND_QUALAZO);
                        org.greenrobot.eventbus.EventBus.getDefault().post(intent);
                        Logger.logTag("BleRead", "receive qualazo send command!");
                    }
                    break;
                case 3:
                    if (frame.items == null || frame.items.size() <= 0) return;
                    for (BleFrame.BleFrameItem item : frame.items) {
                        byte key = item.key;

                        switch (key & 0xFF) {
                            case 1:
                                if (item.data == null) break;
                                // History is packed as 8-byte records, each a 4-byte timestamp and
                                // a 4-byte step count, both decoded with bytesToInt(..., true). A
                                // 24-byte payload gives 3 records, and leftover bytes short of 8
                                // are ignored. One hour (3600 s) is subtracted from the decoded
                                // time before it is converted to milliseconds.
                                int hisCount = item.data.length / 8;
                                byte[] his;
                                Step stepTemp;
                                for (int i = 0; i < hisCount; i++) {
                                    his = item.data;
                                    his = Arrays.copyOfRange(his, i * 8, i * 8 + 8);
                                    //历史步数保存
                                    stepTemp = new Step((BleCodec.toTimestamp(BleCodec.bytesToInt(Arrays
                                            .copyOfRange(his, 0, 4), true)) - 60 * 60) * 1000L,
                                            BleCodec.bytesToInt(Arrays.copyOfRange(his, 4, 8), true));
                                    stepTemp.setDateTime1(stepTemp.getDateTime());
                                    Logger.logTag("BleRead", "Read history step: " + stepTemp
                                            .toString());
                                    // History records are saved without an event, and
                                    // saveLocalStepData skips zero counts.
                                    saveLocalStepData(stepTemp, false);
                                }
                                break;
                        }
                    }
                    break;
                case 1:
                    // Real-time status layout: bytes 0–2 hold the step count, byte 3 the
                    // step-notify flag, bytes 4–5 the current sedentary value, bytes 6–7 today's
                    // sedentary value and byte 8 the sedentary flag. A UV reading may follow in
                    // byte 9. A payload under 9 bytes drops the frame.
                    if (data == null || data.length < 9) return;

                    Step step = new Step(BleCodec.toInt(Arrays.copyOf(data, 3)));
                    step.setNofify(data[3] == 1);
                    // dateTime1 is set to exactly one day after dateTime.
                    step.setDateTime1(step.getDateTime() + 24 * 60 * 60 * 1000L);
                    saveLocalStepData(step, true);

                    boolean sed = data[8] == 1;
                    int nowSed = BleCodec.toInt(Arrays.copyOfRange(data, 4, 6));
                    int todaySed = BleCodec.toInt(Arrays.copyOfRange(data, 6, 8));

                    HomeSedentaryBean bean = new HomeSedentaryBean(nowSed, sed);
                    org.greenrobot.eventbus.EventBus.getDefault().post(bean);

                    // Only a 10-byte payload carries UV, and a zero reading is not saved.
                    if (data.length == 10) {
                        int uv = data[9] & 0XFF;
                        if (uv > 0) saveLocalUvData(new Uv(getRealUV(uv)));
                    }

                    Logger.logTag("BleRead", "get step: " + BleCodec.toInt(Arrays.copyOf(data, 3))
                            + ", isStepNotify: " + step.isNofify()
                            + ", nowSed: " + nowSed
                            + ", todaySed: " + todaySed
                            + ", isSedNotify: " + sed
                            + (data.length == 10 ? " get uv:" + ((int) data[9]) : ""));

                    break;
                case 4:
                    // Byte 0 is the current notify time sent in the Intent; bytes 1–2 are only
                    // logged, and copyOfRange pads with zeros when the payload has just 1 or 2
                    // bytes.
                    if (data == null || data.length < 1) return;
                    intent = new Intent(ACTION_BLE_GET_SEDENTARY_TIME);
                    intent.putExtra(EXTRA_BLE_DATA_SEDENTARY_TIME, data[0] & 0XFF);
                    org.greenrobot.eventbus.EventBus.getDefault().post(intent);

                    Logger.logTag("BleRead", "get notify time, now: " + (data[0] & 0XFF)
                            + " today: " + BleCodec.toInt(Arrays.copyOfRange(data, 1, 3)));
                    break;
            }
        }
    }

    private boolean isVaildVersion(String ver) {
        return TextUtils.isDigitsOnly(ver.replaceAll(".", ""));
    }

    /**
     * Sends local time in seconds: epoch seconds plus the zone's raw offset, which excludes
     * daylight saving. A raw offset of 28 800 000 ms adds 28 800 s. The value goes in item key
     * 0x03 of a type 1 frame.
     */
    public void syncUtc(BleCallBack callBack) {
        BleFrame bleFrame = new BleFrame();
        bleFrame.type = 1;

        byte[] headerBytes = BleCodec.intToBytes((int) (System.currentTimeMillis() / 1000) + (TimeZone
                .getDefault().getRawOffset() / 1000));
        bleFrame.timeItem = new BleFrame.BleFrameItem((byte) 0x03, headerBytes);
        Logger.logTag("BleWrite", "start sync utc: " + BleCodec.toHexString(headerBytes));
        sendRequestData(bleFrame, callBack);
    }

    /**
     * Rounds a value in tenths to the nearest whole: 27 gives 3, 24 gives 2.
     */
    private int getRealUV(int uv) {
        return (uv + 5) / 10;
    }

    /**
     * A packet is complete when byte 2 equals its length and the last byte equals the low 8 bits
     * of the sum of all earlier bytes. For {0x01, 0x02, 0x04, 0x07}, the length 4 matches byte 2
     * and 1+2+4 = 7 matches the last byte.
     */
    private boolean singleDataComplete(byte[] datas) {
        if (datas == null || datas.length == 0) return false;

        if (datas[2] != (byte) datas.length) {
            return false;
        }

        int sum = 0;
        for (int i = 0; i < datas.length; i++) {
            if (i < datas.length - 1) {
                sum += datas[i] & 0XFF;
            } else {
                if (datas[i] != (byte) sum) return false;
            }
        }
        return true;
    }

    /**
     * Each run reads RSSI once and reschedules itself while mConnected, the GATT and mTimerEnabled
     * hold. Calling with false stops the loop only after the run already posted, which still reads
     * once and then finds the flag off.
     */
    public void readPeriodicalyRssiValue(final boolean repeat) {
        mTimerEnabled = repeat;
        // check if we need to begin periodic rssi values read
        if (!mConnected || mBluetoothGatt == null || !mTimerEnabled) {
            mTimerEnabled = false;
            return;
        }

        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothGatt == null ||
                        mBluetoothAdapter == null ||
                        !mConnected) {
                    mTimerEnabled = false;
                    return;
                }

                // request RSSI value
                mBluetoothGatt.readRemoteRssi();
                // add call it once more in the future
                readPeriodicalyRssiValue(mTimerEnabled);
            }
        }, RSSI_UPDATE_TIME_INTERVAL);
    }

    public void startMonitoringRssiValue() {
        readPeriodicalyRssiValue(true);
    }

    public void stopMonitoringRssiValue() {
        readPeriodicalyRssiValue(false);
    }

    /**
     * Does nothing when the adapter, GATT or characteristic is missing; results arrive through
     * onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null || characteristic == null) {
            Logger.logTag("BleRead", "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Enables local delivery and then writes the 0x2902 configuration descriptor so the device
     * starts sending; onCharacteristicChanged needs both. A failed local enable is logged, but the
     * descriptor is still written.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Logger.logTag("BleWrite", "BluetoothAdapter not initialized");
            return;
        }
        if (characteristic == null)
            return;

        if (!mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
            Logger.logTag("BleWrite", "Seting proper notification status for " +
                    "characteristic failed!");
        } else {
            Logger.logTag("BleWrite", (enabled ? "Open" : "Close")
                    + " the notification of the char:" + BleCodec.shortUuid(characteristic.getUuid()));
        }

        BluetoothGattDescriptor config =
                characteristic.getDescriptor(UUID
                        .fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (config != null && mBluetoothGatt != null) {
            config.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(config);
        }
    }

    /**
     * Sets the value and queues one write. A false return from writeCharacteristic, for example
     * while another GATT operation is pending, is only logged.
     */
    public synchronized void writeDataToCharacteristic(BluetoothGattCharacteristic
                                                               characteristic, byte[] datas) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null || characteristic == null) {
            Logger.logTag("BleWrite", "write data error ");
            return;
        }
        Logger.logTag("BleWrite", "write data to " + BleCodec.shortUuid(characteristic.getUuid()) +
                " : " + BleCodec.toHexString(datas));

        characteristic.setValue(datas);
        try {
            if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
                Logger.logTag("BleWrite", "BleWrapper"+" write data error " + BleCodec.shortUuid(characteristic.getUuid()) +
                        " : " + BleCodec.toHexString(datas));
                Logger.log("write data error " + BleCodec.shortUuid(characteristic.getUuid()) +
                        " : " + BleCodec.toHexString(datas));
            }
        } catch (Exception e) {
            Logger.log("BleWrapper" + " e = " + e);
        }
    }

    /**
     * When the control characteristic is missing, it returns before registering the callback, so
     * that callback never fires.
     */
    public void sendControl(int command, boolean isOpen, BleCallBack callBack) {
        if (mControlChar == null) {
            Logger.logTag("BleWrite", "sendcontrol error");
            return;
        }
        Logger.log("aab" + " addCallBackAndSetTimer");
        if (callBack != null) {
            callBack.setCmdId(-command);
            addCallBackAndSetTimer(callBack);
        }

        Logger.logTag("BleWrite", "send control commond: " + command);
        Logger.log("aab" + " send control commond: " + command);
        writeDataToCharacteristic(mControlChar, BleCodec.buildControl(command, isOpen));
    }

    /**
     * Queues the callback under the frame's cmdId before writing. Encoded frames over 20 bytes are
     * split into 20-byte writes with a 100 ms sleep after each, so 45 bytes go out as 0–19, 20–39
     * and 40–44. The sleeps block the calling thread while it holds this object's lock.
     */
    public synchronized void sendRequestData(BleFrame bleFrame, BleCallBack callBack) {
        Logger.logTag("BleWrite", "send request data: " + bleFrame.toString());
        Logger.log("BleWrapper" + "send request data: " + bleFrame.toString());
        if (bleFrame == null) return;

        if (callBack != null) {
            callBack.setCmdId(bleFrame.cmdId);
            addCallBackAndSetTimer(callBack);
        }
        byte[] datas = BleCodec.encodeFrame(bleFrame);
        if (datas.length <= 20) {
            writeDataToCharacteristic(mWrite4xChar, datas);
        } else {
            int off = 0;
            while (off < datas.length){
                // 每次最多写 20 字节
                writeDataToCharacteristic(mWrite4xChar, Arrays.copyOfRange(datas, off, Math
                        .min(off + 20, datas.length)));
                off += 20;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * The timeout message carries the callback as obj, so parseSysData can cancel exactly this
     * callback's message with removeMessages.
     */
    private void addCallBackAndSetTimer(BleCallBack callBack) {
        callBackList.add(callBack);
        //超时用handler发消息休眠检测
        Message message = Message.obtain();
        message.what = WHAT_CALL_BACK;
        message.obj = callBack;
        mHandle.sendMessageDelayed(message, WRITE_DATA_TIME_OUT);
    }

    /**
     * Linear search that returns the first pending callback with the id. Callbacks are appended in
     * order, so duplicates are completed oldest first, one per ack.
     */
    private BleCallBack getDataCallBack(int cmdId) {
        for (BleCallBack callBack : callBackList) {
            if (callBack.getCmdId() == cmdId)
                return callBack;
        }
        return null;
    }

    /**
     * In connect state 0 nothing happens. Without a cached battery characteristic, it posts
     * ACTION_BLE_CONTROL_FAILED and reconnects.
     */
    public void getBatteryData() {
        Logger.log("aab" + " QualaZoApplication.jewInfo.getConnectState() = " + QualaZoApplication
                .jewInfo.getConnectState());
        if (QualaZoApplication.jewInfo.getConnectState() == 0) return;
        if (mBatteryLevelChar == null) {
            Logger.logTag("BleRead", "read battery error");
            sendFailedAndReconnect(true);
            return;
        }
        Logger.log("aab" + " readCharacteristic(mBatteryLevelChar)");
        readCharacteristic(mBatteryLevelChar);
    }

    /**
     * Reads the firmware revision, then the system id 600 ms later so the two reads do not
     * overlap. If either characteristic is missing, it reconnects without posting the failure
     * event.
     */
    public void getDevicesInfo() {
        if (mFirwareVevisionChar == null || mSystemIdChar == null) {
            Logger.logTag("BleRead", "read devices error");
            sendFailedAndReconnect(false);
            return;
        }
        readCharacteristic(mFirwareVevisionChar);
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                readCharacteristic(mSystemIdChar);
            }
        }, 600);
    }

    /**
     * Skipped entirely in OTA mode; otherwise it reconnects only while the adapter is enabled.
     */
    private void sendFailedAndReconnect(boolean needSend) {
        if (otaMode) return;
        if (needSend)
            org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_CONTROL_FAILED));
        Logger.logTag("BleWrite", "Action failed, start reconnecting...");
        if (mBluetoothAdapter.isEnabled()) reconnect();
    }


    /**
     * For new jewelry, the completion listener and ACTION_BLE_PAIR_COMPLETE fire only when
     * needPair is set. needPair is cleared afterward in every case.
     */
    private void pairDevices() {
        if (isNewJew) {
            if (!needPair)
                return;

            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onPairComplete();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new Intent(ACTION_BLE_PAIR_COMPLETE));
            Logger.logTag("BleConnect", "paired success! save the address: "
                    + mBluetoothDeviceAddress);
        }
        needPair = false;
    }

    /**
     * True when any bonded device's name starts with TWO; the bonded set is read again on each
     * call.
     */
    public boolean getBondedDevices() {
        Logger.log("aab" + " getBondedDevices");
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.isEmpty()) {
            return false;
        }
        // Loop through paired devices
        for (BluetoothDevice device : pairedDevices) {
            if (!TextUtils.isEmpty(device.getName()) && device.getName().startsWith("TWO")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips steps without a positive dateTime, and history entries (needNotify false) with no
     * steps. Real-time steps are saved even at zero, and they are posted on the event bus after
     * the save attempt whether or not it succeeded.
     */
    private void saveLocalStepData(Step step, boolean needNotify) {
        if (step.getDateTime() <= 0)
            return;
        if (step.getSteps() <= 0 && !needNotify)
            return;
        try {
            DbHelper.getDbUtils().saveOrUpdate(step);
            Logger.logTag("BleWrite", "Step data save successfull: "
                    + step.getDateTime() + "--" + step.getSteps());
        } catch (DbException e) {
            e.printStackTrace();
            Logger.logTag("BleWrite", "Step data save failed!");
        }
        if (needNotify) {
            org.greenrobot.eventbus.EventBus.getDefault().post(step);
        }
    }

    /**
     * Saves or updates the UV row; the event is posted only after a successful save.
     */
    private void saveLocalUvData(Uv uv) {
        try {
            DbHelper.getDbUtils().saveOrUpdate(uv);
            org.greenrobot.eventbus.EventBus.getDefault().post(uv);
            Logger.logTag("BleWrite", "Uv data save successfull: " + uv.getTime()
                    + "--" + uv.getValue());
        } catch (DbException e) {
            e.printStackTrace();
            Logger.logTag("BleWrite", "Uv data save failed!");

        }
    }

    /**
     * Increments the attempt counter and reconnects to the saved paired address. With no saved
     * address, connect(String) returns false on the empty string.
     */
    public boolean reconnect() {
        reconnetTime++;
        if (reconnetTime >= 5) {
            isReconnecting = false;
        }
        Logger.log("BleWrapper" + " aab lena reconnect");
        String jewelryAdress = MmkvPrefs.getString(mContext, PAIRED_BLE_ADRESS_TAG, "");

        return connect(jewelryAdress);
    }

    public boolean enableBLE() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.enable();
        }
        return false;
    }

    /**
     * Calls BluetoothGatt's hidden refresh method through reflection to clear the system's cached
     * services. Any reflection failure, including a missing method, is logged and returns false.
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        Logger.logTag("BleConnect", "Force refreshDeviceCache !");
        if (gatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = gatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    boolean bool = ((Boolean) localMethod.invoke(localBluetoothGatt)).booleanValue();
                    return bool;
                }
            } catch (Exception localException) {
                Logger.logTag("BleConnect", "An exception occured while refreshing device");
            }
        }
        return false;
    }

    /**
     * Posts the subscription to the main handler, so it runs in order with the other delayed GATT
     * steps.
     */
    public void openOTANotify() {
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                setCharacteristicNotification(mControlNotifyChar, true);
            }
        });
    }

    /**
     * connect(String) sets it; any connection state change, clearExistChar, the address-scan
     * timeout, the battery check and reconnect at five attempts clear it.
     */
    private boolean isReconnecting = false;

    /**
     * 搜索DFU设备
     */
    public void searchDFU() {
        // Same as startScan(true): any running scan is stopped and restarted.
        startScan(true);
    }
}
