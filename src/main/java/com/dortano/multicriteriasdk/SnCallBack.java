/*
 * Three per-device callbacks, each carrying the SNDevice so that one implementation can serve
 * several devices: readings, connection changes, and test progress each arrive with their own
 * type.
 */
package com.dortano.multicriteriasdk;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * The application's callback for a connected device: readings, connection state and test state.
 */
public interface SnCallBack {
    void onDataComing(SNDevice device, DeviceDetectionData data);

    void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state);

    void onDetectionStateChange(SNDevice device, DeviceDetectionState state);
}
