/*
 * Chooses the per-device factory for a BLE device from its SNDevice type. Each supported type maps
 * to one factory's static create, given the same manager and device. Several types share a
 * factory, such as the three EA/KA types, the two UG_11 air and code variants, and the two WL
 * glucose types. An unlisted type is rejected with an exception, so every device the app must
 * support needs its own case here.
 */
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
        // Case labels must be compile-time constants, and two constants with the same value would
        // stop compilation, so new device types need distinct values.
        switch (snDevice.getType()) {
            case SNDevice.DEVICE_WL_ONE:
                return GlucoseParserFactory.create(manager, snDevice);
            case SNDevice.DEVICE_CARDIO_CBEK:
                return app.syrora.SyroRaFactory.create(manager, snDevice);
            case SNDevice.DEVICE_SPO:
                return multicriteria.oxygen.OxygenFactory.create(manager, snDevice);
            case SNDevice.DEVICE_WL_ONE_JYZY:
                return app.device.eaka3.EakaDeviceFactory.create(manager, snDevice);
            case SNDevice.DEVICE_ZHEN_RUI:
                return app.device.glucose.GlucoseTask.create(manager, snDevice);
            // Fall-through groups these types on one factory, so all three get the same handler.
            case SNDevice.DEVICE_EA_18:
            case SNDevice.DEVICE_EA_12:
            case SNDevice.DEVICE_KA_11:
                return app.eltevan.EakaFactory.create(manager, snDevice);
            case SNDevice.DEVICE_GOLD_JW_AIR:
            case SNDevice.DEVICE_GOLD_AQ_AIR:
                return device.eaka2.EakaFactory.create(manager, snDevice);
            case SNDevice.DEVICE_ANWEN_AIR:
                return app.device.eaka.EakaDeviceFactory.create(manager, snDevice);
            case SNDevice.DEVICE_MEDXING_OXIMETER:
                return app.device.oximeter.OximeterFactory.create(manager, snDevice);
            case SNDevice.DEVICE_SLX:
                return multicriteria.cardio.CardioFactory.create(manager, snDevice);
            case SNDevice.DEVICE_BLOOD_PRESSURE_MBB_BLE:
                return app.bluetooth.BloodPressureFactory.create(manager, snDevice);
            case SNDevice.DEVICE_YUNKANGBAO_BMI:
                return ScaleCommandParserFactory.create(manager, snDevice);
            case SNDevice.DEVICE_BMI:
                return app.device.weight.ScaleParserFactory.create(manager, snDevice);
            case SNDevice.DEVICE_ICARE:
                return app.device.icare.IcareDeviceFactory.create(manager, snDevice);
            case SNDevice.DEVICE_BLOOD_PRESSURE_URION:
                return app.device.bleprotocol.BloodPressureBleProvider.create(manager, snDevice);

            // This EakaDeviceFactory is a different class in another package from those used for
            // DEVICE_WL_ONE_JYZY and DEVICE_ANWEN_AIR.
            case SNDevice.DEVICE_GOLD_AQ:
                return device.eaka.EakaDeviceFactory.create(manager, snDevice);
            case SNDevice.DEVICE_EMP_UI:
            case SNDevice.DEVICE_EMP_UI_10C:
                return device.urine.UrineStripDeviceFactory.create(manager, snDevice);
            case SNDevice.DEVICE_BLOOD_PRESSURE_YK:
                return app.device.bloodpressure.BloodPressureTask.create(manager, snDevice);
            case SNDevice.DEVICE_AILIKANG_FOND_THERMOMETER:
                return app.device.temp.TempDeviceFactory.create(manager, snDevice);
            case SNDevice.DEVICE_MEDXING_THERMOMETER:
                return app.device.oximeter.TemperatureFactory.create(manager, snDevice);
            case SNDevice.DEVICE_HXJ:
                return device.hxj.HxjFactory.create(manager, snDevice);
            case SNDevice.DEVICE_UG_11:
            case SNDevice.DEVICE_UG_11_AIR:
            case SNDevice.DEVICE_UG_11_CODE:
                return app.device.eaka2.EakaDeviceFactory.create(manager, snDevice);
            case SNDevice.DEVICE_PCH_50_BLE:
            case SNDevice.DEVICE_PCH_100_BLE:
                return ReceiverFactory.create(manager, snDevice);

            // Shares GlucoseParserFactory with DEVICE_WL_ONE, so the factory must handle both
            // types.
            case SNDevice.DEVICE_WL_TWO:
                return GlucoseParserFactory.create(manager, snDevice);
            case SNDevice.DEVICE_DORTANO_BLUETOOTH:
                return multicriteria.switching.SwitchingFactory.create(manager, snDevice);

            default:
                // The message carries the device description, which helps identify which unmapped
                // type reached this point.
                throw new EasyBleException("can't make such SNDevice" + snDevice.getDesc());
        }
    }

}
