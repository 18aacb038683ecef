package com.qualazo.qualazo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.jewelry.JewelryManager;

public class LaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast brings up the jewelry link; the intent itself is never inspected.
        JewelryManager.getInstance().initBluetoothState();

    }
}
