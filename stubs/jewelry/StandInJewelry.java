/*
 * Stand-in for the BLE jewelry (the device itself can't be had). Under Robolectric it plays the
 * jewelry's side of the protocol through Robolectric's Bluetooth shadows, so the app's own code
 * (ScanManager, JewelryBleManager over the Nordic library, LctFileTransferManager, OtaManager) runs
 * unchanged: it advertises, offers the GATT services, takes the app's writes and answers with
 * notifications through the app's BluetoothGattCallback, the path the app reads notifications on.
 *
 *   advertising: a name the scanner accepts (TWOnn, LCTnn or a DFU name), Tx power 4 dBm, one
 *                manufacturer-data entry (0x0A0B -> 01 02 03 04)
 *   GATT:        180F/2A19 battery, 180A/2A24 model, 2A25 serial, 2A27 hardware, 2A28 firmware,
 *                vendor fd1a write / fd19 notify (app frames), fd0a control / fd09 control notify,
 *                2AF0 online, fd2a / fd29 LCT file protocol, ff15 / ff14 LCT OTA
 *   it answers:  every app frame with an ack (FF 20 06 seqHi seqLo sum); 3/1 with the stored
 *                history; 3/3 with a C3 together-time packet; settings type 18 with the settings
 *                report (cmdId 5) of what types 12 and 18 last set (18 with no payload only asks);
 *                control A2 05 B0 with "B0"+IMEI, A2 05 01 with 01; the LCT keys
 *                01 file info, 03 lost packets (none), 04 settings, 05 delete, 06 compose status;
 *                the OTA stand-in's 01 (-> 81 version) and 04 (-> 84 00 when the CRC matches)
 *   it keeps:    the decoded app frames, the last payload of every settings type (colour,
 *                vibration, camera, step target ...), time, mode, minutes, address, the LCT file
 *                bytes, LCT settings, the OTA image
 *   it sends:    touch(), longPress(), barTouch(), musicStop(), steps(...), sleep(...),
 *                togetherTime(...), settingsReport(...), battery(...)
 *
 * A test (Robolectric, paused looper):
 *   BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();  shadowOf(adapter).setEnabled(true);
 *   StandInJewelry jewelry = new StandInJewelry("TWO81", "AA:BB:CC:DD:EE:01");
 *   BluetoothDevice device = jewelry.install(adapter);        // hooks connectGatt of that address
 *   ... the app starts a scan (JewelryConnectActivity / ScanManager) ...; jewelry.advertise(adapter);
 *   StandInJewelry.pump(2000);   // connect, discover, init (the main looper with real time passing:
 *                                // the Nordic library waits on a real timer thread)
 *   jewelry.isConnected(); jewelry.framesOf(1, 3) (time sync) ...
 *   jewelry.touch(); StandInJewelry.pump(300);  -> the app posts "E_JEW_SEND_MISS_YOU" and acks (jewelry.acks())
 * Robolectric is reached by reflection, so this file builds with the app's sources.
 */
package jewelry;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;

public class StandInJewelry {

    /** One app frame as the jewelry decoded it. */
    public static class Frame {
        public final int seq;
        public final int cmdId;
        public final List<int[]> types = new ArrayList<>();
        public final List<byte[]> payloads = new ArrayList<>();

        Frame(int seq, int cmdId) {
            this.seq = seq;
            this.cmdId = cmdId;
        }

        public byte[] payload(int type) {
            for (int i = 0; i < types.size(); i++) if (types.get(i)[0] == type) return payloads.get(i);
            return null;
        }
    }

    public final String name;
    public final String address;
    public int battery = 80;
    public String firmware = "V2.16.10";
    public String model = "NB1702";
    public String serial = "SN0001";
    public String hardware = "HW1";
    public String imei = "860000000000001";
    public int otaVersion = 0x0102;

