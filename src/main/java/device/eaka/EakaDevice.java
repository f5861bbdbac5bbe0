/*
 * Drives a BLE glucose meter: it names the service and notify characteristics to subscribe to,
 * feeds every received byte into an SN_ReceiveLib receiver, and returns whatever detection data
 * that receiver completes. parseDetectionData decodes a frame by its command byte at index 3.
 * Result frames become SnDataEaka records stamped with the current time, while status frames are
 * broadcast through SnDeviceReceiver and yield null. Text passed to onDataReceived is written back
 * to the device as hex bytes.
 */
package device.eaka;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

public class EakaDevice extends BaseBleDevice {

    public static final String TAG = "a";
    public SNDevice device;
    public SN_ReceiveLib receiver;

    public EakaDevice(BleDeviceManager bleTool,SNDevice device) {
        super(bleTool);
        this.device=device;
        // The receiver is created with this instance and is fed one byte at a time by parseData.
        receiver=new SN_ReceiveLib(this);

    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"))};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"))};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public void onServicesReady() {
        LogUtils.i(TAG,"parseData:---bleDeviceTypeEnum------= preDo"+ device.getMachineCode());
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data){
        // Every record starts as a blood sample with glucose unit code "00" and the device MAC,
        // whichever command follows.
        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
        SnDataEaka snDataEaka = new SnDataEaka();
        snDataEaka.setSampleType(new SampleType(SampleType.INDEX_1_BLOOD));
        snDataEaka.setGlucoseUnit(new Unit("00"));
        snDataEaka.setMac(device.getMac());
        deviceDetectionData.setSnDataEaka(snDataEaka);

        // Byte 3 holds the command. Frames must be long enough for the indexes each case reads, up
        // to data[13] for a 0x04 result.
        switch (data[3]) {
            case 0x02:
                // Under command 0x02, sub-code 0x01 yields a record whose only reading is the HI
                // or Lo flag chosen by data[5]. Any other sub-code broadcasts a device error and
                // returns null.
                if (data[4] == 0x01) {
                    if (data[5] == 0x01) {
                        snDataEaka.setHI(true);
                    } else if (data[5] == 0x02) {
                        snDataEaka.setLo(true);
                    }
                    snDataEaka.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                    deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                   return deviceDetectionData;
                } else {
                    SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_DEVICE_ERROR));
                }
                break;
            case 0x03:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_BLOOD_SPARKLING));
                break;
            case 0x04:
                byte[] realData = new byte[11];
                // Ten bytes from index 4 are copied, so realData[0..9] mirror data[4..13] and the
                // last slot stays zero.
                System.arraycopy(data, 4, realData, 0, 10);

                byte year = realData[0];
                byte month = realData[1];
                byte day = realData[2];
                byte hour = realData[3];
                byte minute = realData[4];
                // Glucose comes from data[9] and data[10], each widened to 0..255 before decoding.
                float glucoseValue = SN_ReceiveLib.decodeGlucose(realData[5] & 0xFF, realData[6] & 0xFF);
                // Temperature is big-endian data[12..13] in tenths: the bytes 0x01 0x2C give 300,
                // which is stored as "30.0".
                float temperatureValue = (float) ((((realData[8] & 0xFF) << 8) + (realData[9] & 0xFF)) / 10.0);

                // The time stamp is taken from the system clock, not from the date fields read
                // above.
                snDataEaka.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                snDataEaka.setTemperature(temperatureValue + "");
                snDataEaka.setGlucose(glucoseValue);
                // Values below 1.1 set Lo and values above 33.3 set HI. The values 1.1 and 33.3
                // set neither flag, and the glucose value is kept in every case.
                if (glucoseValue < 1.1) {
                    snDataEaka.setLo(true);
                } else if (glucoseValue > 33.3) {
                    snDataEaka.setHI(true);
                }
                deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                return deviceDetectionData;

            case 0x0A:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST));
                break;

            case 0x0B:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));
                break;
        }
        // Status commands 0x03, 0x0A and 0x0B, a 0x02 frame with a sub-code other than 0x01, and
        // unknown commands all end here with null.
        return null;
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] data) {
        DeviceDetectionData  detectionData=null;
        // Bytes are fed in order. If one chunk completes more than one frame, only the last result
        // is returned, and null means no frame finished in this chunk.
        for (int i = 0; i < data.length; i++) {
            DeviceDetectionData  detectionData2=receiver.receiveByte(data[i]);
            if (detectionData2 != null){
                detectionData=detectionData2;
            }
        }
        return detectionData;
    }

    @Override
    public void onDataReceived(Object data) {
        LogUtils.i(TAG,"parseData:---bleDeviceTypeEnum------= preDo1"+data.toString());
        // data.toString() must be a hex string. Its bytes go to the first notify UUID, the same
        // characteristic used for notifications.
        writeData(getNotifyUuids()[0], ByteUtils.hexToBytes(data.toString()));
    }
}
