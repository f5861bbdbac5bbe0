/*
 * Drives a blood glucose meter over BLE. Notification bytes are fed one at a time into the SDK's
 * SN_ReceiveLib, and parseDetectionData handles complete frames by the command byte at index 3.
 * Each frame becomes either a detection state or glucose data, sent to the app through
 * SnDeviceReceiver. Outgoing commands from sendTime, onConnectionReady and onComplete are built as
 * packets and passed to onDataReceived, which writes them to writeUuid as bytes. The snRequested
 * flag links a request to its reply: while it is set, the next 0x07 frame is read as a serial
 * number instead of a time-set acknowledgement.
 */
package app.device.glucose2;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.entity.DataSources;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 血糖仪 - 数据解析
 */
public class GlucoseDataParser extends BaseBleDevice {
    public static final String TAG = "";
    public static final UUID writeUuid = UUID.fromString("");
    /**
     * Frame assembler built around this instance in the constructor; parseData feeds it every
     * received byte in order.
     */
    public SN_ReceiveLib receiveLib;
    public SNDevice device;
    /**
     * While true, the next 0x07 frame is decoded as the serial number and the flag is cleared.
     * While false, a 0x07 frame is reported as a successful time set.
     */
    public boolean snRequested = false;

    public GlucoseDataParser(BleDeviceManager manager, SNDevice bleDeviceInfoServer) {
        super(manager);
        device = bleDeviceInfoServer;
        receiveLib = new SN_ReceiveLib(this);
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("")};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public void onConnectionReady(boolean isEnabled) {
        // Builds a packet from the device machine code and sends it once the connection is ready.
        // isEnabled is not consulted.
        onDataReceived(buildPacket(device.getMachineCode(), "", ""));
    }

    @Override
    public void onServicesReady() {
        // Pushes the phone's current clock to the meter as soon as services are available.
        sendTime(System.currentTimeMillis());             //通知设置时间
    }

    @Override
    public void onComplete() {
        onDataReceived(buildPacket(device.getMachineCode(), "", ""));
    }

    @Override
    public void onDataReceived(Object data) {
        // Numbers are control codes: only 1 causes a fixed write, and other numbers are just
        // logged. Any other object is converted with toString and written as hex bytes.
        if (data instanceof Number) {
            int val = Integer.parseInt(data.toString());
            if (val == 1) {
                writeData(writeUuid, ByteUtils.hexToBytes(""));
            }
        } else {
            writeData(writeUuid, ByteUtils.hexToBytes(data.toString()));
        }
        LogUtils.d(TAG, "" + data);
    }

