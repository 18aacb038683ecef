/*
 * Builds the byte frames of a command protocol and groups them into a packet record. Each Segment
 * encodes itself once, in its constructor, as a three-byte header then the payload, so later
 * writes to its public fields leave encoded unchanged. An AppPacket holds an index, a command id,
 * a reply flag and one Segment or a list of them, printed as hex.
 */
package app.jewelry;

import java.util.ArrayList;

public class AppPacket
{
    public static class Segment
    {
        public byte command;
        public byte encoded[];
        public byte payload[];

        public Segment(byte command, byte payload[])
        {
            // Delegates with priority 0, so the attribute byte is 0x00.
            this(command, payload, (byte) 0);
        }

        @Override
        public String toString()
        {
            return BluetoothUtils.toHexString(encoded);
        }

        /**
         * Example: priority 2 with a 5-byte payload gives (2 & 3) << 6 = 0x80, so encoded is
         * command, 0x80, 5, then the five payload bytes.
         */
        public Segment(byte command, byte payload[], byte priority)
        {
            this.command = command;
            this.payload = payload;
            // priority goes into the top two bits of the second header byte
            byte attr = (byte) ((priority & 0x03) << 6);
            // encoded layout: command, attr, payload length, payload bytes
            if (payload == null)
            {
                // A null payload yields the same 3-byte frame as an empty array: header with
                // length 0.
                encoded = new byte[3];
                encoded[0] = command;
                encoded[1] = attr;
                encoded[2] = 0;
            } else
            {
                int payload_size = payload.length;
                encoded = new byte[3 + payload_size];
                encoded[0] = command;
                encoded[1] = attr;
                encoded[2] = (byte) payload_size;
                System.arraycopy(payload, 0, encoded, 3, payload_size);
            }
        }
    }

    public byte commandId;
    public int index;
    public boolean isReply;
    public Segment data;
    public ArrayList<Segment> multiData;

    @Override
    public String toString()
    {
        // Each segment is followed by ", ", the last included; a null list prints as nothing.
        StringBuilder multi_sb = new StringBuilder();
        if (multiData != null)
        {
            for (Segment segment : multiData)
            {
                multi_sb.append(segment.toString()).append(", ");
            }
        }
        return "AppPackege{" +
                "index=" + index +
                ", commandId=" + commandId +
                ", isReply=" + isReply +
                ", data=" + data +
                ", multi_data=" + multi_sb.toString() +
                '}';
    }
}
