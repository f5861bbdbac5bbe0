/*
 * Supplies CardioDetector instances to the factory mechanism; the static create is a shorthand for
 * the constructor.
 */
package multicriteria.cardio;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;
import app.ble.device.DeviceCallback2.DeviceFactory;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * description：心脑血管检测
 */
public class CardioFactory extends DeviceFactory {

    public CardioFactory(BleDeviceManager connection, SNDevice device) {
        super(connection, device);
    }

    public static CardioFactory create(BleDeviceManager connection, SNDevice device) {
        return new CardioFactory(connection, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        // Every call builds a fresh detector from the manager and device held by the base factory.
        return new CardioDetector(manager,device);
    }
}
