/*
 * Turns a Bluetooth scan result into a connected smart health device, and opens the matching
 * measurement screen once a reading starts. handleMeasure first checks that a user token exists,
 * then picks a gate by device model: BIO models must not be on the unbound list, and all other
 * models must already be in the bound-device database. It then creates the device through
 * SmartDeviceFactory, registers it as SmartDeviceManager's current device and connects it with a
 * DeviceConnectCallback. That callback records unknown serial numbers as unbound and destroys the
 * device, destroys it on failure, and on a measurement calls startActivity with the request flags
 * it carried. Separately, one registered BluetoothStateCallback receives forwarded Bluetooth state
 * changes.
 */
package com.renbevan.tcjk.helper

import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent

import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.basemodule.basedata.UnbindSmartDevice
import com.renbevan.basemodule.basedata.UnbindSmartDeviceHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceFactory
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.InitCallback
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.callback.BluetoothStateCallback
import com.renbevan.tcjk.ui.device.activity.BloodPressureMeasureActivity
import com.renbevan.tcjk.ui.device.activity.BloodSugarMeasureActivity
import com.renbevan.tcjk.ui.device.activity.WeightMeasureActivity

object SmartDeviceHelper {

    /**
     * Taken from this object's class, so the nested callback's log calls share the same tag.
     */
    private val TAG = javaClass.simpleName

    /**
     * Holds at most one listener, so a new registration replaces the previous one.
     */
    private var bluetoothStateCallback: BluetoothStateCallback? = null

    fun initSmartDevice() {
        // Both init outcomes are empty, so callers get no signal about whether initialisation
        // succeeded.
        SmartDeviceManager.init(BaseApplication.context, object : InitCallback {
            override fun onInitSuccess() {

            }

            override fun onInitFail() {

            }
        })
    }

    /**
     * Forwards the state only to the registered listener, and does nothing when none is
     * registered.
     */
    fun handleBluetoothState(state: Int) {
        bluetoothStateCallback?.takeIf {
            it != null
        }.let {
            it?.onChange(state)
        }
    }

    fun registerBluetoothStateCallback(callback: BluetoothStateCallback) {
        bluetoothStateCallback = callback
    }

    fun unregisterBluetoothStateCallback() {
        bluetoothStateCallback = null
    }

    /**
     * Returns without effect when the token is null or empty, or when the scan result maps to no
     * DeviceModel. All three flags default to false and are carried unchanged into
     * DeviceConnectCallback and from there to the measurement activity.
     */
    fun handleMeasure(context: Context, scanResult: ScanResult, requestHistory: Boolean = false, isFromHealthArchives: Boolean = false, finishPrepage: Boolean = false) {
        Logger.d(TAG, "handleMeasure requestHistory=${requestHistory}, isFromHealthArchives=${isFromHealthArchives}")
        if (GlobalHelper.getToken().isNullOrEmpty()) {
            Logger.d(TAG, "用户未登陆")
            return
        }
        DeviceModel.getDeviceModel(scanResult)?.also { deviceModel ->
            when (deviceModel) {
                // For BIO models the gate is the unbound list rather than the bound database, so a
                // never-seen BIO device is still connected and its binding is settled in
                // onConnectSuccess. For example, an address that was recorded there earlier is
                // only logged and skipped.
                DeviceModel.BIO_BLOODSUGAR, DeviceModel.BIO_BLOODPRESSURE -> {
                    // Devices recorded as unbound are skipped
                    if (UnbindSmartDeviceHelper.searchSmartDevice(context, GlobalHelper.getUserId(), scanResult.device.address) == null) {
                        Logger.d(TAG, "设备没在未绑定列表")
                        SmartDeviceManager.stopScan()
                        val smartDevice = SmartDeviceFactory.create<ISmartDevice>(context, deviceModel, scanResult)
                        SmartDeviceManager.setSmartDevice(smartDevice)
                        // When requested, history() is called before connect(), and the same flag
                        // later reaches the activity as the shouldHistory extra.
                        if (requestHistory) {
                            smartDevice.history()
                        }
                        smartDevice.connect(DeviceConnectCallback(context, scanResult, requestHistory, deviceModel, smartDevice, isFromHealthArchives, finishPrepage))
                    } else {
                        Logger.d(TAG, "设备在未绑定列表")
                    }
                }
                // This branch requires the address to be in the bound-device database and, unlike
                // the other branches, connects without calling stopScan first.
                DeviceModel.LEPU_BODYFAT -> {
                    SmartDeviceDatabaseHelper.searchSmartDevice(context, GlobalHelper.getUserId(), scanResult.device.address)
                        ?.also {
                            val smartDevice = SmartDeviceFactory.create<ISmartDevice>(context, deviceModel, scanResult)
                            SmartDeviceManager.setSmartDevice(smartDevice)
                            if (requestHistory) {
                                smartDevice.history()
                            }
                            smartDevice.connect(DeviceConnectCallback(context, scanResult, requestHistory, deviceModel, smartDevice, isFromHealthArchives, finishPrepage))
                        }
                }
                DeviceModel.AILINK_BODYFAT -> {
                    SmartDeviceDatabaseHelper.searchSmartDevice(context, GlobalHelper.getUserId(), scanResult.device.address)
                            ?.also {
                                SmartDeviceManager.stopScan()
                                // This branch creates the device with the application context,
                                // while the callback still receives the caller's context for
                                // starting activities.
                                val smartDevice = SmartDeviceFactory.create<ISmartDevice>(BaseApplication.context, deviceModel, scanResult)
                                SmartDeviceManager.setSmartDevice(smartDevice)
                                if (requestHistory) {
                                    smartDevice.history()
                                }
                                smartDevice.connect(DeviceConnectCallback(context, scanResult, requestHistory, deviceModel, smartDevice, isFromHealthArchives, finishPrepage))
                            }
                }
                else -> {
                    // Any other model, including DORTANO_BLOODSUGAR and LEPU_BLOODPRESSURE,
                    // connects only when its address is already in the bound-device database.
                    SmartDeviceDatabaseHelper.searchSmartDevice(context, GlobalHelper.getUserId(), scanResult.device.address)
                            ?.also {
                                SmartDeviceManager.stopScan()
                                val smartDevice = SmartDeviceFactory.create<ISmartDevice>(context, deviceModel, scanResult)
                                SmartDeviceManager.setSmartDevice(smartDevice)
                                if (requestHistory) {
                                    smartDevice.history()
                                }
                                smartDevice.connect(DeviceConnectCallback(context, scanResult, requestHistory, deviceModel, smartDevice, isFromHealthArchives, finishPrepage))
                            }
                }
            }
        }
    }

