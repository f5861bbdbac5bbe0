/*
 * Each instance keeps one stream's partial frame in frame and passes a finished frame with a
 * matching checksum to the owner its constructor got, BaseBleDevice.parseDetectionData or
 * DeviceProtocol.parseData; parseByte and receive are other names for receiveByte. The static
 * helpers join two bytes into an unsigned big-endian number and divide it by a power of ten.
 */
package com.dortano.multicriteriasdk.msg;

import app.ble.device.BaseBleDevice;
import app.bluetooth.device.DeviceProtocol;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;

import java.util.Locale;

/**
 * Assembles the devices' "SN" frames byte by byte and hands each whole frame to its owner's parser;
 * also turns the frames' two-byte readings into values.
 * <p>
 * A frame from a device is 0x53 0x4E, a length byte LEN, the device's two-byte machine code, a
 * command byte, LEN bytes of data and a checksum, the low byte of the sum of LEN and the bytes after
 * it up to the data's end. The owner gets the frame from LEN on: LEN at 0, the command at 3, the data
 * from 4.
 */
public class SN_ReceiveLib {

    private final BaseBleDevice bleOwner;
    private final DeviceProtocol protocolOwner;
    private byte[] frame = new byte[0];

    public SN_ReceiveLib(BaseBleDevice owner) {
        this.bleOwner = owner;
        this.protocolOwner = null;
    }

    public SN_ReceiveLib(DeviceProtocol owner) {
        this.bleOwner = null;
        this.protocolOwner = owner;
    }

    /**
     * Takes the next byte; when it completes a frame with a right checksum, returns what the owner
     * parses from the frame, else null.
     */
    public DeviceDetectionData receiveByte(byte b) {
        int n = frame.length;
        // Only the two header positions are checked: a wrong byte there drops what was gathered,
        // but a 0x53 where 0x4E was due is kept as a new first byte, so 53 53 4E still syncs.
        if ((n == 0 && b != 0x53) || (n == 1 && b != 0x4E)) {
            frame = b == 0x53 ? new byte[]{b} : new byte[0];
            return null;
        }
        byte[] next = new byte[n + 1];
        System.arraycopy(frame, 0, next, 0, n);
        next[n] = b;
        frame = next;
        // A frame is LEN + 7 bytes (header 2, LEN 1, machine code 2, command 1, data LEN, checksum
        // 1), so with LEN 1 the eighth byte completes it.
        if (frame.length < 3 || frame.length < 2 + (frame[2] & 0xff) + 5) {
            return null;
        }
        byte[] whole = new byte[frame.length - 2];
        System.arraycopy(frame, 2, whole, 0, whole.length);
        // Cleared before the checksum test, so a failing frame is dropped whole and the next byte
        // starts a new search.
        frame = new byte[0];
        int sum = 0;
        // Sums all of whole but its last byte: for 53 4E 01 00 01 02 05 09 that is 01+00+01+02+05
        // = 09, which matches.
        for (int i = 0; i < whole.length - 1; i++) {
            sum += whole[i] & 0xff;
        }
        if ((sum & 0xff) != (whole[whole.length - 1] & 0xff)) {
            return null;
        }
        if (bleOwner != null) {
            return bleOwner.parseDetectionData(whole);
        }
        return protocolOwner.parseData(whole);
    }

    public DeviceDetectionData parseByte(byte b) {
        return receiveByte(b);
    }

    public DeviceDetectionData receive(byte b) {
        return receiveByte(b);
    }

    /**
     * Each part is masked to 0..255 first, so a signed byte -1 counts as 0xFF: (0x01, 0x2C) gives
     * 300.
     */
    private static int word(int high, int low) {
        return ((high & 0xff) << 8) | (low & 0xff);
    }

    private static String scaled(int raw, int decimals) {
        // Locale.US keeps the decimal point a dot on any device: 300 with 1 decimal gives "30.0".
        return String.format(Locale.US, "%." + decimals + "f", raw / Math.pow(10, decimals));
    }

    /** Glucose in mmol/L from its big-endian tenths: 0x00 0x37 gives 5.5. */
    public static float toGlucose(int high, int low) {
        return word(high, low) / 10f;
    }

    public static float decodeGlucose(int high, int low) {
        return toGlucose(high, low);
    }

    public static float calculateHistoryGlucose(int high, int low) {
        return toGlucose(high, low);
    }

    /** A big-endian reading with decimals places: (0x01, 0x2C, 1) gives 30.0. */
    public static float toGlucose(int high, int low, int decimals) {
        return (float) (word(high, low) / Math.pow(10, decimals));
    }

    public static String calculateGlucose(int high, int low, int decimals) {
        return scaled(word(high, low), decimals);
    }

    /** A reading in tenths, as text. */
    public static String calculateValue(int high, int low, int errorCode) {
        return scaled(word(high, low), 1);
    }

    /** A reading in tenths. */
    public static float toFloat(int high, int low) {
        return word(high, low) / 10f;
    }

    /** A reading in hundredths: 0x02 0x26 gives 5.5. */
    public static float bytesToFloat(int high, int low) {
        return word(high, low) / 100f;
    }

    /** A weight in tenths of a kilogram. */
    public static float toWeight(int high, int low) {
        return word(high, low) / 10f;
    }

    /** A lipid-meter reading with decimals places, as text: (0x00, 0xC8, 1) gives "20.0". */
    public static String calculateLipid(int high, int low, int decimals) {
        return scaled(word(high, low), decimals);
    }
}
