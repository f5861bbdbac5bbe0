/*
 * Holds one BluetoothConnectTask per device, keyed by MAC address, and runs them on a shared
 * TaskExecutor. startAll builds a protocol and a task for each device and staggers their start
 * times. The other methods look a task up by MAC and pass the call on to it. shutdown stops every
 * task, shuts down the executor and clears the map, so a later startAll builds a new executor.
 */
package app.bluetooth.device;

import android.content.Context;

import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.TaskExecutor;

public class DeviceManager {
    public static final String TAG = "c";
    public Context context;

    public TaskExecutor taskExecutor = null;
    /**
     * Keyed by MAC; a second device with the same MAC replaces the earlier map entry, so later
     * lookups reach only the last task.
     */
    public HashMap<String, BluetoothConnectTask> connections = new HashMap<>();

    /**
     * Lazily creates the singleton on first call and keeps it in InstanceHolder.instance.
     */
    public static DeviceManager getInstance() {
        if (InstanceHolder.getInstance() == null) {
            InstanceHolder.setInstance(new DeviceManager());
        }
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static DeviceManager instance;

        public static DeviceManager getInstance() {
            return instance;
        }

        public static DeviceManager setInstance(DeviceManager instance) {
            InstanceHolder.instance = instance;
            return instance;
        }
    }

    public void initExecutor() {
        // The executor is created once and reused until shutdown sets it back to null.
        if (taskExecutor != null) {
            return;
        }
        taskExecutor = TaskExecutor.Builder.corePoolSize(7)
                .maxPoolSize(10)
                .build();
    }

    /**
     * Returns true when no task can still connect, which includes an empty map.
     */
    public boolean allStopped() {
        for (BluetoothConnectTask v : connections.values()) {
            if (v.canConnect()) {
                //如果有可以连接的
                return false;
            }
        }
        return true;
    }

    public void stopAll() {
        for (String key : connections.keySet()) {
            BluetoothConnectTask b = connections.get(key);
            b.stop();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startAll(List<SNDevice> devices) {
        if (devices == null || devices.size() == 0) {
            return;
        }
        // The executor must exist before tasks are submitted to it, and it is created here on
        // first use.
        initExecutor();
        DeviceProtocol protocol;
        BluetoothConnectTask task;
        for (int i = 0; i < devices.size(); i++) {
            //创建一个连接Task，传入要连接的设备和连接类
            //连接Task会自动开始连接
            final SNDevice device = devices.get(i);
            // The factory returns null for unknown types; the task then keeps its default UUID.
            protocol = DeviceProtocolFactory.create(context, device);
            task = new BluetoothConnectTask(device, protocol, context);
            // Start times are spread two seconds apart: device 0 at 1 s, device 1 at 3 s, device 2
            // at 5 s.
            taskExecutor.named("task:" + device.getDesc()).delay(2 * i + 1, TimeUnit.SECONDS).execute(task);
            connections.put(device.getMac(), task);
        }
    }

    public void stopDevices(List<SNDevice> devices) {
        for (SNDevice d : devices) {
            BluetoothConnectTask b = connections.get(d.getMac());
            if (b != null) {
                b.stop();
            }
        }
    }

    public void startDevice(SNDevice device) {
        BluetoothConnectTask b = connections.get(device.getMac());
        if (b != null) {
            b.startProtocol();
        }
    }

    public void pauseDevice(SNDevice device) {
        BluetoothConnectTask b = connections.get(device.getMac());
        if (b != null) {
            // Always passes true; no method here forwards false.
            b.setProtocolPaused(true);
        }
    }

    public void shutdown() {
        // With no tasks registered the executor is left as it is.
        if (connections.size() == 0) {
            LogUtils.d(TAG, "no start: ");
            return;
        }
        // Stopping first sets every task's running flag; shutdownNow then interrupts the ones
        // sleeping in their loop.
        stopAll();
        taskExecutor.getExecutor().shutdownNow();
        taskExecutor = null;
        connections.clear();
    }

    public void setPaused(boolean paused) {
        if (connections == null) {
            return;
        }
        for (String key : connections.keySet()) {
            BluetoothConnectTask b = connections.get(key);
            b.setPaused(paused);
        }
    }

    public void sendData(SNDevice device, Object obj) {
        BluetoothConnectTask connect = connections.get(device.getMac());
        if (connect == null) {
            return;
        }
        // A MAC with no task is ignored silently.
        connect.sendData(obj);
    }
}
