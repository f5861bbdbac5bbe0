/*
 * Drives a Bluetooth LE blood pressure meter found by a scan through the shared ZBleManager, which
 * is initialised when the device object is built. bind and connect both call connectDevice. A
 * successful connection calls startBloodPressure, which subscribes to indications on one
 * characteristic. Once the subscription succeeds, sendData writes a command to a second
 * characteristic of the same service. Events decoded by BloodPressureIndicate go to the bind,
 * connect or measure callback, chosen by the isBind flag. The measure callback must be set through
 * measure before events arrive, or nothing is reported.
 */
package com.renbevan.hardware.smart.impl

import android.bluetooth.le.ScanResult
import android.content.Context

import com.inuker.bluetooth.library.model.BleGattProfile
import com.renbevan.hardware.bioland.indicate.BloodPressureIndicate
import com.renbevan.hardware.ble.ZBleManager
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodPressureProcess
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.ble.listener.IBleConnectStatusListener
import com.renbevan.hardware.ble.listener.IBleWriteListener
import com.renbevan.hardware.ble.listener.IBloodPressureListener
import com.renbevan.hardware.ble.util.ZDataUtil
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.BloodPressureMeasureCallback
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.MeasureBaseCallback
import com.renbevan.provider.utils.Logger

/**
 * 蓝牙血压计设备
 */
