/*
 * Connects one device to the shared SyroRaParser. The bytes of each notification are passed to the
 * parser, and a finished record is stamped with this device's MAC before it is returned. The
 * service and notify UUIDs are read from the static string fields.
 */
package app.syrora;

import app.ble.device.BaseBleDevice;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.UUID;

import app.ble.device.BleDeviceManager;

public class SyroRaHandler extends BaseBleDevice {
    public static final String TAG = "";
    public SNDevice device;

    public SyroRaHandler(BleDeviceManager connectionManager, SNDevice device1) {
        super(connectionManager);
        device = device1;
    }
    public static String serviceUuid2 = "";
    public static String characteristicUuid = "";

    @Override
    public void onDataReceived(Object key) {

    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString(serviceUuid2)};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString(characteristicUuid)};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicUuid, byte[] rawData) {
        LogUtils.d(TAG, "parseData:");
        // Null or empty packets return null without touching the parser's buffer.
        if (rawData == null || rawData.length <= 0) {
            return null;
        }
        DeviceDetectionData baseData = null;
        try {
            SyroRaParser parser = SyroRaParser.getInstance();
            baseData = parser.parse(rawData);
            if (baseData == null) {
                return null;
            }
            // Exceptions are printed and swallowed. One thrown inside parse leaves the result
            // null; one thrown while setting the MAC still returns the record, without the MAC.
            baseData.getSnDataSyroRa().setMac(device.getMac());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseData != null) {
            return baseData;
        } else {
            return null;
        }
    }
}
