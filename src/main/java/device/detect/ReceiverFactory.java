/*
 * Chooses the BLE handler for a device from its type. Type 0x33 gets a FileSender, which handles
 * file transfer and measurement frames, and every other type gets a Pch100Receiver. Each call to
 * create() builds a new handler.
 */
package device.detect;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * 设备工厂
 */
public class ReceiverFactory extends DeviceCallback2.DeviceFactory {
    public ReceiverFactory(BleDeviceManager callback, SNDevice device) {
        super(callback, device);
    }

    /**
     * A static shortcut for the constructor.
     */
    public static ReceiverFactory create(BleDeviceManager callback, SNDevice device) {
        return new ReceiverFactory(callback, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        DeviceCallback2<DeviceDetectionData> plugin = null;
        // Only 0x33 is matched; any other value, including an unknown one, falls back to the
        // PCH100 receiver.
        switch (device.getType()) {
            case 0x33:
                plugin = new FileSender(manager, device);
                break;
            default:
                plugin = new Pch100Receiver(manager, device);
                break;
        }
        return plugin;
    }
}
