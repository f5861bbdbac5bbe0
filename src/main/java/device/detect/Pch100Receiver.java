/*
 * Decodes PCH100 measurements from BLE notifications. Each chunk is passed to the plugin returned
 * by getPch100Instance, the same accessor Pch100Session uses, so partial frames are buffered
 * there. When receive returns true, the plugin's fields are copied into a new SnDataPch. That
 * result is returned wrapped; otherwise the method returns null.
 */
package device.detect;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataPch;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.eaka.EA_12AndKA_11AndPCH100;

import java.util.UUID;

/**
 * PCH100 数据接收
 */

public class Pch100Receiver extends BaseBleDevice {
    public Pch100Receiver(BleDeviceManager callback, SNDevice device) {
        super(callback);
        new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("")};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] bytes) {
        EA_12AndKA_11AndPCH100 acPch100Plugin = EA_12AndKA_11AndPCH100.getPch100Instance();
        DeviceDetectionData snDatas = new DeviceDetectionData();
        byte[] data = bytes;
        // A true return means the plugin has decoded a complete reading, and its public fields now
        // hold that reading.
        if (acPch100Plugin.receive(data)) {
            SnDataPch snDataPch = new SnDataPch();
            snDataPch.setTestTime(acPch100Plugin.testTime);
            // As a side effect, the connected device's serial number is updated before the reading
            // is returned.
            snDevice.setSn(acPch100Plugin.sn);
            snDataPch.setSn(acPch100Plugin.sn);
            snDataPch.setTemperature(acPch100Plugin.temperature + "");
            snDataPch.setUnit(new Unit(acPch100Plugin.unit));
            snDataPch.setSampleType(new SampleType(acPch100Plugin.sampleType));
            snDataPch.setTestResult(acPch100Plugin.testResult);
            snDataPch.setLo(acPch100Plugin.Lo);
            snDataPch.setHI(acPch100Plugin.HI);
            snDatas.setSnDataPch(snDataPch);
            // The create time is the device's own test time, not the time of receipt.
            snDatas.setCreateTime(acPch100Plugin.testTime);
            return snDatas;
        }
        return null;
    }
}
