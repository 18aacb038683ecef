/*
 * Starts a jewelry send for the custom action; for other broadcasts it lets JewelryManager react
 * to the Bluetooth adapter turning on or off.
 */
package com.qualazo.qualazo.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.qualazo.qualazo.QualaZoApplication;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryUtils;

import common.Logger;

/**
 * Handles the custom "com_qualazo_send_qualazo" action and Bluetooth adapter state changes.
 */
public class QualazoSendReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The custom action is handled on its own and returns before any Bluetooth extra is read.
        if (TextUtils.equals("com_qualazo_send_qualazo", intent.getAction())) {
            JewelryManager.getInstance().sendQualazo(false);
            return;
        }

        // Other broadcasts act only when JewelryUtils.isRealJewelryName(null) returns true.
        if (JewelryUtils.isRealJewelryName(null)) {
            // A missing EXTRA_STATE reads as 0, which matches neither branch below, just as the
            // turning-on and turning-off states do not.
            int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

            Logger.logMessage("Bluetooth state change: " + status);

            // STATE_ON delays onBluetoothStateChanged by 500 ms on the main thread and passes it
            // the application context; STATE_OFF calls resumeState at once.
            if (status == BluetoothAdapter.STATE_ON) {
                //bluetooth on
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //bluetooth on
                        JewelryManager.getInstance().onBluetoothStateChanged(QualaZoApplication.appContext);
                    }
                }, 500);
            } else if (status == BluetoothAdapter.STATE_OFF) {
                //bluetooth off
                JewelryManager.getInstance().resumeState();
            }
        }
    }
}
