/*
 * Tracks the paired jewelry's connection state, battery level and charging flag. The connection
 * state has no field. It is read and written through MmkvPrefs under one key with the application
 * context, so it survives restarts and every instance sees the same value. Battery and charge live
 * only in this object.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.MmkvPrefs;

public class JewelryInfo {
    private static final String JEWELRYINFO_STATE = "jewelryInfo_state";
    public static final int STATE_UNPAIRED = 0;
    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CONNECTING = 3;
    public static final int STATE_PAIRED_UNKOWN_CONNECT = 4;
    public static final int STATE_IS_DISCONNECTING = 5;

    /**
     * Stays -1 until a reading is set.
     */
    private int battery = -1;
    private boolean isCharge;


    public int getConnectState() {
        // With nothing stored this returns 0, which is STATE_UNPAIRED.
        return MmkvPrefs.get(QualaZoApplication.appContext, JEWELRYINFO_STATE, 0);
    }

    public void setConnectState(int state) {
        MmkvPrefs.put(QualaZoApplication.appContext, JEWELRYINFO_STATE, state);
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }
}
