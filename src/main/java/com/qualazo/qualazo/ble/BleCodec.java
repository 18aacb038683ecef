package com.qualazo.qualazo.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import com.qualazo.qualazo.bean.Sedentary;

import app.jewelry.AppPacket;
import app.jewelry.BluetoothUtils;

/** Old-stack names of the app-frame codec; the work is done by app.jewelry.BluetoothUtils. */
public class BleCodec {

    public static boolean isOtaDevice(String name) {
        return BluetoothUtils.isSupportedModel(name);
    }

    /** The first-generation jewelry that must be updated before it speaks the frame protocol. */
    public static boolean isOldDevice(String name) {
        return Arrays.asList("TOTWOOMP", "TOTWOOMB", "TOTWOODP", "TOTWOODB").contains(name);
    }

    public static String toHexString(byte[] data) {
        return BluetoothUtils.toHexString(data);
    }

    public static String shortUuid(UUID uuid) {
        return BluetoothUtils.uuidShortId(uuid);
    }

    public static int bytesToInt(byte[] bytes, boolean littleEndian) {
        return BluetoothUtils.bytesToIntByOrder(bytes, littleEndian);
    }

    public static int toInt(byte[] bytes) {
        return BluetoothUtils.bytesToIntBigEndian(bytes);
    }

    public static byte[] intToBytes(int num) {
        return BluetoothUtils.intToBytes4(num);
    }

    /** Device local seconds to UTC seconds. */
    public static int toTimestamp(int localSeconds) {
        return BluetoothUtils.adjustForTimezone(localSeconds);
    }

    /** Ack of a received frame: FF 20 06 seqHi seqLo sum8. */
    public static byte[] buildReply(int cmdId) {
        return BluetoothUtils.buildCommand6(cmdId);
    }

    /** Control channel (fd0a) command A2 05 cmd on sum8, as the new stack's buildCommand5 (on = 0). */
    public static byte[] buildControl(int command, boolean isOpen) {
        byte[] data = BluetoothUtils.buildCommand5(command);
        if (isOpen) {
            data[3] = 1;
            data[4] = (byte) BluetoothUtils.checksum(Arrays.copyOf(data, 4));
        }
        return data;
    }

    /**
     * Sedentary setting, laid out as JewelryManager.sendSedentarySettings: on, minutes, start h,
     * start m, stop h, stop m, weekday bits (digits of repeatRemind).
     */
    public static byte[] sedentaryPayload(Sedentary sedentary) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(sedentary.getStartTime());
        Calendar stop = Calendar.getInstance();
        stop.setTimeInMillis(sedentary.getStopTime());
        int days = 0;
        String repeat = sedentary.getRepeatRemind();
        if (repeat != null) {
            for (char ch : repeat.toCharArray()) {
                if (ch >= '0' && ch <= '7') days |= 1 << (ch - '0');
            }
        }
        return new byte[]{(byte) (sedentary.isOpen() ? 1 : 0), (byte) sedentary.getSitWhenlong(),
                (byte) start.get(Calendar.HOUR_OF_DAY), (byte) start.get(Calendar.MINUTE),
                (byte) stop.get(Calendar.HOUR_OF_DAY), (byte) stop.get(Calendar.MINUTE), (byte) days};
    }

    public static byte[] encodeFrame(BleFrame frame) {
        AppPacket packet = new AppPacket();
        packet.commandId = (byte) frame.type;
        packet.index = frame.cmdId;
        packet.multiData = new ArrayList<>();
        if (frame.timeItem != null) {
            packet.multiData.add(new AppPacket.Segment(frame.timeItem.key, frame.timeItem.data));
        }
        for (BleFrame.BleFrameItem item : frame.items) {
            packet.multiData.add(new AppPacket.Segment(item.key, item.data));
        }
        return BluetoothUtils.encodePacket(packet);
    }

    /** Returns null while a multi-chunk frame is still incomplete. An ack carries its sequence at bytes 3-4. */
    public static BleFrame parseFrame(byte[] bytes) {
        if (bytes == null) return null;
        AppPacket packet = BluetoothUtils.decodePacket(bytes);
        if (packet == null) return null;
        BleFrame frame = new BleFrame();
        frame.isAck = packet.isReply;
        if (packet.isReply) {
            frame.cmdId = bytes.length > 4 ? toInt(Arrays.copyOfRange(bytes, 3, 5)) : 0;
            return frame;
        }
        frame.type = packet.commandId;
        frame.cmdId = packet.index;
        for (AppPacket.Segment segment : packet.multiData) {
            frame.items.add(new BleFrame.BleFrameItem(segment.command, segment.payload));
        }
        return frame;
    }
}
