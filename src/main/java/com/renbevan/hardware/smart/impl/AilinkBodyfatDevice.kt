/*
 * Drives an eight-electrode body-fat scale over BLE through the ELinkBleServer service. connect
 * binds that service, and once it is bound the listeners are registered and the scanned address is
 * connected. After service discovery, measureWeight wraps the device in EightBodyFatBleDeviceData
 * and turns its weight, state and per-limb impedance events into BodyfatMeasureCallback calls. A
 * main-looper handler serves as two timers that end a measurement. The stored impedances are only
 * turned into a result when expand is called with type "calculateBodyfat", which adds the user
 * data from the map and runs the Holtek algorithm.
 */
package com.renbevan.hardware.smart.impl

import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import cn.net.aicare.modulelibrary.module.EightBodyfatscale.EightBodyFatBleDeviceData
import com.google.gson.Gson
import com.holtek.libHTBodyfat.HTBodyBasicInfo
import com.holtek.libHTBodyfat.HTBodyResultAllBody
import com.pingwang.bluetoothlib.bean.BleValueBean
import com.pingwang.bluetoothlib.bean.SupportUnitBean
import com.pingwang.bluetoothlib.listener.OnCallbackBle
import com.pingwang.bluetoothlib.server.ELinkBleServer
import com.renbevan.hardware.ble.bean.BodyfatBean
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.BodyfatMeasureCallback
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.MeasureBaseCallback
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.utils.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

