/*
 * Transfers a file to a BLE device in 128-byte packets, and also decodes measurement frames.
 * onFileReceived stores the file, and sendFileHeader writes a header frame and creates a 2-second
 * timeout timer. After that the device drives the transfer. On a 0xCF frame carrying startCode,
 * parseDetectionData sends the packet at offset, advances packetIndex and offset, and restarts the
 * timer. The success, fail and stop codes, and the timer running out, each report a state and
 * reset packetIndex and offset to 1 and 0. A 0x04 frame whose code matches expectedCode is decoded
 * by parseDetection.
 */
package device.detect;

import android.os.CountDownTimer;
import android.util.Log;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;
import app.util.StringUtils2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataPch;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 设备信息上下发
 */

public class FileSender  extends BaseBleDevice {
    public static final String TAG = "";
    public SNDevice device;
    public File file;
    /**
     * One-based number of the next packet to send; it is sent as a four-hex-digit prefix and reset
     * to 1 at every end of a transfer.
     */
    public int packetIndex           = 1;
    /**
     * Byte position in the file of the next packet; it always moves in steps of 128 and is reset
     * to 0 together with packetIndex.
     */
    public int offset                = 0;
    /**
     * Set by sendFileHeader and used only in log and status text.
     */
    public int packetCount;
    /**
     * Compared with bytes 11..12 of a 0x04 frame to decide whether the frame is a measurement.
     */
    public String expectedCode = "";
    /**
     * Compared exactly with bytes 4..6 of a 0xCF frame, while successCode, failCode and stopCode
     * are matched only as prefixes.
     */
    public String startCode = "";
    public String successCode = "";
    public String failCode = "";
    public String stopCode = "";
    public SN_ReceiveLib receiver;
    /**
     * Created by createTimer inside sendFileHeader, so a header must have been sent before the
     * start branch calls cancel and start on it.
     */
    public CountDownTimer timer;
    /**
     * Built once when packet 1 is requested and then reused for every later packet of the same
     * transfer.
     */
    public DeviceDetectionState state=null;

