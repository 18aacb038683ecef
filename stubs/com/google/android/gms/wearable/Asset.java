// Stand-in for Play Services Wearable's Asset (a binary blob carried in a data item): here the bytes
// themselves.
package com.google.android.gms.wearable;

public class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        if (data == null) throw new IllegalArgumentException("data is null");
        return new Asset(data.clone());
    }

    public byte[] getData() {
        return data;
    }
}
