/*
 * Keeps the process-wide status of the paired jewelry (online, battery, charging, connection
 * state) in one lazily created instance. Each setter posts E_UPDATE_JEWERLY_STATUS_CHANGE only
 * when it actually changes a value. The protocol version is not stored; each call works it out
 * from saved preferences and the current session.
 */
package app.jewelry;

import android.text.TextUtils;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.eventbusObject.BatteryEventData;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.Logger;

public class JewelryState {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile JewelryState instance;
    private boolean online;
    /**
     * -1 means no level has been reported yet.
     */
    private int battery = -1;
    private int connectState = 0;
    private boolean charging;

    private JewelryState() {}

    public static JewelryState getInstance() {
        if (instance == null) {
            synchronized (JewelryState.class) {
                if (instance == null) {
                    instance = new JewelryState();
                }
            }
        }
        return instance;
    }

    public int getBattery() {
        return battery;
    }

    public int getConnectState() {
        return connectState;
    }

    /**
     * Returns 2 at once when either JewelryUtils series check passes, otherwise 1 when the stored
     * name or firmware string is empty or there is no session. For names starting TWO80, TWO81,
     * TWO83, TWO84 or TWO85 it returns 2 only for a nickname starting NB1601 with firmware at
     * least V2.14.65, or NB1702 with at least V2.16.09. Firmware strings are compared character by
     * character, e.g. V2.15.00 passes the first bound.
     */
    public int getProtocolVersion() {
        String name = MmkvPrefs.getString(QualaZoApplication.appContext,
                "paired_jewelry_name", "");
        String extraData = MmkvPrefs.getString(QualaZoApplication.appContext,
                "extra_ble_data_tag_firmware_ver", "");
        if (JewelryUtils.isCurrentTwo33To35() || JewelryUtils.isCurrentTwo90Series())
            return 2;

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(extraData)
                || QualaZoApplication.session == null) {
            return 1;
        }
        String devName = QualaZoApplication.session.getNickname();
        if (name.startsWith("TWO80") ||
                name.startsWith("TWO81") ||
                name.startsWith("TWO83") ||
                name.startsWith("TWO84") ||
                name.startsWith("TWO85")) {
            if (devName != null) {
                if (devName.startsWith("NB1601") && extraData.compareTo("V2.14.65") >= 0
                        || devName.startsWith("NB1702") && extraData.compareTo("V2.16.09") >= 0) {
                    return 2; // 新协议
                }
            }

        }

        return 1; // 老协议
    }

    /**
     * How old-format pushes are played on the jewelry: 1 = the old protocol's feel patterns
     * (JewelryManager.notifyFeel), 2 = the new protocol. It follows the protocol version.
     */
    public int getPushMode() {
        return getProtocolVersion();
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isCharging() {
        return charging;
    }

    /**
     * Setting the same value again sends no event.
     */
    public void setCharging(boolean charging) {
        if (this.charging != charging) {
            this.charging = charging;
            EventBus.onPostReceived("E_UPDATE_JEWERLY_STATUS_CHANGE", new BatteryEventData());
        }
    }

    public boolean hasPairedJewelry() {
        return !TextUtils.isEmpty(MmkvPrefs.getString(
                QualaZoApplication.appContext, "paired_jewelry_name", ""));
    }

    public void setBattery(int battery) {
        if (this.battery != battery) {
            Logger.logState("setBattery: " + battery);
            this.battery = battery;
            EventBus.onPostReceived("E_UPDATE_JEWERLY_STATUS_CHANGE", new BatteryEventData());
        }
    }

    public void setOnline(boolean online) {
        if (this.online != online) {
            this.online = online;
            EventBus.onPostReceived("E_UPDATE_JEWERLY_STATUS_CHANGE", new BatteryEventData());
        }
    }

    public void setConnectState(int connectState) {
        Logger.logState("setConnectState: " + connectState);
        if (this.connectState != connectState) {
            this.connectState = connectState;
            // Unlike the other setters, this posts a null payload.
            EventBus.onPostReceived("E_UPDATE_JEWERLY_STATUS_CHANGE", null);
        }
    }
}
