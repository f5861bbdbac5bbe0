/*
 * Reads a weight from scale notifications longer than 20 bytes. It finds the 0xCA 0x20 marker and
 * converts two bytes after it with the SDK's SN_ReceiveLib. Nonzero weights are sent to the app
 * through SnDeviceReceiver, and nothing is written back to the device.
 */
package app.device.weight;

import android.content.Context;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataWeight;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

/**
 * 体重秤 - 数据解析
 */
public class ScaleDataParser extends BaseBleDevice {
    public static final String TAG = "";
    public Context context;
    public SNDevice device;

    public ScaleDataParser(BleDeviceManager manager, SNDevice device) {
        super(manager);
        // The manager's context is captured once here and used for every later delivery.
        this.context = manager.getContext();
        this.device = device;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[0];
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[0];
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public DeviceDetectionData parseData(UUID serviceId, byte[] data) {
        LogUtils.d(TAG, "parseData:data.length---" + data.length);
        // Frames of 20 bytes or fewer are ignored.
        if (data != null && data.length > 20) {
            int i = 0;
            float weight = 0;
            // Scans for the 0xCA 0x20 pair. If none is found, i stays 0, and the weight is read
            // from bytes 10 and 11 of the frame itself.
            for (int n = 0; n < data.length - 1; n++) {
                if ((data[n] & 0xff) == 0xca && (data[n + 1] & 0xff) == 0x20) {
                    i = n;
                    break;
                }
            }
            // Bytes i+10 and i+11 must both exist. A converted weight of 0 counts as no reading
            // and returns null.
            if (data.length > (i + 11)) {
                weight = SN_ReceiveLib.toWeight((data[i + 10] & 0xff), (data[i + 11] & 0xff));
                if (weight == 0) {//如果 0则 没有数据
                    LogUtils.d(TAG, "");
                    return null;
                } else {
                    LogUtils.d(TAG, "parseData:重量---" + weight);
                }
                DeviceDetectionData result = new DeviceDetectionData();
                SnDataWeight sd = new SnDataWeight();
                sd.setWeight("" + weight);
                sd.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                result.setSnDataWeight(sd);
                result.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                // The reading is delivered here; parseData itself returns null on every path.
                SnDeviceReceiver.sendDetectionData(context, device, result);
            }
        }
        return null;
    }
}
