/*
 * Base class for the classic Bluetooth device protocols that BluetoothConnectTask drives. The task
 * reads getSppUuid when it is built and calls handleSocket after connecting. It asks
 * requiresHandshake to decide whether to report the connection itself, and passes received bytes
 * to onDataReceived. The class also keeps a failure counter that reports state 0 through
 * SnDeviceReceiver once it goes past 3, and it builds hex command packets with a length byte and a
 * one-byte checksum.
 */
package app.bluetooth.device;

import android.content.Context;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;

import java.util.UUID;

import app.util.ByteUtils;

/**
 * 经典蓝牙设备协议
 */
public abstract class DeviceProtocol {
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Starts at -1, so the first checkRetry brings it to 0.
     */
    public int retryCount = -1;
    public Context context;
    /**
     * 要连接的设备
     */
    public SNDevice device;

    public DeviceProtocol(Context context, SNDevice device) {
        this.context = context;
        this.device = device;
    }

    /**
     * 生成最终要发送的报文
     *
     * @param CMD    命令
     * @param OFFSET 偏移
     */
    public String buildPacket(String CMD, String ADDR, String OFFSET) {
        StringBuffer sb = new StringBuffer();
        String head = "534E";
        sb.append(head);
        // The trailing "00" adds one byte to the count, so LEN is one more than the byte length of
        // CMD+ADDR+OFFSET.
        String LEN = ByteUtils.intToHex(ByteUtils.hexToBytes(CMD + ADDR + OFFSET + "00").length);
        sb.append(LEN);
        sb.append(CMD + ADDR + OFFSET);
        String checkSum;
        // The checksum covers LEN and the payload but not the header.
        byte[] pp = ByteUtils.hexToBytes(LEN + CMD + ADDR + OFFSET);
        int sum = 0;
        for (byte p : pp) {
            sum = sum + p;
        }
        checkSum = ByteUtils.intToHex(sum);
        // Only the last two hex digits are kept, so the checksum takes up one byte.
        if (checkSum.length() > 2) {
            sb.append(checkSum.substring(checkSum.length() - 2, checkSum.length()));
        } else {
            sb.append(checkSum);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 重置重试次数
     */
    public void resetRetry() {
        retryCount = -1;
    }

    /**
     * 检查重试次数
     * 超过3次就上报断开
     */
    public void checkRetry() {
        // After a reset, failures raise the count to 0, 1, 2, 3 and 4; state 0 is first sent on
        // the fifth failure, and again on every failure after that.
        retryCount++;
        if (retryCount > 3){
            SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(0));
        }
    }

    /**
     * 发送数据给设备
     */
    public abstract void sendData(Object obj);

    /**
     * 处理外部通知的状态变化
     */
    public void onStateChanged(boolean refresh) {

    }

    /**
     * 处理收到的数据
     *
     * @param data 接收数据
     */
    public abstract void onDataReceived(byte[] data);

    /**
     * 获取经典蓝牙设备的uuid
     */
    public UUID getSppUuid() {
        // Subclasses can override this; BluetoothConnectTask reads it only in its constructor.
        return sppUuid;
    }

    /**
     * 是否需要握手
     */
    public Boolean requiresHandshake() {
        // With the default false, BluetoothConnectTask reports the connection itself right after
        // handleSocket.
        return false;
    }

    /**
     * 解析数据或者整理出对应的返回值
     */
    public DeviceDetectionData parseData(byte[] data) {
        return null;
    }

    /**
     * 连接上蓝牙后的处理
     */
    public abstract void handleSocket(BoothConnection socket);

    /**
     * 启动设备
     */
    public void onStart() {

    }

}
