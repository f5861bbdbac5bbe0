/*
 * Keeps one process-wide manager that starts a DeviceTask per device on a TaskExecutor and tracks
 * the tasks by MAC. setContext must be called before startTasks, since each task takes the context
 * at construction; dispatchData, disconnectDevices, allIdle and setAllStopped then look tasks up
 * in the map, and stop disconnects them and discards the executor.
 */
package app.device.task;

import android.content.Context;

import app.util.TaskExecutor;

import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceTaskManager {
    public static final String TAG = "c";

    public TaskExecutor executor = null;
    public HashMap<String, DeviceTask> tasksByMac = new HashMap<>();
    public Context context;

    public static class Holder {
        public static DeviceTaskManager instance;

        public static DeviceTaskManager getInstance() {
            return instance;
        }

        public static DeviceTaskManager setInstance(DeviceTaskManager dm) {
            instance = dm;
            return instance;
        }
    }

    /**
     * Creates the instance lazily on first call; Holder.setInstance can also replace it.
     */
    public static DeviceTaskManager getInstance() {
        if (null == Holder.getInstance()) {
            Holder.setInstance(new DeviceTaskManager());
        }
        return Holder.getInstance();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startTasks(List<SNDevice> devices) {
        if (devices == null || devices.size() == 0) {
            return;
        }
        ensureExecutor();
        for (int i = 0; i < devices.size(); i++) {
            SNDevice device = devices.get(i);

            DeviceTask task = DeviceTaskFactory.createTask(context, device);
            // Starts are staggered by 1 + 2i seconds: the first device at 1 s, the second at 3 s,
            // the third at 5 s.
            executor.named("task:" + device.getDesc()).delay(1 + 2 * i, TimeUnit.SECONDS).execute(task);

            // Keyed by MAC, so a later device with the same MAC replaces the earlier map entry.
            tasksByMac.put(device.getMac(), task);
        }
    }
    public void dispatchData(SNDevice device,Object data){
        DeviceTask task = tasksByMac.get(device.getMac());
        if(null == task){
            return;
        }
        task.onData(data);
    }

    public void disconnectDevices(List<SNDevice> devices) {
        for (SNDevice device : devices) {
            DeviceTask task = tasksByMac.get(device.getMac());
            if (null != task) {
                task.disconnect();
            }
        }
    }

    public void stop() {
        if (tasksByMac.size() == 0) {
            LogUtils.d(TAG, "no start: ");
            return;
        }
        disconnectAll();
        if (executor != null) {
            // shutdownNow interrupts the running tasks, which ends ClassicDeviceTask loops through
            // their InterruptedException handling; nulling the field lets ensureExecutor build a
            // fresh one, while the map keeps its entries.
            executor.getExecutor().shutdownNow();
            executor = null;
        }
    }

    public void ensureExecutor() {
        if (executor != null) {
            return;
        }
        executor = TaskExecutor.Builder.corePoolSize(7).maxPoolSize(10).build();
    }

    /**
     * 是否有连接任务
     *
     * @return false if any task is trying to connect
     */
    public boolean allIdle() {
        // An empty map returns true.
        for (DeviceTask task : tasksByMac.values()) {
            if (task.canConnect()) {
                return false;
            }
        }
        return true;
    }

    public void disconnectAll() {
        for (String mac : tasksByMac.keySet()) {
            tasksByMac.get(mac).disconnect();
        }

    }

    public void setAllStopped(boolean stopped) {
        if (null == tasksByMac) {
            return;
        }
        for (String mac : tasksByMac.keySet()) {
            tasksByMac.get(mac).setStopped(stopped);
        }
    }

}
