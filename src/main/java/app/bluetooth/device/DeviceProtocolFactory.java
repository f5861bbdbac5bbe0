/*
 * Chooses the DeviceProtocol subclass from the SNDevice type for DeviceManager.startAll. Both
 * blood pressure types share one class. Any other type gives null, and BluetoothConnectTask then
 * falls back to its own default UUID.
 */
package app.bluetooth.device;

import android.content.Context;

import com.dortano.multicriteriasdk.entity.SNDevice;

import app.device.acr.AcrHandler;
import device.anemia.AnemiaDevice;
import app.device.ble.BleDevice2;
import app.bluetooth.BoothBloodPressureDevice;
import device.eartemp.EarThermometerDetector;
import app.printer.label.LabelPrinter;
import device.detect.Pch100Session;
import app.device.urit.UritDevice;

public class DeviceProtocolFactory {

    public static DeviceProtocol create(Context context, SNDevice device) {
        switch (device.getType()) {
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_NO_BLE:
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_NO_BLE_RBP_9804:
                return new BoothBloodPressureDevice(context, device);
            case SNDevice.DEVICE_PCH_100:
                return new Pch100Session(context, device);
            case SNDevice.DEVICE_GPRINT:
                return new LabelPrinter(context, device);
            case SNDevice.DEVICE_TEMP:
                return new EarThermometerDetector(context, device);
            case SNDevice.DEVICE_PABA:
                return new AcrHandler(context, device);
            case SNDevice.DEVICE_URIT:
                return new UritDevice(context, device);
            case SNDevice.DEVICE_FER:
                return new AnemiaDevice(context, device);
            case SNDevice.DEVICE_WEIXIN_WL_ONE:
                return new BleDevice2(context,device);
            default:
                // A null return goes into a new BluetoothConnectTask unchanged.
                return null;
        }
    }
}
