package com.qualazo.qualazo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.qualazo.ble.BleHelper;

public class LaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast starts BleHelper with false; the intent itself is never inspected.
        BleHelper.launch(context, false);

    }
}
