/*
 * Static entry points that drive JewelryConnectService by starting it with an Intent whose action
 * is one of the constants below, plus pairing state kept in MmkvPrefs. Most command methods first
 * check the stored "has_paired_jewery" flag and return false, sending nothing, when it is unset.
 * changeBirghtMode also requires BleWrapper.isConnected. Command arguments travel as the int extra
 * "extra_data", or as the boolean "needSearch" for startService. Every call goes through
 * Context.startService, so a running service gets each command as a new start request rather than
 * being restarted.
 */
package com.qualazo.qualazo.ble;

import android.content.Context;
import android.content.Intent;

import com.qualazo.qualazo.utils.MmkvPrefs;

public class JewController {
    /**
     * Each value is an opaque identifier that the methods here attach with setAction; the service
     * is told apart from other commands only by this string.
     */
    public static final String ACTION_START = "com_qualazo_towooo_jewconnect_service_start";
    public static final String ACTION_STOP = "com_qualazo_towooo_jewconnect_service_stop";
    public static final String ACTION_RECONNECT = "com_qualazo_towooo_jewconnect_service_reconnect";
    public static final String ACTION_KEEP_ALIVE = "com_qualazo_towooo_jewconnect_service_keep_alive";
    public static final String ACTION_NOTIFY_LUCKY_DAY = "com_qualazo_towooo_jewconnect_nitify_luck_day";
    public static final String ACTION_RECEIVE_QUALAZO = "com_qualazo_towooo_jewconnect_receive_qualazo";
    public static final String ACTION_APART_JEWELRY = "com_qualazo_towooo_jewconnect_apart_jewelry";
    public static final String ACTION_COMPLETE_STEP = "com_qualazo_towooo_jewconnect_complete_step";
    public static final String ACTION_START_OTA = "com_qualazo_towooo_jewconnect_start_ota";
    public static final String ACTION_SEND_QUALAZO = "com_qualazo_send_qualazo";
    public static final String ACTION_SEARCH_DEVICES = "com_qualazo_towooo_jewconnect_search";


    public static final String ACTION_BRIGHT_MODE_CHANGE = "com_qualazo_towooo_jewconnect_birght_mode_change";
    public static final String ACTION_UV_TEST_CHANGE = "com_qualazo_towooo_jewconnect_uv_test_change";
    public static final String ACTION_DATA_MODE_CHANGE = "com_qualazo_towooo_jewconnect_data_mode_change";
    public static final String ACTION_NOTIFY_MODE_CHANGE="com_qualazo_towooo_jewconnect_nofify_mode_change";
    public static final String ACTION_READ_BATTERY="com_qualazo_towooo_jewconnect_read_battery";
    public static final String ACTION_READ_DEVICES_INFO="com_qualazo_towooo_jewconnect_read_devices_info";
    public static final String ACTION_SYN_DATA="com_qualazo_towooo_jewconnect_syn_data";




    /**
     * Sends ACTION_START with the needSearch flag; unlike the command methods, it does no pairing
     * check.
     */
    public static void startService(Context mContext,boolean needSearch){
        Intent i = new Intent(mContext,JewelryConnectService.class);
        i.setAction(ACTION_START);
        i.putExtra("needSearch", needSearch);
        mContext.startService(i);
    }


    public static void searchDevices(Context mContext){
        Intent i = new Intent(mContext,JewelryConnectService.class);
        i.setAction(ACTION_SEARCH_DEVICES);
        mContext.startService(i);
    }

    /**
     * Stopping is also requested with startService and an ACTION_STOP action, so the service
     * receives it as a command and would be created if it were not running.
     */
    public static void stopService(Context mContext){
        Intent i = new Intent(mContext,JewelryConnectService.class);
        i.setAction(ACTION_STOP);
        mContext.startService(i);
    }

    /**
     * Reads the persisted pairing flag; it is false when the key was never written, and false
     * again after clearLocalPairedData.
     */
    public static boolean checkPaired(Context mContext){
        return  MmkvPrefs.getBoolean(mContext,"has_paired_jewery",false);
    }

    /**
     * Returns false whenever the device is not paired, whatever BleWrapper.isConnected says;
     * otherwise it returns that static flag as is.
     */
    public static boolean checkConnect(Context mContext){
        return checkPaired(mContext) ? BleWrapper.isConnected : false;
    }

