/*
 * Supplies HxjDriver instances: the static create wraps the constructor, and the instance create
 * builds a driver from the manager and device held by the DeviceFactory base.
 */
package device.hxj;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class HxjFactory extends DeviceCallback2.DeviceFactory {

    public HxjFactory(BleDeviceManager bm, SNDevice d) {
        super(bm, d);
    }

    public static HxjFactory create(BleDeviceManager bm, SNDevice d){
        return new HxjFactory(bm, d);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new HxjDriver(manager, device);
    }
}
