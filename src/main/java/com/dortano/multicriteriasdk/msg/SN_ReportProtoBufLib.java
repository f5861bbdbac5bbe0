/*
 * Builds byte frames to send: pushDataToMC and response assemble a protobuf body by hand, and
 * frame puts the eight-byte header in front of it.
 */
package com.dortano.multicriteriasdk.msg;

import java.io.ByteArrayOutputStream;

/**
 * Writes the frames the phone sends to a device on the WeChat Bluetooth protocol: a fixed header
 * (0xFE, version 1, total length, command, sequence; numbers big-endian) and a protobuf body.
 */
public class SN_ReportProtoBufLib {

    public static final int CMD_AUTH_RESP = 20001;
    public static final int CMD_SEND_DATA_RESP = 20002;
    public static final int CMD_INIT_RESP = 20003;
    public static final int CMD_SEND_DATA_PUSH = 30001;

    /** Device data pushed to the device: body { base_push: {}, data: data }. */
    public static byte[] pushDataToMC(byte[] data) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // 0A 00 is field 1 with length 0, an empty message.
        body.write(0x0A);
        body.write(0x00);
        writeBytesField(body, 2, data);
        return frame(CMD_SEND_DATA_PUSH, 0, body.toByteArray());
    }

    /** An answer with base_response { err_code: 0 } followed by the given body bytes. */
    public static byte[] response(int cmd, int seq, byte[] rest) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x0A);
        body.write(0x02);
        body.write(0x08);
        body.write(0x00);
        body.write(rest, 0, rest.length);
        return frame(cmd, seq, body.toByteArray());
    }

    static void writeBytesField(ByteArrayOutputStream out, int field, byte[] value) {
        // The tag takes one byte, which holds field numbers up to 15; the length follows as a
        // varint, seven bits at a time with the high bit on all but the last, so 300 is written AC
        // 02.
        out.write((field << 3) | 2);
        int len = value.length;
        while (len >= 0x80) {
            out.write((len & 0x7F) | 0x80);
            len >>>= 7;
        }
        out.write(len);
        out.write(value, 0, value.length);
    }

    static byte[] frame(int cmd, int seq, byte[] body) {
        // Total counts header and body and is stored in two bytes: response(20002, 5, empty) makes
        // a 4-byte body and FE 01 00 0C 4E 22 00 05 0A 02 08 00.
        int total = 8 + body.length;
        byte[] out = new byte[total];
        out[0] = (byte) 0xFE;
        out[1] = 0x01;
        out[2] = (byte) (total >> 8);
        out[3] = (byte) total;
        out[4] = (byte) (cmd >> 8);
        out[5] = (byte) cmd;
        out[6] = (byte) (seq >> 8);
        out[7] = (byte) seq;
        System.arraycopy(body, 0, out, 8, body.length);
        return out;
    }
}
