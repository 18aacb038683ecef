// Stand-in for Play Services Wearable's MessageEvent: a message path and payload from another node.
package com.google.android.gms.wearable;

public class MessageEvent {
    private final String sourceNodeId;
    private final String path;
    private final byte[] data;
    private final int requestId;

    MessageEvent(String sourceNodeId, String path, byte[] data, int requestId) {
        this.sourceNodeId = sourceNodeId;
        this.path = path;
        this.data = data;
        this.requestId = requestId;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    /** The payload; an empty array when none was sent. */
    public byte[] getData() {
        return data;
    }

    public int getRequestId() {
        return requestId;
    }
}
