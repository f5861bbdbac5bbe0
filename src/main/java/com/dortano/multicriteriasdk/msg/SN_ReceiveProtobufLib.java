/*
 * One static buffer behind a class-wide lock serves all callers, so two byte streams must not be
 * fed in turn. A frame starts at 0xFE and, once eight header bytes are in, ends at the two-byte
 * total length; its command then picks a reply built by SN_ReportProtoBufLib, returned as hex
 * text. bytesField and varint read just enough protobuf to lift one field out of the body.
 */
package com.dortano.multicriteriasdk.msg;

import app.device.ble.ReceivedFrame;
import app.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * Reads the frames a WeChat-protocol device sends (see SN_ReportProtoBufLib for the layout) byte by
 * byte. An authentication request (10001) is answered with an ack, a start-up request (10003) with a
 * report, and a data request (10002) with an ack while its data field (protobuf field 2) becomes the
 * payload.
 */
public class SN_ReceiveProtobufLib {

    public static final int CMD_AUTH = 10001;
    public static final int CMD_SEND_DATA = 10002;
    public static final int CMD_INIT = 10003;

    private static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /** The frame this byte completes, or null. */
    public static synchronized ReceivedFrame parserReceivedBytes(byte b) {
        if (buffer.size() == 0 && (b & 0xff) != 0xFE) {
            return null;
        }
        buffer.write(b);
        byte[] f = buffer.toByteArray();
        if (f.length < 8) {
            return null;
        }
        int total = ((f[2] & 0xff) << 8) | (f[3] & 0xff);
        // A total below the header's own eight bytes cannot be a frame, so the bytes are dropped
        // and the search starts again.
        if (total < 8) {
            buffer.reset();
            return null;
        }
        if (f.length < total) {
            return null;
        }
        // Fed one byte at a time, the buffer holds exactly total bytes here: FE 01 00 0C 27 12 00
        // 05 and four body bytes make a 12-byte data request (0x2712 is 10002) with sequence 5.
        buffer.reset();
        int cmd = ((f[4] & 0xff) << 8) | (f[5] & 0xff);
        int seq = ((f[6] & 0xff) << 8) | (f[7] & 0xff);
        byte[] body = new byte[total - 8];
        System.arraycopy(f, 8, body, 0, body.length);

        ReceivedFrame frame = new ReceivedFrame();
        switch (cmd) {
            case CMD_AUTH:
                // aes_session_key: empty
                frame.ack = ByteUtils.bytesToHex(SN_ReportProtoBufLib.response(SN_ReportProtoBufLib.CMD_AUTH_RESP, seq, new byte[]{0x12, 0x00}));
                break;
            case CMD_INIT:
                // user_id_high: 0, user_id_low: 0
                frame.report = ByteUtils.bytesToHex(SN_ReportProtoBufLib.response(SN_ReportProtoBufLib.CMD_INIT_RESP, seq, new byte[]{0x10, 0x00, 0x18, 0x00}));
                break;
            case CMD_SEND_DATA:
                // Each reply carries the request's sequence number; a body without field 2 still
                // gets the ack, with an empty payload.
                frame.ack = ByteUtils.bytesToHex(SN_ReportProtoBufLib.response(SN_ReportProtoBufLib.CMD_SEND_DATA_RESP, seq, new byte[0]));
                byte[] data = bytesField(body, 2);
                frame.payload = data == null ? "" : ByteUtils.bytesToHex(data);
                break;
            default:
                return null;
        }
        return frame;
    }

    /** The value of the first length-delimited field number field in a protobuf message, or null. */
    static byte[] bytesField(byte[] msg, int field) {
        // The key's low three bits are the wire type, the rest the field number; varints, 8-byte
        // and 4-byte values are skipped and other types give null. For 0A 00 12 03 AA BB CC and
        // field 2, the empty field 1 is passed and AA BB CC returned.
        int i = 0;
        while (i < msg.length) {
            long[] key = varint(msg, i);
            i = (int) key[1];
            int number = (int) (key[0] >>> 3);
            int type = (int) (key[0] & 7);
            switch (type) {
                case 0:
                    i = (int) varint(msg, i)[1];
                    break;
                case 1:
                    i += 8;
                    break;
                case 5:
                    i += 4;
                    break;
                case 2:
                    long[] len = varint(msg, i);
                    i = (int) len[1];
                    if (i + len[0] > msg.length) {
                        return null;
                    }
                    if (number == field) {
                        byte[] out = new byte[(int) len[0]];
                        System.arraycopy(msg, i, out, 0, out.length);
                        return out;
                    }
                    i += (int) len[0];
                    break;
                default:
                    return null;
            }
        }
        return null;
    }

    /** {value, index after it} */
    private static long[] varint(byte[] msg, int i) {
        // Seven bits per byte, lowest group first, until a byte without the high bit: AC 02 gives
        // 0x2C + (2 << 7) = 300, index i + 2.
        long value = 0;
        int shift = 0;
        while (i < msg.length) {
            byte b = msg[i++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return new long[]{value, i};
    }
}