    /**
     * Keeps the original request parameters alive through the connection, so that onMeassure can
     * open the right screen with them.
     */
    private class DeviceConnectCallback(
        val context: Context,
        val scanResult: ScanResult,
        val requestHistory: Boolean,
        val deviceModel: DeviceModel,
        val device: ISmartDevice,
        val isFromHealthArchives: Boolean,
        val finishPrepage: Boolean): ConnectCallback {

        @Volatile
        private var isHandle = false

        override fun onConnectSuccess(info: DeviceInfo) {
            Logger.d(TAG, "设备连接成功")
            // Looks up by the serial number reported on connect, not by the MAC address that
            // handleMeasure used.
            if (SmartDeviceDatabaseHelper.searchSmartDevice(context, GlobalHelper.getUserId(), info.sn) != null) {
                Logger.d(TAG, "设备已绑定，等待测量...")
            } else {
                Logger.d(TAG, "设备未绑定")
                isHandle = true
                // Stores the serial number and MAC address under the user id. On the next scan,
                // handleMeasure's BIO branch finds this MAC address and skips the device.
                UnbindSmartDeviceHelper.inOrReSmartDevices(context, GlobalHelper.getUserId(), arrayListOf(
                        UnbindSmartDevice(info.sn, scanResult.device.address, GlobalHelper.getUserId())
                ))
                SmartDeviceManager.destorySmartDevice()
            }
        }

        override fun onConnectFail() {
            isHandle = true
            SmartDeviceManager.destorySmartDevice()
        }

        override fun onDisconnect() {
            // Destroys the device only for a disconnect that no earlier callback has already
            // handled.
            if (!isHandle) {
                SmartDeviceManager.destorySmartDevice()
            }
        }

        /**
         * Sets isHandle before dispatching, so a later disconnect leaves the device alive even for
         * models that open no screen. Only LEPU_BLOODPRESSURE passes device.getHistory() as
         * historys; BIO_BLOODPRESSURE opens the same activity with null.
         */
        override fun onMeassure() {
            isHandle = true
            when (deviceModel) {
                DeviceModel.AILINK_BODYFAT, DeviceModel.LEPU_BODYFAT -> {
                    startActivity(context, WeightMeasureActivity::class.java, scanResult, requestHistory, isFromHealthArchives, finishPrepage)
                }
                DeviceModel.BIO_BLOODSUGAR, DeviceModel.DORTANO_BLOODSUGAR -> {
                    startActivity(context, BloodSugarMeasureActivity::class.java, scanResult, requestHistory, isFromHealthArchives, finishPrepage)
                }
                DeviceModel.BIO_BLOODPRESSURE -> {
                    startActivity(context, BloodPressureMeasureActivity::class.java, scanResult, requestHistory, isFromHealthArchives, finishPrepage)
                }
                DeviceModel.LEPU_BLOODPRESSURE -> {
                    startActivity(context, BloodPressureMeasureActivity::class.java, scanResult, requestHistory, isFromHealthArchives, finishPrepage, device.getHistory())
                }
                else -> {}
            }
        }
    }

    /**
     * The caller is finished only when it is an Activity and finishPrepage is true.
     * FLAG_ACTIVITY_NEW_TASK is set because Android requires it when an activity is started from a
     * non-Activity context, such as an application context. The target activity receives the
     * extras scanResult, shouldHistory, isFromHealthArchives and historys.
     */
    fun <T: Activity>startActivity(
            context: Context,
            calzz: Class<T>,
            scanResult: ScanResult,
            requestHistory: Boolean,
            isFromHealthArchives: Boolean,
            finishPrepage: Boolean,
            historys: String? = null) {
        Logger.d(TAG, "startActivity requestHistory=${requestHistory}, isFromHealthArchives=${isFromHealthArchives}")
        if (context is Activity && finishPrepage) {
            context?.finish()
        }
        context.startActivity(Intent(context, calzz).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("scanResult", scanResult)
            putExtra("shouldHistory", requestHistory)
            putExtra("isFromHealthArchives", isFromHealthArchives)
            putExtra("historys", historys)
        })
    }
}
