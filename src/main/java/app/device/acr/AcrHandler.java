/*
 * Turns raw bytes from an ACR device into detection results and broadcasts them. Incoming arrays
 * go one byte at a time into an SN_ReceiveLib built around this handler, and each result it yields
 * is sent through SnDeviceReceiver. parseData reads one frame: a header byte gates decoding, a
 * type byte picks the field to set, and the two bytes at offsets 17–18 give either the value or a
 * flag.
 */
package app.device.acr;

import android.content.Context;
import android.util.Log;

import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataACR;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;

public class AcrHandler extends DeviceProtocol {

    public static final String TAG = "";
    public SNDevice device2;
    /**
     * One receiver per handler, so bytes from successive arrays reach the same parser in arrival
     * order.
     */
    public SN_ReceiveLib receiver;

    public AcrHandler(Context context, SNDevice snDevice) {
        super(context, snDevice);
        device2 = snDevice;
        receiver = new SN_ReceiveLib(this);
    }

    @Override
    public void onDataReceived(byte[] data) {
        DeviceDetectionData sn;
        // One array can yield no result, one, or several, and each non-null result is broadcast at
        // once.
        for (int i = 0; i < data.length; i++) {
            sn = receiver.parseByte(data[i]);
            if (sn != null) {
                SnDeviceReceiver.sendDetectionData(context, device2, sn);
            }
        }
    }

    @Override
    public DeviceDetectionData parseData(byte[] data) {
        DeviceDetectionData sNData = new DeviceDetectionData();
        SnDataACR acr = new SnDataACR();
        acr.setMac(device2.getMac());
        sNData.setSnDataACR(acr);
        // Only frames with 0x08 at index 3 are decoded. Any other frame returns a result whose ACR
        // bean holds just the MAC. The frame needs at least 19 bytes, since index 18 is read.
        if (data[0 + 3] == 0x08) {
            byte type = data[5];
            // Decoded before the switch, so it runs and logs even when the raw pair ends up as a
            // flag.
            String value = decodeAcr(data);
            byte[] cr = new byte[2];
            System.arraycopy(data, 17, cr, 0, cr.length);
            String crHex = ByteUtils.toHex(cr);
            switch (type) {
                case 0x01:
                    // An all-zero raw pair sets the low flag instead of storing a value.
                    if (crHex.equals("0000")) {
                        acr.setMalbLow(true);
                    } else {
                        acr.setMalb(value);
                    }
                    break;
                case 0x03:
                    if (crHex.equals("0000")) {
                        acr.setUcrLow(true);
                    } else {
                        acr.setUcr(value);
                    }
                    break;
                case 0x05:
                    // The patterns are tested in order, and a pair matching none of them stores
                    // the decoded value.
                    if (crHex.equals("FFFF")) {
                        acr.setAcr("----");
                    } else if (crHex.equals("8009")) {
                        acr.setAcrbLow(true);
                    } else if (crHex.equals("")) {
                        acr.setAcrbHi(true);
                    } else {
                        acr.setAcr(value);
                    }
                    break;
            }
        }
        return sNData;

    }

    public final String decodeAcr(byte[] data) {
        byte high = data[17];
        byte low = data[18];
        // Both bytes are masked to 0–255 first, so (byte)0x80 is passed as 128, not -128.
        float reuslt = SN_ReceiveLib.toFloat(high & 0xFF, low & 0xFF);
        String value = Float.toString(reuslt);
        Log.d(TAG, "result:" + value);
        return value;
    }

    @Override
    public void handleSocket(BoothConnection connection) {

    }

    @Override
    public void sendData(Object object) {

    }
}
