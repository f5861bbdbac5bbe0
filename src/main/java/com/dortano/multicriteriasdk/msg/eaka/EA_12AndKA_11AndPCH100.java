/*
 * Reassembles 41-byte measurement frames from packets that arrive in pieces, then decodes each
 * frame into the public fields. Each call to receive first peeks at the incoming packet's header
 * to report its command byte to the registered callback. It then appends the packet to
 * receivedData and calls parse once the buffer holds exactly 41 bytes. parse fills the fields by
 * fixed offsets, scales testResult by sample type and sets the Lo/HI range flags. The decoded
 * values persist until the next receive after a full frame, which calls clearResult before
 * buffering again.
 */
package com.dortano.multicriteriasdk.msg.eaka;

import android.util.Log;

import app.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 *  EA-12/KA-11/PCH-100 数据帧解析
 *
 *  一帧共 41 字节，以 0x53 开头：
 *  长度(第2字节) 机型代码(3~4) 命令(5) 测试类型(6~7) 包校验码(8~9)
 *  年月日时分(10~14) 结果(15~16) 温度(17~18，FFFF 表示无) 单位(19) SN(20~39)
 */
public class EA_12AndKA_11AndPCH100 implements Serializable {

    //上传的
    public int length;//包长
    public String machineCode; //机型代码
    public int cmd;//命令
    public String sampleType;//测试类型
    public String verifyCode;//包校验码
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public String testTime;
    public float testResult; // 结果
    public float temperature; // 温度
    public String unit;   // 单位
    public String sn;

    public final String PREFIX = "53";
    public final int FRAMELENGHT = 0X29;// 41
    public byte[] receivedData = new byte[0];
    public String TAG = EA_12AndKA_11AndPCH100.class.getSimpleName();
    public final static int DEVICE_CLOSE = 0x06;
    public static final int DEVICE_OPEN = 0x07;
    public CmdCallBack cmdCallBack;

    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    public boolean Lo;
    public boolean HI;

    /**
     * Resets the buffer and every decoded field to a sentinel (-1, null or false); Lo and HI must
     * be reset here because the range checks only ever set them to true.
     */
    private void clearResult() {
        receivedData = new byte[0];
        length = -1;
        machineCode = null;
        cmd = -1;
        sampleType = null;
        verifyCode = null;
        year =-1;
        month = -1;
        day = -1;
        hour = -1;
        minute = -1;
        testTime = null;
        testResult = -1;
        temperature = -1;
        unit = null;
        sn = null;
        this.Lo =false;
        this.HI = false;
    }

    public interface CmdCallBack {
        void onCommand(int cmd);
    }

    /**
     * One shared instance per device model, each created on the first call to its getter, so each
     * model keeps its own buffer, decoded fields and callback.
     */
    public static EA_12AndKA_11AndPCH100 ea12;
    public static EA_12AndKA_11AndPCH100 ka11;
    public static EA_12AndKA_11AndPCH100 pch100;

    public static EA_12AndKA_11AndPCH100 getEa12Instance() {
        if (ea12 == null) {
            ea12 = new EA_12AndKA_11AndPCH100();
        }
        return ea12;
    }

    public static EA_12AndKA_11AndPCH100 getKa11Instance() {
        if (ka11 == null) {
            ka11 = new EA_12AndKA_11AndPCH100();
        }
        return ka11;
    }

    public static EA_12AndKA_11AndPCH100 getPch100Instance() {
        if (pch100 == null) {
            pch100 = new EA_12AndKA_11AndPCH100();
        }
        return pch100;
    }

    /**
     * Returns true only on the call whose packet completes a 41-byte frame that parses without an
     * IOException; partial packets and packets stopped by the return-code check return false.
     */
    public synchronized boolean receive(byte[] value) {
        boolean status = false;
        String data = ByteUtils.toHexString(value);
        Log.d(TAG, "send data:" + data);
        DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(value, 0, value.length));

