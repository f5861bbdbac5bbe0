/*
 * Drives a blood pressure meter over a classic Bluetooth socket rather than BLE. handleSocket
 * keeps the connection, starts a BluetoothStateThread that reads the input stream and reports
 * frames back through onFrameReceived, reports state 2 and writes the first command. handlePacket
 * answers frame code 1 with a second command and turns code 6 into a decoded reading.
 * onDisconnected reports state 0 and closes the socket. connection is set only in handleSocket, so
 * the frame and disconnect callbacks rely on that method having run first.
 */
package app.bluetooth;

import android.content.Context;

import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataBp;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

public class BoothBloodPressureDevice extends DeviceProtocol implements BluetoothStateThread.StateListener {
    public static final String TAG = "f";
    /**
     * Reader thread for the connection's input stream, with this object as its StateListener.
     */
    public BluetoothStateThread session;

    public BoothBloodPressureDevice(Context context, SNDevice snDevice) {
        super(context, snDevice);
    }

    public BoothConnection connection;

    @Override
    public void handleSocket(BoothConnection connection) {
        this.connection = connection;
        session = new BluetoothStateThread(this, connection.getInputStream());
        session.start();

        SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(2));
        // The command is ASCII hex text, and hexToBytes turns its 16 characters into 8 raw bytes
        // before the write.
        byte[] cmd = hexToBytes("cc80020301010001".getBytes());
        this.connection.write(cmd);
        LogUtils.d(TAG, "发送连接血压计指令：cc80020301010001");

    }

    /**
     * Acts only on status 1. Code 6 carries a reading. Code 1 triggers the second command and
     * another state 2 report. Code 4 logs the first payload byte. Codes 5 and 7, and any other
     * code, are ignored.
     */
    public final void handlePacket(int status, int code, byte[] payload) {

        if (status == 1) {
            if (code == 6) {
                LogUtils.d(TAG, "测量完成");//测量完成
                reportMeasurement(payload);
            } else if (code == 5 || code == 7) {// 5、7 不处理
            } else if (code == 1) {
                connection.write(hexToBytes("cc80020304040001".getBytes()));
                LogUtils.d(TAG, "发送查询电量指令：cc80020304040001");

                SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(2));
            } else if (code == 4) {
                // Needs a payload of at least one byte, otherwise this read throws.
                LogUtils.d(TAG, "关机应答" + (payload[0] & 255));
            }
        }
    }

    public final void reportMeasurement(byte[] payload) {
        // A payload under 13 bytes is dropped without a report, because bytes 7 through 12 are
        // read below.
        if (payload.length < 13) {
            return;
        }
        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
        SnDataBp snDataBp = new SnDataBp();
        int base = (int) Math.pow(2.0, 8.0);
        // Decoded the same way as the BLE meter. Systolic comes from bytes 7 and 8, big-endian, so
        // 0x00, 0x78 gives 120. Diastolic is byte 10, so 0x50 gives 80. Pulse adds byte 12 to byte
        // 11 shifted left by four. No MAC is set on this SnDataBp.
        int systolic = Math.abs((payload[7] & 255) * base + (payload[8] & 255));
        int diastolic = Math.abs(payload[10] & 255);
        int pulse = ((payload[11] & 255) << 4) + (payload[12] & 255);
        snDataBp.setBloodMeasureHigh(systolic);
        snDataBp.setBloodMeasureLow(diastolic);
        snDataBp.setCheckHeartRate(pulse);
        snDataBp.setUnit(new Unit("88"));
        snDataBp.setTestTime(TimerHelper.getNowSystemTimeToSecond());
        deviceDetectionData.setSnDataBp(snDataBp);
        deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        SnDeviceReceiver.sendDetectionData(context, device, deviceDetectionData);
    }

    /*
     * 把汇编好的指令转为16进制原码
     * */
    public byte[] hexToBytes(byte[] b) {
        // An odd count cannot split into two-character pairs, so the method logs and returns null.
        if ((b.length % 2) != 0) {
            System.out.println("ERROR: 转化失败  le= " + b.length + " b:" + b.toString());
            return null;
        }
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2); // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
            // Each pair is parsed in base 16 and narrowed to a byte, e.g. "cc" gives 204 and is
            // stored as -52. A pair that is not hex throws NumberFormatException.
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    @Override
    public void sendData(Object o) {

    }

    @Override
    public Boolean requiresHandshake() {
        return true;
    }

    @Override
    public void onFrameReceived(int status, int code, byte[] bytes) {
        // BluetoothStateThread calls this for each frame it reads, and the three values go to
        // handlePacket unchanged.
        handlePacket(status, code, bytes);
    }

    @Override
    public void onDisconnected() {
        // State 0 is reported before the socket is closed.
        SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(0));
        connection.close();
    }

    @Override
    public void onDataReceived(byte[] bytes) {

    }
}
