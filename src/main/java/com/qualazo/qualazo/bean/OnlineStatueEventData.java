/*
 * Carries a target firmware type string as an EventData payload; the value is set on construction
 * and can be read or replaced afterwards.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

public class OnlineStatueEventData implements EventData{
    private String target_firmware_type;

    public OnlineStatueEventData(String target_firmware_type) {
        this.target_firmware_type = target_firmware_type;
    }

    public String getTarget_firmware_type() {
        return target_firmware_type;
    }

    public void setTarget_firmware_type(String target_firmware_type) {
        this.target_firmware_type = target_firmware_type;
    }
}
