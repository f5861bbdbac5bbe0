/*
 * Handles a glucose meter over BLE. It writes a start packet once services are ready and decodes
 * the replies. Notified bytes go one at a time into an SN_ReceiveLib bound to this handler.
 * parseDetectionData picks a frame kind from byte 3: a serial-number frame updates the device and
 * broadcasts a state change, and a record frame yields a glucose reading. onDataReceived is used
 * here as the outgoing path, turning a hex string into bytes written to the device.
 */
package app.device.glucose;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;
import app.util.StringUtils2;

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

public class GlucoseHandler extends BaseBleDevice {
    public static final String TAG = "";
    public SN_ReceiveLib receiver;

    public SNDevice device;

    public GlucoseHandler(BleDeviceManager deviceManager, SNDevice device) {
        super(deviceManager);
        this.device = device;
        receiver = new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{
                UUID.fromString("")
        };
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{
                UUID.fromString("")
        };
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicUuid, byte[] data) {
        DeviceDetectionData snData = null;
        DeviceDetectionData sn;
        // Several results may complete within one array, but only the last non-null one is
        // returned. Earlier ones in the same array are dropped.
        for (int i = 0; i < data.length; i++) {
            sn = receiver.parseByte(data[i]);
            if (sn != null) {
                snData = sn;
            }
        }
        return snData;
    }

    @Override
    public void onServicesReady() {
        // Builds the first packet from the machine code and routes it through onDataReceived, so
        // its toString must be valid hex.
        onDataReceived(buildPacket(device.getMachineCode(), "", ""));
    }

    @Override
    public void onDataReceived(Object value) {
        writeData(UUID.fromString(""), ByteUtils.hexToBytes(value.toString()));
        LogUtils.d(TAG, "" + value.toString());
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] reData) {
        DeviceDetectionData sNData = new DeviceDetectionData();
        SnDataEaka data = new SnDataEaka();
        data.setSampleType(new SampleType(""));
        data.setGlucoseUnit(new Unit(""));
        data.setMac(device.getMac());
        sNData.setSnDataEaka(data);
        switch (reData[3]) {
            case 0x07:         //SN
                byte sn[] = new byte[12];
                // The 12 bytes after the header are read as text and trimmed. The same serial is
                // stored on both the result bean and snDevice before the state broadcast.
                System.arraycopy(reData, 4, sn, 0, sn.length);
                data.setSn(ByteUtils.bytesToString(sn).trim());
                snDevice.setSn(ByteUtils.bytesToString(sn).trim());
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_SN));
                return sNData;
            case 0x04:          //记录详情
                // The record length is the unsigned byte 0, so 0xF0 gives 240, not -16. reData
                // must hold at least 4 more bytes than that.
                byte record[] = new byte[reData[0] & 0xff];
                System.arraycopy(reData, 4, record, 0, record.length);
                int data_len = record[0];
                int cmd = record[1];
                int index = record[2];
                int total = record[3];
                int yam = record[4];
                int year = record[5];
                byte t_r[] = new byte[10];
                // Ten bytes starting at record offset 7 hold the reading: bytes 2–3 are the raw
                // value, and the high nibble of byte 4 is the unit state.
                System.arraycopy(record, 7, t_r, 0, t_r.length);
                int low_value = t_r[4] & 0xf0;
                // Example: t_r[4] = 0x3A masks to 0x30 and shifts to 3.
                int unitState = low_value >> 4;
                float result = StringUtils2.filterGlucose(SN_ReceiveLib.toGlucose(t_r[2] & 0xff, t_r[3] & 0xff, unitState));
                // flag 1: convert to the other glucose unit, one decimal place
                if ((record[5] & 0xff) == 0x01) {
                    // Example: 100 / 18 = 5.555…, times 10 is 55.55, which rounds to 56, giving
                    // 5.6.
                    result = Math.round(result / 18.0F * 10.0F) / 10.0F;
                }

                // Both timestamps come from the system clock at parse time, not from the record.
                data.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                data.setGlucose(result);
                sNData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                return sNData;
            // Any other command byte yields no result.
            default:
                return null;
        }
    }
}
