/*
 * Drives one blood sugar meter found by a scan; bind, connect and measure all lead to the same
 * connection. Once connected, startBloodSugar resubscribes to the readable characteristic with a
 * BloodSugarIndicate. When that subscription succeeds it writes command 0, and the frames that
 * follow go to the bind, connect or measure callback depending on isBind. The callbacks are fields
 * shared with ISmartDevice and are swapped as the flow moves on. The connect callback is dropped
 * once measuring starts, and destory clears them all before tearing the link down.
 */
package com.renbevan.hardware.smart.impl

import android.bluetooth.le.ScanResult
import android.content.Context

import com.inuker.bluetooth.library.model.BleGattProfile
import com.renbevan.hardware.bioland.BioContast
import com.renbevan.hardware.bioland.indicate.BloodSugarIndicate
import com.renbevan.hardware.ble.ZBleManager
import com.renbevan.hardware.ble.bean.BloodSugarBean
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.ble.listener.IBleConnectStatusListener
import com.renbevan.hardware.ble.listener.IBleWriteListener
import com.renbevan.hardware.ble.listener.IBloodSugarListener
import com.renbevan.hardware.ble.util.ZDataUtil
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.BloodSugarMeasureCallback
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.MeasureBaseCallback
import com.renbevan.provider.utils.Logger

/**
 * 蓝牙血糖仪设备 (Bioland): connects like the Bioland blood pressure meter and reads its frames
 * with BloodSugarIndicate.
 */
class BioBloodSugarDevice(
    val context: Context,
    val model: DeviceModel,
    val scanResult: ScanResult
) : ISmartDevice(context, model, scanResult) {

    /**
     * Lazy, but the init block uses it at once, so the manager is fetched during construction.
     */
    private val mBleManager by lazy { ZBleManager.getInstance() }
    private var mBloodSugarMeasureCallback: BloodSugarMeasureCallback? = null

    init {
        mBleManager.initBle(context)
    }

    override fun bind(callback: BindCallback) {
        isBind = true
        mBindCallback = callback
        // Binding reuses the connect path with no connect callback; isBind routes device info and
        // connect failures to mBindCallback instead.
        connect(null)
    }

    override fun measure(callback: MeasureBaseCallback) {
        if (callback is BloodSugarMeasureCallback)
            this.mBloodSugarMeasureCallback = callback
        // Dropping the connect callback means later device info and disconnects reach only the
        // measure callback.
        mConnectCallback = null
    }

    override fun connect(callback: ConnectCallback?) {
        this.mConnectCallback = callback
        connectDevice(scanResult.device.address)
    }

    override fun disconnect() {
        mBleManager.disConnectDevice(scanResult.device.address)
    }

    override fun history() {
        // Only sets a flag; the stored-records command is sent later, after a result arrives in
        // onResult.
        this.isRequestHistory = true
    }

    override fun expand(map: Map<String, Any>) {
    }

    override fun destory() {
        this.mBindCallback = null
        this.mConnectCallback = null
        this.mBloodSugarMeasureCallback = null
        disconnect()
        mBleManager.unIndicate(scanResult.device.address, BioContast.GATT_SERVICE_PRIMARY, BioContast.CHARACTERISTIC_READABLE)
        mBleManager.destroy(scanResult.device.address)
    }

    private fun connectDevice(address: String) {
        Logger.d(TAG, "connectDevice address=$address")
        mBleManager.connect(address, object : IBleConnectStatusListener {
            override fun onStartConnect() {
                Logger.d(TAG, "onStartConnect")
            }

            override fun onConnectSuccess(code: Int, data: BleGattProfile?, mac: String?) {
                Logger.d(TAG, "onConnectSuccess")
                startBloodSugar(address)
            }

            override fun onConnectFail() {
                Logger.d(TAG, "onConnectFail")
                // A failed connect while binding reports only to the bind callback; otherwise both
                // the connect and the measure callbacks hear of it.
                if (isBind) {
                    mBindCallback?.onBindFail()
                } else {
                    mConnectCallback?.onConnectFail()
                    mBloodSugarMeasureCallback?.onFailure()
                }
            }

            override fun onDisConnected(mac: String?) {
                Logger.d(TAG, "onDisConnected")
                mConnectCallback?.onDisconnect()
                mBloodSugarMeasureCallback?.onDisConnected()
            }
        })
    }

    private fun startBloodSugar(address: String) {
        // Any earlier subscription on this characteristic is cancelled before the new reader is
        // attached, since each connect success builds a new BloodSugarIndicate.
        mBleManager.unIndicate(address, BioContast.GATT_SERVICE_PRIMARY, BioContast.CHARACTERISTIC_READABLE)
        mBleManager.indicate(address, BioContast.GATT_SERVICE_PRIMARY, BioContast.CHARACTERISTIC_READABLE,
            BloodSugarIndicate(object : IBloodSugarListener {
                override fun onStartMeasure() {
                    // The first countdown frame ends the connect phase: the connect callback hears
                    // onMeassure once and is then cleared.
                    mConnectCallback?.onMeassure()
                    mConnectCallback = null
                }

                override fun onCountdown(countdown: Int) {
                    mBloodSugarMeasureCallback?.onCountdown(countdown)
                }

                override fun onDeviceInfo(info: DeviceInfo?) {
                    if (info == null) return
                    if (isBind) {
                        mBindCallback?.onDeviceInfo(info)
                    } else {
                        mConnectCallback?.onConnectSuccess(info)
                        mBloodSugarMeasureCallback?.onDeviceInfo(info)
                    }
                }

                override fun onResult(bean: BloodSugarBean?) {
                    if (bean == null) return
                    mBloodSugarMeasureCallback?.onResult(bean)
                    if (isRequestHistory) {
                        // While isRequestHistory is true, every result, live or stored, is
                        // followed by another command 3.
                        sendData(address, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(3)))
                    }
                }

                override fun onIndicateSuccess() {
                    // Command 0 is written only after the subscription is confirmed, so the device
                    // info and measurement frames it triggers already have a reader.
                    sendData(address, ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(0)))
                }

                override fun onIndicateFailure(code: Int) {
                    mBloodSugarMeasureCallback?.onFailure()
                }

                override fun onEnd() {
                    Logger.d(TAG, "onEnd")
                }
            })
        )
    }

    /**
     * Write results are only logged; a failed command is not retried or reported to any callback.
     */
    private fun sendData(address: String, data: ByteArray) {
        mBleManager.write(address, BioContast.GATT_SERVICE_PRIMARY, BioContast.CHARACTERISTIC_WRITEABLE, data,
            object : IBleWriteListener {
                override fun onWriteSuccess() {
                    Logger.d(TAG, "onWriteSuccess")
                }

                override fun onWriteFailure(code: Int) {
                    Logger.d(TAG, "onWriteFailure")
                }
            })
    }
}
