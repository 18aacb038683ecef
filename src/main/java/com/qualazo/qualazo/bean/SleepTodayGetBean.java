/*
 * Event payload holding one int total_sleep value, 0 until set, with a getter and setter.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/**
 * Describe：今日睡眠
 */
public class SleepTodayGetBean implements EventData {
    private int total_sleep;

    public int getTotal_sleep() {
        return total_sleep;
    }

    public void setTotal_sleep(int total_sleep) {
        this.total_sleep = total_sleep;
    }
}
