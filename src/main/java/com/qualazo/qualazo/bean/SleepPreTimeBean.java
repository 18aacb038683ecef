/*
 * Wraps one long prev_time value with plain accessors and a toString; prev_time reads 0 until set,
 * so an unfilled bean reports 0.
 */
package com.qualazo.qualazo.bean;

/**
 * Describe：睡眠数据上一次同步的时间
 */
public class SleepPreTimeBean {
    private long prev_time;

    public long getPrev_time() {
        return prev_time;
    }

    public void setPrev_time(long prev_time) {
        this.prev_time = prev_time;
    }

    @Override
    public String toString() {
        return "SleepPreTimeBean{" +
                "prev_time=" + prev_time +
                '}';
    }
}
