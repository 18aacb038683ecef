/*
 * Event payload for starting the ota step, bundling a low-power flag, a local file path and an
 * address. The single constructor sets all three, and the setters let a receiver change them
 * afterwards.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/**
 * Describe：启动 ota 事件携带参数
 */
public class StartOtaParams implements EventData {
    private boolean isLowPower;//是否是低电量
    private String path;//本地文件路径
    private String address;

    /**
     * path and address are adjacent strings, so passing them swapped still compiles.
     */
    public StartOtaParams(boolean isLowPower, String path, String address) {
        this.isLowPower = isLowPower;
        this.path = path;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getPath() {
        return path;
    }

    public boolean isLowPower() {
        return isLowPower;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLowPower(boolean lowPower) {
        isLowPower = lowPower;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Quotes path and address; a null value prints as null.
        return "StartOtaParams{" +
                "isLowPower=" + isLowPower +
                ", path='" + path + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
