/*
 * Drives a blood-glucose meter over BLE. The onDataReceived switch turns the integer codes 1 to 4
 * into byte frames written to the ffb2 characteristic, and the connection callbacks fire codes 2,
 * 3 and 4 through it. Incoming notification bytes are fed one at a time into an SN_ReceiveLib
 * built around this device. parseDetectionData dispatches a frame on its byte 3, either
 * broadcasting a detection state or returning a DeviceDetectionData whose record fields
 * parseRecord decodes.
 */
package app.device.eaka;

import android.util.Log;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.blebooth.EasyBleException;
import com.dortano.multicriteriasdk.entity.DataSources;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.Calendar;
import java.util.UUID;

public class EakaDevice extends BaseBleDevice {

    public BleDeviceManager host;
    /**
     * Built in the constructor with this device; parseData passes it every incoming byte.
     */
    public SN_ReceiveLib receiver;
    /**
     * Source of the MAC stamped on every result that parseDetectionData builds.
     */
    public SNDevice device;

    public EakaDevice(BleDeviceManager host, SNDevice device) {
        super(host);
        this.host = host;
        this.device = device;
        receiver = new SN_ReceiveLib(this);
    }
    @Override
    public UUID[] getServiceUuids() {
        // Single service ffb0. The notify characteristic ffb2 below is also the one that every
        // command in onDataReceived is written to.
        return new UUID[]{UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        // There are no indicate characteristics, and this returns null rather than an empty array.
        return null;
    }

    @Override
    public void onDataReceived(Object data) {
        // Non-Number objects and codes other than 1 to 4 send nothing.
        if(data instanceof Number) {
            switch ((Integer) data) {
                case 1:
                    // Every frame starts with 53 4E, and in all four frames byte 2 equals the
                    // total byte count minus three. Here 6 + 5 = 11 bytes go out with 08.
                    writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), ByteUtils.hexToBytes("534e08001201" + "53494e4f54"));
                    break;
                case 2:
                    // The trailing 1D follows code 3's checksum rule applied to 06 00 12 05 00 00:
                    // 6 + 0 + 18 + 5 + 0 + 0 = 29 = 0x1D.
                    writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), ByteUtils.hexToBytes("534E06001205" + "0000" + "1D"));
                    break;
                case 3:
                    /**
                     * 发送当前时间, 末尾附加校验和
                     */
                    Calendar calendar = Calendar.getInstance();
                    // The year is sent as an offset from 2000 and the month is shifted from
                    // Calendar's zero-based value, so each fits one byte. For example, month index
                    // 0 goes out as 1.
                    int year = calendar.get(Calendar.YEAR) - 2000;
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int h = calendar.get(Calendar.HOUR_OF_DAY);
                    int m = calendar.get(Calendar.MINUTE);
                    int s = calendar.get(Calendar.SECOND);
                    String sDataYear = ByteUtils.toHex(year);
                    String sDataMonth = ByteUtils.toHex(month);
                    String sDataDay = ByteUtils.toHex(day);
                    String sDataH = ByteUtils.toHex(h);
                    String sDataM = ByteUtils.toHex(m);
                    String sDataS = ByteUtils.toHex(s);
                    // Six fields are joined in year, month, day, hour, minute, second order, the
                    // same order parseRecord reads back. The 0A length byte assumes toHex yields
                    // one byte for each field.
                    String time = sDataYear + sDataMonth + sDataDay + sDataH + sDataM + sDataS;
                    byte[] cmd = ByteUtils.hexToBytes("534E0A001206" + time);
                    // The checksum is the sum of all bytes from index 2 on, skipping 53 4E,
                    // truncated to 8 bits. The header part 0A+00+12+06 contributes 34, so time
                    // bytes summing to 250 give 284 & 0xff = 28 (0x1C).
                    int crc = 0;
                    for (int i = 2; i < cmd.length; i++) {
                        crc += 0xff & cmd[i];
                    }
                    crc = 0xff & crc;
                    // The frame is rebuilt from the same strings with the checksum byte appended
                    // last; cmd itself is only used to compute the sum.
                    writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), ByteUtils.hexToBytes("534E0A001206" + time + ByteUtils.toHex(crc)));
                    break;
                case 4:
                    writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), ByteUtils.hexToBytes("534E06001208" + "0000" + "20"));
                    break;
            }
        }
    }


    @Override
    public void onConnectionReady(boolean success) {
        // Code 2 is sent whatever the success flag says. The catch stops an EasyBleException from
        // propagating out of the connection callback.
        try {
            onDataReceived(2);
        } catch (EasyBleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServicesReady() {
        setTime(System.currentTimeMillis());
    }

    @Override
    public void onComplete() {
        try {
            // The code 4 frame carries 08, the same code parseDetectionData handles as the
            // clear-data result.
            onDataReceived(4);
        } catch (EasyBleException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DeviceDetectionData parseData(UUID driverUuid, byte[] data) {
        // Bytes go through the receiver in order and the last non-null result wins. Null comes
        // back for an empty array, or when receive returns null for every byte.
        DeviceDetectionData detectionData = null;
        for (int i = 0; i < data.length; i++) {
            DeviceDetectionData temp = receiver.receive(data[i]);
            if (temp != null) {
                detectionData = temp;
            }
        }
        return detectionData;
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {
        Log.i("PchDeviceBean", ByteUtils.bytesToHex(data));
        // Every result starts as a blood sample with unit 00 and this device's MAC. Frames that
        // only report a state discard it and return null.
        DeviceDetectionData detectionData = new DeviceDetectionData();
        SnDataEaka snDataEaka = new SnDataEaka();
        snDataEaka.setSampleType(new SampleType(SampleType.INDEX_1_BLOOD));
        snDataEaka.setGlucoseUnit(new Unit("00"));
        snDataEaka.setMac(device.getMac());
        detectionData.setSnDataEaka(snDataEaka);
        int len = 0;
        // Byte 3 is the command code. Codes 1, 3, 6, 10 and 11 only broadcast a state and reach
        // the final return null, as do unlisted codes.
        switch (data[3]) {
            /**
             * 连接成功
             */
            case 1:
                 SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CONNECTION_SUCCESS ));
                break;
            case 3:
                SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_BLOOD_SPARKLING  ));
                break;
            /**
             * 返回状态
             */
            case 2:
                // Only data[4] == 1 yields a result. data[5] then flags 1 as HI and 2 as Lo, and
                // any other value sets neither. The record has no glucose value, and both times
                // are set to now.
                if ((data[4] & 0xff) == 1) {
                    if ((data[5] & 0xff) == 1) {
                        snDataEaka.setHI(true);
                    } else if ((data[5] & 0xff) == 2) {
                        snDataEaka.setLo(true);
                    }
                    snDataEaka.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                    detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                    return detectionData;
                }
                break;
            /**
             * 测量数据返回
             */
            case 4:
                snDataEaka.setDataSources(new DataSources(DataSources.REAL_TIME_DATA));
                // The 14-byte record starts at index 4, right after the code byte.
                detectionData.setSnDataEaka(parseRecord(data, 4, snDataEaka));
                detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                return detectionData;
            /**
             * 设置时间成功
             */
            case 6:
                SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_TIME_SET_SUCCESS));
                break;
            /**
             * 清除数据结果返回
             */
            case 8:
                // The result byte's index follows byte 0: 6 reads index 5, and 7 reads index 6. A
                // result other than 0 or 1 broadcasts nothing.
                if ((data[0] & 0xff) == 6) {
                    len = 5;
                } else if((data[0] & 0xff) == 7) {
                    len = 6;
                }
                int isDataClean = data[0 + len] & 0xff;
                if (isDataClean == 1) {
                    SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_SUCCESS));
                } else if (isDataClean == 0) {
                    SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_CLEAN_HISTORY_DATA_FAIL ));
                }
                break;
                /**
                 * 历史数据返回
                 */
            case 5:
                // A byte 4 of 0 means there are no stored records. Otherwise the record starts at
                // index 6, one byte later than the real-time record, because byte 5 sits in
                // between.
                int isData = data[4] & 0xff;
                if(isData == 0) {
                    SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_NO_HISTORY_DATA ));
                } else {
                    len = 6;
                    snDataEaka.setDataSources(new DataSources(DataSources.HISTORICAL_DATA));
                    boolean isSuppleRecord = data[5] == 0 ? false : true ;
                    detectionData.setSnDataEaka(parseRecord(data, len, snDataEaka));
                    detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                    return detectionData;
                }
                break;
                /**
                 * 设备开始测试
                 */
            case 10:
                SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST ));
                break;
                /**
                 * 设备关机
                 */
            case 11:
                SnDeviceReceiver.sendDetectionState(host.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN ));
                break;
        }

        return null;
    }

     /**
      * The system argument is not used; code 3 reads the current time from Calendar itself.
      */
     public void setTime(long system) {
         try {
             onDataReceived(3);
         } catch (EasyBleException e) {
             e.printStackTrace();
         }
     }

    /**
     * Copies a 14-byte record starting at pos, so data needs at least pos + 14 bytes or arraycopy
     * throws IndexOutOfBoundsException. It fills and returns the same snDataBase it was given, and
     * bytes 8, 11 and 12 are not read.
     */
    public final SnDataEaka parseRecord(byte[] data, int pos, SnDataEaka snDataBase) {
        byte[] recordTemp = new byte[14];
        System.arraycopy(data, pos, recordTemp, 0, 14);
        // Bytes 0 to 5 mirror the clock frame sent by code 3: year offset from 2000, then month,
        // day, hour, minute and second.
        int year = 2000 + (recordTemp[0] & 0xff);
        int month = recordTemp[1] & 0xff;
        int date = recordTemp[2] & 0xff;
        int hour = recordTemp[3] & 0xff;
        int minute = recordTemp[4] & 0xff;
        int second = recordTemp[5] & 0xff;
        float bloodGlucose = SN_ReceiveLib.toGlucose(recordTemp[6] & 0xff, recordTemp[7] & 0xff);
        // A byte 13 of 1 switches the unit to 55, replacing the 00 default set in
        // parseDetectionData.
        if ((recordTemp[13] & 0xff) == 1) {
            snDataBase.setGlucoseUnit(new Unit("55"));
        } else {
            snDataBase.setGlucoseUnit(new Unit("00"));
        }
        // Bytes 9 and 10 form a big-endian count of tenths, stored as the temperature string. For
        // example, 0x01 0x2C gives 300, then 30.0.
        float qc = ((recordTemp[9] & 0xff) << 8) + (recordTemp[10] & 0xff);
        qc = (float) (qc / 10.0);
        snDataBase.setTestTime(TimerHelper.getStartDate(year, month, date, hour, minute, second));
        snDataBase.setTemperature(qc +"");
        snDataBase.setGlucose(bloodGlucose);
        // Readings under 1.1 flag Lo and readings over 33.3 flag HI. Values in between leave any
        // flag that was already set.
        if (bloodGlucose < 1.1F) {
            snDataBase.setLo(true);
        } else if(bloodGlucose > 33.3F) {
            snDataBase.setHI(true);
        }
        return snDataBase;
    }
}
