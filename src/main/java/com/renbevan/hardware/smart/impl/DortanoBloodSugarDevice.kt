/*
 * Adapts a blood sugar meter to the ISmartDevice contract by driving it through the multicriteria
 * SDK. Both measure and connect first call SmartDeviceManager.initDortano and continue only in its
 * success callback. Measure then runs a countdown, while connect registers the device with the SDK
 * and gets data, connection and detection events through one SnCallBack. Readings go to the stored
 * BloodSugarMeasureCallback and connection milestones go to mConnectCallback. isMeasureSuccess
 * links the two paths by stopping the countdown once a live reading arrives.
 */
package com.renbevan.hardware.smart.impl

import android.bluetooth.le.ScanResult
import android.content.Context

import com.dortano.multicriteriasdk.MulticriteriaSDKManager
import com.dortano.multicriteriasdk.SnCallBack
import com.dortano.multicriteriasdk.bean.DeviceDetectionData
import com.dortano.multicriteriasdk.bean.SnDataEaka
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState
import com.dortano.multicriteriasdk.entity.DataSources
import com.dortano.multicriteriasdk.entity.DeviceDetectionState
import com.dortano.multicriteriasdk.entity.SNDevice
import com.renbevan.hardware.ble.bean.BloodSugarBean
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.BloodSugarMeasureCallback
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.InitCallback
import com.renbevan.hardware.smart.callback.MeasureBaseCallback
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.utils.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Dortano blood sugar meter driven through the multicriteria SDK, which is initialized lazily
 * before measure and connect.
 */
