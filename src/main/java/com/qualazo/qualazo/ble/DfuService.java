package com.qualazo.qualazo.ble;

import android.app.Activity;

import com.qualazo.qualazo.service.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service from the Nordic library; only the notification target is set here.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Activity opened when the DFU notification is clicked
        return NotificationActivity.class;
    }
}
