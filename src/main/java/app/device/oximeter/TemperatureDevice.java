/*
 * Handles a BLE thermometer on the FFB0 service, using FFB2 both for notifications and for writing
 * commands. onDataReceived treats the text of the object it gets as hex and writes the resulting
 * bytes out. parseData sorts incoming frames by header: one frame is skipped, error frames send an
 * error state, and result frames send a temperature through SnDeviceReceiver. parseData always
 * returns null.
 */
package app.device.oximeter;

import android.util.Log;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataSpo;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.UUID;

public class TemperatureDevice extends BaseBleDevice {
    public static final String TAG = "c";

    /**
     * The manager passed in, kept so that error reports can reach its Context.
     */
    public BleDeviceManager context;

    public TemperatureDevice(BleDeviceManager manager, SNDevice sdcType) {
        super(manager);
        context = manager;
    }

    @Override
    public void onDataReceived(Object sendData) {
        /**
         * 向硬件发送数据
         */
        UUID mWriteUuid = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
        // sendData's toString must be hex text, because it goes through ByteUtils.hexToBytes
        // before the write.
        writeData(mWriteUuid, ByteUtils.hexToBytes(sendData.toString()));

        LogUtils.d(TAG, "发送指令 " + sendData);

    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{
                UUID.fromString("0000FFB2-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] data) {
        String str = ByteUtils.toHexString(data);
        // This exact frame, compared without regard to case, is skipped with no state or data
        // sent.
        if (str.equalsIgnoreCase("FFFE04872261")) {
            return null;
        }
        // Errors are reported with the manager's Context and results with the application from
        // MulticriteriaSDKManager. A frame matching neither prefix produces nothing.
        if (str.startsWith("FFFE05")) {// error
            DeviceDetectionState state = new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_DEVICE_ERROR);
            SnDeviceReceiver.sendDetectionState(context.getContext(), snDevice, state);
            Log.d(TAG, "error: 测量错误");

        } else if (str.startsWith("FFFE06")) {    // result
            Log.d(TAG, "send result :" + str);
            // Bytes 6 and 7 are combined and divided by 10, so a combined value of 365 gives 36.5.
            // A result frame under 8 bytes throws here.
            float temper = ByteUtils.combine(data[6], data[7]) / 10.0f;

            DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
            SnDataSpo snDataSpo = new SnDataSpo();
            deviceDetectionData.setSnDataSpo(snDataSpo);
            snDataSpo.setTemperature("" + temper);
            SnDeviceReceiver.sendDetectionData(MulticriteriaSDKManager.getApplication(), snDevice, deviceDetectionData);

        }

        return null;
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getServiceUuids() {

        return new UUID[]{UUID.fromString("0000FFB0-0000-1000-8000-00805f9b34fb")};
    }

}