    public FileSender(BleDeviceManager callback, SNDevice device) {
        super(callback);
        this.device=device;
        // Byte-level frame assembler that parseData feeds, bound to this device.
        receiver = new SN_ReceiveLib(this);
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
    public void onServicesReady() {
        // The header and data packets go out through writeLargeData, so the MTU is negotiated as
        // soon as the services are found.
        requestMtu();
    }

    @Override
    public void onReady() {
        // Reuses onDataReceived to write a fixed hex command once the link is ready.
        onDataReceived("");
    }

    @Override
    public void onDataReceived(Object data) {
        Log.d("",""+data.toString().toUpperCase());
        // The argument's string form must be hex; it is decoded to bytes and written unchanged.
        byte[] bytes = ByteUtils.hexToBytes(data.toString());
        writeData(UUID.fromString(""), bytes);
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] bytes) {
        DeviceDetectionData data=null;
        // Bytes are fed one at a time; if one chunk completes several frames, only the last is
        // returned, and null is returned if none completes.
        for (int i = 0; i < bytes.length; i++) {
            DeviceDetectionData snDatas = receiver.receive(bytes[i]);
            if (snDatas!=null)
                data=snDatas;
        }
        return data;
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {
        // Byte 3 is the command, so frames shorter than 4 bytes throw here, outside the try.
        byte command = data[3];
        try {
            switch (command) {
                case 0x04:
                    // copyOfRange's end index is exclusive, so 12 + 1 takes bytes 11 and 12, which
                    // gives four hex digits.
                    String measureData = ByteUtils.bytesToHex(Arrays.copyOfRange(data, 11, 12 + 1));
                    if (expectedCode.equals(measureData))//测量数据下发
                        return parseDetection(data);
                    break;
                case (byte) 0xCF:
                    //对单包数据进行处理
                    String updatetype = ByteUtils.bytesToHex(Arrays.copyOfRange(data, 4, 6 + 1));
                    if (startCode.equals(updatetype)) {
                        // Pauses 100 ms on the calling thread before the next packet is sent.
                        Thread.sleep(100L);
                        Log.d(TAG, "" + packetIndex + "" + packetCount + "");
                        if (packetIndex == 1)
                            state = new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_UP);
                        // statusDes is set on the shared enum constant, so the reused state object
                        // shows the current packet's progress text.
                        DeviceDetectionState.DetectionStateEnum.DEVICEINFO_UP.statusDes = "" + packetIndex + "" + packetCount + "";
                        SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, state);
                        StringBuffer allData = new StringBuffer();
                        String index = ByteUtils.intToHex(packetIndex);
                        // Pads the index to four hex digits so that it fills two bytes; for
                        // example packetIndex 10 gives a short hex string that gets leading fill.
                        // An index longer than four digits gives null instead.
                        if (index.length() == 4) {
                            allData.append(index);
                        } else if (index.length() < 4) {
                            StringBuffer add = new StringBuffer();
                            for (int i = 0; i < 4 - index.length(); i++) {
                                add.append("");
                            }
                            allData.append(add.toString()).append(index);
                        } else {
                            allData = null;
                        }
                        // The packet is read from the current offset before packetIndex and offset
                        // advance, so packet 1 carries bytes 0..127 and packet 2 carries bytes
                        // 128..255.
                        sendPacket(device,offset, allData == null ? null : allData.toString());//下发升级数据
                        packetIndex++;
                        offset  += 128;
                        timer.cancel();
                        // Restarting the timer gives the device another 2 seconds to request the
                        // next packet before onFinish reports failure.
                        timer.start();
                    } else if (updatetype.startsWith(successCode)) {
                        // Success, failure and stop each cancel the timer and rewind the counters,
                        // so the next header starts again from packet 1 at offset 0.
                        SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_UPSUCCESS));
                        packetIndex = 1;
                        offset = 0;
                        timer.cancel();
                    } else if (updatetype.startsWith(failCode)) {
                        SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_UPFAIL));
                        packetIndex = 1;
                        offset = 0;
                        timer.cancel();
                    } else if (updatetype.startsWith(stopCode)) {
                        SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_STOP_UP));
                        packetIndex = 1;
                        offset = 0;
                        timer.cancel();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage() + "");
        }
        return null;
    }


    @Override
    public void onFileReceived(File file) {//接受到需要发送的文件
        // A null or missing file is ignored: no header is sent and no timer is created.
        if(file==null||!file.exists())return;
        this.file = file;
        sendFileHeader();//开始发送数据
    }

    /***
     * 发送文件头
     */
    public final void sendFileHeader() {
        StringBuffer fileSize = new StringBuffer().append("");
        // The file length is cast to int, written as hex and left-padded to eight digits, so it
        // fills four bytes.
        String binLength = ByteUtils.intToHex((int) file.length());
        // Integer division plus one; for example a 300-byte file gives 300 / 128 = 2, plus 1,
        // which is 3 packets at offsets 0, 128 and 256.
        packetCount = (int) file.length() / 128 + 1;
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < 8 - binLength.length(); i++)
            content.append("");
        fileSize.append(content.append(binLength).toString()).append("");
        // The packet size 128 is written as hex and padded to four digits, so it fills two bytes.
        String p = ByteUtils.intToHex(128);
        StringBuffer packetSize = new StringBuffer();
        for (int i = 0; i < 4 - p.length(); i++)
            packetSize.append("");
        fileSize.append(packetSize.append(p).toString());
        // The file name's bytes are hex-encoded and padded to 64 hex digits; longer names are not
        // cut.
        String fileInfo = ByteUtils.bytesToHex(file.getName().getBytes());
        StringBuffer temp = new StringBuffer();
        temp.append(fileInfo);
        for (int i = 0; i < 64 - fileInfo.length(); i++)
            temp.append("");
        String fileName = fileSize.append(temp.toString()).toString();
        // The length field counts the bytes of the whole header payload: size, packet size and
        // name.
        int length = ByteUtils.hexToBytes("" + fileName + "").length;
        StringBuffer commandBuffer = new StringBuffer().append("").append(ByteUtils.intToHex(length)).append("").append("").append(fileName);
        // 校验和：长度与数据各字节之和的低位字节
        int add = 0;
        // The checksum covers the length field followed by the payload; the bytes are signed, so
        // the sum can go negative.
        byte[] str = ByteUtils.hexToBytes(ByteUtils.intToHex(length) + "" + fileName);
        for (int i = 0, j = str.length; i < j; i++)
            add += str[i];
        String s = ByteUtils.intToHex(add);
        // Only the last two hex digits, which is the low byte, are appended.
        commandBuffer.append(s.substring(s.length() - 2, s.length()));
        writeLargeData(UUID.fromString(""), ByteUtils.hexToBytes(commandBuffer.toString()), false);
        // The timer is created but not started; the first start request starts it.
        createTimer();
    }

    /***
     * 发送数据包
     *
     * @param callback 目标设备
     * @param offset   文件读取偏移
     * @param packets  数据包序号
     */
    public final void sendPacket(SNDevice callback, int offset,String packets) {
        FileInputStream stream = null;
        int read = 0;
        try {
            // The file is reopened and skipped to offset on every call, so packets depend only on
            // offset and not on any stream kept open.
            stream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[128];
            Log.d(TAG, offset + "");
            stream.skip(offset);
            // Reads up to 128 bytes, so the final packet can be shorter; past the end read returns
            // -1, write throws, and nothing is sent.
            read = stream.read(buf);
            bos.write(buf, 0, read);
            bos.close();
            stream.close();
            StringBuffer payLoad = new StringBuffer();
            payLoad.append(packets);
            payLoad.append(ByteUtils.bytesToHex(bos.toByteArray()));
            // The payload is the padded packet index followed by the data bytes in hex, framed
            // with the device's machine code.
            String data = buildPacket(callback.getMachineCode(), "", payLoad.toString());
            byte[] cmd = ByteUtils.hexToBytes(data);
            writeLargeData(UUID.fromString(""), cmd, false);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage().toString() + "");
            e.printStackTrace();
        }
    }

    /***
     * 创建超时定时器
     */
    public final void createTimer() {
        // Fires onFinish once, 2 seconds after each start unless it is cancelled; onTick does
        // nothing.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The counters are reset here on timeout, the same as on an explicit failure.
                packetIndex = 1;
                offset = 0;
                SnDeviceReceiver.sendDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.DEVICEINFO_UPFAIL));
            }
        };
    }

    public final DeviceDetectionData parseDetection(byte[] data) {
        // Bytes 4..9 hold the six-byte test time, which is used for both the test time and the
        // create time.
        byte tempData[] = Arrays.copyOfRange(data, 4, 9 + 1);
        String testResultString = ByteUtils.bytesToHex(Arrays.copyOfRange(data, 13, 14 + 1));
        boolean low = false, high = false;
        float testResult = 0;
        byte status = Arrays.copyOfRange(data, 15, 18 + 1)[0];
        // The status byte 15 is split into nibbles; for example 0x21 gives errorcode 2 and
        // sampleCode 1.
        int errorcode = (status & 0xF0) >> 4;
        int sampleCode = (status & 0x0F);
        byte unitByte = Arrays.copyOfRange(data, 15, 18 + 1)[1];
        // Byte 16 is read back as an int from its binary string, which gives the unit code.
        int unitCode = Integer.parseInt(ByteUtils.toBinary(unitByte), 2);
        // 0000 and FFFF are the low and high flags; in those cases testResult stays 0.
        if ("0000".equals(testResultString)) {
            low = true;
        } else if ("FFFF".equals(testResultString)) {
            high = true;
        } else {
            // Both result bytes are masked to 0..255 and passed with errorcode to calculateValue,
            // and the text it returns is parsed to a float.
            testResult = StringUtils2.toFloat(SN_ReceiveLib.calculateValue(Arrays.copyOfRange(data, 13, 14 + 1)[0] & 0xFF, Arrays.copyOfRange(data, 13, 14 + 1)[1] & 0xFF, errorcode));
        }
        DeviceDetectionData snDatas = new DeviceDetectionData();
        SnDataPch snDataPch = new SnDataPch();
        snDataPch.setTestTime(TimerHelper.getTime(tempData));
        snDataPch.setTestResult(testResult);
        snDataPch.setLo(low);
        snDataPch.setHI(high);
        // Unit code 0x08 picks one unit, and every other code picks the other.
        if (unitCode == 0x08) {
            snDataPch.setUnit(new Unit(""));
        } else {
            snDataPch.setUnit(new Unit(""));
        }
        // Codes 1 and 2 share a sample type; codes above 3 leave the sample type unset.
        switch (sampleCode) {
            case 1:
            case 2:
                snDataPch.setSampleType(new SampleType(""));
                break;
            case 0:
                snDataPch.setSampleType(new SampleType(""));
                break;
            case 3:
                snDataPch.setSampleType(new SampleType(""));
                break;
        }
        snDatas.setSnDataPch(snDataPch);
        snDatas.setCreateTime(TimerHelper.getTime(tempData));
        return snDatas;
    }

}
