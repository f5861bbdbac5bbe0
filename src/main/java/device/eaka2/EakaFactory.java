/*
 * Supplies EakaDriver instances: the static create wraps the constructor, and the instance create
 * builds a driver from the manager and device held by the DeviceFactory base.
 */
package device.eaka2;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class EakaFactory extends DeviceCallback2.DeviceFactory {

    public EakaFactory(BleDeviceManager bm, SNDevice d) {
        super(bm, d);
    }

    public static EakaFactory create(BleDeviceManager bm, SNDevice d){
        return new EakaFactory(bm, d);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new EakaDriver(manager, device);
    }
}
