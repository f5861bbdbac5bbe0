/*
 * Turns blood pressure frames from a BLE device into SDK detection data. parseData hands each
 * notified chunk to a BloodPressureDataParser, which calls back through the listener set in the
 * constructor. handlePacket then filters on status and code, and reportMeasurement decodes the
 * reading and sends it with SnDeviceReceiver. parseData returns nothing, so readings reach the app
 * only through that broadcast. disconnect2 stops the parser before the base class disconnects.
 */
package app.bluetooth;

import android.util.Log;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataBp;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

/**
 * <p>desc   : 血压计 - ble设备
 */
public class BloodPressureDevice extends BaseBleDevice {
    public static final String TAG = "d";

    /**
     * The device this reading belongs to; its MAC is stamped on each SnDataBp.
     */
    public SNDevice device;
    public BloodPressureDataParser dataParser;

    public BloodPressureDevice(BleDeviceManager manager, SNDevice sdcType) {
        super(manager);
        this.device = sdcType;

        if (dataParser == null) {
            // Each parsed result is split into status, value and payload and routed to
            // handlePacket, with value passed as the code.
            dataParser = new BloodPressureDataParser(new BloodPressureDataParser.ResultListener() {
                @Override
                public void onResult(BloodPressureResult result) {
                    handlePacket(result.getStatus(), result.getValue(), result.getPayload());
                }
            });
        }
    }

    /**
     * 数据包解析
     *
     * @param status
     * @param code
     * @param payload
     */
    public final void handlePacket(int status, int code, byte[] payload) {

        // Only status 1 with code 6 produces a reading; every other status or code is dropped
        // silently.
        if (status == 1) {
            if (code == 6) {
                Log.v(TAG, "测量完成");//测量完成
                reportMeasurement(payload);
            }
        }
    }

    /**
     * 测量数据
     *
     * @param payload
     */
    public final void reportMeasurement(byte[] payload) {
        // The payload must hold at least 13 bytes, because indices 7, 8, 10, 11 and 12 are read
        // with no length check here; a shorter array throws ArrayIndexOutOfBoundsException.
        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
        SnDataBp snDataBp = new SnDataBp();
        int base = (int) Math.pow(2.0, 8.0);
        // Systolic is a big-endian 16-bit value from bytes 7 and 8, with base being 256: 0x00,
        // 0x78 gives 0*256+120 = 120. Masking with 255 keeps each byte unsigned.
        int systolic = Math.abs((payload[7] & 255) * base + (payload[8] & 255));
        // Diastolic is the single unsigned byte 10, so 0x50 gives 80 and the range is 0 to 255.
        int diastolic = Math.abs(payload[10] & 255);
        // With byte 11 at zero the pulse is just byte 12, e.g. 0x00, 0x48 gives 72.
        int pulse = ((payload[11] & 255) << 4) + (payload[12] & 255);
        snDataBp.setBloodMeasureHigh(systolic);
        snDataBp.setBloodMeasureLow(diastolic);
        snDataBp.setCheckHeartRate(pulse);
        snDataBp.setUnit(new Unit("88"));
        // Test time and creation time come from two separate clock reads, so they can differ if a
        // second boundary falls between them.
        snDataBp.setTestTime(TimerHelper.getNowSystemTimeToSecond());
        snDataBp.setMac(device.getMac());
        deviceDetectionData.setSnDataBp(snDataBp);
        deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        SnDeviceReceiver.sendDetectionData(factory.getContext(), device, deviceDetectionData);
    }

    @Override
    public void disconnect2() {
        LogUtils.d(TAG, "disconnect: ");
        // Clears the running flag that parseData raises before the base class tears the link down.
        dataParser.setRunning(false);
        super.disconnect2();
    }

    @Override
    public void onDataReceived(Object sendData) {

    }

    @Override
    public UUID[] getNotifyUuids() {
        // Notifications are taken from 0000fff1, a 16-bit UUID on the Bluetooth base UUID, inside
        // the 0000fff0 service returned by getServiceUuids.
        return new UUID[]{UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] data) {
        LogUtils.d(TAG, "parseData:---bleDeviceTypeEnum------= " + device.toString());
        // The buffer is set and the running flag raised before start, so the parser has this chunk
        // when it begins. The result comes back through the listener rather than from this method,
        // hence the null return.
        dataParser.setBuffer(data);
        dataParser.setRunning(true);
        dataParser.start();

        return null;
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")};
    }
}