//埃林Bodyfat
class AilinkBodyfatDevice(
    val context: Context,
    val model: DeviceModel,
    val scanResult: ScanResult
) : ISmartDevice(context, model, scanResult) {
    /**
     * Parallel arrays: unitsType[i] maps to units[i], so both must keep the same length and order;
     * getUnit(4) finds index 2 and returns "st:lb".
     */
    private val unitsType = arrayOf(0, 1, 4, 6)
    private val units = arrayOf("Kg", "斤", "st:lb", "lb")
    /**
     * Once true, later weights and most state events are ignored. Nothing in this class sets it
     * back to false. It is written from both the handler and the BLE callbacks, hence Volatile.
     */
    @Volatile
    private var isMeassureEnd = false
    private var mBluetoothService: ELinkBleServer? = null
    private var mBodyfatMeasureCallback: BodyfatMeasureCallback? = null
    /**
     * Message 0 is the zero-weight timeout: it reports failure and cancels any pending completion.
     * Message 1 is the completion timeout and reports state 3.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                isMeassureEnd = true
                removeMessages(1)
                mBodyfatMeasureCallback?.onFailure()
            } else if (msg.what == 1) {
                isMeassureEnd = true
                mBodyfatMeasureCallback?.onState(3)
            }
        }
    }

    /**
     * Filled part by part in onImpedance; 0 means that part was never received, which blocks
     * calculateBodyfat.
     */
    private var impedance = 0//全身阻抗值
    private var leftLeg = 0
    private var rightLeg = 0
    private var leftArm = 0
    private var rightArm = 0

    /**
     * Reports state 4 instead of a result if any of the five impedances is missing or the
     * algorithm returns non-zero; otherwise it builds a BodyfatBean from the algorithm's output.
     */
    private fun calculateBodyfat(map: Map<String, Any>) {
        if (impedance == 0 || leftLeg == 0 || rightLeg == 0 || leftArm == 0 || rightArm == 0) {
            mBodyfatMeasureCallback?.onState(4)
            return
        }

        // Only 1 maps to 1; any other value, for example 2, becomes 0. A missing or differently
        // typed entry throws.
        val sex = map["gender"] as Int//0:女，1:男
        var newSex = 0
        when (sex) {
            1 -> newSex = 1
        }
        // Height is truncated for the algorithm, so 172.9 becomes 172.
        val height = map["height"] as Float
        val weight = map["weight"] as Float
        var newWeight = weight.toDouble()
        val age = map["age"] as Int
        val basicInfo = HTBodyBasicInfo(newSex, height.toInt(), newWeight, age)
        //全身阻抗
        basicInfo.htZAllBodyImpedance = impedance
        //左腿阻抗
        basicInfo.htZLeftLegImpedance = leftLeg
        //右腿阻抗
        basicInfo.htZRightLegImpedance = rightLeg
        //左手阻抗
        basicInfo.htZLeftArmImpedance = leftArm
        //右手阻抗
        basicInfo.htZRightArmImpedance = rightArm
        // getBodyfatWithBasicInfo fills this object in place, and the return value only signals
        // success or failure.
        val resultTwoLegs = HTBodyResultAllBody()
        //全身及四肢阻抗计算人体数据
        val resultOneBalance = resultTwoLegs.getBodyfatWithBasicInfo(basicInfo)
        // The whole result object is serialized just for the debug log.
        val gson = Gson()
        val json = gson.toJson(resultTwoLegs)
        Logger.d(TAG, "resultTwoLegs=$json")
        if (resultOneBalance == 0) {//result为0的时候，算法计算成功
            // Weight comes from the caller's map, not from the last scale reading.
            mBodyfatMeasureCallback?.onBodyfat(
                BodyfatBean(
                    map["weight"] as Float,
                    resultTwoLegs.htBMI.toFloat(),
                    resultTwoLegs.htBodyfatPercentage.toFloat(),
                    resultTwoLegs.htMuscleKg.toFloat(),
                    resultTwoLegs.htWaterPercentage.toFloat(),
                    resultTwoLegs.htBoneKg.toFloat()
                )
            )
        } else {
            mBodyfatMeasureCallback?.onState(4)
        }
    }

    /**
     * isBind makes onServicesDiscovered take the bindDevice branch. Device info carries only the
     * MAC and is delivered one second later on the main thread.
     */
    override fun bind(callback: BindCallback) {
        isBind = true
        mBindCallback = callback
        Observable.timer(1, TimeUnit.SECONDS).compose(SchedulerUtils.io2Main<Long>())
            .subscribe(object : Consumer<Long> {
                override fun accept(aLong: Long) {
                    mBindCallback?.onDeviceInfo(DeviceInfo(scanResult.device.address))
                }
            })
    }

    /**
     * Clearing mConnectCallback switches onWeight from the connect phase into the measuring flow.
     * A callback of another type is not stored.
     */
    override fun measure(callback: MeasureBaseCallback) {
        if (callback is BodyfatMeasureCallback) {
            mBodyfatMeasureCallback = callback
        }
        mConnectCallback = null
    }

    override fun connect(callback: ConnectCallback?) {
        Logger.d(
            TAG, "connect mac=${scanResult.device.address}"
        )

        mConnectCallback = callback

        // BIND_AUTO_CREATE starts the service if needed. The device itself is only connected in
        // onServiceConnected.
        val intent = Intent(context.applicationContext, ELinkBleServer::class.java)
        context.bindService(intent, mFhrSCon, Context.BIND_AUTO_CREATE)
    }

    /**
     * 断开连接
     */
    override fun disconnect() {
        mBluetoothService?.disconnectAll()
    }

    /**
     * Callbacks are dropped first so events from the disconnect do not reach callers. Android's
     * unbindService throws if the connection is not bound, so that failure is caught and printed.
     */
    override fun destory() {
        mBindCallback = null
        mConnectCallback = null
        mBodyfatMeasureCallback = null

        disconnect()
        mBluetoothService?.onDestroy()
        runCatching {
            context.unbindService(mFhrSCon)
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Missing or unknown types are ignored.
     */
    override fun expand(map: Map<String, Any>) {
        when (map["type"] as String?) {
            "calculateBodyfat" -> {
                calculateBodyfat(map)
            }
        }
    }

    private fun initService() {
        // Must run after mBluetoothService is set, since the safe call skips registration
        // otherwise. Only the disconnect and service-discovery callbacks do more than log.
        mBluetoothService?.setOnCallback(object : OnCallbackBle {
            override fun bleOpen() {
                Logger.d(TAG, "bleOpen")
            }

            override fun bleClose() {
                Logger.d(TAG, "bleClose")
            }

            override fun onStartScan() {
                Logger.d(TAG, "onStartScan")
            }

            override fun onScanTimeOut() {
                Logger.d(TAG, "onScanTimeOut")
            }

            override fun onScanning(data: BleValueBean?) {
                Logger.d(TAG, "onScanning data=${data?.name}")
            }

            override fun onConnecting(mac: String?) {
                Logger.d(TAG, "onConnecting mac=$mac")
            }

            override fun onDisConnected(mac: String?, code: Int) {
                Logger.d(TAG, "onDisConnected mac=$mac, code=$code")
                mBodyfatMeasureCallback?.onDisConnected()
            }

            override fun onConnectionSuccess(mac: String?) {
                Logger.d(TAG, "onConnectionSuccess mac=$mac")
            }

            override fun onServicesDiscovered(mac: String?) {
                Logger.d(TAG, "onServicesDiscovered mac=$mac")
                // The mode set by bind or connect decides the path. A null MAC does nothing.
                if (isBind) {
                    mac?.let { bindDevice(it) }
                } else {
                    mac?.let { measureWeight(it) }
                }
            }
        })

    }

    private fun bindDevice(mac: String) {
        Logger.d(TAG, "measureWeight mac=$mac")
    }

    private fun measureWeight(mac: String) {
        Logger.d(TAG, "measureWeight mac=$mac")
        // If the service has no device for this MAC, no listener is attached and no measurement
        // event will follow.
        val devices = mBluetoothService?.getBleDevice(mac)
        if (devices != null) {
            val mBodyFatBleFatScales = EightBodyFatBleDeviceData(devices)
            mBodyFatBleFatScales.setEightBodyFatCallback(object :
                EightBodyFatBleDeviceData.EightBodyFatCallback {
                override fun showData(data: String?) {
                    Logger.d(TAG, "showdata data=${data}")
                }

                override fun onWeight(state: Int, weight: Float, unit: Int, decimal: Int) {
                    Logger.d(TAG, "onWeight state=$state, weight=$weight, unit=${getUnit(unit)}, decimal=$decimal")
                    // Connect phase: zero readings are ignored, and the first non-zero weight
                    // fires onMeassure once, then clears the callback so this branch never runs
                    // again.
                    if (mConnectCallback != null) {
                        if (weight != 0.0f) {
                            mConnectCallback?.onMeassure()
                            mConnectCallback = null
                        }
                    } else {
                        if (isMeassureEnd) {
                            return
                        }
                        // Example: a 0 arrives at t=0 and starts a 2 s failure timer, and
                        // hasMessages keeps further zeros from restarting it. If 65.3 arrives at
                        // t=1, the failure timer is cancelled and completion is scheduled for
                        // t=11. Each later non-zero weight pushes that completion back by another
                        // 10 s.
                        if (weight == 0.0f) {
                            if (!mHandler.hasMessages(0)) {
                                mHandler.sendEmptyMessageDelayed(0, 2000)
                            }
                            mBodyfatMeasureCallback?.onWeight(weight, "")
                            return
                        } else {
                            mHandler.removeMessages(0)
                            mHandler.removeMessages(1)
                            mHandler.sendEmptyMessageDelayed(1, 10000)
                            mBodyfatMeasureCallback?.onWeight(weight, "")
                        }
                    }
                }

                override fun onTemp(sign: Int, temp: Float, unit: Int, decimal: Int) {
                }

                // Type 1 only forwards state 1. For type 2, typestate 1 forwards state 2 and
                // restarts the 10 s completion timer. Typestate 4 ends the measurement at once
                // with state 3, and the isMeassureEnd check stops it reporting twice.
                override fun onState(type: Int, typestate: Int, result: Int) {
                    Logger.d(TAG, "onState type=$type, typestate=$typestate, result=$result")
                    when (type) {
                        1 -> {
                            if (isMeassureEnd) {
                                return
                            }
                            mBodyfatMeasureCallback?.onState(1)
                        }
                        2 -> {
                            when (typestate) {
                                1 -> {
                                    if (isMeassureEnd) {
                                        return
                                    }
                                    mBodyfatMeasureCallback?.onState(2)
                                    mHandler.removeMessages(1)
                                    mHandler.sendEmptyMessageDelayed(1, 10000)
                                }
                                4 -> {
                                    if (!isMeassureEnd) {
                                        isMeassureEnd = true
                                        mBodyfatMeasureCallback?.onState(3)
                                        mHandler.removeMessages(1)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onHeartRate(heartrate: Int) {
                }

                override fun onImpedance(adc: Int, part: Int, arithmetic: Int) {
                    Logger.d(TAG,
                        "onImpedance adc=$adc, part=$part, arithmetic=$arithmetic"
                    )
                    // 按部位记录阻抗值
                    when (part) {
                        // Part codes 2, 3, 4, 5 and 7 fill the limb and whole-body fields; other
                        // parts are dropped. Values are never reset, so a part missing from a
                        // later measurement keeps its earlier reading.
                        2 -> {
                            leftArm = adc
                        }
                        3 -> {
                            rightArm = adc
                        }
                        4 -> {
                            leftLeg = adc
                        }
                        5 -> {
                            rightLeg = adc
                        }
                        7 -> {
                            impedance = adc
                        }
                    }
                }

                override fun onVersion(version: String?) {
                }

                override fun onSupportUnit(list: MutableList<SupportUnitBean>?) {
                }

            })
        }
    }

    /**
     * Unknown codes fall back to "Kg". For example, 9 gives units[0].
     */
    private fun getUnit(type: Int): String {
        return if (unitsType.contains(type)) {
            val indexOf = unitsType.indexOf(type)
            units[indexOf]
        } else {
            units[0]
        }
    }

    override fun history() {

    }

    /** 与服务建立连接*/
    private val mFhrSCon: ServiceConnection = object : ServiceConnection {
        // The binder is cast to ELinkBleServer.BluetoothBinder. initService runs before
        // connectDevice so the listeners are in place before any connection event arrives.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            //服务与界面建立连接
            Logger.d(TAG, "服务与界面建立连接成功")
            mBluetoothService = (service as ELinkBleServer.BluetoothBinder).service
            initService()

            //连接设备
            mBluetoothService?.connectDevice(scanResult.device.address)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            //与服务断开连接
            Logger.d(TAG, "服务与界面连接断开")
            // After this, the safe calls in disconnect and destory do nothing until the service is
            // bound again.
            mBluetoothService = null
        }
    }


}
