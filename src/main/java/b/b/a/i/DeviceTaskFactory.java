package b.b.a.i;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;
import device.detect.ReceiverFactory;
import app.device.weight.ScaleCommandParserFactory;
import app.device.glucose2.GlucoseParserFactory;

import com.dortano.multicriteriasdk.blebooth.EasyBleException;
import com.dortano.multicriteriasdk.entity.SNDevice;

import lombok.SneakyThrows;

public class DeviceTaskFactory {

    @SneakyThrows
    public static DeviceCallback2.DeviceFactory createTask(BleDeviceManager manager, SNDevice snDevice) {
        switch (snDevice.getType()) {
            case 8:
                return GlucoseParserFactory.create(manager, snDevice);
            case 3:
                return app.syrora.SyroRaFactory.create(manager, snDevice);
            case 17:
                return multicriteria.oxygen.OxygenFactory.create(manager, snDevice);
            case 44:
                return app.device.eaka3.EakaDeviceFactory.create(manager, snDevice);
            case 30:
                return app.device.glucose.GlucoseTask.create(manager, snDevice);
            case 31:
            case 1:
            case 2:
                return app.eltevan.EakaFactory.create(manager, snDevice);
            case 48:
            case 33:
                return device.eaka2.EakaFactory.create(manager, snDevice);
            case 25:
                return app.device.eaka.EakaDeviceFactory.create(manager, snDevice);
            case 43:
                return app.device.oximeter.OximeterFactory.create(manager, snDevice);
            case 13:
                return multicriteria.cardio.CardioFactory.create(manager, snDevice);
            case 6:
                return app.bluetooth.BloodPressureFactory.create(manager, snDevice);
            case 46:
                return ScaleCommandParserFactory.create(manager, snDevice);
            case 16:
                return app.device.weight.ScaleParserFactory.create(manager, snDevice);
            case 29:
                return app.device.icare.IcareDeviceFactory.create(manager, snDevice);
            case 37:
                return app.device.bleprotocol.BloodPressureBleProvider.create(manager, snDevice);

            case 9:
                return device.eaka.EakaDeviceFactory.create(manager, snDevice);
            case 23:
            case 24:
                return device.urine.UrineStripDeviceFactory.create(manager, snDevice);
            case 7:
                return app.device.bloodpressure.BloodPressureTask.create(manager, snDevice);
            case 28:
                return app.device.temp.TempDeviceFactory.create(manager, snDevice);
            case 47:
                return app.device.oximeter.TemperatureFactory.create(manager, snDevice);
            case 18:
                return device.hxj.HxjFactory.create(manager, snDevice);
            case 26:
            case 49:
            case 50:
                return app.device.eaka2.EakaDeviceFactory.create(manager, snDevice);
            case 51:
            case 34:
                return ReceiverFactory.create(manager, snDevice);

            case 36:
                return GlucoseParserFactory.create(manager, snDevice);
            case 999:
                return multicriteria.switching.SwitchingFactory.create(manager, snDevice);

            default:
                throw new EasyBleException("can't make such SNDevice" + snDevice.getDesc());
        }
    }

}
