/*
 * Carries the sedentary reminder settings: getSedentaryData builds an instance from five MmkvPrefs
 * reads, each with its own default. The accessors only change this object and nothing in the class
 * writes back to storage, so callers must persist changes themselves.
 */
package com.qualazo.qualazo.bean;

import android.content.Context;

import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

/**
 * Describe：久坐提醒
 */
public class Sedentary {
    private boolean isOpen;
    private int sitWhenlong;
    private long startTime;
    private long stopTime;
    private String repeatRemind;


    /**
     * These key strings must match the ones used when saving. The switch key and its default come
     * from NotifyRemindSettings; the other defaults are 60 for sitWhenlong, 09:00 and 18:00 parsed
     * with pattern HH:mm for the two times, and "12345" for repeatRemind.
     */
    public static Sedentary getSedentaryData(Context context) {
        boolean isOpen = MmkvPrefs.getBoolean(context, NotifyRemindSettings.sedentarySwitchKey, NotifyRemindSettings.sedentarySwitchDefault);
        int sitWhenlong = MmkvPrefs.getInt(context, "sitWhenlong", 60);
        long startTime = MmkvPrefs.getLong(context, "startTime", DateUtils.parseWithPattern("HH:mm", "09:00"));
        long stopTime = MmkvPrefs.getLong(context, "stopTime", DateUtils.parseWithPattern("HH:mm", "18:00"));
        String repeatRemind = MmkvPrefs.getString(context, "repeatRemind", "12345");

        return new Sedentary(isOpen ,sitWhenlong, startTime, stopTime, repeatRemind);
    }

    /**
     * Leaves isOpen false, the numbers at 0 and repeatRemind null.
     */
    public Sedentary() {

    }

    /**
     * Argument order matches the call in getSedentaryData. startTime and stopTime are adjacent
     * longs, so swapping them still compiles.
     */
    public Sedentary(boolean isOpen ,int sitWhenlong, long startTime, long stopTime, String repeatRemind) {
        this.isOpen = isOpen;
        this.sitWhenlong = sitWhenlong;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.repeatRemind = repeatRemind;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getSitWhenlong() {
        return sitWhenlong;
    }

    public void setSitWhenlong(int sitWhenlong) {
        this.sitWhenlong = sitWhenlong;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getRepeatRemind() {
        return repeatRemind;
    }

    public void setRepeatRemind(String repeatRemind) {
        this.repeatRemind = repeatRemind;
    }

    @Override
    public String toString() {
        return "Sedentary{" +
                "isOpen=" + isOpen +
                ", sitWhenlong=" + sitWhenlong +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", repeatRemind='" + repeatRemind + '\'' +
                '}';
    }
}
