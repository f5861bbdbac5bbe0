/*
 * Drives a body fat scale that is read from its BLE advertisements rather than over a connection.
 * connect() builds a LepuBodyfatIndicate parser and registers a scan interceptor that feeds it
 * each matching advertisement. The parser's onProcess callback then runs the weighing state
 * machine. While a connect callback is held, the first nonzero weight only announces a
 * measurement; after measure() clears it, readings go to the measure callback with states, backed
 * by two main-looper timers. A final packet's raw and api bytes are kept, and expand() with type
 * calculateBodyfat posts them with the user's height, age and gender for analysis, reporting body
 * composition or state 4.
 */
package com.renbevan.hardware.smart.impl

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.utils.MD5Helper
import com.renbevan.hardware.ble.bean.BodyfatBean
import com.renbevan.hardware.ble.bean.BodyfatProcess
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.ble.util.ZHexUtil
import com.renbevan.hardware.lepu.bean.BodyfatReq
import com.renbevan.hardware.lepu.bean.BodyfatRes
import com.renbevan.hardware.lepu.bean.Data
import com.renbevan.hardware.lepu.bean.DataSource
import com.renbevan.hardware.lepu.bean.DebugInfo
import com.renbevan.hardware.lepu.bean.Device
import com.renbevan.hardware.lepu.bean.User
import com.renbevan.hardware.lepu.callback.ILepuBodyfatListener
import com.renbevan.hardware.lepu.indicate.LepuBodyfatIndicate
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.hardware.smart.callback.BodyfatMeasureCallback
import com.renbevan.hardware.smart.callback.ConnectCallback
import com.renbevan.hardware.smart.callback.MeasureBaseCallback
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.utils.HttpHelper
import com.renbevan.provider.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

/**
 * Milliseconds the finish fallback waits after the last unstable reading, or after stability is
 * first reached, before the reading is ended without a final packet.
 */
const val ALGORITHM_TIMEOUT: Int = 10000

/**
 * 乐普体脂仪
 */
