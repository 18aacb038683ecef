package app.wear;

import android.content.Context;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.StandInWearDataLayer;
import com.qualazo.qualazo.utils.wearClientUtil.TeleportService;

import common.Logger;

/** Phone-side sender of the Wear link: messages and data items from the phone node to the watch. */
public class ChatManager {
    private final Context context;
    private boolean ready;

    public ChatManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void init() {
        ready = true;
    }

    /** Sends a message to the watch; false when no watch is on the link. */
    public boolean sendMessage(String path, byte[] data) {
        int id = StandInWearDataLayer.sendMessage(TeleportService.NODE_ID, path, data);
        if (id < 0) {
            Logger.warn("ChatManager", "no watch for " + path);
        }
        return id >= 0;
    }

    /** Puts a data item for the watch. */
    public void send(PutDataMapRequest request) {
        StandInWearDataLayer.putDataItem(TeleportService.NODE_ID, request);
    }

    public boolean isReady() {
        return ready;
    }

    public Context getContext() {
        return context;
    }
}
