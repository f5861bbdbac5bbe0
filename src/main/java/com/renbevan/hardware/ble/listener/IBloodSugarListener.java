/*
 * Callbacks for a blood-sugar measurement: start, countdown ticks, result, end, device
 * information, and whether indication setup succeeded or failed with a code.
 */
package com.renbevan.hardware.ble.listener;

import com.renbevan.hardware.ble.bean.BloodSugarBean;
import com.renbevan.hardware.ble.bean.DeviceInfo;

/**
 * 血糖测量回调监听
 */
public interface IBloodSugarListener {
    /**
     * 开始测量
     */
    void onStartMeasure();

    /**
     * 测量结果
     * @param bloodSugarBean 获取血糖测量结果
     */
    void onResult(BloodSugarBean bloodSugarBean);

    /**
     * 测量结束
     */
    void onEnd();
    void onIndicateSuccess();
    void onIndicateFailure(int code);
    void onDeviceInfo(DeviceInfo deviceInfo);
    void onCountdown(int countdown);
}
