/*
 * Provides a static front door to the SDK. init hands the Application to each transport manager
 * and the scanner. The connect, disconnect, command and history calls read each SNDevice's
 * boothType description and route the device to one manager: BleDeviceManager for BLE,
 * DeviceManager for classic Bluetooth, or DeviceTaskManager for other integrations. Callbacks are
 * registered through DeviceReceiverManager. onPause and onResume flip flags on all managers
 * together, and finishAll tears everything down. The class shares static state: mApplication,
 * stateHashMap and forDataBase.
 */
package com.dortano.multicriteriasdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.device.bluetooth.BleScanner;
import app.device.bluetooth.DeviceReceiverManager;
import app.device.bluetooth.GlobalState;
import app.ble.device.BleDeviceManager;
import app.ble.device.ScanManager;
import app.bluetooth.device.DeviceManager;
import app.device.task.DeviceTaskManager;
import app.http.HttpCallback;
import app.http.MedicalUploader;
import app.util.JsonUtil;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dortano.multicriteriasdk.auth.AuthStatusListener;
import com.dortano.multicriteriasdk.auth.BaseHttpResult;
import com.dortano.multicriteriasdk.bean.DeviceForDataBase;
import com.dortano.multicriteriasdk.db.SharedPreferencesUtils;
import com.dortano.multicriteriasdk.entity.BluetoothNickName;
import com.dortano.multicriteriasdk.entity.BluetoothParameters;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.PharmacyInfo;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MulticriteriaSDKManager {
    public static final String TAG = MulticriteriaSDKManager.class.getSimpleName();

    /**
     * Set only by init. Until init runs, getApplication returns null and getString returns an
     * empty string.
     */
    public static Application mApplication;


    /**
     * This class never adds entries to the map; finishAll only clears it.
     */
    public static Map<String, BoothDeviceConnectState> stateHashMap = new HashMap<>();

    /**
     * Stays null until getAllDevice first succeeds, and is then replaced on every successful
     * response.
     */
    public static List<DeviceForDataBase> forDataBase;


    /**
     * @Description: 设置返回的日志监听
     */
    public static void setLogHandler(LogUtils.LogListener mLogListener) {
        // The listener is a single static field, so a later call replaces the previous listener.
        LogUtils.mLogListener = mLogListener;
    }

    /**
     * @Description: 在使用本SDK前，首先调用本方法完成初始化工作，
     */

    public static void init(Application application) {
        // The application is stored before the managers are wired, so getString works even if a
        // manager's init throws.
        mApplication = application;
        DeviceReceiverManager.getInstance().init(application);
        BleDeviceManager.getInstance().init2(application);
        DeviceManager.getInstance().setContext(application);
        DeviceTaskManager.getInstance().setContext(application);
        BleScanner.getInstance().init(application);

    }

    /**
     * @Description: 初始化并完成授权
     */

    public static void initAndAuthentication(Application application, AuthStatusListener listener){
        // init finishes synchronously before the authentication request is started.
        init(application);
        authentication(listener);
    }

    /**
     * @Description: 完成鉴权工作
     */
    public static void authentication(AuthStatusListener listener) {
        MedicalUploader.authenticate(listener);

    }


    /**
     * @Description: 扫描设备
     */
    public static void scanDevice(Context context,String address, boolean connectFlag, int splitTime, ScanCallBack callBack) {
        // The address and connectFlag arguments swap places when passed to startScan, and the null
        // fills a parameter this method does not expose.
        BleScanner.getInstance().startScan(context,connectFlag, address, splitTime, null, callBack);
    }


    /**
     * @Description: 停止扫描接口
     */
    public static void stopScan() {
        LogUtils.i(TAG, "stopScan-----");
        BleScanner.getInstance().stopScan();
    }


    /**
     * 断开指定的BLE设备连接
     */
    public static void disConectBleDevice(List<BluetoothParameters> originList) {
        try {

            // A null or empty list is a no-op.
            if (originList==null || originList.size()==0) {
                return;
            }
            List<SNDevice> dataList = new ArrayList<SNDevice>();
            for (BluetoothParameters ori : originList) {
                // Null entries are skipped. Every other entry becomes DEVICE_DORTANO_BLUETOOTH
                // whatever its nickname, whereas startConnect derives the type from the nickname.
                if (ori==null) {
                    continue;
                }
                dataList.add(new SNDevice(SNDevice.DEVICE_DORTANO_BLUETOOTH, ori.getMac()));
            }
            // A list made only of nulls leaves nothing to remove.
            if (dataList.size()==0) {
                return;
            }

            // Any exception is caught and logged, so callers never see a failure.
            BleDeviceManager.getInstance().removeDevices(dataList);
        }catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d(TAG,"startConnect: ----error-----"+e.toString());
        }
    }

    public static void disConectDevice(List<SNDevice> originList) {
        try {

            if (originList==null || originList.size()==0) {
                return;
            }
            List<SNDevice> bleDataList = new ArrayList<SNDevice>();
            List<SNDevice> classDataList = new ArrayList<SNDevice>();
            List<SNDevice> otherDataList = new ArrayList<SNDevice>();
            for (int i = 0; i <originList.size() ; i++) {
                SNDevice ori = originList.get(i);
                // Routing depends on exact description strings: the two BLE variants, classic
                // Bluetooth, or other integrations. A device with any other description is dropped
                // without notice. A null element throws inside the loop, so the catch abandons the
                // whole call before any manager is reached.
                String boothType = ori.getSnBoothType().getDesc();
                if ("低功耗蓝牙".equals(boothType) || "无需连接的低功耗蓝牙".equals(boothType)) {
                    bleDataList.add(ori);
                }else if ("经典蓝牙".equals(boothType)) {
                    classDataList.add(ori);
                }else if ("其他集成".equals(boothType)) {
                    otherDataList.add(ori);
                }

            }
            // All three managers are called even when their lists are empty.
            BleDeviceManager.getInstance().removeDevices(bleDataList);
            DeviceManager.getInstance().stopDevices(classDataList);
            DeviceTaskManager.getInstance().disconnectDevices(otherDataList);
        }catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d(TAG,"startConnect: ----error-----"+e.toString());
        }
    }


    /**
     * 执行指令动作
     * @param device 目标设备
     * @param cmd 指令
     */
    public static void exeCmd(SNDevice device, Object cmd) {
        try{
            // A null device is a no-op.
            if (device==null) {
                return;
            }
            // cmd is passed through untouched as an Object, so each manager interprets it in its
            // own way. A device whose description matches none of the branches is ignored.
            String boothType = device.getSnBoothType().getDesc();
            if ("低功耗蓝牙".equals(boothType) || "无需连接的低功耗蓝牙".equals(boothType) ) {
                BleDeviceManager.getInstance().exeCmd(device, cmd);
            }else if ("经典蓝牙".equals(boothType)) {
                DeviceManager.getInstance().sendData(device, cmd);
            }else if ("其他集成".equals(boothType)){
                DeviceTaskManager.getInstance().dispatchData(device, cmd);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d(TAG,"exeCmd: ----error-----"+e.toString());
        }

    }


    public static Application getApplication() {
        return mApplication;
    }

    /**
     * @Description: 获取字符串资源
     */
    public static String getString(int res, Object... obj) {
        // Before init, this returns an empty string instead of throwing.
        if (mApplication != null) {
            return mApplication.getString(res, obj);
        } else {
            return "";
        }
    }


    /**
     * @Description: 设置机构信息
     */

    public static void setAgencyInfo(PharmacyInfo pharmacyInfo){
        // A null argument is ignored, and the earlier global value stays in place.
        if (pharmacyInfo != null){
            GlobalState.pharmacyInfo = pharmacyInfo;
        }
    }

    /**
     * 开始连接回调
     */
    public static void startConnect(SnCallBack callBack, List<BluetoothParameters> originList)
    {
        List<SNDevice> dataList = new ArrayList<>();
        for (BluetoothParameters ori : originList) {
            if (ori==null) {
                continue;
            }
            String nickName = ori.getNickName();

            // A nickname containing the BDE_WEIXIN_TTM nickname skips the lookup and gets
            // DEVICE_DORTANO_BLUETOOTH. Any other nickname takes its type from getTypeByNickName.
            if (nickName.contains(BluetoothNickName.BDE_WEIXIN_TTM.getNickName())) {
                dataList.add(new SNDevice(SNDevice.DEVICE_DORTANO_BLUETOOTH, ori.getMac()));
            }else{
                int type = BluetoothNickName.getTypeByNickName(ori.getNickName());
                dataList.add(new SNDevice(type, ori.getMac()));
            }

        }
        // If nothing is built, the list overload is never reached, so callBack is not registered
        // either.
        if (dataList.size()>0) {
            startConnect(dataList,callBack);
        }
    }

    public static void startConnect(List<SNDevice> recordList) {
        // With no callback, nothing new is registered and any earlier registrations remain in
        // effect.
        startConnect(recordList, null);
    }


    /**
     * 开始连接回调
     */
    public static void startConnect(List<SNDevice> recordList, SnCallBack callBack) {
        try{
            // Registration happens before the empty-list check, so a call with an empty list can
            // still add a listener.
            if (callBack!=null) {
                DeviceReceiverManager.getInstance().registerReceiver(callBack);
            }
            if (recordList==null || recordList.size()==0) {
                return;
            }
            List<SNDevice> bleDataList = new ArrayList<SNDevice>();
            List<SNDevice> classDataList = new ArrayList<SNDevice>();
            List<SNDevice> otherDataList = new ArrayList<SNDevice>();
            for (int i = 0; i <recordList.size() ; i++) {
                SNDevice ori = recordList.get(i);
                String boothType = ori.getSnBoothType().getDesc();
                if ("低功耗蓝牙".equals(boothType) || "无需连接的低功耗蓝牙".equals(boothType)) {
                    bleDataList.add(ori);
                }else if ("经典蓝牙".equals(boothType)) {
                    classDataList.add(ori);
                }else if ("其他集成".equals(boothType)) {
                    otherDataList.add(ori);
                }

            }
            LogUtils.i(TAG, "待连接的BLE设备数：" + bleDataList.size() +
                    "\n经典蓝牙设备数：" + classDataList.size() +
                    "\n其它蓝牙设备数：" + otherDataList.size());
            // Devices are handed to all three managers first. ScanManager is then pointed at
            // BleDeviceManager and started; this happens on every call with a non-empty list.
            BleDeviceManager.getInstance().addDevices(bleDataList);
            DeviceManager.getInstance().startAll(classDataList);
            DeviceTaskManager.getInstance().startTasks(otherDataList);
            ScanManager.getInstance().setDeviceManager(BleDeviceManager.getInstance());
            ScanManager.getInstance().startScan();
        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "startConnect: ----error-----"+e.toString() );
        }

    }


    /**
     * 进入APP后台时候. 调用此接口，可自动停止所有设备连接响应，进入应用时，调用 onResume。
     */
    public static void onPause() {
        LogUtils.i(TAG, "暂停所有蓝牙连接");
        // Only flags change here, and nothing is removed, unlike finishAll. onResume resets the
        // same four flags in the same order.
        BleDeviceManager.getInstance().setReconnectDisabled(true);
        DeviceManager.getInstance().setPaused(true);
        DeviceTaskManager.getInstance().setAllStopped(true);
        ScanManager.getInstance().setPaused(true);
    }

    /**
     * 退出APP后台时候. 调用此接口，可自动恢复所有设备连接 ，恢复使用时，
     * 无需主动调用各个设备的连接功能
     */
    public static void onResume() {
        LogUtils.i(TAG, "恢复所有蓝牙连接");
        BleDeviceManager.getInstance().setReconnectDisabled(false);
        DeviceManager.getInstance().setPaused(false);
        DeviceTaskManager.getInstance().setAllStopped(false);
        ScanManager.getInstance().setPaused(false);
    }

    /**
     * 增加 SnCallBack回调监听
     */
    public static void addSnCallBack(SnCallBack sn) {
        // This does the same registration that startConnect performs when given a non-null
        // callback.
        DeviceReceiverManager.getInstance().registerReceiver(sn);
    }

    /**
     * 断开并清除本地所有连接
     */
    public static void finishAll()
    {
        try{
            // Callbacks are unregistered first, then each transport, then the scanners. An
            // exception at any step skips the remaining steps, including the stateHashMap clear.
            DeviceReceiverManager.getInstance().unregisterReceiver();
            BleDeviceManager.getInstance().disconnectAll();
            DeviceManager.getInstance().shutdown();
            DeviceTaskManager.getInstance().stop();
            ScanManager.getInstance().stopScan();
            BleScanner.getInstance().release();


            stateHashMap.clear();
        }catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d(TAG,"finishAll: ----error-----"+e.toString());
        }
    }


    /**
     * 开始升级，仅对类型为51的低功耗蓝牙设备生效
     */

    public static void startUpgrade(SNDevice device, File soFile) {
        try{
            Log.d(TAG,"startUpgrade"+device);
            // A null device or file is a no-op.
            if (device==null || soFile==null) {
                return;
            }
            String boothSigns = device.getSnBoothType().getDesc();
            Log.d(TAG,"startUpgrade"+boothSigns);

            if ("低功耗蓝牙".equals(boothSigns) || "无需连接的低功耗蓝牙".equals(boothSigns)) {
                // Only DEVICE_PCH_50_BLE devices with a BLE description reach the upgrade. Every
                // other device is ignored without notice.
                if (device.getType()== SNDevice.DEVICE_PCH_50_BLE) {
                    BleDeviceManager.getInstance().startUpgrade(device,soFile);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG,"startUpgrade: ----error-----"+e.toString());
        }
    }

    public static void stopUpgrade(SNDevice device)
    {
        // This null check sits outside the try, unlike in startUpgrade, but either way a null
        // device simply returns.
        if (device==null) {
            return;
        }
        try{
            String boothSigns = device.getSnBoothType().getDesc();
            if ("低功耗蓝牙".equals(boothSigns) || "无需连接的低功耗蓝牙".equals(boothSigns)) {
                if (device.getType()== SNDevice.DEVICE_PCH_50_BLE) {
                    BleDeviceManager.getInstance().stopUpgrade(device);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG,"stopUpgrade: ----error-----"+e.toString());
        }

    }


    /**
     * 获取设备信息列表，数量大于1时缓存到本地
     */
    public static void getAllDevice(){
        MedicalUploader.fetchSdkDevice(new HttpCallback() {
            @Override
            public void onSuccess(BaseHttpResult baseHttpResult) {
                JsonElement element = baseHttpResult.getData();
                // getAsJsonArray throws if the data is not an array, and this callback does not
                // catch it. forDataBase is replaced on every success, but only lists with more
                // than one entry are saved under "device_info". For example, a one-device response
                // updates memory and leaves the stored list unchanged.
                forDataBase = (List<DeviceForDataBase>) JsonUtil.fromJson(element.getAsJsonArray(), new TypeToken<List<DeviceForDataBase>>() {
                }.getType());
                if (forDataBase != null && forDataBase.size() > 1) {
                    SharedPreferencesUtils.putListData("device_info",forDataBase);
                }

                Log.d(TAG, "设备接口：" + element.getAsJsonArray());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d(TAG, "设备接口： errorCode: " + errorCode + " errorMsg: " + errorMsg);

            }
        });
    }


    public static void getHistoryData(SNDevice device){
        getHistoryData(device,false);
    }

    public static void getHistoryData(SNDevice device,boolean isDelete){
        if (device == null) return;
        String boothType = device.getSnBoothType().getDesc();
        // Only the plain BLE description is handled, so connectionless BLE devices do nothing
        // here. Classic devices are passed to pauseDevice, and isDelete has no effect for them.
        if ("低功耗蓝牙".equals(boothType)){
            BleDeviceManager.getInstance().getHistoryData(device,isDelete);
        }else if ("经典蓝牙".equals(boothType)){
            DeviceManager.getInstance().pauseDevice(device);
        }
    }

    public static void clearHistoryData(SNDevice device) {
        if (device == null) return;
        String boothType = device.getSnBoothType().getDesc();
        // As in getHistoryData, connectionless BLE devices do nothing here, and classic devices
        // are passed to startDevice instead.
        if ("低功耗蓝牙".equals(boothType)){
            BleDeviceManager.getInstance().clearHistoryData(device);
        }else if ("经典蓝牙".equals(boothType)){
            DeviceManager.getInstance().startDevice(device);
        }
    }

    public static void main(String[] args) {
    }
}