class BioBloodPressureDevice(
    val context: Context,
    val model: DeviceModel,
    val scanResult: ScanResult
) : ISmartDevice(context, model, scanResult) {

    /**
     * Lazily fetched singleton, but the init block touches it, so it is resolved as soon as the
     * object is built.
     */
    private val mBleManager by lazy { ZBleManager.getInstance() }
    /**
     * Set only by measure, and only when the callback has the blood-pressure type. It receives
     * progress, results, device info and failures.
     */
    private var mBloodPressureMeasureCallback: BloodPressureMeasureCallback? = null

    /**
     * Runs initBle on every construction of this class, not once per process.
     */
    init {
        mBleManager.initBle(context)
    }

    /**
     * Setting isBind first routes later connect failures and device info to the bind callback.
     * Passing null means no connect callback is notified.
     */
    override fun bind(callback: BindCallback) {
        isBind = true
        mBindCallback = callback
        connect(null)
    }

    /**
     * Registers the callback only and starts nothing; readings come from the existing connection's
     * indications. Other callback types are ignored. Clearing mConnectCallback stops connect-level
     * notices such as onMeassure.
     */
    override fun measure(callback: MeasureBaseCallback) {
        if (callback is BloodPressureMeasureCallback)
            this.mBloodPressureMeasureCallback = callback
        mConnectCallback = null
    }

    /**
     * Replaces any earlier connect callback; null is allowed, as bind passes it.
     */
    override fun connect(callback: ConnectCallback?) {
        this.mConnectCallback = callback
        // 连接设备
        connectDevice(scanResult.device.address)
    }

    override fun disconnect() {
        mBleManager.disConnectDevice(scanResult.device.address)
    }

    /**
     * Only a flag. It takes effect at the next non-null result, which then triggers a write.
     */
    override fun history() {
        this.isRequestHistory = true
    }

    override fun expand(map: Map<String, Any>) {

    }

    /**
     * Callbacks are cleared before disconnecting, so a disconnect event raised during teardown has
     * nothing left to notify.
     */
    override fun destory() {
        this.mBindCallback = null
        this.mConnectCallback = null
        this.mBloodPressureMeasureCallback = null
        disconnect()
        mBleManager.unIndicate(
            scanResult.device.address,
            "00001000-0000-1000-8000-00805f9b34fb",
            "00001002-0000-1000-8000-00805f9b34fb"
        )
        mBleManager.destroy(scanResult.device.address)
    }

    /**
     * 连接蓝牙设备
     * @param address String
     */
    fun connectDevice(address: String) {
        Logger.d(TAG, "connectDevice address=$address")
        mBleManager.connect(address, object : IBleConnectStatusListener {
            override fun onStartConnect() {
                Logger.d(TAG, "onStartConnect")
            }

            override fun onConnectSuccess(code: Int, data: BleGattProfile?, mac: String?) {
                Logger.d(TAG, "onConnectSuccess")
                startBloodPressure(address)
            }

            // After bind, a failure reaches only the bind callback, even if a measure callback was
            // also registered.
            override fun onConnectFail() {
                Logger.d(TAG, "onConnectFail")
                if (isBind) {
                    mBindCallback?.onBindFail()
                } else {
                    mConnectCallback?.onConnectFail()
                    mBloodPressureMeasureCallback?.onFailure()
                }
            }

            // Unlike failures, a disconnect notifies the connect and measure callbacks whatever
            // isBind says.
            override fun onDisConnected(mac: String?) {
                Logger.d(TAG, "onDisConnected")
                mConnectCallback?.onDisconnect()
                mBloodPressureMeasureCallback?.onDisConnected()
            }

        })
    }

    /**
     * 开始血压测量
     * @param address String
     */
    private fun startBloodPressure(address: String) {
        Logger.d(TAG, "startBloodPressure address=$address")
        // Removes any earlier subscription on this characteristic before subscribing again, so
        // each new connection starts from a fresh subscription.
        mBleManager.unIndicate(
            address,
            "00001000-0000-1000-8000-00805f9b34fb",
            "00001002-0000-1000-8000-00805f9b34fb"
        )
        mBleManager.indicate(
            address,
            "00001000-0000-1000-8000-00805f9b34fb",
            "00001002-0000-1000-8000-00805f9b34fb",
            BloodPressureIndicate(object : IBloodPressureListener {
                override fun onStartMeasure() {
                    Logger.d(TAG, "onStartMeasure")
                    // The connect callback fires once: it is nulled here, so device info that
                    // arrives later in non-bind mode skips onConnectSuccess.
                    mConnectCallback?.onMeassure()
                    mConnectCallback = null
                }

                override fun onProcess(process: BloodPressureProcess?) {
                    Logger.d(TAG, "onProcess")
                    mBloodPressureMeasureCallback?.onProcess(process)
                }

                override fun onDeviceInfo(info: DeviceInfo?) {
                    Logger.d(TAG, "onDeviceInfo sn=${info?.sn}")
                    // Same routing as onConnectFail: in bind mode only the bind callback hears of
                    // the device. Otherwise both the connect and the measure callbacks do.
                    if (isBind) {
                        mBindCallback?.onDeviceInfo(info!!)
                    } else {
                        mConnectCallback?.onConnectSuccess(info!!)
                        mBloodPressureMeasureCallback?.onDeviceInfo(info)
                    }
                }

                override fun onResult(bean: BloodPressureBean?) {
                    Logger.d(TAG, "onResult date=${bean?.date}, isHistory=${bean?.isHistory}")
                    // Null results are still forwarded to the callback. The follow-up write
                    // happens only for a non-null bean with isRequestHistory set. The flag is
                    // never cleared here, so every later result sends it again.
                    mBloodPressureMeasureCallback?.onResult(bean)
                    if (bean != null && isRequestHistory) {
                        //获取记录
                        sendData(address, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(3)))
                    }
                }

                override fun onIndicateSuccess() {
                    Logger.d(TAG, "onIndicateSuccess")
                    // The first command is written only after the indication subscription is
                    // confirmed, so the device's replies have a listener.
                    sendData(address, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(0)))
                }

                override fun onIndicateFailure(code: Int) {
                    Logger.d(TAG, "onIndicateFailure")
                    mBloodPressureMeasureCallback?.onFailure()
                }

                override fun onEnd() {
                    Logger.d(TAG, "onEnd")
                }

                override fun onError() {
                    Logger.d(TAG, "onError")
                    mBloodPressureMeasureCallback?.onFailure()
                }

            })
        )
    }

    /**
     * 发送数据
     * @param data ByteArray
     */
    fun sendData(address: String, data: ByteArray, writeListener: IBleWriteListener? = null) {
        // Writes go to a different characteristic of the same service as the indications. The
        // optional writeListener only receives forwarded outcomes, which are logged here first.
        mBleManager.write(
            address,
            "00001000-0000-1000-8000-00805f9b34fb",
            "00001001-0000-1000-8000-00805f9b34fb",
            data,
            object : IBleWriteListener {
                override fun onWriteSuccess() {
                    Logger.d(TAG, "onWriteSuccess")
                    writeListener?.onWriteSuccess()
                }

                override fun onWriteFailure(code: Int) {
                    Logger.d(TAG, "onWriteFailure")
                    writeListener?.onWriteFailure(code)
                }

            })
    }

}
