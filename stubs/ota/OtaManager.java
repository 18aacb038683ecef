// Stand-in for ota.OtaManager, the locket (LCT) chip vendor's OTA engine (not on Maven Central).
// It runs a plain upgrade of its own over the LCT OTA characteristics (app writes ff15, device
// notifies ff14), one write in flight at a time:
//   app -> device: 01 prepare | 02 size32 start | 03 offset32 data(<=240) | 04 crc32 end
//   device -> app: 81 version16 (prepared) | 84 result (00 = success, else error code)
// Status codes to OtaStatusListener: 0 ready to start, 1 started, 2 progress (percent),
// 5 success, 6 all data sent, 7 failed (second argument = error code).
package ota;

import java.util.zip.CRC32;

public class OtaManager {

    public interface OtaManagerListener {
        void sendOtaData(byte[] data);
    }

    public interface OtaStatusListener {
        void onOtaStatus(int status, int progress);

        default void onVersionRead(int version) {
        }
    }

    public static final int CHUNK = 240;

    private OtaManagerListener listener;
    private OtaStatusListener statusListener;
    private byte[] firmware;
    private boolean prepared;
    private boolean readyReported;
    private boolean running;
    private int offset;
    private boolean endSent;

    public void setListener(OtaManagerListener listener) {
        this.listener = listener;
    }

    public void setStatusListener(OtaStatusListener listener) {
        this.statusListener = listener;
    }

    public void loadFirmware(byte[] data) {
        firmware = data;
        reportReady();
    }

    public void prepareUpgrade() {
        prepared = false;
        readyReported = false;
        running = false;
        send(new byte[]{0x01});
    }

    public void startUpgrade() {
        if (firmware == null || running) {
            return;
        }
        running = true;
        offset = 0;
        endSent = false;
        status(1, 0);
        int n = firmware.length;
        send(new byte[]{0x02, (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
    }

    /** The previous write was taken: send the next piece. */
    public void endWrite() {
        if (!running || endSent) {
            return;
        }
        if (offset < firmware.length) {
            int len = Math.min(CHUNK, firmware.length - offset);
            byte[] frame = new byte[5 + len];
            frame[0] = 0x03;
            frame[1] = (byte) (offset >> 24);
            frame[2] = (byte) (offset >> 16);
            frame[3] = (byte) (offset >> 8);
            frame[4] = (byte) offset;
            System.arraycopy(firmware, offset, frame, 5, len);
            offset += len;
            send(frame);
            status(2, (int) (offset * 100L / firmware.length));
        } else {
            CRC32 crc = new CRC32();
            crc.update(firmware);
            long c = crc.getValue();
            endSent = true;
            send(new byte[]{0x04, (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
            status(6, 100);
        }
    }

    public void handleReceivedData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        switch (data[0] & 0xFF) {
            case 0x81:
                prepared = true;
                if (data.length >= 3 && statusListener != null) {
                    statusListener.onVersionRead(((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
                }
                reportReady();
                break;
            case 0x84:
                running = false;
                int result = data.length > 1 ? data[1] & 0xFF : 0xFF;
                if (result == 0) {
                    status(5, 100);
                } else {
                    status(7, result);
                }
                break;
            default:
                break;
        }
    }

    private void reportReady() {
        if (prepared && firmware != null && !readyReported) {
            readyReported = true;
            status(0, 0);
        }
    }

    private void send(byte[] frame) {
        if (listener != null) {
            listener.sendOtaData(frame);
        }
    }

    private void status(int status, int value) {
        if (statusListener != null) {
            statusListener.onOtaStatus(status, value);
        }
    }
}
