/*
 * Drives a blood glucose meter over BLE. Outgoing commands are built as strings and written
 * through onDataReceived, while parseData passes incoming notification bytes one at a time to
 * SN_ReceiveLib. parseDetectionData then dispatches each decoded frame on the byte at index 3.
 * Depending on that byte it returns a live reading, reports a device state through
 * SnDeviceReceiver, answers with a time sync, or splits a history frame into 9-byte records that
 * parseHistoryRecord pushes out one by one. The SNDevice passed in supplies the machine code for
 * packets and the MAC for results.
 */
package device.eaka2;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;
import app.util.StringUtils2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.entity.DataSources;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * eaka 设备跟app交互工具,输入蓝牙的通信逻辑处理
 *
 */
public class EakaDriver extends BaseBleDevice {

    /**
     * Frame assembler that parseData gives each incoming byte; it returns a model when a byte
     * completes one.
     */
    public SN_ReceiveLib receiver;
    /**
     * Source of the machine code for outgoing packets and of the MAC stored in each result.
     */
    public SNDevice device;

    public EakaDriver(BleDeviceManager bm, SNDevice d) {
        super(bm);
        this.device = d;
        receiver = new SN_ReceiveLib(this);
    }

    /**
     * 发送由设备机器码生成的指令
     **/
    @Override
    public void onComplete() {

        // Uses the inherited snDevice rather than the device field; the packet is sent through
        // onDataReceived, which in this class writes rather than reads.
        String computeDataHead = buildPacket(snDevice.getMachineCode(), "", "");
        onDataReceived(computeDataHead);


    }

    @Override
    public void onServicesReady() {
        // Sends the machine-code packet once services are discovered.
        String dataOne = buildPacket(device.getMachineCode(), "", "");
        onDataReceived(dataOne);
    }

    @Override
    public UUID[] getServiceUuids() {
        UUID serviceUuid = UUID.fromString("");
        return new UUID[]{serviceUuid};
    }

    @Override
    public UUID[] getNotifyUuids() {
        UUID notifyUuid = UUID.fromString("");
        return new UUID[]{notifyUuid};
    }

    @Override
    public UUID[] getIndicateUuids() {
        // Returns null: this driver declares no indicate characteristics.
        return null;
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicUuid, byte[] data) {
        // Each byte is handed to the receiver; if more than one call returns a model in the same
        // chunk, only the last is returned, and null is returned when none does.
        DeviceDetectionData result = null;
        for (byte aData : data) {
            DeviceDetectionData model = receiver.receiveByte(aData);
            if (model != null) {
                result = model;
            }
        }
        return result;
    }


