/*
 * Connects a blood-glucose meter over a classic Bluetooth socket and turns its frames into
 * readings and device states for the SDK. Incoming chunks go byte by byte through
 * SN_ReceiveProtobufLib; each complete frame's ack or report is written back, a report also
 * triggers a clock sync, and any hex payload is streamed into receiveLib. parseData decodes a
 * command frame by the command byte at index 3 and publishes the outcome through SnDeviceReceiver.
 * Outgoing commands are built by buildPacket from the machine code, wrapped by pushDataToMC and
 * written through the connection that handleSocket stores, so handleSocket must run before
 * anything can be written.
 */
package app.device.ble;

import android.content.Context;

import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;
import app.util.ByteUtils;
import app.util.StringUtils2;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.entity.DataSources;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SN_ReceiveProtobufLib;
import com.dortano.multicriteriasdk.msg.SN_ReportProtoBufLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BleDevice2 extends DeviceProtocol {
    public static final UUID SERVICE_UUID = UUID.fromString("");
    public String TAG = BleDevice2.class.getSimpleName();
    /**
     * Set only by handleSocket and null until then; sendBytes checks for that and only logs, while
     * sendData assumes it is already set.
     */
    public BoothConnection listener;
    public final SN_ReceiveLib receiveLib = new SN_ReceiveLib(this);

    public BleDevice2(Context context, SNDevice device) {
        super(context, device);
    }

    @Override
    public UUID getSppUuid() {
        return SERVICE_UUID;
    }

    @Override
    public void handleSocket(BoothConnection listener) {
        this.listener = listener;
    }

    @Override
    public void onDataReceived(byte[] chunk) {
        // Bytes are passed to the parser one at a time and only a non-null result is acted on, so
        // the parser, not the chunk boundaries, decides where a frame ends.
        for (int i = 0; i < chunk.length; i++) {
            ReceivedFrame receivedFrame = SN_ReceiveProtobufLib.parserReceivedBytes(chunk[i]);
            if (receivedFrame != null) {
                // Ack and report are exclusive: an ack is echoed and nothing else happens, and
                // only when there is no ack is the report echoed and the clock synced to the
                // current time.
                if (!StringUtils2.isEmpty(receivedFrame.getAck())) {
                    sendData(receivedFrame.getAck());
                } else if (!StringUtils2.isEmpty(receivedFrame.getReport())) {
                    sendData(receivedFrame.getReport());
                    syncTime(System.currentTimeMillis());
                }
                // Checked independently of the ack/report branch, so one frame can be both
                // answered and carry data; the hex payload is decoded and fed into receiveLib one
                // byte at a time.
                if (!StringUtils2.isEmpty(receivedFrame.getPayload())) {
                    String reqSenddata = receivedFrame.getPayload();
                    LogUtils.d(TAG, "reqSenddata = " + reqSenddata);
                    byte[] mBytes = ByteUtils.hexToBytes(reqSenddata);
                    for (int j = 0; j < mBytes.length; j++) {
                        receiveLib.receiveByte(mBytes[j]);
                    }
                }
            }
        }
    }

    @Override
    public void sendData(Object data) {
        // The object's toString must be hex text; it is converted to raw bytes and written
        // straight to the connection, without the pushDataToMC wrapping used by sendBytes callers.
        listener.write(ByteUtils.hexToBytes(data.toString()));
        LogUtils.d(TAG, "" + data.toString());
    }

    @Override
    public DeviceDetectionData parseData(byte[] data) {
        DeviceDetectionData detectionData = new DeviceDetectionData();
        SnDataEaka snDataEaka = new SnDataEaka();
        snDataEaka.setSampleType(new SampleType(SampleType.INDEX_1_BLOOD));
        snDataEaka.setGlucoseUnit(new Unit("00"));
        snDataEaka.setMac(device.getMac());
        detectionData.setSnDataEaka(snDataEaka);
        int cmd = data[3];
        switch (cmd) {
            // Reports only the HI/Lo flags and the current time, with no glucose value; a flag
            // byte other than 1 falls through to return null without publishing anything.
            case 2:
                //取血测量标志位  1 测试完成
                int glucoseFlag = data[4];
                // 测量结果  [0:为正常] [1:测得的血糖值过高]  [2:测得的血糖值过低]
                if (glucoseFlag == 0x01) {
                    int result = data[5];
                    if (result == 0x01)
                        snDataEaka.setHI(true);
                    else if (result == 2) {
                        snDataEaka.setLo(true);
                    }
                    snDataEaka.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                    detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                    SnDeviceReceiver.sendDetectionData(context, device, detectionData);
                    return detectionData;
                }
                break;
            case 3:
                // Unsigned big-endian 16-bit value from bytes 4 and 5: bytes 0x01 and 0x2C give
                // 256 + 44 = 300.
                int curacy = (data[4] & 0xff) << 8;
                curacy += (data[5] & 0xff);
                DeviceDetectionState detectionState = new DeviceDetectionState();
                detectionState.getExtraData().putInt("device_correction_code", curacy);
                detectionState.setStatus(DeviceDetectionState.DetectionStateEnum.STATE_BLOOD_SPARKLING);
                SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), device, detectionState);
                break;
            //读取历史数据
            case 4:
                // The copy below takes bytes 4 through 15, so a frame shorter than 16 bytes is
                // skipped rather than read past its end.
                if (data.length < 16) {
                    break;
                }
                byte[] values = new byte[12];
                System.arraycopy(data, 4, values, 0, 12);
                //读历史测量数据
                int year = (values[0] & 0xff) + 2000;
                int month = (values[1] & 0xff);
                int day = (values[2] & 0xff);
                int hour = (values[3] & 0xff);
                int min = (values[4] & 0xff);
                int second = (values[5] & 0xff);
                Date date2 = new Date(year, month - 1, day, hour, min, second);

                int high = (values[6] & 0xff);
                int min_ = (values[7] & 0xff);
                float glucose = SN_ReceiveLib.toGlucose(high, min_);
                snDataEaka.setTestTime(TimerHelper.getStartDate(year, month, day, hour, min, 0));
                snDataEaka.setGlucose(glucose);
                // Bounds are strict: below 1.1 is Lo, above 33.3 is HI, and 1.1 or 33.3 themselves
                // get neither flag.
                if (glucose < 1.1) {
                    snDataEaka.setLo(true);
                } else if (glucose > 33.3) {
                    snDataEaka.setHI(true);
                }
                detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                SnDeviceReceiver.sendDetectionData(context, device, detectionData);
                return detectionData;
            case 5:
                // Both bytes zero publishes STATE_NO_HISTORY_DATA; any other value hands the whole
                // frame to parseHistoryRecords, which takes its record count from byte 6, not from
                // these bytes.
                int resLow = (data[5] & 0xff);
                int resHigh = (data[4] & 0xff);
                if (resLow == 0
                        && resHigh == 0) {
                    SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), device, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA));
                    break;
                } else {
                    parseHistoryRecords(data);
                }
                break;
            case 7:
                SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), device, new DeviceDetectionState(
                        DeviceDetectionState.DetectionStateEnum.STATE_TIME_SET_SUCCESS));
                break;
            case 8:
                //是否清空历史数据  1 成功, 0 失败
                int result = data[5];
                if (result == 0x01) {
                    SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), device, new DeviceDetectionState(
                            DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_SUCCESS));
                } else if (result == 0x00) {
                    SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), device, new DeviceDetectionState(
                            DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_FAIL));
                }
                break;
            case 10:
                int startCode = (data[4] & 0xff) << 8;
                startCode += (data[5] & 0xff);
                DeviceDetectionState startState = new DeviceDetectionState();
                startState.getExtraData().putInt("device_correction_code", startCode);
                startState.setStatus(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST);
                SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), device, startState);
                break;
            case 11:
                SnDeviceReceiver.sendDetectionState(MulticriteriaSDKManager.getApplication(), device, new DeviceDetectionState(
                        DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));
                break;
            default:
        }
        return null;
    }


    @Override
    public void onStart() {
        // Every outgoing command follows this chain: buildPacket text from machine code, command
        // and data, converted to bytes, wrapped by pushDataToMC, then written by sendBytes.
        sendBytes(SN_ReportProtoBufLib.pushDataToMC(ByteUtils.hexToBytes(buildPacket(device.getMachineCode(), "08", "0000"))));
    }

    @Override
    public void onStateChanged(boolean connected) {
        // The same command goes out whether connected is true or false.
        sendBytes(SN_ReportProtoBufLib.pushDataToMC(ByteUtils.hexToBytes(buildPacket(device.getMachineCode(), "05", "0000"))));
    }

    /**
     * Sends year minus 2000, 1-based month (Calendar.MONTH counts from 0), day, hour and minute in
     * that order, with no seconds; called from onDataReceived after a report is answered.
     */
    public void syncTime(long systemTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(systemTime);
        int year = cal.get(Calendar.YEAR) - 2000;
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String syncTime = ByteUtils.intToHex(year) + ByteUtils.intToHex(month) + ByteUtils.intToHex(day) + ByteUtils.intToHex(hour) + ByteUtils.intToHex(minute);
        sendBytes(SN_ReportProtoBufLib.pushDataToMC(ByteUtils.hexToBytes(buildPacket(device.getMachineCode(), "06", syncTime))));
    }

    public void sendBytes(byte[] decode) {
        // Read once into a local so the null check and the write use the same reference; without a
        // connection the bytes are only logged, not kept for later.
        BoothConnection listener = this.listener;
        if (listener != null) {
            listener.write(decode);
            LogUtils.d(TAG, "" + ByteUtils.bytesToHex(decode));
        } else {
            LogUtils.d(TAG, ByteUtils.bytesToHex(decode) + "指令未发送, 经典蓝牙连接未初始化");
        }
    }


    // byte 6 holds the record count, the 8-byte records start at byte 7
    public final void parseHistoryRecords(byte[] data) {
        List<byte[]> records = new ArrayList<>();
        int count = data.length > 6 ? data[6] & 0xff : 0;
        int pos = 7;
        // Stops at the count or when fewer than 8 bytes remain, whichever comes first: a 23-byte
        // frame claiming 3 records yields records at offsets 7 and 15, then 23 + 8 > 23 ends the
        // loop after two.
        for (int i = 0; i < count && pos + 8 <= data.length; i++) {
            byte[] values = new byte[8];
            System.arraycopy(data, pos, values, 0, 8);
            records.add(values);
            pos += 8;
        }

        for (byte[] bs : records) {
            parseRecord(bs, true);
        }
    }

    /**
     * Publishes one record as its own reading: bytes 0 to 4 are year offset, month, day, hour and
     * minute, and bytes 5 and 6 go to toGlucose, so at least 7 bytes are needed; nothing is
     * returned.
     */
    public final void parseRecord(byte[] data, boolean isHistoryRecord) {
        DeviceDetectionData detectionData = new DeviceDetectionData();
        SnDataEaka snDataEaka = new SnDataEaka();
        snDataEaka.setSampleType(new SampleType(SampleType.INDEX_1_BLOOD));
        snDataEaka.setGlucoseUnit(new Unit("00"));
        detectionData.setSnDataEaka(snDataEaka);
        if (isHistoryRecord) {
            snDataEaka.setDataSources(new DataSources(DataSources.HISTORICAL_DATA));
        } else {
            snDataEaka.setDataSources(new DataSources(DataSources.REAL_TIME_DATA));
        }
        //读历史测量数据
        int year = (data[0] & 0xff) + 2000;
        int month = (data[1] & 0xff);
        int day = (data[2] & 0xff);
        int hour = (data[3] & 0xff);
        int min = (data[4] & 0xff);
        int high = (data[5] & 0xff);
        int min_ = (data[6] & 0xff);
        float glucose = SN_ReceiveLib.toGlucose(high, min_);
        snDataEaka.setTestTime(TimerHelper.getStartDate(year, month, day, hour, min, 0));
        snDataEaka.setGlucose(glucose);
        if (glucose < 1.1) {
            snDataEaka.setLo(true);
        } else if (glucose > 33.3) {
            snDataEaka.setHI(true);
        }
        detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        SnDeviceReceiver.sendDetectionData(MulticriteriaSDKManager.getApplication(), device, detectionData);
    }
}
