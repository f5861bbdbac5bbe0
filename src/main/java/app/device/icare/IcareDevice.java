/*
 * Describes a BLE device that notifies on characteristic ffe1 of service ffe0, and turns what it
 * sends into DeviceDetectionData. parseData passes incoming notification bytes one at a time to an
 * SN_ReceiveLib built with this device. parseDetectionData decodes a complete message into an
 * SnDataIcare holding the device MAC and a timestamp and, for a single reading, a glucose or uric
 * acid value.
 */
package app.device.icare;

import android.util.Log;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;

import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataIcare;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

public class IcareDevice extends BaseBleDevice {

    public static final String logTag = "a";

    public SNDevice device;
    public SN_ReceiveLib receiveLib;

    public IcareDevice(BleDeviceManager manager, SNDevice device) {
        super(manager);
        this.device = device;

        receiveLib = new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
        };
    }

    @Override
    public UUID[] getIndicateUuids() {
        // Returns null, so no indicate characteristics are listed.
        return null;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")
        };
    }

    @Override
    public void onDataReceived(Object data) {
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] bytes) {
        // Holds the last non-null result produced while feeding the bytes, or null if no byte
        // completed a message.
        DeviceDetectionData deviceDetectionData = null;
        for (int i = 0; i < bytes.length; i++) {
            DeviceDetectionData data = receiveLib.receiveByte((byte) (bytes[i] & 255));
            if (data != null) {
                deviceDetectionData = data;
            }
        }
        return deviceDetectionData;
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {
        Log.i(logTag, "data:" + data);
        Log.i(logTag, "dataForString:" + ByteUtils.bytesToString(data));
        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
        SnDataIcare icare = new SnDataIcare();
        icare.setMac(device.getMac());
        deviceDetectionData.setSnDataIcare(icare);
        // The result objects are built before validation, but a rejected message returns null
        // instead; a message must be at least 12 bytes long with 4 at index 3.
        if (data == null || data.length < 12) {
            return null;
        }
        if (data[3] != 4) {
            return null;
        }
        // Index 10 is the record count, used only in the multi-record branch; index 11 picks a
        // single reading (0) or records (1), and any other value returns only the MAC and times.
        int recordCount = data[10] & 0xFF;
        icare.setTestTime(TimerHelper.getNowSystemTimeToSecond());
        deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        int offset = 12;
        if (data[11] == 0) {
            if (data.length < 15) {
                return null;
            }
            byte type = data[12];
            // The value comes from the two unsigned bytes at indexes 13 and 14.
            float value = SN_ReceiveLib.bytesToFloat(data[13] & 0xFF, data[14] & 0xFF);
            icare.setTestTime(TimerHelper.getNowSystemTimeToSecond());
            deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            if (type == 0) {
                icare.setSampleType(new SampleType(SampleType.INDEX_1_BLOOD));
                icare.setGlucose(value);
            } else if (type == 1) {
                icare.setSampleType(new SampleType(SampleType.INDEX_5_URIC_ACID_BLOOD));
                // Uric acid is stored multiplied by 10; a type other than 0 or 1 leaves no sample
                // type or value set.
                icare.setUaResult(value * 10.0f);
            }
        } else if (data[11] == 1) {
            // each record is three bytes: a type followed by a two-byte value
            for (int i = 0; i < recordCount && offset + 2 < data.length; i++) {
                // The loop stops at recordCount or when fewer than three bytes remain: with 18
                // bytes and a count of 5, only offsets 12 and 15 are read. Records are only
                // logged, type 16 as uric acid and type 20 as glucose, and none are stored in
                // icare.
                byte recordType = data[offset];
                float recordValue = SN_ReceiveLib.bytesToFloat((data[offset + 1] & 0xFF), (data[offset + 2] & 0xFF));
                if (recordType != 16) {
                    if (recordType == 20) {
                        Log.i(logTag, "1血糖:" + recordValue);
                    }
                } else {
                    Log.i(logTag, "1尿酸:" + recordValue);
                }
                offset += 3;
            }
        }
        Log.i(logTag, icare.toString());
        return deviceDetectionData;
    }
}
