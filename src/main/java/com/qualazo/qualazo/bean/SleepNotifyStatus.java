/*
 * Holds one int sleep_remind value with plain accessors; it reads 0 until set, and toString prints
 * it for logging.
 */
package com.qualazo.qualazo.bean;

/**
 * Describe：睡眠提醒设置状态
 */
public class SleepNotifyStatus {
    private int sleep_remind;

    public int getSleep_remind() {
        return sleep_remind;
    }

    public void setSleep_remind(int sleep_remind) {
        this.sleep_remind = sleep_remind;
    }

    @Override
    public String toString() {
        return "SleepNotifyStatus{" +
                "sleep_remind=" + sleep_remind +
                '}';
    }
}
