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
        // Types 5 and 32 share one protocol; any unlisted type yields null, which the connect task
        // later dereferences on retry or send.
        switch (device.getType()) {
            case 5:
            case 32:
                return new BoothBloodPressureDevice(context, device);
            case 4:
                return new Pch100Session(context, device);
            case 11:
                return new LabelPrinter(context, device);
            case 12:
                return new EarThermometerDetector(context, device);
            case 14:
                return new AcrHandler(context, device);
            case 15:
                return new UritDevice(context, device);
            case 19:
                return new AnemiaDevice(context, device);
            case 42:
                return new BleDevice2(context,device);
            default:
                return null;
        }
    }
}
