/*
 * Names the three broadcast actions and the two extra keys they carry, and builds an IntentFilter
 * that matches every action.
 */
package app.device.bluetooth.action;

import android.content.IntentFilter;

/**
 * The local broadcasts by which the SDK hands readings and states to SnDeviceReceiver.
 */
public class ReceiverActions {
    public static final String ACTION_DETECTION_DATA = "com.dortano.multicriteriasdk.action.DETECTION_DATA";
    public static final String ACTION_CONNECT_STATE = "com.dortano.multicriteriasdk.action.CONNECT_STATE";
    public static final String ACTION_DETECTION_STATE = "com.dortano.multicriteriasdk.action.DETECTION_STATE";

    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_VALUE = "value";

    /**
     * Returns a new filter on each call, so a receiver registered with it hears data,
     * connection-state and detection-state broadcasts alike.
     */
    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DETECTION_DATA);
        filter.addAction(ACTION_CONNECT_STATE);
        filter.addAction(ACTION_DETECTION_STATE);
        return filter;
    }
}
