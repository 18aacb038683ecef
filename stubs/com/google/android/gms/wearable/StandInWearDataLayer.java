// Stand-in for the Wear OS data layer (Play Services Wearable and the Bluetooth link between phone and
// watch can't be had). Nodes (the phone side and the watch side of the app) join it by id; a message
// from one node reaches every other joined node, and a data item put by one node is kept under
// wear://<node><path> and handed to every other node. Delivery is on the main looper, as the Wearable
// listeners get it; under Robolectric, idle the main looper after sending.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInWearDataLayer {

    /** What a joined node receives. */
    public interface NodeListener {
        void onMessageReceived(MessageEvent event);

        void onDataChanged(DataMapItem item);
    }

    private static final Map<String, NodeListener> NODES = new LinkedHashMap<>();
    private static final Map<Uri, DataMap> ITEMS = new LinkedHashMap<>();
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private StandInWearDataLayer() {
    }

    public static synchronized void join(String nodeId, NodeListener listener) {
        NODES.put(nodeId, listener);
    }

    public static synchronized void leave(String nodeId) {
        NODES.remove(nodeId);
    }

    public static synchronized boolean isJoined(String nodeId) {
        return NODES.containsKey(nodeId);
    }

    /** Sends to every other joined node; returns the request id, or -1 when no other node is there. */
    public static int sendMessage(String fromNode, String path, byte[] data) {
        final List<NodeListener> targets = others(fromNode);
        if (targets.isEmpty()) return -1;
        final int id = REQUESTS.incrementAndGet();
        final byte[] payload = data == null ? new byte[0] : data.clone();
        for (final NodeListener l : targets) {
            post(() -> l.onMessageReceived(new MessageEvent(fromNode, path, payload, id)));
        }
        return id;
    }

    /** Puts a data item and hands a copy to every other joined node. */
    public static Uri putDataItem(String fromNode, PutDataMapRequest request) {
        final Uri uri = new Uri.Builder().scheme("wear").authority(fromNode).path(request.getPath()).build();
        final DataMap stored = request.getDataMap().copy();
        synchronized (StandInWearDataLayer.class) {
            ITEMS.put(uri, stored);
        }
        for (final NodeListener l : others(fromNode)) {
            post(() -> l.onDataChanged(new DataMapItem(uri, stored.copy())));
        }
        return uri;
    }

    /** The data item stored under uri, null when none. */
    public static synchronized DataMapItem getDataItem(Uri uri) {
        DataMap m = ITEMS.get(uri);
        return m == null ? null : new DataMapItem(uri, m.copy());
    }

    /** Forgets every node and item (between tests). */
    public static synchronized void reset() {
        NODES.clear();
        ITEMS.clear();
    }

    private static synchronized List<NodeListener> others(String fromNode) {
        List<NodeListener> list = new ArrayList<>();
        for (Map.Entry<String, NodeListener> e : NODES.entrySet()) {
            if (!e.getKey().equals(fromNode)) list.add(e.getValue());
        }
        return list;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
