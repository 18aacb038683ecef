/*
 * Event payload of four plain ints, step, time, test1 and test2, each 0 until set. There is no
 * explicit constructor and no toString override, so a logged instance shows only its class name
 * and hash code.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/**
 * Describe：同频检测
 */
public class TogetherEventData implements EventData {
    private int step;
    private int time;
    private int test1;
    private int test2;

    public int getStep() {
        return step;
    }

    public int getTest1() {
        return test1;
    }

    public int getTest2() {
        return test2;
    }

    public int getTime() {
        return time;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTest1(int test1) {
        this.test1 = test1;
    }

    public void setTest2(int test2) {
        this.test2 = test2;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
