package com.renbevan.hardware.ble.listener;

/**
 * Callbacks for notification setup and characteristic changes, as described below.
 */
public interface IBleNotifyListener {

    /**
     * 通知设置成功回调
     */
    void onNotifySuccess();

    /**
     * 通知设置失败回调
     */
    void onNotifyFailure();

    /**
     * 特征值改变回调
     * @param data 特征值改变后的数据
     */
    void onCharacteristicChanged(byte[] data);
}
