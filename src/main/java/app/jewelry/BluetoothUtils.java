/*
 * Encodes AppPackets into the jewelry's framed byte format and decodes received frames back into
 * segments. Bodies over 16 bytes are split into 20-byte frames on send and rejoined on receipt.
 * decodePacket keeps middle-frame payloads in the static pendingBytes until a final frame arrives,
 * so frames must be fed in arrival order from one stream. handleSleepData likewise builds up 2-bit
 * minute states in sleepBits across chunks; at the end marker it turns them into sleep runs posted
 * through EventBus, while handleTogetherData posts one reading per call. The remaining methods are
 * standalone hex, checksum, byte-order and Bluetooth adapter helpers, several of which these paths
 * call.
 */
package app.jewelry;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.bean.SleepEventData;
import com.qualazo.qualazo.bean.SleepEventTestData;
import com.qualazo.qualazo.bean.SleepStateBean;
import com.qualazo.qualazo.bean.SleepUpdateBean;
import com.qualazo.qualazo.bean.TogetherEventData;
import com.qualazo.qualazo.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import common.Logger;

// 蓝牙底层工具 / 编解码
public class BluetoothUtils {

    /**
     * Renders each byte as two lowercase hex digits with no separators, e.g. {0x0A, 0xFF} gives
     * "0aff". It returns null, not an empty string, for null or empty input, so callers that
     * concatenate the result into a log line will print "null".
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder("");

        if (data == null || data.length <= 0) {
            return null;
        }

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting, so it
            // prints as "ff" rather than a sign-extended "ffffffff".
            int v = data[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, keeping every byte at exactly two
            // characters.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Subtracts the default zone's standard offset in seconds, e.g. 28800 for UTC+8. getRawOffset
     * leaves out daylight saving, so no summer-time shift is applied.
     */
    public static int adjustForTimezone(int timestamp) {
        return timestamp - TimeZone.getDefault().getRawOffset() / 1000;
    }

