/*
 * Maps every device type, including the ID card type, to a new ClassicDeviceTask bound to the
 * given context.
 */
package app.device.task;

import android.content.Context;

import com.dortano.multicriteriasdk.entity.SNDevice;

public class DeviceTaskFactory {
    public static DeviceTask createTask(Context context,SNDevice device) {
        switch (device.getType()) {
            // 仅仅构建蓝牙连接任务
            case SNDevice.DEVICE_ID_CARD:
            default:
                return new ClassicDeviceTask(context, device);
        }
    }
}
