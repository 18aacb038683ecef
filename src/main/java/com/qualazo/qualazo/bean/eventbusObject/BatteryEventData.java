/*
 * Event payload implementing EventData that holds a battery level and a charging flag.
 */
package com.qualazo.qualazo.bean.eventbusObject;

import com.jalvovo.framework.event.EventData;

/**
 * 充电状态通知
 */

public class BatteryEventData implements EventData {
    private int battery;
    private boolean isCharge;
}
