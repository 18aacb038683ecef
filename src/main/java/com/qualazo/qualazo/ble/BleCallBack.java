package com.qualazo.qualazo.ble;

/**
 * Result of one old-stack write. BleWrapper matches it by cmdId (frame sequence, or minus the
 * control command) and calls onSuccess on the ack or onFailed after the 5 s timeout.
 */
public abstract class BleCallBack {

    private int cmdId;

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public abstract void onSuccess();

    public abstract void onFailed(String result);
}
