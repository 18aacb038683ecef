package com.qualazo.qualazo.ble;

import java.util.ArrayList;

/**
 * One app frame of the old stack (written to fd1a, read from fd19): type is the frame's command
 * id, cmdId its sequence number (acks are matched by it), items its segments (key, data).
 * BleCodec encodes and decodes it with app.jewelry.BluetoothUtils.
 */
public class BleFrame {

    public int type;
    public int cmdId = app.jewelry.SequenceCounter.nextSequence();
    public boolean isAck;
    public BleFrameItem timeItem;
    public ArrayList<BleFrameItem> items = new ArrayList<>();

    public static class BleFrameItem {
        public byte key;
        public byte[] data;

        public BleFrameItem(byte key, byte[] data) {
            this.key = key;
            this.data = data;
        }

        @Override
        public String toString() {
            return key + ":" + BleCodec.toHexString(data);
        }
    }

    @Override
    public String toString() {
        return "BleFrame{type=" + type + ", cmdId=" + cmdId + ", isAck=" + isAck + ", timeItem=" + timeItem
                + ", items=" + items + "}";
    }
}
