package com.renbevan.hardware.ble.listener;

/**
 *  权限请求回调监听
 */
public interface IPermissionsListener {
    //权限请求成功处理
    void onPermissionsSuccess();
    //权限请求失败处理
    void onPermissionsFail();
}