class DortanoBloodSugarDevice(
    val context: Context,
    val model: DeviceModel,
    val scanResult: ScanResult
) : ISmartDevice(context, model, scanResult) {

    /**
     * Set only when measure receives a BloodSugarMeasureCallback; any other callback type leaves
     * the earlier value in place.
     */
    private var mBloodSugarMeasureCallback: BloodSugarMeasureCallback? = null
    /**
     * Handle of the countdown started in measure, which its own subscriber disposes once a live
     * reading has arrived.
     */
    private var interval: Disposable? = null

    /**
     * Written from the SDK's onDataComing and read in the main-thread countdown subscriber, so it
     * is volatile. Nothing in this class sets it back to false.
     */
    @Volatile
    var isMeasureSuccess = false


    override fun bind(callback: BindCallback) {
        isBind = true
        mBindCallback = callback
        // Reports the device address after a one-second delay, using the io2Main scheduler
        // transform; no other device info is filled in.
        Observable.timer(1, TimeUnit.SECONDS).compose(SchedulerUtils.io2Main())
            .subscribe {
                mBindCallback?.onDeviceInfo(DeviceInfo(scanResult.device.address))
            }
    }

    override fun measure(callback: MeasureBaseCallback) {
        if (callback is BloodSugarMeasureCallback) {
            mBloodSugarMeasureCallback = callback
        }

        // Clearing this means connection events that arrive during a measurement reach no connect
        // caller until connect sets it again.
        mConnectCallback = null

        SmartDeviceManager.initDortano(object : InitCallback {
            override fun onInitSuccess() {
                // Emits 0 to 4, one per second, starting at once, so onCountdown receives 4, 3, 2,
                // 1 and then 0, unless a live reading stops it earlier.
                interval = Observable.intervalRange(
                    0, 5, 0,
                    1, TimeUnit.SECONDS
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // On the first tick after a live reading, the subscription is disposed and
                        // no further countdown value is sent.
                        if (isMeasureSuccess) {
                            if (interval?.isDisposed == false) {
                                interval?.dispose()
                            }
                        } else {
                            mBloodSugarMeasureCallback?.onCountdown(4 - it.toInt())

                        }
                    }
            }

            override fun onInitFail() {
                mBloodSugarMeasureCallback?.onFailure()
            }
        })
    }

    override fun connect(callback: ConnectCallback?) {
        mConnectCallback = callback
        SmartDeviceManager.initDortano(object : InitCallback {
            override fun onInitSuccess() {
                connect()
            }

            override fun onInitFail() {
                mConnectCallback?.onConnectFail()
            }
        })

    }

    private fun connect() {
        // The SDK takes a list, so the single scanned device is wrapped in a one-element list.
        val snBloodSugarList: MutableList<SNDevice> = ArrayList()
        // The same type code DEVICE_ANWEN_AIR and address must be used in disconnect so the SDK
        // matches the device it connected.
        val snDevice = SNDevice(SNDevice.DEVICE_ANWEN_AIR, scanResult.device.address)
        Logger.d(TAG, snDevice.toString())
        snBloodSugarList.add(snDevice)
        MulticriteriaSDKManager.startConnect(snBloodSugarList, object : SnCallBack {
            override fun onDataComing(device: SNDevice?, data: DeviceDetectionData?) {
                Logger.d(TAG, "onDataComing: device=${device}, data=${data}")
                val snDataEaka: SnDataEaka? = data?.snDataEaka
                Logger.d(TAG, "onDataComing: ${snDataEaka.toString()}")
                snDataEaka?.let {
                    // HI LO 都是false 就是正常值
                    if (it.HI || it.Lo) {
                        //异常
                        mBloodSugarMeasureCallback?.onFailure()
                    } else {
                        // Historical readings are still passed to onResult, but only live readings
                        // count as a completed measurement that stops the countdown.
                        if (it.mDataSources.value != DataSources.HISTORICAL_DATA) {
                            isMeasureSuccess = true
                        }

                        // The third BloodSugarBean argument marks whether the reading came from
                        // device history; glucose is passed as text.
                        mBloodSugarMeasureCallback?.onResult(
                            BloodSugarBean(
                                it.testTime,
                                it.glucose.toString(),
                                it.mDataSources.value == DataSources.HISTORICAL_DATA
                            )
                        )
                    }
                }
            }

            override fun onDeviceStateChange(device: SNDevice?, state: BoothDeviceConnectState?) {
                Logger.d(TAG, "onDeviceStateChange: device=${device}, state=${state}")
                // 设备已连接
                if (state?.getmState() == 2) {
                    // When history was requested beforehand, it is fetched one second after the
                    // connect event, using the SDK device object from this event.
                    mConnectCallback?.onConnectSuccess(DeviceInfo(scanResult.device.address))
                    if (isRequestHistory) {
                        Observable.timer(1, TimeUnit.SECONDS).subscribe {
                            MulticriteriaSDKManager.getHistoryData(device)
                        }
                    }
                }

            }

            override fun onDetectionStateChange(device: SNDevice?, state: DeviceDetectionState?) {
                Logger.d(TAG, "onDetectionStateChange: device=${device}, state=${state}")
                state?.status?.let {
                    when (it) {
                        DeviceDetectionState.DetectionStateEnum.STATE_START_TEST -> {

                            // Because the callback is cleared right after this call, a later
                            // STATE_SHUTDOWN reaches onDisconnect only if no test-start event came
                            // first.
                            mConnectCallback?.onMeassure()
                            mConnectCallback = null

                        }
                        // 测量完成以后设备断开连接
                        DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN -> {
                            mConnectCallback?.onDisconnect()
                            // The measure callback is told about the disconnect whether or not a
                            // test started.
                            mBloodSugarMeasureCallback?.onDisConnected()

                        }
                        else -> {}
                    }
                }
            }

        })
    }

    override fun disconnect() {
        // When the SDK was never initialized, disconnect does nothing.
        if (SmartDeviceManager.isDortanoInit) {
            val snBloodSugarList: MutableList<SNDevice> = ArrayList()
            val snDevice = SNDevice(SNDevice.DEVICE_ANWEN_AIR, scanResult.device.address)
            snBloodSugarList.add(snDevice)
            MulticriteriaSDKManager.disConectDevice(snBloodSugarList)
        }

    }

    /**
     * Only sets the flag, which is read at the next connected-state event, so it must be called
     * before the device connects.
     */
    override fun history() {
        isRequestHistory = true
    }

    override fun destory() {
        mBindCallback = null
        mConnectCallback = null
        mBloodSugarMeasureCallback = null

        // The SDK calls are made only when the Dortano SDK has been initialized; the callbacks
        // are cleared first so no late event reaches a released caller.
        if (SmartDeviceManager.isDortanoInit) {
            disconnect()
            // Runs after disconnect has released the device, so finishAll comes last.
            MulticriteriaSDKManager.finishAll()
        }
    }

    /**
     * Ignores the map.
     */
    override fun expand(map: Map<String, Any>) {

    }
}