    @Override
    public DeviceDetectionData parseData(UUID serviceId, byte[] data) {
        // Every byte goes through receiveLib and the last non-null result is kept. If one
        // notification completes two frames, only the later one is returned; null means no frame
        // completed.
        DeviceDetectionData result = null;
        for (int i = 0; i < data.length; i++) {
            DeviceDetectionData temp = receiveLib.receiveByte(data[i]);
            if (temp != null) {
                result = temp;
            }
        }
        return result;
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {

        DeviceDetectionState state;

        // The command byte sits at index 3, so a frame needs at least 4 bytes. Every branch
        // returns null except command 2 when data[4] is 1.
        byte command = data[3];
        switch (command) {

            // 获取SN / 时间设置
            case 0X07:
                if (snRequested) {
                    snRequested = false;
                    byte[] cmdBytes = new byte[12];
                    // The 12 ASCII bytes at indexes 4 through 15 form the serial number, trimmed
                    // before it is stored on snDevice.
                    System.arraycopy(data, 4, cmdBytes, 0, cmdBytes.length);
                    String sn = ByteUtils.bytesToAscii(cmdBytes);
                    snDevice.setSn(sn.trim());
                    SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_SN));
                } else {
                    SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_TIME_SET_SUCCESS));
                }
                break;
            // 历史记录
            case 0X05:
                // When bytes 4 and 5 are both zero, the meter has no stored records; otherwise the
                // frame carries a block of records.
                int code0 = data[5] & 0xff;
                int code1 = data[4] & 0xff;
                if (code0 == 0x00 && code1 == 0x00) {
                    SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA));
                } else {
                    parseRecordBlock(data);
                }
                break;

            //连接成功
            case 1:
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CONNECTION_SUCCESS));
                break;
            case 2:
                DeviceDetectionData result1 = new DeviceDetectionData();
                SnDataEaka snDataEaka = new SnDataEaka();
                snDataEaka.setSampleType(new SampleType(""));
                snDataEaka.setGlucoseUnit(new Unit(""));
                snDataEaka.setMac(device.getMac());
                result1.setSnDataEaka(snDataEaka);
                // Only a data[4] of 1 yields a reading: data[5] of 1 marks it high and 2 marks it
                // low. No glucose value is set, and the current time is used as the test time.
                if (data[4] == 0x01) {
                    if (data[5] == 0x01) {
                        snDataEaka.setHI(true);
                    } else if (data[5] == 0x02) {
                        snDataEaka.setLo(true);
                    }
                    snDataEaka.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                    result1.setCreateTime(TimerHelper.getNowSystemTimeToSecond());

                    return result1;
                } else {
                    return null;
                }
            // 测试数据
            case 4:
                // Seven bytes from index 4 hold year offset, month, day, hour, minute and two
                // glucose bytes, the layout parseRecord reads, and the record is marked as
                // real-time.
                byte[] data1 = new byte[7];
                System.arraycopy(data, 4, data1, 0, data1.length);
                parseRecord(data1, false);
                break;
            // 开始测试
            case 10:
                int d4 = data[4] & 0xff;
                int d5 = data[5] & 0xff;
                // Big-endian 16-bit value from bytes 4 and 5. For example, 0x01 and 0x2C give 256
                // + 44 = 300.
                int elec2 = (d4 << 8) + d5;
                state = new DeviceDetectionState();
                state.getExtraData().putInt("", elec2);
                state.setStatus(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST);
                SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), snDevice, state);
                break;
            // 滴血
            case 0X03:
                int temp = data[4] & 0xff;
                int low = data[5] & 0xff;
                // Same big-endian combination as the start-test case, attached to the blood-drop
                // state.
                int elec = (temp << 8) + low;
                state = new DeviceDetectionState();
                state.getExtraData().putInt("", elec);
                state.setStatus(DeviceDetectionState.DetectionStateEnum.STATE_BLOOD_SPARKLING);
                SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), snDevice, state);
                break;

            //清除数据
            case 0X08:
                // Byte 5 reports the clear result: 1 means success and 0 failure. Any other value
                // sends no state.
                if (data[5] == 0x01) {
                    SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_SUCCESS));
                } else if (data[5] == 0x00) {
                    SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_FAIL));
                }
                break;
            default:
                break;
        }
        return null;
    }

    public void sendTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // The year is sent as its offset from 2000 and the month shifted to 1..12, matching
        // parseRecord, which adds 2000 back when decoding.
        int year = c.get(Calendar.YEAR) - 2000;
        int month = c.get(Calendar.MONTH) + 1; // 月份0~11，所以加1
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String value = "" + ByteUtils.intToHex(year) + ByteUtils.intToHex(month) + ByteUtils.intToHex(day)
                + ByteUtils.intToHex(hour) + ByteUtils.intToHex(minute);
        // Each field is converted to hex by intToHex and appended in year, month, day, hour,
        // minute order as the packet payload.
        String packet = buildPacket(snDevice.getMachineCode(), "", value);
        String k = "" + value;
        byte[] b = ByteUtils.hexToBytes(k);
        int sum = 0;
        for (int i = 2; i < b.length; i++) {
            sum += b[i];
        }
        // The packet reaches the meter through onDataReceived, which writes its hex as bytes.
        onDataReceived(packet);
    }

    public final void parseRecordBlock(byte[] data) {
        // Byte 6 gives the record count, and records are 8 bytes each starting at index 7. The
        // loop stops early if the frame is shorter than the count claims. For a count of 3, bytes
        // 7-14, 15-22 and 23-30 are taken.
        int len = (data[6] & 0xff); //数据块长度
        List<byte[]> blocks = new ArrayList<>();
        int start = 7;
        for (int i = 0; i < len && start + 8 <= data.length; i++) {
            byte[] data1 = new byte[8];
            System.arraycopy(data, start, data1, 0, data1.length);
            start = start + 8;
            blocks.add(data1);
        }
        for (byte[] block : blocks) {
            // All blocks are cut out before any is parsed, and each one is sent to the app as a
            // separate historical reading.
            parseRecord(block, true);
        }
    }

    public final void parseRecord(byte[] data, boolean isHistoryRecord) {
        DeviceDetectionData result = new DeviceDetectionData();
        SnDataEaka snDataEaka = new SnDataEaka();
        snDataEaka.setSampleType(new SampleType(""));
        snDataEaka.setMac(device.getMac());
        result.setSnDataEaka(snDataEaka);
        if (isHistoryRecord) {
            DataSources dataSources = new DataSources(DataSources.HISTORICAL_DATA);
            snDataEaka.setDataSources(dataSources);
        } else {
            DataSources dataSources = new DataSources(DataSources.REAL_TIME_DATA);
            snDataEaka.setDataSources(dataSources);
        }
        // The year byte is an offset from 2000 and all fields are unsigned. In 8-byte history
        // blocks, the eighth byte is not read.
        int year = (data[0] & 0xff) + 2000;
        int month = data[1] & 0xff;
        int day = data[2] & 0xff;
        int hour = data[3] & 0xff;
        int minute = data[4] & 0xff;

        int d5 = data[5] & 0xff;
        int d6 = data[6] & 0xff;
        // Bytes 5 and 6 are converted to a glucose value by the SDK.
        float value = SN_ReceiveLib.toGlucose(d5, d6);
        snDataEaka.setGlucoseUnit(new Unit(""));
        String date = TimerHelper.getStartDate(year, month, day, hour, minute, 0);
        snDataEaka.setTestTime(date);
        snDataEaka.setGlucose(value);
        // Values below 1.1 are flagged low and above 33.3 high. The value itself is still stored
        // either way.
        if (value < 1.1) {
            snDataEaka.setLo(true);
        } else if (value > 33.3) {
            snDataEaka.setHI(true);
        }
        result.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        SnDeviceReceiver.sendDetectionData(factory.getContext(), snDevice, result);
    }
}
