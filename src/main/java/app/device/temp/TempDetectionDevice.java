/*
 * Decodes text temperature readings from a BLE device on service fff0, notify characteristic fff3.
 * It sends no commands, so the work happens in parseData, which turns each notification into a
 * string. A record is built only for frames whose text starts with DT followed by 4 and 1.
 */
package app.device.temp;

import android.text.TextUtils;
import android.util.Log;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

public class TempDetectionDevice extends BaseBleDevice {

    public static final String LOG_TAG = "a";

    public TempDetectionDevice(BleDeviceManager host, SNDevice device) {
        super(host);

        SN_ReceiveLib snReceiveLib = new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    /**
     * Empty, so this device is never sent commands.
     */
    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public DeviceDetectionData parseData(UUID driverUuid, byte[] data) {
        Log.d(LOG_TAG, "收到信息 " + ByteUtils.bytesToString(data));
        DeviceDetectionData detectionData = new DeviceDetectionData();
        // Empty text returns null before the length check. Frames shorter than 7 bytes cannot hold
        // the characters read at indexes 4 to 6.
        String  value = ByteUtils.bytesToString(data);
        if(TextUtils.isEmpty(value))
            return null;
        if (data.length < 7) {
            return null;
        }
        if (value.startsWith("DT")) {
            // Characters 2 and 3 must be 4 and 1. Characters 4 and 5 are the whole degrees and
            // character 6 is the tenth, so DT413650 becomes 36.5, stamped with the current time.
            if (value.charAt(3) == '1' && value.charAt(2) == '4') {
                String str = value.substring(4, 6) + "." + value.substring(6, 7);
                BaseDetectionData detectionData1 = new BaseDetectionData();
                detectionData1.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                detectionData1.setTemperature(str);
                detectionData.setSnDataTemp(detectionData1);
                return detectionData;
            }
        }

        return null;
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {
        // All parsing happens in parseData, so this returns null for every input.
        return null;
    }
}
