/*
 * Event wrapping one int step target, passed to the constructor and replaceable through
 * setStepTarget; no range check is applied.
 */
package com.qualazo.qualazo.bean.eventbusObject;

/**
 * 计步目标事件
 */

public class StepTarget {
    private int StepTarget;

    public StepTarget(int stepTarget) {
        this.StepTarget = stepTarget;
    }

    public int getStepTarget() {
        return StepTarget;
    }

    public void setStepTarget(int stepTarget) {
        StepTarget = stepTarget;
    }
}