        //应答包回调指令
        try {
            // Header peek: for a packet whose hex starts with "53" and is longer than six
            // characters, the byte at offset 2 is read as a return code and the byte at offset 5
            // as the command.
            inputStream.skip(0x02);
            if (data.startsWith(PREFIX) && data.length() > 6) {
                int retCode = inputStream.readUnsignedByte();
                inputStream.skip(0x02);
                int cmd = inputStream.readUnsignedByte();
                if (null != cmdCallBack) {
                    this.cmdCallBack.onCommand(cmd);
                }
                Log.d(TAG, "send cmd:" + cmd);
                // A return code of 4 ends the call before the packet is buffered, so that packet
                // never becomes part of a frame.
                if (retCode == 4) {
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A frame that reached 41 bytes on the previous call is still held here; clearing it first
        // lets this packet start a new frame and resets the decoded fields.
        if (receivedData.length == FRAMELENGHT) {
            clearResult();
        }
        if (value != null && value.length > 0) {
            // A new frame can only start with a packet whose hex begins with "53"; later packets
            // are appended only while the total stays at or under 41 bytes; an overflowing
            // packet resets the buffer and starts a new frame if it begins with "53".
            if (receivedData.length == 0 && data.startsWith(PREFIX)) {
                receivedData = ByteUtils.concat(receivedData, value);
            } else {
                if (receivedData.length != 0 && receivedData.length + value.length <= FRAMELENGHT) {
                    receivedData = ByteUtils.concat(receivedData, value);
                } else if (receivedData.length != 0) {
                    receivedData = data.startsWith(PREFIX) ? value.clone() : new byte[0];
                }
            }
        }

        // Parsing runs only on an exact 41-byte total, so a frame that never reaches 41 bytes
        // is discarded when an overflowing packet arrives.
        if (receivedData.length == FRAMELENGHT) {
            try {
                parse(receivedData);
                status = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return status;
    }

    /**
     * Header bytes are read through the stream, whose skip calls keep it aligned with offsets 2,
     * 5, 10 and 15. Other fields are copied by absolute offsets with copyOfRange, so they do not
     * depend on where the stream ends up.
     */
    private void parse(byte[] receivedData) throws IOException {

        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(receivedData, 0, receivedData.length));
        dataInputStream.skip(0x02);
        length = dataInputStream.readUnsignedByte();
        machineCode = ByteUtils.toHexString(Arrays.copyOfRange(receivedData, 0x03, 0x05));

        dataInputStream.skip(0x02);
        cmd = dataInputStream.readUnsignedByte();
        sampleType = ByteUtils.toHexString(Arrays.copyOfRange(receivedData, 0x06, 0x08));
        dataInputStream.skip(0x02);
        verifyCode = ByteUtils.toHexString(Arrays.copyOfRange(receivedData, 0x08, 0x0A));

        dataInputStream.skip(0x02);
        year = dataInputStream.readUnsignedByte();
        month = dataInputStream.readUnsignedByte();
        day = dataInputStream.readUnsignedByte();
        hour = dataInputStream.readUnsignedByte();
        minute = dataInputStream.readUnsignedByte();
        // Parts below 10 are zero-padded, e.g. year 5 gives "2005", year 24 gives "2024" and month
        // 3 gives "03"; no seconds are included.
        testTime = (year < 10 ? "200" + year : "20" + year) + "-"
                + (month < 10 ? "0" + month : month + "") + "-"
                + (day < 10 ? "0" + day : day + "") + " "
                + (hour < 10 ? "0" + hour : hour + "") + ":"
                + (minute < 10 ? "0" + minute : minute + "");

        // The raw value at offsets 15-16 is unsigned, 0 to 65535, and is scaled below according to
        // sampleType.
        testResult = (float) dataInputStream.readUnsignedShort();
        // When offsets 17-18 read "FFFF", temperature keeps its existing value; otherwise the raw
        // tenths are divided by 10, e.g. 253 becomes 25.3.
        if (!ByteUtils.toHexString(Arrays.copyOfRange(receivedData, 0x11, 0x13)).equals("FFFF")) {
            temperature = (float) dataInputStream.readUnsignedShort() / 10;
        }
        unit = ByteUtils.toHexString(Arrays.copyOfRange(receivedData, 0x13, 0x14));

        dataInputStream.skip(1);
        sn = ByteUtils.toHexString(Arrays.copyOfRange(receivedData, 0x14, 0x28));
        // Sample types come in pairs: 0001/0002 are divided by 10 (raw 56 gives 5.6) and 0003/0004
        // by 100 (raw 150 gives 1.5). 0005/0006 keep the raw value, while 0007/0008 are divided by
        // 10 with no range check. Any other type keeps the raw value and sets no flags.
        if("0001".equals(sampleType)||"0002".equals(sampleType)){
            this.testResult = this.testResult / 10.0f;
            calculateBloodSugar();
        }else if("0003".equals(sampleType)||"0004".equals(sampleType)){
            this.testResult = this.testResult / 100.0f;
            calculateBloodKetone();
        }else if("0006".equals(sampleType)||"0005".equals(sampleType)){
            calculateUric();
        }else if("0008".equals(sampleType)||"0007".equals(sampleType)){
            this.testResult = this.testResult / 10.0f;
        }
    }

    /**
     * Only unit codes "00" and "55" are checked; any other code leaves both flags false.
     */
    private void calculateBloodSugar() {
        if(unit.equals("00")){
            //mmol/L  测试范围 1.1~33.3
            if (this.testResult<1.1){
                this.Lo = true;
            }else if (this.testResult>33.3){
                this.HI = true;
            }
        }else if(unit.equals("55")) {
            //mg/dL  测试范围 20~600
            if (this.testResult < 20) {
                this.Lo = true;
            } else if (this.testResult > 600) {
                this.HI = true;
            }
        }

    }

    private void calculateBloodKetone() {
        if(unit.equals("00")){
            //mmol/L 测试范围 0.1~6.0
            if (this.testResult<0.1){
                this.Lo = true;
            }else if (this.testResult>6.0f){
                this.HI = true;
            }
        }else if(unit.equals("55")) {
            //mg/dL 测试范围 1~62.4
            if (this.testResult < 1) {
                this.Lo = true;
            } else if (this.testResult > 62.4) {
                this.HI = true;
            }
        }
    }

    private void calculateUric() {
        if(unit.equals("11")){
            //umol/L  测试范围 181~1188
            if (this.testResult<181){
                this.Lo = true;
            }else if (this.testResult>1188){
                this.HI = true;
            }
        }else if(unit.equals("55")) {
            //mg/dL
            if (this.testResult < 181 / 59.4) {
                this.Lo = true;
            } else if (this.testResult > 1188 / 59.4) {
                this.HI = true;
            }
        }
    }

    /**
     * A null argument is ignored, so this method cannot remove a callback once one is set.
     */
    public void setCmdCallBack(CmdCallBack cmdCallBack) {
        if (null != cmdCallBack) {
            this.cmdCallBack = cmdCallBack;
        }
    }
}
