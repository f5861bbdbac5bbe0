/*
 * Drives one blood-pressure cuff over BLE through ZBleManager. connect opens the link, and on
 * success startBloodPressure subscribes to indications on the 18f0/2af0 characteristic. Parsed
 * events from that subscription are routed to the bind, connect and measure callbacks. Once
 * indications are active, the device is sent a set-time command, a once-per-second status poll
 * starts, and stored records are requested if history() was called before. All writes go through
 * sendData to the 2af1 characteristic, and stopGetStatus cancels the poll held in getStatusOb.
 */
package com.renbevan.hardware.smart.impl

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.content.Context

import com.google.gson.Gson
import com.inuker.bluetooth.library.model.BleGattProfile
import com.renbevan.hardware.ble.ZBleManager
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodPressureProcess
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.ble.CommondHelper
import com.renbevan.hardware.ble.listener.IBleConnectStatusListener
import com.renbevan.hardware.ble.listener.IBleWriteListener
import com.renbevan.hardware.ble.listener.IBloodPressureListener
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.hardware.lepu.LepuContast
import com.renbevan.hardware.lepu.indicate.LepuBloodPressureIndicate
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.BloodPressureMeasureCallback
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.MeasureBaseCallback
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.utils.Logger

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LepuBloodPressureDevice(val context: Context, val model: DeviceModel, val scanResult: ScanResult): ISmartDevice(context, model, scanResult) {

    /**
     * Resolved on first use, which the init block forces at construction.
     */
    private val mBleManager by lazy { ZBleManager.getInstance() }
    private var mBloodPressureMeasureCallback: BloodPressureMeasureCallback? = null
    private var getStatusOb: Disposable? = null
    /**
     * Holds history records appended by onResult; it is never cleared in this class, so it keeps
     * every record received over the object's life.
     */
    private val mHistorys = ArrayList<BloodPressureBean>()

    init {
        mBleManager.initBle(context)
    }

    @SuppressLint("MissingPermission")
    override fun bind(callback: BindCallback) {
        // This flag decides where onConnectFail reports: onBindFail while it is set, otherwise the
        // connect and measure callbacks.
        isBind = true
        mBindCallback = callback
        // No connection is made for binding; after a one-second delay on io2Main, the callback
        // gets a DeviceInfo built only from the scan result's MAC address.
        Observable.timer(1, TimeUnit.SECONDS).compose(SchedulerUtils.io2Main())
            .subscribe {
                mBindCallback?.onDeviceInfo(DeviceInfo(scanResult.device.address))
            }
    }

    override fun measure(callback: MeasureBaseCallback) {
        // Other callback types are accepted but not stored, so they receive no measurement events.
        if (callback is BloodPressureMeasureCallback) {
            mBloodPressureMeasureCallback = callback
        }
        // Clearing the connect callback stops connect-level events from firing once a measurement
        // callback has taken over.
        mConnectCallback = null
    }

    @SuppressLint("MissingPermission")
    override fun connect(callback: ConnectCallback?) {
        mConnectCallback = callback
        connectDevice(scanResult.device.address)
    }

    @SuppressLint("MissingPermission")
    override fun disconnect() {
        stopGetStatus()
        mBleManager.disConnectDevice(scanResult.device.address)
    }

    override fun history() {
        // Only sets a flag. The records request is sent in the next onIndicateSuccess, so this
        // must be called before connecting to take effect in that session.
        isRequestHistory = true
    }

    @SuppressLint("MissingPermission")
    override fun destory() {
        mBindCallback = null
        mConnectCallback = null
        mBloodPressureMeasureCallback = null
        // Disconnecting first stops the status poll before the indication is dropped and the
        // manager releases the address.
        disconnect()
        mBleManager.unIndicate(scanResult.device.address, "000018f0-0000-1000-8000-00805f9b34fb", "00002af0-0000-1000-8000-00805f9b34fb")
        mBleManager.destroy(scanResult.device.address)
    }

    @SuppressLint("MissingPermission")
    fun connectDevice(address: String) {
        Logger.d(TAG, "connectDevice address=$address")
        mBleManager.connect(address, object: IBleConnectStatusListener {
            override fun onStartConnect() {
                Logger.d(TAG, "onStartConnect")
            }

            override fun onConnectSuccess(code: Int, data: BleGattProfile?, mac: String?) {
                Logger.d(TAG, "onConnectSuccess")
                startBloodPressure(address)
            }

            override fun onConnectFail() {
                Logger.d(TAG, "onConnectFail")
                if (isBind) {
                    mBindCallback?.onBindFail()
                } else {
                    mConnectCallback?.onConnectFail()
                    mBloodPressureMeasureCallback?.onFailure()
                }
            }

            override fun onDisConnected(mac: String?) {
                Logger.d(TAG, "onDisConnected")
                // The poll is stopped on link loss so it no longer issues status writes to a
                // disconnected address.
                stopGetStatus()
                mConnectCallback?.onDisconnect()
                mBloodPressureMeasureCallback?.onDisConnected()
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun startBloodPressure(address: String) {
        Logger.d(TAG, "startBloodPressure address=$address")
        // Clears any earlier subscription on the same characteristic before registering a fresh
        // LepuBloodPressureIndicate listener.
        mBleManager.unIndicate(address, "000018f0-0000-1000-8000-00805f9b34fb", "00002af0-0000-1000-8000-00805f9b34fb")
        mBleManager.indicate(address, "000018f0-0000-1000-8000-00805f9b34fb", "00002af0-0000-1000-8000-00805f9b34fb", LepuBloodPressureIndicate(object: IBloodPressureListener {
            override fun onStartMeasure() {
                Logger.d(TAG, "onStartMeasure")
                mConnectCallback?.onMeassure()
                // Nulling after the first call makes onMeassure fire at most once per connect.
                mConnectCallback = null
            }

            override fun onProcess(process: BloodPressureProcess?) {
                Logger.d(TAG, "onProcess")
                mBloodPressureMeasureCallback?.onProcess(process)
            }

            override fun onDeviceInfo(info: DeviceInfo?) {
                Logger.d(TAG, "onDeviceInfo sn=${info?.sn}")
            }

            override fun onResult(bean: BloodPressureBean?) {
                Logger.d(TAG, "onResult date=${bean?.date}, isHistory=${bean?.isHistory}")
                mBloodPressureMeasureCallback?.onResult(bean)
                // A live result ends the measurement, so polling stops; history results leave
                // polling running and are kept for getHistory. The callback receives both kinds.
                bean?.let {
                    if (!it.isHistory) {
                        stopGetStatus()
                    } else {
                        mHistorys.add(it)
                    }
                }
            }

            override fun onIndicateSuccess() {
                Logger.d(TAG, "onIndicateSuccess")
                mConnectCallback?.onConnectSuccess(DeviceInfo(scanResult.device.address))

                // The set-time write is issued before the poll starts. With an initial delay of 0,
                // the first status write follows at once.
                sendData(address, CommondHelper.generateLepuCommond(LepuContast.CMD_SET_TIME))
                // Poll the device status once per second until the measurement ends
                getStatusOb = Observable.interval(0, 1, TimeUnit.SECONDS).compose(SchedulerUtils.io2Main())
                    .subscribe {
                        sendData(address, CommondHelper.generateLepuCommond(LepuContast.CMD_MODE_STATUS))
                    }
                // History is requested only when history() set the flag before indications
                // succeeded.
                if (isRequestHistory) {
                    sendData(address, CommondHelper.generateLepuCommond(LepuContast.CMD_HISTORICAL_RECORDS))
                }
            }

            override fun onIndicateFailure(code: Int) {
                Logger.d(TAG, "onIndicateFailure")
                mBloodPressureMeasureCallback?.onFailure()
            }

            override fun onEnd() {
                Logger.d(TAG, "onEnd")
                stopGetStatus()
            }

            override fun onError() {
                Logger.d(TAG, "onError")
                stopGetStatus()
                mBloodPressureMeasureCallback?.onFailure()
            }

        }))
    }

    @SuppressLint("MissingPermission")
    fun sendData(address: String, data: ByteArray, listener: IBleWriteListener? = null) {
        Logger.d(TAG, "sendData data=${ZHexUtil.encodeHexStr(data)}")
        mBleManager.write(address, "000018f0-0000-1000-8000-00805f9b34fb", "00002af1-0000-1000-8000-00805f9b34fb", data, object : IBleWriteListener {
            override fun onWriteSuccess() {
                Logger.d(TAG, "onWriteSuccess data=${ZHexUtil.encodeHexStr(data)}")
                listener?.onWriteSuccess()
            }

            override fun onWriteFailure(code: Int) {
                Logger.d(TAG, "onWriteFailure")
                listener?.onWriteFailure(code)
            }
        })
    }

    fun stopGetStatus() {
        // Null-safe and idempotent, so it can run when polling never started or was already
        // disposed.
        getStatusOb?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Extra parameters are ignored by this device.
     */
    override fun expand(map: Map<String, Any>) {

    }

    override fun getHistory(): String {
        // Serializes the current list with a new Gson each call; it yields an empty JSON array
        // before any history arrives.
        return Gson().toJson(mHistorys)
    }
}
