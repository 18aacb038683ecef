package com.qualazo.qualazo.ble;

/** BleCallBack as JewelryConnectService names it: onStart on the ack, onResult on failure/timeout. */
public abstract class Callback extends BleCallBack {

    public abstract void onStart();

    public abstract void onResult(String result);

    @Override
    public void onSuccess() {
        onStart();
    }

    @Override
    public void onFailed(String result) {
        onResult(result);
    }
}
