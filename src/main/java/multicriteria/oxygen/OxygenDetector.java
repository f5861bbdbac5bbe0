/*
 * Reads blood-oxygen results from BLE notifications on ff02. parseData takes frames that start
 * 0xEB 0x01 and yields SpO2 and pulse, while parseDetectionData always returns null. Data given to
 * onDataReceived is written to ff01 as the bytes of its text.
 */
package multicriteria.oxygen;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataSpo;
import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

/**
 * description：血氧
 */
public class OxygenDetector extends BaseBleDevice{


    public OxygenDetector(BleDeviceManager connection, SNDevice device) {
        super(connection);
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte []data) {

          return null;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public void onDataReceived(Object data) {
        writeData(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"),
                ByteUtils.toBytes(data.toString()));
    }

    @Override
    public UUID[] getIndicateUuids() {
              return null;
    }

    @Override
    public UUID[] getNotifyUuids() {

        return new UUID[]{UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicId, byte[] data) {
        if (data != null && data.length >= 5 && data[0]==(byte) (0xeb)&& data[1]==(byte) (0x01)){
            DeviceDetectionData mQDeviceData=new DeviceDetectionData();
            SnDataSpo spo=new SnDataSpo();
            // Bit 1 of data[2] becomes bit 7 of the pulse, and data[3] gives bits 0 to 6; for
            // example, 0x02 and 0x10 give 0x90, which is 144.
            int pulseH=(data[2] & 0x02)<<6;
            int pulseL=data[3] & 0x7f;
            int spo2=data[4] & 0x7f;
            int pulse=pulseH|pulseL;
            // A reading is returned only when SpO2 is 1 to 126. The pulse is attached only when it
            // is 1 to 254, so it may be missing.
            if(spo2>0&&spo2<127){
                spo.setSpo2Result(String.valueOf(spo2));
                if(pulse>0&&pulse<255){
                    spo.setPulseRate(String.valueOf(pulse));
                }
                mQDeviceData.setSnDataSpo(spo);
                return mQDeviceData;
            }
        }
        return null;
    }
}