    public static boolean isBluetoothEnabled(Context context) {
        // Any failure, including a missing Bluetooth service or adapter, is reported as disabled.
        try {
            BluetoothManager bluetoothManager = ((BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE));
            BluetoothAdapter adapter = bluetoothManager
                    .getAdapter();
            return adapter.isEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the system prompt to turn Bluetooth on only when the Bluetooth permission check passes
     * and some activity can handle the request. It returns false in every case.
     */
    @SuppressLint("MissingPermission")
    public static boolean requestEnableBluetooth(Context context) {
        if (PermissionHelper.checkBlePermission(context)) {
            Intent intent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // NEW_TASK lets the intent start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against four model names; null or any other name gives false.
     */
    public static boolean isSupportedModel(String deviceName) {
        return TextUtils.equals("PE829U", deviceName)
                || TextUtils.equals("PE831U", deviceName)
                || TextUtils.equals("PE830U", deviceName)
                || TextUtils.equals("PE832U", deviceName);

    }

    /**
     * Big-endian, most significant byte first, e.g. 0x01020304 gives {1, 2, 3, 4} and -1 gives
     * four 0xFF bytes.
     */
    public static byte[] intToBytes4(int num) {
        byte[] bytesNum = new byte[4];
        bytesNum[3] = (byte) (num & 0xFF);
        bytesNum[2] = (byte) ((num & 0xFF00) >> 8);
        bytesNum[1] = (byte) ((num & 0xFF_0000) >> 16);
        bytesNum[0] = (byte) ((num & 0xFF00_0000) >> 24);
        return bytesNum;
    }

    /**
     * Frame of A2, 05, the low 8 bits of timestamp, a zero byte, then the checksum byte; higher
     * timestamp bits are dropped by the byte cast.
     */
    public static byte[] buildCommand5(int timestamp) {
        byte[] result = new byte[5];
        result[0] = (byte) 0xA2;
        result[1] = 5;
        result[2] = (byte) timestamp;
        result[result.length - 1] = (byte) checksum(result);
        return result;
    }

    /**
     * Frame FF 20 06, then the low 16 bits of timestamp big-endian, then the checksum. For
     * example, timestamp 0x1234 gives FF 20 06 12 34 6B, since -1 + 32 + 6 + 18 + 52 = 107.
     */
    public static byte[] buildCommand6(int timestamp) {
        byte[] result = new byte[6];
        result[0] = (byte) 0xFF;
        result[1] = (byte) 0x20;
        result[2] = 6;
        result[3] = (byte) ((timestamp >> 8) & 0xFF);
        result[4] = (byte) (timestamp & 0xFF);

        result[result.length - 1] = (byte) checksum(result);

        return result;
    }

    /**
     * Adds bytes as signed values, so 0xFF counts as -1, and returns the full int; callers cast it
     * to byte, keeping only the low 8 bits. Builders call it while the last slot is still zero, so
     * that slot adds nothing to the sum.
     */
    public static int checksum(byte[] packet) {
        int checksum = 0;

        for (int i = 0; i < packet.length; i++) {
            checksum += packet[i];
        }

        return checksum;
    }

    /**
     * Reads at most the first four bytes, first byte most significant, e.g. {0x01, 0x02} gives
     * 258. Null or empty gives 0, and four bytes with the top bit set yield a negative int.
     */
    public static int bytesToIntBigEndian(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }

        if (bytes.length == 1) {
            return bytes[0] & 0xff;
        } else if (bytes.length == 2) {
            // Each byte is shifted then masked so sign extension of negative bytes cannot leak
            // into higher bits.
            return ((bytes[0] << 8) & 0xff00) | (bytes[1] & 0xff);
        } else if (bytes.length == 3) {
            return ((bytes[0] << 16) & 0xff0000) | ((bytes[1] << 8) & 0xff00) | (bytes[2] & 0xff);
        } else {
            return ((bytes[0] << 24) & 0xff000000) | ((bytes[1] << 16) & 0xff0000) | ((bytes[2] << 8) & 0xff00) | (bytes[3] & 0xff);
        }
    }

    /**
     * With littleEndian the first byte is least significant, e.g. {0x02, 0x01} gives 258.
     * Otherwise it delegates to bytesToIntBigEndian, with the same null, empty and
     * longer-than-four rules.
     */
    public static int bytesToIntByOrder(byte[] bytes, boolean littleEndian) {
        if (!littleEndian) {
            return bytesToIntBigEndian(bytes);
        }

        if (bytes == null || bytes.length == 0) {
            return 0;
        }

        if (bytes.length == 1) {
            return bytes[0] & 0xff;
        } else if (bytes.length == 2) {
            return ((bytes[1] << 8) & 0xff00) | (bytes[0] & 0xff);
        } else if (bytes.length == 3) {
            return ((bytes[2] << 16) & 0xff0000) | ((bytes[1] << 8) & 0xff00) | (bytes[0] & 0xff);
        } else {
            return ((bytes[3] << 24) & 0xff000000) | ((bytes[2] << 16) & 0xff0000)
                    | ((bytes[1] << 8) & 0xff00) | (bytes[0] & 0xff);
        }
    }

    /**
     * Returns characters 4 to 7 of the UUID's text form, which for UUIDs built on the Bluetooth
     * base UUID is the 16-bit assigned number, e.g. 0000180f-0000-1000-8000-00805f9b34fb gives
     * "180f".
     */
    public static String uuidShortId(UUID uuid) {
        if (uuid == null || uuid.toString().length() < 8) {
            return "";
        }
        return uuid.toString().substring(4, 8);
    }

    /**
     * Builds the body as two sequence bytes, the command id and a fixed 24. These are followed by
     * the encoded bytes of every multiData segment in order, or of the single data segment;
     * multiData takes precedence when both are set. A body of at most 16 bytes goes into one
     * frame; longer bodies are split into 20-byte frames.
     */
    public static byte[] encodePacket(AppPacket packet) {
        int bytesSize = 0;

        if (packet.multiData != null) {
            bytesSize = 4;
            for (int i = 0; i < packet.multiData.size(); i++) {
                bytesSize += packet.multiData.get(i).encoded.length;
            }
        } else if (packet.data != null) {
            bytesSize = 4 + packet.data.encoded.length;
        } else {
            bytesSize = 4;
        }

        byte[] bytesReal = new byte[bytesSize];

        // 未设置序号时分配新序号并写回
        if (packet.index == 0) {
            // The packet object itself is updated, so encoding the same packet again reuses this
            // sequence number.
            packet.index = SequenceCounter.nextSequence();
        }
        int index = packet.index;

        // The sequence is written low byte first, e.g. index 0x0102 gives 02 then 01.
        bytesReal[0] = (byte) (index & 0xFF);
        bytesReal[1] = (byte) ((index & 0xFFFF) >> 8 & 0xFF);
        bytesReal[2] = packet.commandId;
        bytesReal[3] = 24;

        if (packet.multiData != null) {
            int startIndex = 4;
            for (int i = 0; i < packet.multiData.size(); i++) {
                byte[] segmentBytes = packet.multiData.get(i).encoded;
                System.arraycopy(segmentBytes, 0, bytesReal, startIndex, segmentBytes.length);
                startIndex += segmentBytes.length;
            }
        } else if (packet.data != null) {
            byte[] segmentBytes = packet.data.encoded;
            System.arraycopy(segmentBytes, 0, bytesReal, 4, segmentBytes.length);
        }

        // Single frame: FF, 00, total length, body, checksum; e.g. a 4-byte body yields an 8-byte
        // frame with length byte 8.
        if (bytesSize <= 16) {
            byte[] result = new byte[bytesSize + 4];
            result[0] = (byte) 0xFF;
            result[1] = 0;
            result[2] = (byte) (bytesSize + 4);
            System.arraycopy(bytesReal, 0, result, 3, bytesSize);
            result[result.length - 1] = (byte) checksum(result);
            return result;
        } else {
            // 分包：每包 20 字节，含 16 字节数据
            int segmentsSize = (bytesSize - 1) / 16 + 1;
            // Worked example: a 40-byte body gives 3 frames and a last chunk of 8 bytes, so
            // resultLen is 2*20 + 8 + 4 = 52. When the body is an exact multiple of 16, the last
            // chunk is a full 16.
            int lastSegmentLength = bytesSize % 16;
            int resultLen = (segmentsSize - 1) * 20 + (lastSegmentLength == 0 ? 16 : lastSegmentLength) + 4;

            byte[] result = new byte[resultLen];

            for (int i = 0; i < segmentsSize; i++) {
                int segmentStartIndex = i * 20;
                result[segmentStartIndex]= (byte) 0xFF;

                // Non-final frames carry flag 128 + i and length 20, and the final frame carries
                // 192 + i and its own length, so with 3 frames the flags are 0x80, 0x81, 0xC2.
                // decodePacket tests these through bits 0x80 and 0x40.
                if (i != segmentsSize - 1) {
                    result[segmentStartIndex + 1] = (byte) (i + 128);
                    result[segmentStartIndex + 2] = 20;
                    System.arraycopy(bytesReal, i * 16, result, segmentStartIndex + 3, 16);
                    // The copy is taken while byte 19 is still zero, so the checksum covers the
                    // frame header and its 16 data bytes only.
                    byte[] packetBytes = Arrays.copyOfRange(result, segmentStartIndex, segmentStartIndex + 20);
                    result[segmentStartIndex + 19] = (byte) checksum(packetBytes);
                } else {
                    result[segmentStartIndex + 1] = (byte) (i + 192);
                    result[segmentStartIndex + 2] = (byte) ((lastSegmentLength == 0 ? 16 : lastSegmentLength) + 4);
                    System.arraycopy(bytesReal, i * 16, result, segmentStartIndex + 3, lastSegmentLength == 0 ? 16 : lastSegmentLength);
                    // The final frame runs to the end of result, so its checksum slot is resultLen
                    // - 1.
                    byte[] packetBytes = Arrays.copyOfRange(result, segmentStartIndex, resultLen);
                    result[resultLen - 1] = (byte) checksum(packetBytes);
                }
            }
            return result;
        }
    }

    /**
     * Classifies a frame by its second byte. Bit 0x20 marks a reply with no payload, a clear 0x80
     * bit marks a complete single frame, 0x80 without 0x40 marks a middle frame, and 0x80 with
     * 0x40 marks the final frame. The payload is everything between the three header bytes and the
     * trailing checksum byte. Frames shorter than 4 bytes give null, and so does a middle frame,
     * which only grows pendingBytes.
     */
    public static AppPacket decodePacket(byte[] packetBytes) {
        if (packetBytes.length < 4) {
            return null;
        }

        byte[] appData = null;
        AppPacket pending = null;

        // A reply is returned as an empty AppPacket with isReply set, leaving any pending middle
        // frames untouched.
        if ((packetBytes[1] & 0x20) != 0x00) {
            pending = new AppPacket();
            pending.isReply = true;
        } else if ((packetBytes[1] & 0x80) == 0x00) {
            appData = Arrays.copyOfRange(packetBytes, 3, packetBytes.length - 1);
        } else if ((packetBytes[1] & 0x40) == 0x00) {
            // 多包数据的中间包：先缓存
            if (pendingBytes == null) {
                pendingBytes = Arrays.copyOfRange(packetBytes, 3, packetBytes.length - 1);
            } else {
                // Appends this frame's payload, its length minus the 3 header bytes and 1 checksum
                // byte, to what earlier middle frames left.
                byte[] newBytes = new byte[pendingBytes.length + packetBytes.length - 4];
                System.arraycopy(pendingBytes, 0, newBytes, 0, pendingBytes.length);
                System.arraycopy(packetBytes, 3, newBytes, pendingBytes.length, packetBytes.length - 4);
                pendingBytes = newBytes;
            }
        } else {
            // 多包数据的最后一包：拼接完整数据
            if (pendingBytes == null) {
                // A final frame with nothing pending is treated like a single frame.
                appData = Arrays.copyOfRange(packetBytes, 3, packetBytes.length - 1);
            } else {
                appData = new byte[pendingBytes.length + packetBytes.length - 4];
                System.arraycopy(pendingBytes, 0, appData, 0, pendingBytes.length);
                System.arraycopy(packetBytes, 3, appData, pendingBytes.length, packetBytes.length - 4);
            }
            // Clearing here makes the next frame start a fresh body.
            pendingBytes = null;
        }

        // The body must hold more than the two sequence bytes and the command id; shorter bodies
        // fall through and return pending, which is null here.
        if (appData != null && appData.length > 2) {
            AppPacket packet = new AppPacket();
            packet.commandId = appData[2];
            // The sequence is read big-endian from body bytes 0 and 1.
            packet.index = bytesToIntBigEndian(Arrays.copyOfRange(appData, 0, 2));
            packet.multiData = new ArrayList<>();
            // Segments start at body offset 4. Each is a command byte, a byte skipped here, a
            // length byte, then that many data bytes, e.g. 01 00 02 AA BB yields segment 01 with
            // data AA BB. A segment that would run past the body stops parsing, keeping those
            // already read.
            if (appData.length > 6) {
                byte command;
                int index = 4;
                int len;
                do {
                    command = appData[index];
                    len = appData[index + 2] & 0xFF;
                    if (index + 3 + len > appData.length) {
                        break;
                    }
                    packet.multiData.add(new AppPacket.Segment(command, Arrays.copyOfRange(appData, index + 3, index + 3 + len)));
                    index += 3 + len;
                }
                while (index < appData.length - 4);
            }
            return packet;
        }

        return pending;
    }

    /**
     * Each call handles one chunk: bytes 1-2 hold a big-endian chunk number, where 1 starts a new
     * series and 65535 marks the last chunk. The rest up to the final byte holds 2-bit states, one
     * per minute. The raw hex is posted for every chunk, and the last chunk turns the collected
     * states into runs, posts them and clears the list.
     */
    public static void handleSleepData(byte[] data) {
        Logger.logData("BluetoothWrapper addWriteMessage data = " + toHexString(data));

        SleepEventTestData testData = new SleepEventTestData();
        testData.setData(toHexString(data));
        EventBus.onPostReceived("E_SLEEP_TEST_DATA_RECEIVE", testData);
        if(sleepBits == null) {
            sleepBits = new ArrayList<>();
        }
        byte[] packageCodeByte = Arrays.copyOfRange(data, 1, 3);
        int packageCode = BluetoothUtils.bytesToIntBigEndian(packageCodeByte);
        boolean isEnd = false;
        if(packageCode == 1) {
            sleepBits.clear();
        } else if(BluetoothUtils.bytesToIntBigEndian(packageCodeByte) == 65535) {
            isEnd = true;
        }
        byte[] sleepBitsBytes = Arrays.copyOfRange(data, 3, data.length-1);
        for (byte sleepBitsByte : sleepBitsBytes) {
            // Each byte holds four minutes, highest bits first, e.g. 0x1B (00 01 10 11) adds 0, 1,
            // 2, 3.
            int firstBits = (sleepBitsByte&0xC0)>>6;
            sleepBits.add(firstBits);
            int secondBits = (sleepBitsByte&0x30)>>4;
            sleepBits.add(secondBits);
            int thirdBits = (sleepBitsByte&0x0C)>>2;
            sleepBits.add(thirdBits);
            int fourthBits = (sleepBitsByte&0x03);
            sleepBits.add(fourthBits);
        }

        if(isEnd) {
            Logger.logData("sleepData isEnd");
            // The series is dated back from now, so its last minute falls at the time of the final
            // chunk; e.g. 120 states start two hours ago.
            long startTimeMillions = System.currentTimeMillis() - sleepBits.size()*60*1000;
            ArrayList<SleepStateBean> sleepStateBeans = new ArrayList<>();
            // Sentinel with state -1 so the first real state always differs and opens a new run;
            // it is the entry removed below.
            SleepStateBean sleepStateBean = new SleepStateBean(startTimeMillions, startTimeMillions, -1);

            int state = -1;
            for(int i=0; i<sleepBits.size(); i++) {
                // A change of state pushes the run built so far and opens a new one at minute i,
                // while an equal state only moves the current run's end to minute i. For example,
                // states 2, 2, 0 give runs (2, minutes 0-1) and (0, minute 2).
                if(state != sleepBits.get(i)) {
                    sleepStateBeans.add(sleepStateBean);
                    state = sleepBits.get(i);
                    sleepStateBean = new SleepStateBean(startTimeMillions + i*60*1000, startTimeMillions + i*60*1000, sleepBits.get(i));
                } else {
                    sleepStateBean.setEndMillions(startTimeMillions + i*60*1000);
                }
            }

            sleepStateBeans.add(sleepStateBean);
            sleepStateBeans.remove(0);//去掉第一条空数据
            ArrayList<SleepUpdateBean> sleepUpdateBeans = new ArrayList<>();
            for(SleepStateBean sleepStateBean1 : sleepStateBeans) {
                Logger.logData("sleepData sleepStateBean = " + sleepStateBean1.toString());
                // Only runs with state above 0 are posted; state 0 runs are dropped.
                if(sleepStateBean1.getState() > 0) {
                    long startSecond = sleepStateBean1.getStartMillions()/1000L;
                    long endSecond = sleepStateBean1.getEndMillions()/1000L;
                    // Start and end are minute marks, so the count is inclusive: a run over
                    // minutes 0-1 has 60 seconds between them and duration 2.
                    int duration = (int)((endSecond - startSecond)/60) + 1;
                    SleepUpdateBean sleepUpdateBean = new SleepUpdateBean(startSecond, endSecond, duration, sleepStateBean1.getState());
                    sleepUpdateBeans.add(sleepUpdateBean);
                }
            }
            SleepEventData sleepEventData = new SleepEventData();
            sleepEventData.setUpdateBeans(sleepUpdateBeans);
            EventBus.onPostReceived("E_SLEEP_DATA_RECEIVE", sleepEventData);
            sleepBits.clear();
        }
    }

    /**
     * Reads a big-endian step count from bytes 3-4, a time from bytes 5-6 and single-byte values
     * from bytes 7 and 8, then posts them as one event. Arrays.copyOfRange zero-fills positions
     * past the end of data and throws when a start index exceeds its length.
     */
    public static void handleTogetherData(byte[] data) {
        Logger.logData("BluetoothWrapper addWriteMessage data = " + toHexString(data));
        byte[] stepBytes = Arrays.copyOfRange(data, 3, 5);
        byte[] timeBytes = Arrays.copyOfRange(data, 5, 7);
        byte[] test1Bytes = Arrays.copyOfRange(data, 7, 8);
        byte[] test2Bytes = Arrays.copyOfRange(data, 8, 9);
        int step = bytesToIntBigEndian(stepBytes);
        int time = bytesToIntBigEndian(timeBytes);
        int test1 = bytesToIntBigEndian(test1Bytes);
        int test2 = bytesToIntBigEndian(test2Bytes);
        TogetherEventData togetherEventData = new TogetherEventData();
        togetherEventData.setStep(step);
        togetherEventData.setTime(time);
        togetherEventData.setTest1(test1);
        togetherEventData.setTest2(test2);
        EventBus.onPostReceived("E_TOGETHER_TIME_DATA_RECEIVE", togetherEventData);
    }

    /**
     * Minute states gathered across handleSleepData calls; created on first use and emptied on
     * chunk 1 and after the last chunk.
     */
    private static ArrayList<Integer> sleepBits;

    /**
     * Payload of middle frames awaiting their final frame, shared by all decodePacket calls, so
     * frames from two streams must not be interleaved.
     */
    private static byte[] pendingBytes = null;

    /**
     * Lookup tables from GATT characteristic permission and property constants to printable names,
     * filled once by the static block below.
     */
    private static HashMap<Integer, String> permissionNames = new HashMap<>();
    private static HashMap<Integer, String> propertyNames;
    private static HashMap<Integer, String> permissionDescriptions;
    private static int reservedCount;
    private static int reservedOffset;
    static {
        permissionNames.put(0, "UNKNOW");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_READ, "READ");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED, "READ_ENCRYPTED");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM, "READ_ENCRYPTED_MITM");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_WRITE, "WRITE");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED, "WRITE_ENCRYPTED");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM, "WRITE_ENCRYPTED_MITM");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED, "WRITE_SIGNED");
        permissionNames.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM, "WRITE_SIGNED_MITM");

        propertyNames = new HashMap<>();
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_BROADCAST, "BROADCAST");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS, "EXTENDED_PROPS");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_INDICATE, "INDICATE");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_NOTIFY, "NOTIFY");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_READ, "READ");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, "SIGNED_WRITE");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_WRITE, "WRITE");
        propertyNames.put(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, "WRITE_NO_RESPONSE");

        permissionDescriptions = new HashMap<>();
        permissionDescriptions.put(0, "UNKNOW");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_READ, "READ");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED, "READ_ENCRYPTED");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM, "READ_ENCRYPTED_MITM");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_WRITE, "WRITE");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED, "WRITE_ENCRYPTED");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM, "WRITE_ENCRYPTED_MITM");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED, "WRITE_SIGNED");
        permissionDescriptions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM, "WRITE_SIGNED_MITM");

        reservedCount = 0;
        reservedOffset = 0;
    }

}