    @Override
    public void onConnectionReady(boolean success) {

        String dataOne;
        // The same machine-code packet is built whether or not the connection succeeded, and both
        // are written via onDataReceived.
        if (!success) {
            dataOne = buildPacket(device.getMachineCode(), "", "");
        } else {

            dataOne = buildPacket(device.getMachineCode(), "", "");
        }
        onDataReceived(dataOne);
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {

        // Builds a result skeleton with the device MAC and a default unit; only the HI/LO case and
        // a valid live reading return it, and every other command returns null after any state
        // report.
        ByteUtils.logBytes(data);
        DeviceDetectionData model = new DeviceDetectionData();
        SnDataEaka entity = new SnDataEaka();
        entity.setGlucoseUnit(new Unit(""));
        entity.setMac(device.getMac());
        model.setSnDataEaka(entity);
        // Byte 3 selects the command; values not listed fall through to return null.
        switch (data[3]) {
            case 0x03:
                SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_BLOOD_SPARKLING));
                break;
            case 0x02:
                // data[4] equal to 1 gives a result: data[5] 1 sets HI, 2 sets LO, any other value
                // sets neither, and the model carries the current time but no glucose value; any
                // other data[4] reports a device error.
                byte dataBoolean = data[4];
                if (dataBoolean == 1) {
                    byte v = data[5];
                    if (v == 0x01) {
                        entity.setHI(true);
                    } else if (v == 0x02) {
                        entity.setLo(true);
                    }
                    entity.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                    model.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                    return model;
                } else {
                    SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_DEVICE_ERROR));
                }

                break;
            case 0x04:
                entity.setDataSources(new DataSources(DataSources.REAL_TIME_DATA));
                // data[0] is the unsigned payload length and the payload starts at index 4; a
                // payload under 17 bytes, or a frame shorter than 4 plus that length, is ignored
                // because bgData below reads payload bytes 7 to 16. For example dataLen 17 needs a
                // frame of at least 21 bytes.
                int dataLen = data[0] & 0xFF;
                if (dataLen < 17 || data.length < 4 + dataLen) {
                    break;
                }
                byte[] testData = new byte[dataLen];
                System.arraycopy(data, 4, testData, 0, dataLen);
                // Payload bytes 0 to 5 are year offset from 2000, month, day, hour, minute and
                // second, each read unsigned.
                int year = (testData[0] & 0xff) + 2000;
                int month = testData[1] & 0xff;
                int day = testData[2] & 0xff;
                int hour = testData[3] & 0xff;
                int minute = testData[4] & 0xff;
                int second = testData[5] & 0xff;
                byte[] bgData = new byte[10];
                System.arraycopy(testData, 7, bgData, 0, 10);
                // The high nibble of bgData[4] (payload byte 11) goes to calculateGlucose, and its
                // low nibble selects the sample type; for 0x21, bgNum1 is 2 and the low nibble is
                // 1.
                int bgNum1 = (bgData[4] & 0xf0) >> 4;
                // 低4位表示样本类型
                String binaryString = ByteUtils.toBinary(bgData[4]);
                // Characters 4 to 7 of the binary text are taken as the low nibble, which relies
                // on ByteUtils.toBinary giving eight characters; values above 2 leave the sample
                // type unset.
                String substring = binaryString.substring(4, 8);
                int i = Integer.parseInt(substring, 2);
                switch (i) {
                    case 0:
                        entity.setSampleType(new SampleType(""));
                        break;
                    case 1:
                        entity.setSampleType(new SampleType(""));
                        break;
                    case 2:
                        entity.setSampleType(new SampleType(""));
                        break;
                    default:
                        break;

                }
                // The raw glucose is bgData bytes 2 and 3 (payload bytes 9 and 10), combined with
                // bgNum1 by calculateGlucose and then passed through StringUtils2.parseGlucose.
                int bloodGlucose = bgData[2] & 0xff;
                int bloodGlucose2 = bgData[3] & 0xff;
                float glucoseValue = StringUtils2.parseGlucose(SN_ReceiveLib.calculateGlucose(bloodGlucose, bloodGlucose2, bgNum1));
                int temperatureValue = bgData[5] & 0xff;
                // A bgData[5] of 1 chooses one unit, and any other value chooses the other.
                if (temperatureValue == 1) {
                    entity.setGlucoseUnit(new Unit(""));
                } else {
                    entity.setGlucoseUnit(new Unit(""));

                }
                // A zero reading yields null, so nothing is reported; the test time comes from the
                // device clock and the create time from the phone.
                if (glucoseValue == 0) {
                    return null;
                }
                entity.setTestTime(((TimerHelper.getStartDate(year, month, day, hour, minute, second))));
                entity.setGlucose(glucoseValue);
                model.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                return model;
            case 0x0b:
                SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));
                break;
            case 0x06:
                SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_TIME_SET_SUCCESS));
                break;
            case 0x0a:
                SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST));
                break;
            case 0x07:
                // The device-info frame triggers a clock sync before the serial is read; bytes 4
                // to 15 hold the 12-byte serial, trimmed of surrounding whitespace.
                syncTime(System.currentTimeMillis());
                byte[] snData = new byte[12];
                System.arraycopy(data, 4, snData, 0, 12);
                String sn = ByteUtils.bytesToString(snData).trim();
                snDevice.setSn(sn);
                SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_SN));
                break;
            case 0x08:
                // data[7] of 1 reports success and 0 reports failure; any other value sends no
                // state.
                byte flag = data[7];

                if (flag == 0x01) {
                    SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_SUCCESS));
                } else if (flag == 0x00) {
                    SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_FAIL));
                }

                break;
            case 0x05:
                // A data[6] of zero means no history records; otherwise the whole frame goes to
                // parseRecords, which reads its own count from data[8].
                byte recordNum = data[6];
                if ((recordNum & 0xFF) == 0) {
                    SnDeviceReceiver.sendDeviceState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA));
                } else {
                    parseRecords(data);
                }

                break;


        }
        return null;
    }

    @Override
    public void onDataReceived(Object object) {
        // Serves as the send path: the object's string form is converted by ByteUtils.hexToBytes
        // and written, so callers pass the string from buildPacket.
        byte[] packet = ByteUtils.hexToBytes(object.toString());
        writeData(UUID.fromString(""), packet);
    }

    /**
     * 拆分获取的数据
     *
     * @param data:获取的完整数据
     */
    public final void parseRecords(byte[] data) {
        // Frames of 8 bytes or less have no count byte at index 8 and are skipped.
        if (data.length <= 8) {
            return;
        }
        // data[5] is the sample type applied to every record in this frame.
        byte type = data[5];


        //记录条数
        int num = data[8] & 0xFF;
        int startIndex = 9;
        int maxLen = 9;


        List<byte[]> splitRecords = new ArrayList<>();
        // Records are 9 bytes each, starting at index 9, and a truncated frame stops early. For
        // num 3 and a 30-byte frame, the records at 9 and 18 fit, but the third would end at 36,
        // so two are parsed.
        for (int i = 0; i < num; i++) {
            if (startIndex + maxLen > data.length) {
                break;
            }
            byte[] history = new byte[9];
            System.arraycopy(data, startIndex, history, 0, maxLen);
            splitRecords.add(history);
            startIndex += 9;
        }
        // Records are parsed only after splitting, in frame order, and each is pushed out
        // separately.
        for (byte[] m : splitRecords) {
            parseHistoryRecord(m, type);

        }


    }

    /**
     * 设置当前时间给设备端
     *
     * @param time:当前时间
     */
    public void syncTime(long time) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        // The year is offset by 2000 to mirror the +2000 in parsing, and Calendar months are
        // zero-based, so one is added.
        int y = mCalendar.get(Calendar.YEAR) - 2000;
        int mon = mCalendar.get(Calendar.MONTH) + 1;
        int d = mCalendar.get(Calendar.DAY_OF_MONTH);
        int h = mCalendar.get(Calendar.HOUR_OF_DAY);
        int min = mCalendar.get(Calendar.MINUTE);
        int s = mCalendar.get(Calendar.SECOND);

        // The six fields are joined in year, month, day, hour, minute, second order, each through
        // ByteUtils.toTwoDigits, and form the payload of the time packet.
        String data = ByteUtils.toTwoDigits(y)
                + ByteUtils.toTwoDigits(mon) + ByteUtils.toTwoDigits(d)
                + ByteUtils.toTwoDigits(h) + ByteUtils.toTwoDigits(min)
                + ByteUtils.toTwoDigits(s);

        String dataOne = buildPacket(snDevice.getMachineCode(), "", data);
        // Writes directly with hexToBytes instead of going through onDataReceived.
        writeData(UUID.fromString(""), ByteUtils.hexToBytes(dataOne));
    }

    /**
     * 处理拆分记录
     *
     * @param data:每条记录的内容
     */
    public final void parseHistoryRecord(byte[] data, byte type) {

        DeviceDetectionData model = new DeviceDetectionData();
        SnDataEaka entity = new SnDataEaka();

        // Type 0 or 1 picks a sample type; other values leave it unset.
        if (type == 0x00) {
            entity.setSampleType(new SampleType(""));
        } else if (type == 0x01) {
            entity.setSampleType(new SampleType(""));
        }
        entity.setGlucoseUnit(new Unit(""));
        entity.setMac(device.getMac());
        model.setSnDataEaka(entity);
        entity.setDataSources(new DataSources(DataSources.HISTORICAL_DATA));
        // Record layout: bytes 0 to 5 are the timestamp with the year offset from 2000, and bytes
        // 6 and 7 are the raw glucose for calculateHistoryGlucose.
        int y = (data[0] & 0xff) + 2000;
        int mon = data[1] & 0xFF;
        int d = data[2] & 0xFF;
        int h = data[3] & 0xFF;
        int min = data[4] & 0xFF;
        int s = data[5] & 0xFF;
        byte[] bgData = new byte[2];
        System.arraycopy(data, 6, bgData, 0, 2);
        int bloodGlucose = bgData[0] & 0xFF;
        int bloodGlucose2 = bgData[1] & 0xFF;
        float glucoseValue = SN_ReceiveLib.calculateHistoryGlucose(bloodGlucose, bloodGlucose2);
        // Records with zero glucose are dropped without any event.
        if (glucoseValue == 0) {
            return;
        }
        entity.setTestTime((TimerHelper.getStartDate(y, mon, d, h, min, s)));
        entity.setGlucose(glucoseValue);
        model.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        // History results are pushed through SnDeviceReceiver rather than returned, because
        // parseDetectionData returns null for history frames.
        SnDeviceReceiver.sendDeviceData(factory.getContext(), snDevice, model);

    }
}
