package com.qualazo.qualazo.utils.wearClientUtil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.StandInWearDataLayer;

import rx.functions.Action1;

/**
 * Phone side of the Wear link: while it runs, the phone is a node of the Wear data layer, and the path
 * of each message the watch sends goes to the listener set with {@link #setListener}.
 */
public class TeleportService extends Service {
    /** The phone's node id on the data layer. */
    public static final String NODE_ID = "phone";

    private Action1<String> listener;

    @Override
    public void onCreate() {
        super.onCreate();
        StandInWearDataLayer.join(NODE_ID, new StandInWearDataLayer.NodeListener() {
            @Override
            public void onMessageReceived(MessageEvent event) {
                if (listener != null) {
                    listener.call(event.getPath());
                }
            }

            @Override
            public void onDataChanged(DataMapItem item) {
                // the watch puts no data items
            }
        });
    }

    public void setListener(Action1<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        StandInWearDataLayer.leave(NODE_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