    // what the app sent
    public final List<Frame> frames = new ArrayList<>();
    public final List<byte[]> acks = new ArrayList<>();
    public final List<byte[]> controlCommands = new ArrayList<>();
    public final Map<Integer, byte[]> settings = new HashMap<>();
    public long timeSeconds = -1;
    public int mode = -1;
    public int minutes = -1;
    public String sentAddress;
    public final TreeMap<Integer, byte[]> lctPackets = new TreeMap<>();
    public byte[] lctFileDigest;
    public int lctFileSize;
    public final List<Integer> lctDeletes = new ArrayList<>();
    public int lctBrightness = 50, lctVolume = 5, lctIsVolume = 1, lctIsAudio = 0, lctIsVideo = 0, lctTimeout = 30;
    public final ByteArrayOutputStream otaImage = new ByteArrayOutputStream();
    public boolean otaDone;

    // the jewelry's own data, given to the app on request
    public final List<long[]> history = new ArrayList<>(); // {utcSeconds, steps}
    public int togetherSteps = 1200, togetherMinutes = 45;
    public boolean glitterOn = true;
    public int vibrationIntensity = 2;
    public int touchColor = 0xFF0000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private final Map<String, BluetoothGattCharacteristic> chars = new HashMap<>();
    private int seq = 0x100;
    private ByteArrayOutputStream appWriteBuffer = new ByteArrayOutputStream();

    public StandInJewelry(String name, String address) {
        this.name = name;
        this.address = address;
    }

    // ==================== install / advertise ====================

