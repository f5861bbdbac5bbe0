/*
 * Decodes pulse oximeter notifications from a BLE device into SDK data. parseData checks the frame
 * header and two command bytes, then fills an SnDataSpo with pulse rate, SpO2 and temperature.
 * Each value is set only when its byte is in range. The result is sent with SnDeviceReceiver, and
 * parseData always returns null.
 */
package app.device.oximeter;

import android.util.Log;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataSpo;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;

import java.util.UUID;

public class OximeterDevice extends BaseBleDevice {
    public static final String TAG = "a";

    public OximeterDevice(BleDeviceManager manager, SNDevice device) {
        super(manager);
    }

    @Override
    public void onDataReceived(Object sendData) {

    }

    @Override
    public UUID[] getNotifyUuids() {
        // Notifications come from FFB2 in the FFB0 service; both are 16-bit UUIDs on the Bluetooth
        // base UUID.
        return new UUID[]{
                UUID.fromString("0000FFB2-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] data) {
        String str = ByteUtils.toHexString(data);

        // Frames not starting with FFFE, or shorter than the 11 bytes a reading needs, are ignored.
        if (!str.startsWith("FFFE") || data.length < 11) {
            return null;
        }
        // Bytes 4 and 5, read through ByteUtils.toUnsigned, must be 35 and 149. Any other pair
        // drops the frame.
        int cmd = ByteUtils.toUnsigned(data[4]);
        int sub = ByteUtils.toUnsigned(data[5]);
        boolean ok = (cmd == 35) && (sub == 149);
        if (!ok) {
            return null;
        }

        Log.d(TAG, "send data:" + str);

        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
        SnDataSpo snDataSpo = new SnDataSpo();
        deviceDetectionData.setSnDataSpo(snDataSpo);

        // Bit 3 of byte 6 becomes bit 7 above the low 7 bits of byte 7, e.g. 0x08,0x48 gives 128|72 = 200.
        int pulse = ((data[6] & 0x08) << 4) | (data[7] & 0x7F);
        // An out-of-range value leaves its field unset, yet the data is still sent, so receivers
        // may get an SnDataSpo with some or none of the fields filled.
        if (pulse >= 1 && pulse <= 250) snDataSpo.setPulseRate(pulse + "");

        // The byte stays signed, so raw values from 128 to 255 read as negative and fail the 1 to
        // 100 check.
        byte spo2 = data[8];
        if (spo2 >= 1 && spo2 <= 100) snDataSpo.setSpo2Result(spo2 + "");

        byte temper_int = data[9];

        if (temper_int >= 1 && temper_int <= 50) {
            // The tenths byte is appended as decimal text, so 36 and 5 give "36.5".
            byte temper_deca = data[10];
            snDataSpo.setTemperature(temper_int + "." + temper_deca);
        }
        // Sent with the application from MulticriteriaSDKManager and the inherited snDevice.
        SnDeviceReceiver.sendDetectionData(MulticriteriaSDKManager.getApplication(), snDevice, deviceDetectionData);
        return null;
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb")};
    }

}