    /**
     * The only command gated on a live connection rather than just pairing; "on" is sent as
     * extra_data 1 and "off" as 0. A true result means only that the Intent was sent, not that the
     * jewelry changed mode.
     */
    public static boolean changeBirghtMode(Context mContext,boolean on) {
        if (checkConnect(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            if (on){
                i.putExtra("extra_data",0x01);
            }else {
                i.putExtra("extra_data",0x00);
            }
            i.setAction(ACTION_BRIGHT_MODE_CHANGE);
            mContext.startService(i);
            return true;
        }
        return false;
    }

    /**
     * Same 1/0 encoding as the brightness command, but it needs only the paired flag, so it can be
     * sent while disconnected.
     */
    public static boolean changeUVTest(Context mContext,boolean on) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            if (on){
                i.putExtra("extra_data",0x01);
            }else {
                i.putExtra("extra_data",0x00);
            }
            i.setAction(ACTION_UV_TEST_CHANGE);
            mContext.startService(i);
            return true;
        }
        return false;
    }

    /**
     * Sends a read request with no extras; the method does not return the battery value.
     */
    public static boolean readBattery(Context mContext) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.setAction(ACTION_READ_BATTERY);
            mContext.startService(i);
            return true;
        }
        return false;
    }

    public static boolean readDevicesInfo(Context mContext) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.setAction(ACTION_READ_DEVICES_INFO);
            mContext.startService(i);
            return true;
        }
        return false;
    }
    /**
     * The mode is forwarded as extra_data without any range check, so any int reaches the service.
     */
    public static boolean changeNotifyMode(Context mContext,int mode) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.putExtra("extra_data",mode);
            i.setAction(ACTION_NOTIFY_MODE_CHANGE);
            mContext.startService(i);
            return true;
        }
        return false;
    }
    /**
     * Same as changeNotifyMode: the unchecked int mode goes under extra_data with the data-mode
     * action.
     */
    public static boolean changeDataMode(Context mContext,int mode){
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.putExtra("extra_data",mode);
            i.setAction(ACTION_DATA_MODE_CHANGE);
            mContext.startService(i);
            return true;
        }
        return false;
    }


    /**
     * Paired-only command with no extras; the result says only whether the Intent was sent.
     */
    public static boolean notifyLuckyDay(Context mContext) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.setAction(ACTION_NOTIFY_LUCKY_DAY);
            mContext.startService(i);
            return true;
        }
        return false;
    }

    public static boolean receiveQualazo(Context mContext) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.setAction(ACTION_RECEIVE_QUALAZO);
            mContext.startService(i);
            return true;
        }
        return false;
    }

    /**
     * Blanks the stored address and name, clears the paired flag and stops the service, then
     * resets the brightness flag and the stored firmware and system-id values. After this,
     * checkPaired returns false, so every paired-gated method returns false until the flag is
     * written again.
     */
    public static void clearLocalPairedData(Context mContext){
        MmkvPrefs.put(mContext, "paired_ble_adress", "");
        MmkvPrefs.put(mContext, "has_paired_jewery", false);
        MmkvPrefs.put(mContext, "paired_jewelry_name", "");
        stopService(mContext);
        MmkvPrefs.put(mContext, "isBrightModeOn", false);
        MmkvPrefs.put(mContext,"extra_ble_data_tag_firmware_ver","");
        MmkvPrefs.put(mContext,"extra_ble_data_tag_system_id","");
    }

    /**
     * Paired-only command without extras, like the other single-action methods in this class.
     */
    public static boolean apartJewelry(Context mContext) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.setAction(ACTION_APART_JEWELRY);
            mContext.startService(i);
            return true;
        }
        return false;
    }

    /**
     * Paired-only command without extras; true means only that the Intent was sent.
     */
    public static boolean notifyStepComplete(Context mContext) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.setAction(ACTION_COMPLETE_STEP);
            mContext.startService(i);
            return true;
        }
        return false;
    }

    /**
     * Paired-only command that starts the firmware update action; no firmware data or version is
     * attached to the Intent.
     */
    public static boolean startOTA(Context mContext) {
        if (checkPaired(mContext)){
            Intent i = new Intent(mContext, JewelryConnectService.class);
            i.setAction(ACTION_START_OTA);
            mContext.startService(i);
            return true;
        }
        return false;
    }
}
