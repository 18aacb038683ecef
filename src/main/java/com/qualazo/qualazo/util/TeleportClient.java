package com.qualazo.qualazo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.StandInWearDataLayer;

/**
 * Watch side of the Wear link: between connect() and disconnect() the watch is a node of the Wear data
 * layer. Each message from the phone goes to the message callback and runs the one-shot message task
 * (with the path); each data item goes to the sync callback.
 */
public class TeleportClient {
    /** The watch's node id on the data layer. */
    public static final String NODE_ID = "watch";

    private static TeleportClient instance;

    private OnGetMessageTask onGetMessageTask;
    private OnGetMessageCallback onGetMessageCallback;
    private OnSyncDataItemCallback onSyncDataItemCallback;

    public static synchronized TeleportClient getInstance() {
        if (instance == null) {
            instance = new TeleportClient();
        }
        return instance;
    }

    public void connect() {
        StandInWearDataLayer.join(NODE_ID, new StandInWearDataLayer.NodeListener() {
            @Override
            public void onMessageReceived(MessageEvent event) {
                if (onGetMessageCallback != null) {
                    onGetMessageCallback.onCallback(event);
                }
                OnGetMessageTask task = onGetMessageTask;
                if (task != null) {
                    // a task runs once; the owner sets a new one for the next message
                    onGetMessageTask = null;
                    task.execute(event.getPath());
                }
            }

            @Override
            public void onDataChanged(DataMapItem item) {
                if (onSyncDataItemCallback != null) {
                    onSyncDataItemCallback.onDataSync(item);
                }
            }
        });
    }

    public void disconnect() {
        StandInWearDataLayer.leave(NODE_ID);
    }

    /** Sends a message to the phone; false when the phone is not on the link. */
    public boolean sendMessage(String path, byte[] data) {
        return StandInWearDataLayer.sendMessage(NODE_ID, path, data) >= 0;
    }

    public void setOnGetMessageTask(OnGetMessageTask task) {
        onGetMessageTask = task;
    }

    public void setOnGetMessageCallback(OnGetMessageCallback callback) {
        onGetMessageCallback = callback;
    }

    public void setOnSyncDataItemCallback(OnSyncDataItemCallback callback) {
        onSyncDataItemCallback = callback;
    }

    /** The bitmap an asset carries; null for no asset or bytes that are no image. */
    public Bitmap loadBitmapFromAsset(Asset asset) {
        if (asset == null || asset.getData() == null) {
            return null;
        }
        byte[] data = asset.getData();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public interface OnGetMessageCallback {
        void onCallback(MessageEvent event);
    }

    public interface OnSyncDataItemCallback {
        void onDataSync(DataMapItem item);
    }

    /** Runs once for the next message; its result (for onPostExecute) is the message path. */
    public abstract static class OnGetMessageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... paths) {
            return paths.length > 0 ? paths[0] : null;
        }
    }
}
