/*
 * Talks to a body scale whose frames begin with a type byte and a length byte. parseData logs each
 * notification and dispatches on byte 0. A 0x12 settings frame sets divisor from bit 0 of byte 10
 * and is answered with a 0x13 frame. 0x10 measurement frames use divisor to scale the raw 16-bit
 * weight and are reported through SnDeviceReceiver; those carrying height are acknowledged with a
 * 0x1f frame. Outgoing frames end with a checksum over the preceding bytes and are written through
 * onDataReceived. divisor is only set by a settings frame, so measurements depend on one having
 * arrived first.
 */
package app.device.weight;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataWeight;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

/**
 * 体重秤 解析类
 */
public class ScaleCommandParser extends BaseBleDevice {
    public static final String TAG = "";
    /**
     * Either 100 or 10 once a settings frame arrives; it stays 0 before that.
     */
    public int divisor;//称计量单位的除数
    public SNDevice device;

    public ScaleCommandParser(BleDeviceManager manager, SNDevice device) {
        super(manager);
        this.device = device;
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
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] data) {
        return null;
    }

    @Override
    public void onDataReceived(Object data) {
        UUID uuid = UUID.fromString("");
        // The argument must be a byte array. It is written as is and logged in hex.
        byte[] bytes = (byte[]) data;
        writeData(uuid, bytes);
        LogUtils.d(TAG, "" + ByteUtils.bytesToHex(bytes));
    }

    @Override
    public DeviceDetectionData parseData(UUID serviceId, byte[] data) {
        String show = ByteUtils.bytesToHex(data);
        LogUtils.d(TAG, "" + show);
        switch (data[0]) {
            case 0x10: { //测量数据
                // Byte 1 is the declared frame length, and frames whose real length differs are
                // dropped without a reply.
                int structLength = ByteUtils.toUnsignedInt(data[1]);
                if (data.length == structLength) {
                    DeviceDetectionData detectionData = new DeviceDetectionData();
                    SnDataWeight weightData = new SnDataWeight();
                    detectionData.setSnDataWeight(weightData);
                    detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                    weightData.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                    weightData.setMac(device.getMac());
                    // Flags 0 carry weight only. Flags 4 also carry height and are acknowledged
                    // with the frame's sequence byte. Other flags are only logged.
                    byte flags = data[5];
                    if (flags == 0) {
                        // Weight is big-endian in bytes 3 and 4, divided by divisor. For example,
                        // 0x02 0x9E is 670, which reads 67.0 with divisor 10.
                        double value = ((data[3] & 0xFF) << 8) + (data[4] & 0xFF);
                        LogUtils.d(TAG, "" + value / divisor);
                        weightData.setWeight("" + value / divisor);
                        SnDeviceReceiver.sendDetectionData(factory.getContext(), device, detectionData);
                    } else if (flags == 4) {
                        double value = ((data[3] & 0xFF) << 8) + (data[4] & 0xFF);
                        LogUtils.d(TAG, "" + value / divisor);
                        weightData.setWeight("" + value / divisor);
                        // Height is big-endian in bytes 11 and 12, in tenths. For example, 0x06
                        // 0xB8 is 1720, giving 172.0.
                        double height = (((data[11] & 0xFF) << 8) + (data[12] & 0xFF)) / 10.0;
                        LogUtils.d(TAG, "" + height);
                        weightData.setHeight("" + height);
                        SnDeviceReceiver.sendDetectionData(factory.getContext(), device, detectionData);
                        sendAckFrame(data[2]);
                    } else {
                        LogUtils.d(TAG, "");
                    }
                }
                break;
            }
            case 0x12: {
                //设置应答
                if (data[1] == 0x0F && data.length == 0x0F) {
                    // Only a 15-byte frame that declares length 15 gets here. Bit 0 of byte 10
                    // picks 100 over 10, and the sequence byte is echoed in the reply.
                    byte settingSEQ = data[2];
                    divisor = (data[10] & 0x01) != 0 ? 100 : 10;
                    sendSettingsFrame(settingSEQ);
                }
                break;
            }
            case 0x14: {
                int structLength = ByteUtils.toUnsignedInt(data[1]);
                // Type 0x14 frames are length-checked and logged; nothing is sent back.
                if (data.length == structLength) {
                    byte seq = data[2];
                    if (data[5] == 1) {
                        LogUtils.d(TAG, "" + show);
                    } else {
                        LogUtils.d(TAG, "" + show);
                    }
                }
                break;
            }
        }
        // Measurements are delivered through SnDeviceReceiver, so this method returns null for
        // every frame.
        return null;
    }

    /**
     * 发送设置应答
     */
    public final void sendSettingsFrame(byte settings) {
        // Settings reply layout: id 0x13, length 9, echoed sequence, flags 0x08, four zero bytes,
        // then the checksum.
        byte[] sendbyte = new byte[9];
        sendbyte[0] = 0x13;    //报文标识 0x13
        sendbyte[1] = 0x09;    //长度 9

        sendbyte[2] = settings;

        //flags
        byte flags = (byte) 0x08;
        sendbyte[3] = flags;

        //空余 4-7
        sendbyte[4] = 0x00;
        sendbyte[5] = 0x00;
        sendbyte[6] = 0x00;
        sendbyte[7] = 0x00;

        // The checksum covers bytes 0 through 7 and fills the last byte.
        byte crc = ByteUtils.checksum(sendbyte, 0, 8);
        sendbyte[8] = crc;

        onDataReceived(sendbyte);

    }

    public final void sendAckFrame(byte seq) {
        byte[] sendbyte;
        byte crc;

        // Acknowledgement layout: id 0x1f, length 5, echoed sequence, flags 0x10, then a checksum
        // over bytes 0 through 3.
        sendbyte = new byte[5];
        sendbyte[0] = 0x1f;    //报文标识 0x1f

        final int LEN = 0x05;
        sendbyte[1] = LEN;    //长度 0x05


        //SEQ 2
        sendbyte[2] = seq;

        //Flags
        byte flags = 0x10;
        sendbyte[3] = flags;


        //校验
        crc = ByteUtils.checksum(sendbyte, 0, 4);
        sendbyte[4] = crc;

        onDataReceived(sendbyte);

    }
}