    /**
     * Names the device at address and answers its GATT connections from now on (the device as
     * getRemoteDevice and, from API 33, getRemoteLeDevice give it: the app reconnects through the latter).
     */
    public BluetoothDevice install(BluetoothAdapter adapter) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        hook(device);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            BluetoothDevice le = adapter.getRemoteLeDevice(address, BluetoothDevice.ADDRESS_TYPE_PUBLIC);
            if (le != device) hook(le);
        }
        return device;
    }

    private void hook(BluetoothDevice device) {
        Object shadow = shadow(device);
        call(shadow, "setName", name);
        try {
            Class<?> ic = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor",
                    true, shadow.getClass().getClassLoader());
            Object interceptor = Proxy.newProxyInstance(ic.getClassLoader(), new Class<?>[]{ic}, (p, m, a) -> {
                if (m.getName().equals("onNewGattConnection")) {
                    onNewGatt((BluetoothGatt) a[0]);
                    return null;
                }
                if (m.getName().equals("hashCode")) return System.identityHashCode(p);
                if (m.getName().equals("equals")) return p == a[0];
                return "StandInJewelry interceptor";
            });
            call(shadow, "setGattConnectionInterceptor", interceptor);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Robolectric is needed", e);
        }
    }

    /** The advertising packet: flags, complete name, Tx power, manufacturer data 0x0A0B. */
    public byte[] advertisingBytes() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        out.write(2);
        out.write(0x0A);
        out.write(4);
        byte[] m = {0x0B, 0x0A, 1, 2, 3, 4};
        out.write(m.length + 1);
        out.write(0xFF);
        out.write(m, 0, m.length);
        return out.toByteArray();
    }

    /** Delivers one advertisement to every running LE scan. */
    public void advertise(BluetoothAdapter adapter) {
        try {
            ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class)
                    .invoke(null, (Object) advertisingBytes());
            ScanResult result = new ScanResult(adapter.getRemoteDevice(address), record, -50, System.nanoTime());
            @SuppressWarnings("unchecked")
            Collection<ScanCallback> callbacks = (Collection<ScanCallback>) call(shadow(adapter.getBluetoothLeScanner()), "getScanCallbacks");
            for (ScanCallback cb : new ArrayList<>(callbacks)) {
                cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for about realMillis of real time. The Nordic library waits on a real
     * timer thread (e.g. 300 ms before service discovery), so a test pumps rather than idles once.
     */
    public static void pump(long realMillis) {
        Object looper = shadow(Looper.getMainLooper());
        long end = System.currentTimeMillis() + realMillis;
        do {
            call(looper, "idleFor", java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    public boolean isConnected() {
        return gatt != null && Boolean.TRUE.equals(call(shadow(gatt), "isConnected"));
    }

    /** The jewelry drops the link. */
    public void disconnect() {
        if (gatt != null) call(shadow(gatt), "notifyDisconnection", address);
    }

    // ==================== GATT ====================

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private BluetoothGattCharacteristic ch(BluetoothGattService s, String id, int props, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), props,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((props & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(uuid("2902"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        if (value != null) c.setValue(value);
        s.addCharacteristic(c);
        chars.put(id, c);
        return c;
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        chars.clear();
        Object shadow = shadow(newGatt);
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

        BluetoothGattService bat = new BluetoothGattService(uuid("180f"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch(bat, "2a19", read | notify, new byte[]{(byte) battery});
        BluetoothGattService info = new BluetoothGattService(uuid("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch(info, "2a24", read, model.getBytes(StandardCharsets.UTF_8));
        ch(info, "2a25", read, serial.getBytes(StandardCharsets.UTF_8));
        ch(info, "2a27", read, hardware.getBytes(StandardCharsets.UTF_8));
        ch(info, "2a28", read, firmware.getBytes(StandardCharsets.UTF_8));
        BluetoothGattService vendor = new BluetoothGattService(uuid("fd00"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch(vendor, "fd1a", write, null);
        ch(vendor, "fd19", notify, null);
        ch(vendor, "fd0a", write, null);
        ch(vendor, "fd09", notify, null);
        ch(vendor, "2af0", read | notify, new byte[]{1});
        BluetoothGattService lct = new BluetoothGattService(uuid("fd20"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch(lct, "fd2a", write, null);
        ch(lct, "fd29", notify, null);
        BluetoothGattService ota = new BluetoothGattService(uuid("ff10"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ch(ota, "ff15", write, null);
        ch(ota, "ff14", notify, null);

        for (BluetoothGattService s : Arrays.asList(bat, info, vendor, lct, ota)) {
            call(shadow, "addDiscoverableService", s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if ((c.getProperties() & notify) != 0) call(shadow, "allowCharacteristicNotification", c);
            }
        }
        app = (BluetoothGattCallback) call(shadow, "getGattCallback");
        call(shadow, "setGattCallback", new Relay());
        call(shadow, "notifyConnection", address);
    }

    /**
     * Passes every callback to the app's, later on the main looper as a real stack would (the
     * shadows call back inside the gatt call, which the Nordic queue does not expect); a
     * completed write is also handed to the jewelry.
     */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            main.post(() -> app.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            byte[] v = value.clone();
            main.post(() -> app.onCharacteristicRead(g, c, v, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            @SuppressWarnings("deprecation")
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            String id = c.getUuid().toString().substring(4, 8);
            main.post(() -> {
                app.onCharacteristicWrite(g, c, status);
                onWrite(id, value);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> app.onDescriptorRead(g, d, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            main.post(() -> app.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            main.post(() -> app.onPhyUpdate(g, txPhy, rxPhy, status));
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            main.post(() -> app.onPhyRead(g, txPhy, rxPhy, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            main.post(() -> app.onReliableWriteCompleted(g, status));
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            main.post(() -> app.onServiceChanged(g));
        }
    }

    /** Sends one notification on the characteristic with the given short id. */
    @SuppressWarnings("deprecation")
    public void notify(String id, byte[] value) {
        BluetoothGattCharacteristic c = chars.get(id);
        if (c == null || app == null) return;
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c, value.clone());
    }

    // ==================== the app's writes ====================

    private void onWrite(String id, byte[] value) {
        switch (id) {
            case "fd1a":
                onAppBytes(value);
                break;
            case "fd0a":
                onControl(value);
                break;
            case "fd2a":
                onLct(value);
                break;
            case "ff15":
                onOta(value);
                break;
            default:
                break;
        }
    }

    /** fd1a takes 20-byte chunks (FF, flags, length incl. header and sum, data, sum8), possibly several per write. */
    private void onAppBytes(byte[] value) {
        int i = 0;
        while (i + 3 < value.length && (value[i] & 0xFF) == 0xFF) {
            int len = value[i + 2] & 0xFF;
            if (len < 4 || i + len > value.length) break;
            int flags = value[i + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(value, i + 3, i + len - 1);
            if ((flags & 0x20) != 0) {
                acks.add(Arrays.copyOfRange(value, i, i + len));
            } else {
                appWriteBuffer.write(data, 0, data.length);
                if ((flags & 0x80) == 0 || (flags & 0x40) != 0) {
                    byte[] inner = appWriteBuffer.toByteArray();
                    appWriteBuffer = new ByteArrayOutputStream();
                    onAppFrame(inner);
                }
            }
            i += len;
        }
    }

    /** inner: seqLo seqHi cmdId 0x18, then segments [type, attr, len, payload]. */
    private void onAppFrame(byte[] inner) {
        if (inner.length < 4) return;
        Frame f = new Frame((inner[0] & 0xFF) | ((inner[1] & 0xFF) << 8), inner[2] & 0xFF);
        int i = 4;
        while (i + 3 <= inner.length) {
            int type = inner[i] & 0xFF;
            int len = inner[i + 2] & 0xFF;
            if (i + 3 + len > inner.length) break;
            f.types.add(new int[]{type});
            f.payloads.add(Arrays.copyOfRange(inner, i + 3, i + 3 + len));
            i += 3 + len;
        }
        frames.add(f);
        ack(f.seq);
        for (int k = 0; k < f.types.size(); k++) {
            int type = f.types.get(k)[0];
            byte[] p = f.payloads.get(k);
            if (f.cmdId == 1) {
                if (type == 3 && p.length == 4) timeSeconds = be(p, 0, 4);
                else if (type == 4 && p.length == 1) mode = p[0] & 0xFF;
                else if (type == 6 && p.length == 4) minutes = (int) be(p, 0, 4);
                else if (type == 7) sentAddress = new String(p, StandardCharsets.UTF_8);
            } else if (f.cmdId == 2) {
                settings.put(type, p);
                if (type == 12 && p.length == 1) vibrationIntensity = p[0] & 0xFF;
                if (type == 18 && p.length == 1) glitterOn = p[0] == 1;
                if (type == 18) settingsReport();
            } else if (f.cmdId == 3) {
                if (type == 1) sendHistory();
                else if (type == 3) togetherTime(togetherSteps, togetherMinutes);
            }
        }
    }

    public List<Frame> framesOf(int cmdId, int type) {
        List<Frame> out = new ArrayList<>();
        for (Frame f : frames) if (f.cmdId == cmdId && f.payload(type) != null) out.add(f);
        return out;
    }

    private void ack(int seqNo) {
        byte[] a = {(byte) 0xFF, 0x20, 6, (byte) (seqNo >> 8), (byte) seqNo, 0};
        a[5] = sum(a, 0, 5);
        notify("fd19", a);
    }

    /** control frame A2 05 cmd 00 sum */
    private void onControl(byte[] value) {
        controlCommands.add(value);
        if (value.length < 3) return;
        int cmd = value[2] & 0xFF;
        if (cmd == 0xB0) {
            byte[] id = imei.getBytes(StandardCharsets.UTF_8);
            byte[] r = new byte[id.length + 1];
            r[0] = (byte) 0xB0;
            System.arraycopy(id, 0, r, 1, id.length);
            notify("fd09", r);
        } else if (cmd == 0x01) {
            notify("fd09", new byte[]{0x01});
        }
    }

    // ==================== events the jewelry sends ====================

    private static byte sum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) s += b[i];
        return (byte) s;
    }

    private static long be(byte[] b, int off, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[off + i] & 0xFF);
        return v;
    }

    /** Sends an app frame (seq big-endian, as the app's decoder reads it), in 20-byte chunks. */
    public void sendFrame(int cmdId, int type, byte[] payload) {
        int s = seq++;
        byte[] inner = new byte[4 + 3 + payload.length];
        inner[0] = (byte) (s >> 8);
        inner[1] = (byte) s;
        inner[2] = (byte) cmdId;
        inner[3] = 0x18;
        inner[4] = (byte) type;
        inner[5] = 0;
        inner[6] = (byte) payload.length;
        System.arraycopy(payload, 0, inner, 7, payload.length);
        int chunks = (inner.length + 15) / 16;
        for (int c = 0; c < chunks; c++) {
            int from = c * 16;
            int n = Math.min(16, inner.length - from);
            byte[] out = new byte[n + 4];
            out[0] = (byte) 0xFF;
            out[1] = (byte) (chunks == 1 ? 0 : (c == chunks - 1 ? 0xC0 + c : 0x80 + c));
            out[2] = (byte) (n + 4);
            System.arraycopy(inner, from, out, 3, n);
            out[out.length - 1] = sum(out, 0, out.length - 1);
            notify("fd19", out);
        }
    }

    public void touch() {
        sendFrame(2, 1, new byte[]{1});
    }

    public void musicStop() {
        sendFrame(2, 4, new byte[]{1});
    }

    public void longPress() {
        sendFrame(2, 5, new byte[]{1});
    }

    public void barTouch() {
        sendFrame(2, 6, new byte[]{1});
    }

    /** Realtime steps (cmdId 1): steps(3), notify flag, sedentary(2), today(2), sedentary flag. */
    public void steps(int steps, boolean notifyFlag, int sedentaryMinutes, int today, boolean sedentaryAlert) {
        sendFrame(1, 1, new byte[]{(byte) (steps >> 16), (byte) (steps >> 8), (byte) steps, (byte) (notifyFlag ? 1 : 0),
                (byte) (sedentaryMinutes >> 8), (byte) sedentaryMinutes, (byte) (today >> 8), (byte) today,
                (byte) (sedentaryAlert ? 1 : 0)});
    }

    /** History (cmdId 3, type 1): 8-byte records, little-endian time then steps. */
    private void sendHistory() {
        byte[] p = new byte[history.size() * 8];
        for (int i = 0; i < history.size(); i++) {
            long t = history.get(i)[0];
            long st = history.get(i)[1];
            for (int b = 0; b < 4; b++) {
                p[i * 8 + b] = (byte) (t >> (8 * b));
                p[i * 8 + 4 + b] = (byte) (st >> (8 * b));
            }
        }
        sendFrame(3, 1, p);
    }

    /** Sleep: raw C1 packets, 2 bits a minute (0 awake .. 3), package 1 first and FFFF last. */
    public void sleep(int[] minuteStates) {
        int perPacket = 16 * 4;
        int packets = Math.max(1, (minuteStates.length + perPacket - 1) / perPacket);
        for (int p = 0; p < packets; p++) {
            int pkg = p == packets - 1 ? 0xFFFF : p + 1;
            int from = p * perPacket;
            int n = Math.min(perPacket, minuteStates.length - from);
            byte[] out = new byte[3 + (n + 3) / 4 + 1];
            out[0] = (byte) 0xC1;
            out[1] = (byte) (pkg >> 8);
            out[2] = (byte) pkg;
            for (int i = 0; i < n; i++) {
                out[3 + i / 4] |= (byte) ((minuteStates[from + i] & 3) << (6 - 2 * (i % 4)));
            }
            out[out.length - 1] = sum(out, 0, out.length - 1);
            notify("fd19", out);
        }
    }

    /** Together time: raw C3, steps(2), minutes(2), two test bytes. */
    public void togetherTime(int steps, int minutes) {
        byte[] out = {(byte) 0xC3, 0, 1, (byte) (steps >> 8), (byte) steps, (byte) (minutes >> 8), (byte) minutes, 0, 0, 0};
        out[9] = sum(out, 0, 9);
        notify("fd19", out);
    }

    /** Settings report (cmdId 5, type 4): 0, touch colour R G B, 0 = glitter on, vibration intensity. */
    public void settingsReport() {
        sendFrame(5, 4, new byte[]{0, (byte) (touchColor >> 16), (byte) (touchColor >> 8), (byte) touchColor,
                (byte) (glitterOn ? 0 : 1), (byte) vibrationIntensity});
    }

    public void battery(int level) {
        battery = level;
        notify("2a19", new byte[]{(byte) level});
    }

    // ==================== LCT file protocol (fd2a -> fd29) ====================

    private static int crc16(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    /** frame: len16 (= 4 + payload) seq16 00 key payload crc16 */
    private void onLct(byte[] f) {
        if (f.length < 8) return;
        int seqNo = (int) be(f, 2, 2);
        int key = f[5] & 0xFF;
        byte[] p = Arrays.copyOfRange(f, 6, f.length - 2);
        switch (key) {
            case 0x01: {
                lctFileDigest = Arrays.copyOfRange(p, 1, 9);
                lctFileSize = (int) be(p, 10, 4);
                lctPackets.clear();
                byte[] r = new byte[24];
                r[0] = 1;                       // ready
                putInt(r, 10, 0);               // start index
                putInt(r, 14, 240);             // packet size
                putInt(r, 18, 100);             // block size
                r[22] = 0;
                r[23] = 5;                      // interval ms
                lctReply(seqNo, key, r);
                break;
            }
            case 0x02:
                lctPackets.put((int) be(p, 1, 4), Arrays.copyOfRange(p, 5, p.length));
                break;
            case 0x03:
                lctReply(seqNo, key, new byte[7]); // block ok, no error, 4 spare, no lost packet
                break;
            case 0x04:
                if (p.length >= 8 && p[0] == 1) {
                    lctBrightness = p[1] & 0xFF;
                    lctVolume = p[2] & 0xFF;
                    lctIsVolume = p[3];
                    lctIsAudio = p[4];
                    lctIsVideo = p[5];
                    lctTimeout = (int) be(p, 6, 2);
                }
                lctReply(seqNo, key, new byte[]{0, (byte) lctBrightness, (byte) lctVolume, (byte) lctIsVolume,
                        (byte) (lctIsAudio == 0 ? 1 : 0), (byte) (lctIsVideo == 0 ? 1 : 0), (byte) (lctTimeout >> 8), (byte) lctTimeout});
                break;
            case 0x05:
                lctDeletes.add(p.length > 0 ? p[0] & 0xFF : 0);
                lctReply(seqNo, key, new byte[]{1});
                break;
            case 0x06:
                lctReply(seqNo, key, new byte[]{0, (byte) (lctFile().length == lctFileSize ? 0 : 1), 0, 0, 0});
                break;
            default:
                break;
        }
    }

    /** The file put together from the data packets received (240 bytes each). */
    public byte[] lctFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : lctPackets.values()) out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
    }

    private void lctReply(int seqNo, int key, byte[] payload) {
        byte[] r = new byte[8 + payload.length];
        int len = 4 + payload.length;
        r[0] = (byte) (len >> 8);
        r[1] = (byte) len;
        r[2] = (byte) (seqNo >> 8);
        r[3] = (byte) seqNo;
        r[4] = 0;
        r[5] = (byte) key;
        System.arraycopy(payload, 0, r, 6, payload.length);
        int crc = crc16(r, 6 + payload.length);
        r[r.length - 2] = (byte) (crc >> 8);
        r[r.length - 1] = (byte) crc;
        notify("fd29", r);
    }

    // ==================== LCT OTA (ff15 -> ff14), the OtaManager stand-in's frames ====================

    private void onOta(byte[] f) {
        if (f.length == 0) return;
        switch (f[0]) {
            case 0x01:
                notify("ff14", new byte[]{(byte) 0x81, (byte) (otaVersion >> 8), (byte) otaVersion});
                break;
            case 0x02:
                otaImage.reset();
                otaDone = false;
                break;
            case 0x03:
                otaImage.write(f, 5, f.length - 5);
                break;
            case 0x04: {
                CRC32 crc = new CRC32();
                crc.update(otaImage.toByteArray());
                boolean ok = crc.getValue() == be(f, 1, 4);
                otaDone = ok;
                notify("ff14", new byte[]{(byte) 0x84, (byte) (ok ? 0 : 1)});
                break;
            }
            default:
                break;
        }
    }

    // ==================== Robolectric by reflection ====================

    private static Object shadow(Object real) {
        try {
            Class<?> c = Class.forName("org.robolectric.shadow.api.Shadow", true, real.getClass().getClassLoader());
            return c.getMethod("extract", Object.class).invoke(null, real);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric is needed", e);
        }
    }

    private static Object call(Object target, String method, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(method, e);
                }
            }
        }
        throw new IllegalStateException("no " + method + " on " + target.getClass());
    }
}
