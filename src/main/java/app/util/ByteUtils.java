/*
 * Converts between bytes, hex text, ASCII text and small integers for the device protocols. Many
 * methods are plain aliases of one worker, so the real behaviour lives in bytesToHex, toSpacedHex,
 * toHexByte, hexToBytes and bytesToString.
 */
package app.util;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Byte and hex helpers shared by the device protocols (hex text is upper case, two digits a byte).
 */
public class ByteUtils {

    /**
     * Upper-case digits, indexed by nibble value.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] data) {
        // Null gives "" instead of an exception.
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops sign extension: (byte) 0xFF gives "FF", and {0x0A,
            // (byte) 0xFF} gives "0AFF".
            out[2 * i] = HEX[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = HEX[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static String bytesToHexString(byte[] data) {
        return bytesToHex(data);
    }

    public static String toHexString(byte[] data) {
        return bytesToHex(data);
    }

    public static String toHex(byte[] data) {
        return bytesToHex(data);
    }

    /** "AA BB CC" */
    public static String toSpacedHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Null data gives "", the same as an empty array.
        for (int i = 0; data != null && i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(data[i] >> 4) & 0x0f]).append(HEX[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String formatBytes(byte[] data) {
        return "[" + toSpacedHex(data) + "]";
    }

    public static void logBytes(byte[] data) {
        Log.d("ByteUtils", formatBytes(data));
    }

    /** The low byte of value as two hex digits. */
    public static String toHexByte(int value) {
        // Only the low eight bits count: 300 (0x12C) gives "2C", and -1 gives "FF".
        return "" + HEX[(value >> 4) & 0x0f] + HEX[value & 0x0f];
    }

    public static String toHex(int value) {
        return toHexByte(value);
    }

    public static String toTwoDigits(int value) {
        return toHexByte(value);
    }

    /** Hex digits of value, padded with a leading zero to whole bytes: 8 gives "08", 300 gives "012C". */
    public static String intToHex(int value) {
        String s = Integer.toHexString(value).toUpperCase();
        // Negative values come out as eight digits: -1 gives "FFFFFFFF".
        return s.length() % 2 == 0 ? s : "0" + s;
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Only spaces are removed; other characters, such as letters past F, make parseInt throw
        // NumberFormatException.
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            // An odd digit count is read as a missing leading zero: "ABC" gives {0x0A, 0xBC}.
            s = "0" + s;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // The cast keeps the low byte, so "FF" becomes -1 as a Java byte.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static String bytesToString(byte[] data) {
        // Bytes above 0x7F decode to the replacement character.
        return data == null ? "" : new String(data, StandardCharsets.US_ASCII);
    }

    public static String toAscii(byte[] data) {
        return bytesToString(data);
    }

    public static String bytesToAscii(byte[] data) {
        return bytesToString(data);
    }

    /** Eight binary digits of b, highest bit first. */
    public static String toBinary(byte b) {
        String s = Integer.toBinaryString(b & 0xff);
        // Pads on the left to eight digits: 5 gives "00000101".
        return "00000000".substring(s.length()) + s;
    }

    public static int toUnsigned(byte b) {
        return b & 0xff;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xff;
    }

    /** Big-endian 16-bit value of high and low bytes. */
    public static int combine(byte high, byte low) {
        // combine(0x01, 0x2C) gives 300; both bytes are masked so that negative bytes do not
        // spread sign bits.
        return ((high & 0xff) << 8) | (low & 0xff);
    }

    public static int bytesToInt(byte high, byte low) {
        return combine(high, low);
    }

    /** Low byte of the sum of data[start] up to data[end - 1]. */
    public static byte checksum(byte[] data, int start, int end) {
        int sum = 0;
        for (int i = start; i < end; i++) {
            sum += data[i] & 0xff;
        }
        // The sum builds up in an int and is cut at the end: 0x80 + 0x90 = 0x110 gives 0x10; end
        // is exclusive.
        return (byte) sum;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        // Null inputs count as empty, so concat never returns null.
        byte[] first = a == null ? new byte[0] : a;
        byte[] second = b == null ? new byte[0] : b;
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }
}
