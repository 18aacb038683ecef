/*
 * Holds the settings HuaweiMapLocationClient.startUpdates reads to build its request: interval,
 * priority mode and whether to stop after one fix.
 */
package com.qualazo.qualazo.utils.location;

/**
 * 客户端可对定位功能进行一些定制化配置，包括定位模式，定位间隔等。
 */

public class MyMapLocationClientOption {

    /**
     * 定位间隔 int
     */
    private int interval = 1000;

    /**
     * 定位模式 MyMapLocationMode
     */
    private MyMapLocationMode mode;

    /**
     * 是否单量
     */
    private boolean singleUpdate;

    /**
     * 获取定位间隔
     */
    public int getInterval() {
        // No setter exists in this class, so every option reports 1000.
        return interval;
    }

    /**
     * 获取定位模式
     */
    public MyMapLocationMode getMode() {
        // Null until setMode is called. A null mode maps to priority 100 in the Huawei client.
        return mode;
    }

    /**
     * 获取是否单量定位
     *
     * @return 返回是否单量定位
     */
    public boolean isSingleUpdate() {
        return singleUpdate;
    }

    /**
     * 设置定位模式
     */
    public void setMode(MyMapLocationMode mode) {
        this.mode = mode;
    }

    /**
     * 设置是否单量定位
     *
     * @param singleUpdate 是否单量定位
     */
    public void setSingleUpdate(boolean singleUpdate) {
        this.singleUpdate = singleUpdate;
    }


    public enum MyMapLocationMode {
        PRIORITY_HD_ACCURACY,
        PRIORITY_HIGH_ACCURACY,
        Device_Sensors,
        PRIORITY_BALANCED_POWER_ACCURACY
    }


}
