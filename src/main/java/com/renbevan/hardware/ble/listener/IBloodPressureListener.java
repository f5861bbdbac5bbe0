/*
 * Callbacks for a blood-pressure measurement: start, progress, a result or an error, end, device
 * information, and whether indication setup succeeded or failed with a code.
 */
package com.renbevan.hardware.ble.listener;

import com.renbevan.hardware.ble.bean.BloodPressureBean;
import com.renbevan.hardware.ble.bean.BloodPressureProcess;
import com.renbevan.hardware.ble.bean.DeviceInfo;

/**
 * 血压计测量回调监听
 */
public interface IBloodPressureListener {
    void onStartMeasure();
    void onResult(BloodPressureBean bloodPressureBean);
    void onError();
    void onEnd();
    void onIndicateSuccess();
    void onIndicateFailure(int code);
    void onDeviceInfo(DeviceInfo deviceInfo);
    void onProcess(BloodPressureProcess process);
}
