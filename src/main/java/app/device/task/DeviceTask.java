/*
 * Base for per-device connection tasks run on an executor: holds the context, the device, the
 * stopped flag and the serial service UUID, and leaves disconnect, canConnect and onData to
 * subclasses.
 */
package app.device.task;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

public abstract class DeviceTask implements Runnable {

    /**
     * The well-known Serial Port Profile UUID, used by ClassicDeviceTask for its socket.
     */
    public UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public Context context;
    public SNDevice device;
    // 是否已经终止
    public boolean stopped = false;

    public DeviceTask(Context context, SNDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public abstract void disconnect();

    abstract public boolean canConnect();

    abstract public void onData(Object data);
}
