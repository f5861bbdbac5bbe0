/*
 * Drives a BLE meter whose readings are stored either as glucose or as uric acid, turning its
 * notifications into detection data and answering with commands. parseData feeds incoming bytes
 * one at a time into the SN_ReceiveLib receiver, which is built with this device. Given a frame,
 * parseDetectionData dispatches on the command byte at index 3. Most codes only broadcast a
 * detection state, code 0x04 builds a measurement, and code 0x07 stores the serial number and then
 * replies with the phone's clock through sendTime. Outgoing commands are hex strings that
 * onDataReceived converts to bytes and writes, so it serves as the send path despite its name.
 */
package app.device.eaka2;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.Calendar;
import java.util.UUID;

/**
 * 有解析、时间设置等功能的设备
 */
public class EakaDevice extends BaseBleDevice {
    public static final String TAG = "";
    /**
     * Byte-level frame assembler fed by parseData; one instance is created per device in the
     * constructor.
     */
    public SN_ReceiveLib receiver;

    /**
     * Supplies the machine code for the first command and the MAC stamped on each result; serial
     * numbers and state broadcasts go through the separate snDevice field instead.
     */
    public SNDevice device;

    public EakaDevice(BleDeviceManager deviceManager, SNDevice device) {
        super(deviceManager);
        this.device = device;
        receiver = new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getIndicateUuids() {
        // Returns null rather than an empty array, so any caller of this method must accept null.
        return null;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{
                UUID.fromString("")
        };
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{
                UUID.fromString("")
        };
    }

    @Override
    public boolean isDataPaused() {
        // Reports paused unconditionally; nothing in this class changes the answer.
        return true;
    }

    @Override
    public void onDataReceived(Object data) {
        writeData(UUID.fromString(""), ByteUtils.toBytes(data.toString()));
        LogUtils.d(TAG,data + "");
    }

    @Override
    public void onServicesReady() {
        // First command once services are discovered, built from the device's machine code.
        onDataReceived(buildPacket(device.getMachineCode(), "", ""));
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] data) {
        DeviceDetectionData d = null;
        for (byte aData : data) {
            DeviceDetectionData ss = receiver.receiveByte(aData);
            if (null != ss) {
                d = ss;
            }
        }
        return d;
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {
        DeviceDetectionData detectionData = new DeviceDetectionData();
        SnDataEaka eaka = new SnDataEaka();
        eaka.setMac(device.getMac());
        detectionData.setSnDataEaka(eaka);
        // The command code sits at index 3, so any frame must hold at least 4 bytes.
        byte code = data[3];
        // Code 0x0E is logged at debug level and every other code at info level.
        if (code == (byte) 0x0E) {
            LogUtils.d(TAG, "" + snDevice.toSimpleString() + "" + ByteUtils.toHexString(data).replaceAll("", ""));
        } else {
            LogUtils.i(TAG, "" + snDevice.toSimpleString() + "" + ByteUtils.toHexString(data).replaceAll("", ""));
        }
        switch (code) {
            case 0x02:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_DEVICE_ERROR));
                break;
            case 0x03:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_BLOOD_SPARKLING));
                break;
            case 0x04:
                // The year byte is an offset from 2000 read unsigned; for example 0x18 gives 2000
                // + 24 = 2024.
                int year = 2000 + (data[4] & 0xff);
                int month = (data[5] & 0xff);
                int day = data[6] & 0xff;
                int hour = data[7] & 0xff;
                int minute = data[8] & 0xff;
                int second = data[9] & 0xff;
                int unit = data[10];
                int types = data[12];
                // The two raw bytes at 13 and 14 become one reading through toGlucose; a
                // measurement frame therefore needs at least 15 bytes.
                float value = SN_ReceiveLib.toGlucose(0xff & data[13], 0xff & data[14]);
                String dateString = TimerHelper.getStartDate(year, month, day, hour, minute, second);

                eaka.setTestTime(dateString);
                eaka.setSn(snDevice.getSn());

                detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                // Type 0 stores the value as glucose, and type 1 stores it times ten as uric acid,
                // so 0.35 becomes 3.5. Any other type returns a result with time and serial set
                // but no sample type or value.
                if (types == 0) { //血糖
                    SampleType bloodType = new SampleType("");
                    eaka.setSampleType(bloodType);
                    eaka.setGlucose(value);
                } else if (types == 1) { //尿酸
                    SampleType uricType = new SampleType("");
                    eaka.setSampleType(uricType);
                    eaka.setUaResult(value * 10);
                }
                // The only branch that returns data; state codes break and fall through to the
                // null return at the end.
                return detectionData;
            case 0x06:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_TIME_SET_SUCCESS));
                break;
            case 0x07:
                // The serial number is the 12 ASCII bytes at indices 4 to 15, so this frame needs
                // at least 16 bytes.
                byte[] snBytes = new byte[12];
                System.arraycopy(data, 4, snBytes, 0, snBytes.length);
                String sn = ByteUtils.toAscii(snBytes);
                snDevice.setSn(sn.trim());
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_SN));

                // Once the serial number is known, the meter's clock is set; a later code 0x06
                // frame is then broadcast as time-set success.
                sendTime();
                break;
            case 0x0A:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST));
                break;
            case 0x0B:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));
                break;
            default:
                // Unknown codes return null without broadcasting anything.
                return null;
        }
        return null;
    }

    /**
     * Builds the set-time command from the phone's current local time, one hex byte per field, and
     * appends a checksum.
     */
    public final void sendTime() {
        Calendar calendar = Calendar.getInstance();
        // Subtracting 2000 lets the year fit in one byte: 2024 becomes 24, sent as "18".
        int year = calendar.get(Calendar.YEAR) - 2000;
        // Calendar months start at zero, so one is added to send January as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        StringBuilder timeStr = new StringBuilder();
        timeStr.append(ByteUtils.toHexByte(year));
        timeStr.append(ByteUtils.toHexByte(month));
        timeStr.append(ByteUtils.toHexByte(day));
        timeStr.append(ByteUtils.toHexByte(hour));
        timeStr.append(ByteUtils.toHexByte(minute));
        timeStr.append(ByteUtils.toHexByte(second));
        String cmd = "" + timeStr;

        byte[] bytes = ByteUtils.toBytes(cmd);
        int xorsum = 0;
        //校验和:从下标2开始累加求和,取低8位
        for(int i = 2;i < bytes.length; i++){
            xorsum += bytes[i] & 0xff;
        }
        // Only the low byte of the sum is kept; for example a sum of 300 gives 300 & 0xff = 44,
        // sent as "2C".
        String checkSum = ByteUtils.toHexByte(xorsum & 0xff);
        String result = cmd + checkSum;
        onDataReceived(result);
    }
}