class LepuBodyfatDevice(
    val context: Context,
    val model: DeviceModel,
    val scanResult: ScanResult
) : ISmartDevice(context, model, scanResult) {
    private var mBodyfatIndicate: LepuBodyfatIndicate? = null
    private var mBodyfatMeasureCallback: BodyfatMeasureCallback? = null
    /**
     * Copies of the final packet's raw and api bytes, filled in onProcess and hex-encoded by
     * calculateBodyfat; their sizes, 31 and 18, set how many bytes are copied.
     */
    private val rawData = ByteArray(31)
    private val apiData = ByteArray(18)

    /**
     * Message codes for mHandler: the zero-weight failure timer and the finish fallback timer.
     */
    companion object {
        const val MEASURE_WEIGHTING: Int = 0
        const val BODYFAT_MEASURE_FINISH: Int = 1
    }

    /**
     * Sets the bound flag and, one second later on the main thread, reports a DeviceInfo carrying
     * only the advertised MAC; no exchange with the scale takes place.
     */
    override fun bind(callback: BindCallback) {
        isBind = true
        mBindCallback = callback
        Observable.timer(1, TimeUnit.SECONDS)
            .compose(SchedulerUtils.io2Main())
            .subscribe { mBindCallback?.onDeviceInfo(DeviceInfo(scanResult.device.address)) }
    }

    /**
     * Clearing mConnectCallback switches onProcess from the connect path to the measuring path; a
     * callback of another type leaves any earlier BodyfatMeasureCallback in place.
     */
    override fun measure(callback: MeasureBaseCallback) {
        if (callback is BodyfatMeasureCallback){
            mBodyfatMeasureCallback = callback
        }
        mConnectCallback = null
    }

    override fun connect(callback: ConnectCallback?) {
        Logger.d(TAG, "connect mac=${scanResult.device.address}")
        mConnectCallback = callback
        mBodyfatIndicate = LepuBodyfatIndicate(object : ILepuBodyfatListener {
            override fun onProcess(process: BodyfatProcess) {
                // Connect path: zero-weight packets are ignored, and the first nonzero one fires
                // onMeassure, then clears the callback so it fires only once.
                mConnectCallback?.let {
                    if (process.weight != 0f) {
                        mConnectCallback?.onMeassure()
                        mConnectCallback = null
                    } else Unit
                } ?: run {
                    // Once the reading has ended, by a final packet or by the fallback timer,
                    // every later packet is dropped.
                    if (isMeassureEnd) return
                    if (process.isFinish){
                        mHandler.removeMessages(BODYFAT_MEASURE_FINISH)
                        isMeassureEnd = true
                        // Assumes process.rawData and process.apiData hold at least 31 and 18
                        // bytes; these copies are what calculateBodyfat checks and sends.
                        System.arraycopy(process.rawData, 0, rawData, 0, rawData.size)
                        System.arraycopy(process.apiData, 0, apiData, 0, apiData.size)
                        mBodyfatMeasureCallback?.onWeight(process.weight, "")
                        mBodyfatMeasureCallback?.onState(3)
                    }else{
                        // A zero weight arms the 2 s failure timer only if none is pending, so it
                        // fires 2 s after the first of a run of zero readings unless a nonzero
                        // weight cancels it.
                        if (process.weight == 0f){
                            if (!mHandler.hasMessages(MEASURE_WEIGHTING)){
                                mHandler.sendEmptyMessageDelayed(MEASURE_WEIGHTING, 2000)
                            }

                            lastWeight = process.weight
                            sameWeightTimes = 0
                            mBodyfatMeasureCallback?.onWeight(process.weight, "")
                            mBodyfatMeasureCallback?.onState(1)
                        }else{
                            mHandler.removeMessages(MEASURE_WEIGHTING)
                            // Counts consecutive identical nonzero weights: 60.1 followed by five
                            // more 60.1 readings takes sameWeightTimes to 5, while any change
                            // restarts the count at 0.
                            if (lastWeight != process.weight) {
                                lastWeight = process.weight
                                sameWeightTimes = 0
                            } else {
                                if (lastWeight != 0f) {
                                    sameWeightTimes += 1
                                }
                            }
                            mBodyfatMeasureCallback?.onWeight(process.weight, "")
                            // Before stability every packet restarts the 10 s fallback, so it is
                            // pending when the count reaches 5 and the else-if reports state 2
                            // once; later equal readings report weight only. If no timer is
                            // pending, one is armed and state 2 is reported.
                            if (sameWeightTimes >= 5) { //称重已经稳定时
                                if (!mHandler.hasMessages(BODYFAT_MEASURE_FINISH)){
                                    mHandler.sendEmptyMessageDelayed(BODYFAT_MEASURE_FINISH, ALGORITHM_TIMEOUT.toLong())
                                    mBodyfatMeasureCallback?.onState(2)
                                } else if (sameWeightTimes == 5) mBodyfatMeasureCallback?.onState(2) else Unit
                            } else {
                                // Each unstable reading pushes the fallback back by another 10 s.
                                mHandler.removeMessages(BODYFAT_MEASURE_FINISH)
                                mHandler.sendEmptyMessageDelayed(BODYFAT_MEASURE_FINISH, ALGORITHM_TIMEOUT.toLong())
                                mBodyfatMeasureCallback?.onState(1)
                            }
                        }
                    }
                }
            }
        })
        // Only scan records from this device's MAC reach the parser; the parameter named
        // scanResult shadows the field, hence the labelled this.
        SmartDeviceManager.registerInterceptorCallback(object: BleScanCallback{
            override fun onScanning(scanResult: ScanResult) {
                if (scanResult.device.address != this@LepuBodyfatDevice.scanResult.device.address) return
                scanResult.scanRecord?.let {
                    mBodyfatIndicate?.onCharacteristicChanged(it.bytes)
                }
            }

            override fun onScanFail(errorCode: Int) {
            }

            override fun onScanTimeout() {
            }
        })
    }

    override fun history() {
        // the scale keeps no records to ask for
    }

    /**
     * Stops advertisements reaching the parser by removing the interceptor registered in
     * connect().
     */
    override fun disconnect() {
        SmartDeviceManager.unregsterInterceptorCallback()
    }

    /**
     * Callbacks are nulled before disconnect, so a pending timer message or an in-flight request
     * finds no listener.
     */
    override fun destory() {
        mBindCallback = null
        mConnectCallback = null
        mBodyfatMeasureCallback = null
        disconnect()
    }

    override fun shouldStartScan(): Boolean {
        return false
    }

    /**
     * Only type calculateBodyfat is acted on; any other or missing type does nothing.
     */
    override fun expand(map: Map<String, Any>) {
        when(map["type"] as String?){
            "calculateBodyfat" -> {
                calculateBodyfat(map)
            }
        }
    }

    /**
     * 计算体脂成分
     */
    private fun calculateBodyfat(map: Map<String, Any>) {
        // rawData and apiData are filled only from a final packet (payload type MEASSURE_FINISH);
        // after the 10 s fallback they hold none, so nothing is sent and the body fat is reported
        // failed.
        if ((apiData[10].toInt() and 0xFF) != LepuBodyfatIndicate.MEASSURE_FINISH) {
            mBodyfatMeasureCallback?.onState(4)
            return
        }
        // The secret sent is the MD5Helper.encrypt32 digest of client id, secret and app id
        // concatenated in that order.
        val clientID = "YOUR_CLIENT_ID"
        val appId = "YOUR_APP_ID"
        val clientSecret = MD5Helper.encrypt32("${clientID}YOUR_CLIENT_SECRET$appId")
        val rawHexStr: String = buildByteHexStr(rawData)
        val apiHexStr: String = buildByteHexStr(apiData)
        //构建请求参数
        val userData = Data(0,
            "",
            rawHexStr,
            apiHexStr)
        // The map must carry height as Float and age and gender as Int; a missing or differently
        // typed value throws here. Gender 1 is sent as 0 and any other value as 1.
        val height = map["height"] as Float
        val age = map["age"] as Int
        val gender = map["gender"] as Int
        val user = User(height, age, if (gender == 1) 0 else 1)
        val info = DataSource("YOUR_DATA_SOURCE_KEY", 6,
            userData, user, Device(scanResult.device.address), Device(scanResult.device.address), DebugInfo("",""))
        val bodyfatReq = BodyfatReq(appId, clientSecret, info)

        // This local map shadows the parameter; the whole request is JSON-encoded into the single
        // form field ht.
        val map = HashMap<String, String>()
        map["ht"] = Gson().toJson(bodyfatReq)

        // The request runs on the io scheduler and the result is handled on the main thread; a
        // Status of 200 yields a BodyfatBean of six values, while any other status or an error
        // reports state 4.
        HttpHelper.postFrom("https://lepucare.viatomtech.com.cn/agent/data_analyze", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(s: String) {
                    Logger.d(TAG, "result=${s}")
                    val type: Type = object : TypeToken<BodyfatRes>() {}.type
                    val res = Gson().fromJson<BodyfatRes>(s, type)
                    if (res.Result.Status.toInt() == 200) {
                        mBodyfatMeasureCallback?.onBodyfat(BodyfatBean(res.Result.data.weight, res.Result.data.bmi, res.Result.data.ratioOfFat,
                            res.Result.data.weightOfMuscle, res.Result.data.weightOfWater, res.Result.data.weightOfBone))
                    } else {
                        mBodyfatMeasureCallback?.onState(4)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    mBodyfatMeasureCallback?.onState(4)
                }
            })
    }

    /**
     * Joins each byte's hex from ZHexUtil with dashes and no trailing dash, so the 31 raw bytes
     * give 31 groups and 30 dashes.
     */
    private fun buildByteHexStr(data: ByteArray): String {
        val sb = StringBuilder()
        for (i in data.indices) {
            sb.append(ZHexUtil.encodeHexStr(byteArrayOf(data[i])))
            if (i != data.size - 1) {
                sb.append("-")
            }
        }
        return sb.toString()
    }

    /**
     * State for the measuring path; isMeassureEnd starts false and this class only ever sets it to
     * true, so once ended the instance ignores further readings.
     */
    @Volatile
    private var lastWeight = 0f //上一次称重
    @Volatile
    private var sameWeightTimes = 0 //相同称重次数
    @Volatile
    private var isMeassureEnd = false //是否已经结束称重
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when(msg.what){
                // A zero-weight timeout cancels the finish fallback and reports failure; it does
                // not set isMeassureEnd, so later packets are still processed.
                MEASURE_WEIGHTING -> { //称重为0超时，测量失败
                    removeMessages(BODYFAT_MEASURE_FINISH)
                    mBodyfatMeasureCallback?.onFailure()
                }
                // The fallback finish marks the reading as ended without copying packet data, so
                // rawData and apiData hold no final packet and calculateBodyfat reports state 4.
                BODYFAT_MEASURE_FINISH -> {//测量超时，结束测量
                    isMeassureEnd = true
                    mBodyfatMeasureCallback?.onState(3)
                }
            }
        }
    }
}
