/*
 * Decodes glucose and lipid results received over BLE. parseData feeds every notified byte into an
 * SN_ReceiveLib receiver built on this detector, and returns the last detection data it completes
 * within the chunk. parseDetectionData checks a frame's header, then reads ten-byte result groups.
 * Each group is turned into display text by formatValue and filed under its type key in one
 * SnDataSyroRa.
 */
package multicriteria.cardio;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataSyroRa;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

/**
 * description：心脑血管检测
 */
public class CardioDetector extends BaseBleDevice {
    /**
     * parseData passes it one byte at a time; a non-null return is a finished result.
     */
    public SN_ReceiveLib receiver=new SN_ReceiveLib(this);

    /**
     * The device argument is not passed on; only the connection reaches the base class.
     */
    public CardioDetector(BleDeviceManager connection, SNDevice device) {
        super(connection);
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte []data) {

        DeviceDetectionData mQDeviceData=new DeviceDetectionData();
        SnDataSyroRa mSnData=new SnDataSyroRa();
        mQDeviceData.setSnDataSyroRa(mSnData);

        if (data == null || data.length < 4) {
            return null;
        }
        // Byte 3 is the command: only 0x04 and 0x0E are decoded, and anything else gives null.
        if(((data[3] & 0xFF) !=0x04) &&((data[3] & 0xFF) !=0x0E)){
            return null;
        }
        int length = (data[0] & 0xFF);
        // Byte 0 is the payload length. At least 7 bytes are needed because reData[6] is read, and
        // the payload starting at offset 4 must fit inside data.
        if (length < 7 || length > data.length - 4) {
            return null;
        }
        byte[] reData=new byte[length];
        byte[] deviceinfo=new byte[6];
        System.arraycopy(data, 4, reData, 0, length);
        System.arraycopy(reData, 0, deviceinfo, 0, 6);

        // reData[6] is data[10], and the groups follow it directly at offset 11, which is why the
        // loop indexes data rather than reData.
        int resultdata_num = (reData[6] & 0xFF);//数据组数
        // Each group is 10 bytes, so n groups need 11 + 10n bytes; for example, 2 groups need 31.
        if (11 + resultdata_num * 10 > data.length) {
            return null;
        }
        byte[] sub=new byte[10];
        // Zero groups give data with an empty SnDataSyroRa and no test time. A repeated key
        // overwrites the earlier value.
        for(int i=0; i<resultdata_num; i++) {

            System.arraycopy(data, 11+(i*10), sub, 0, 10);

            int mSortKey = ByteUtils.bytesToInt(sub[1], sub[0]);
            // High nibble of sub[4]; for example, 0x35 gives 3.
            int indexKey = (sub[4] & 0xF0)>>4;
            String  result="";
            int index=sub[2] & 0xFF;
            int temp =sub[3] & 0xFF;
            mSnData.setTestTime(TimerHelper.getNowSystemTimeToSecond());
            // The top two bits of sub[8], so the mode is 0 to 3; for example, 0x80 gives 2 and a
            // '<' prefix.
            int displayMode = ((sub[8] & 0xC0)>>6);
            mQDeviceData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            result = formatValue(displayMode, index, temp, mSortKey, indexKey);

            // Keys other than 0 and 3 to 9 are read but not stored.
            switch (mSortKey) {
                case 0://0--------------------------血糖
                    // Glucose text outside the shown range is replaced by H or L.
                    if(">33.3".equals(result)){
                        result="H";
                    }
                    if("<1.1".equals(result)){
                        result="L";
                    }
                    mSnData.setGlucose(String.valueOf(result));
                    break;
                case 5://5---甘油三脂测量值
                    mSnData.setValueTrig(String.valueOf(result));
                    break;
                case 8: //8 -----------------------TC/HDL
                    mSnData.setValueTcHdl(String.valueOf(result));
                    break;
                case 6://6  ----------------------计算LDL
                    mSnData.setValueCalcLdl(String.valueOf(result));
                    break;
                case 7: //7  --------------------非HDL-C
                    mSnData.setNonHdlc(String.valueOf(result));
                    break;
                case 4:  //4-------------------------HDL-C
                    mSnData.setValueHdlChol(String.valueOf(result));
                    break;
                case 3: //3---------------------------总胆固醇ChoI
                    mSnData.setValueChol(String.valueOf(result));
                    break;
                case 9: //9---------------------------LDL-C/HDL-C
                    mSnData.setLdlcHdlc(String.valueOf(result));
                    break;
            }
        }
        return mQDeviceData;
    }

    /**
     * Modes: 0 shows "----" for types 6 to 9 and the plain value for the others, 1 prefixes '>',
     * 2 prefixes '<', and 3 shows the plain value. Any other mode returns null.
     */
    public final String formatValue(int displayMode,int index,int temp,int keyType,int keyTypeIndex){
        if (displayMode == 0x00) {	// 00：正常
            if (6 <= keyType && keyType <= 9) {//类型6~9显示 ----
                return "----";
            }
            return SN_ReceiveLib.calculateLipid(index, temp, keyTypeIndex);
        } else if (displayMode == 1) {	// 01：显示为大于该值
            return '>' + SN_ReceiveLib.calculateLipid(index, temp, keyTypeIndex);

        } else if (displayMode == 2) {	// 10：显示为小于该值
            return '<' + SN_ReceiveLib.calculateLipid(index, temp, keyTypeIndex);

        } else if (displayMode == 3) {	// 11：正常显示
            return  SN_ReceiveLib.calculateLipid(index, temp,keyTypeIndex);
        }

        // Reached only for modes outside 0 to 3, which parseDetectionData cannot produce because
        // it takes just two bits.
        return null;
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getNotifyUuids() {
        // Results arrive as notifications on ffb2 under service ffb0; no indicate characteristics
        // are used.
        return new UUID[]{UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicId, byte[] data) {
        DeviceDetectionData shredData=null;
        for (int i = 0; i < data.length; i++) {
            DeviceDetectionData deviceDetectionData=receiver.receiveByte(data[i]);
            if(deviceDetectionData!=null){
                shredData=deviceDetectionData;
            }
        }
        return shredData;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public void onDataReceived(Object data) {

    }
}
