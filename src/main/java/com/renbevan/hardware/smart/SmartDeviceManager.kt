/*
 * Runs Bluetooth LE scans for known device models, drops repeat reports of the same device
 * address, and passes each result to one of three callbacks by priority: interceptor, then
 * temporary, then global. init must run first, because startScan and stopScan read the scanner
 * from the adapter it stores, and with no adapter both quietly do nothing. A scan with a positive
 * timeout starts an Rx timer that reports the timeout and then stops the scan. It also keeps a
 * separate SDK authentication flag and holds one ISmartDevice instance.
 */
package com.renbevan.hardware.smart

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.ParcelUuid

import com.inuker.bluetooth.library.utils.BluetoothUtils
import com.dortano.multicriteriasdk.MulticriteriaSDKManager
import com.dortano.multicriteriasdk.auth.AuthStatusListener
import com.dortano.multicriteriasdk.utils.AuthStatus
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.hardware.smart.callback.InitCallback
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.utils.Logger

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

object SmartDeviceManager {
    internal val TAG = this::class.java.simpleName

    private var mInitCallback: InitCallback? = null
    private var mBluetoothManager: BluetoothManager? = null
    private var mBluetoothAdapter: BluetoothAdapter? = null

    private var mBluetoothLeScanner: BluetoothLeScanner? = null
    private var timeoutTimer: Disposable? = null

    /**
     * On each result the interceptor, if set, takes it alone; otherwise the temporary callback is
     * used, and the global one only when no temporary callback is registered.
     */
    internal var globalScanCallback: BleScanCallback? = null
    internal var tempScanCallback: BleScanCallback? = null
    private var interceptorCallback: BleScanCallback? = null

    /**
     * Devices already reported in the current scan, matched by address; emptied by startScan and
     * by unregsterInterceptorCallback.
     */
    private val scanResults : ArrayList<ScanResult> = arrayListOf()
    /**
     * Becomes true only after a successful authentication, so later initDortano calls answer at
     * once.
     */
    var isDortanoInit:Boolean = false
    private val bluetoothScanCallback: ScanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result?.also {
                // The interceptor path skips the duplicate check and never adds to scanResults, so
                // every advertisement from the same device reaches it.
                if(interceptorCallback != null){
                    interceptorCallback?.onScanning(it)
                } else {
                    var isAlreadyContains = false
                    // Linear search by address: if device A is reported twice, the second report
                    // finds A here and is dropped without any callback.
                    for(item in scanResults){
                        if(it.device.address == item.device.address){
                            isAlreadyContains = true
                            break
                        }
                    }
                    if(!isAlreadyContains){
                        Logger.d(TAG, "onScanResult callbackType: ${callbackType}, result: ${it}")
                        scanResults.add(it)
                        if(tempScanCallback != null){
                            tempScanCallback?.onScanning(it)
                        } else {
                            globalScanCallback?.onScanning(it)
                        }
                    }
                }



            }
        }

        // Batched results are only logged, never added to scanResults or forwarded.
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
            Logger.d(TAG, "onBatchScanResults $results")
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            Logger.d(TAG, "onScanFailed $errorCode")
            // Failures go to the temporary or global callback; the interceptor is never told.
            if(tempScanCallback != null){
                tempScanCallback?.onScanFail(errorCode)
            } else {
                globalScanCallback?.onScanFail(errorCode)
            }
        }
    }

    /**
     * 初始化智能设备实例
     */
    fun init(context: Context, callback: InitCallback){
        Logger.i(TAG,"初始化启动信息")
        mInitCallback = callback
        // A null service makes the cast throw, which lands in the catch and reports onInitFail; a
        // null adapter does not throw, so success is still reported.
        try {
            mBluetoothManager = context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            mBluetoothAdapter = mBluetoothManager!!.adapter
            mInitCallback?.onInitSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            mInitCallback?.onInitFail()
        }

    }

    /**
     * When already authenticated the callback fires at once on the caller's thread; otherwise it
     * fires later from the SDK listener, and calls made before that result arrives each start
     * their own authentication.
     */
    fun initDortano( callback: InitCallback){
        if(isDortanoInit){
            callback.onInitSuccess()
            return
        }


        MulticriteriaSDKManager.initAndAuthentication(BaseApplication.getApp(), object: AuthStatusListener {
            override fun onAuthStatus(authStatus: AuthStatus) {
                authStatus.run {
                    Logger.d(TAG, "MulticriteriaSDKManager.initAndAuthentication code:$code, msg:${msg}")
                    // Only code 10000 counts as success; any other code leaves isDortanoInit
                    // false, so the next call authenticates again.
                    if (code == 10000) {
                        isDortanoInit = true
                        callback.onInitSuccess()
                    } else {
                        callback.onInitFail()
                    }
                }
            }
        })

    }
    /**
     * 开始扫描
     * @param timeout 扫描超时时间(大于0生效)
     * @param models 有效设备列表，为空不生效
     */
    fun startScan(timeout: Long, models: ArrayList<DeviceModel>){
        Logger.d(TAG, "startScan")
        // This return comes before stopScan, so any earlier scan and its timer keep running, and
        // no callback hears about it.
        if(!BluetoothUtils.isBluetoothEnabled()){
            Logger.d(TAG, "蓝牙未开启")
            return
        }
        // Stops the previous scan and disposes its timer first, so an old timeout cannot end this
        // scan and the same ScanCallback is not started twice.
        stopScan()
        scanResults.clear()
        // 过滤条件
        val filterList: ArrayList<ScanFilter> = arrayListOf()
        // One filter per model, and Android matches a result against any of them; a model with
        // both fields empty gives a filter that matches every device, and an empty models list
        // gives no filters at all.
        models.forEach { device ->
            val builder: ScanFilter.Builder = ScanFilter.Builder()
            if(device.serviceUUID.isNotEmpty()){
                // ParcelUuid.fromString throws on a malformed UUID string.
                builder.setServiceUuid(ParcelUuid.fromString(device.serviceUUID))
            }

            if(device.deviceName.isNotEmpty()){
                builder.setDeviceName(device.deviceName)
            }


        filterList.add(builder.build())
    }
        // The scanner is read again on each call because it is null while Bluetooth is off.
        mBluetoothLeScanner = mBluetoothAdapter?.bluetoothLeScanner
        mBluetoothLeScanner?.startScan(filterList, initScanSettings(), bluetoothScanCallback)

        // The timeout is in seconds: with 10, the timer fires after 10 seconds, unless stopScan or
        // a new startScan disposes it first.
        if(timeout > 0){
            timeoutTimer = Observable.timer(timeout, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .subscribe {
                    if(tempScanCallback != null){
                        tempScanCallback?.onScanTimeout()
                    } else {
                        globalScanCallback?.onScanTimeout()
                    }
                    // The timeout is reported before stopping, and stopScan then disposes this
                    // same timer.
                    stopScan()
                }
        }
    }

    /**
     * 开始扫描
     * @param timeout 扫描超时时间(大于0生效)
     */
    fun startScanAll(timeout: Long){
        val validDevices = arrayListOf<DeviceModel>()
        // Filters are built from every DeviceModel value, so only known models are reported, not
        // every nearby device.
        DeviceModel.values().forEach {
            validDevices.add(it)
        }
        startScan(timeout, validDevices)
    }

    /**
     * 注册全局扫描结果回调，优先级比临时回调低
     * @param scanCallback
     */
    fun registerGlobalScanCallback(scanCallback: BleScanCallback?){
        this.globalScanCallback = scanCallback
    }

    /**
     * 注册临时扫描结果回调，优先级比全局回调高
     * @param scanCallback
     */
    fun registerScanCallback(scanCallback: BleScanCallback?){
        this.tempScanCallback = scanCallback
    }

    /**
     * 注销临时扫描结果回调
     */
    fun unregisterScanCallback(){
        // scanResults is not cleared here, so devices seen earlier stay filtered out for the rest
        // of the scan.
        this.tempScanCallback = null
    }
    /**
     * 注册临时扫描拦截器回调，优先级比注册临时扫描结果回调高
     * @param scanCallback
     */
    fun registerInterceptorCallback(scanCallback: BleScanCallback?){
        this.interceptorCallback = scanCallback
    }

    /**
     * 注销注册临时扫描拦截器回调
     */
    fun unregsterInterceptorCallback(){
        this.interceptorCallback = null
        // Clearing lets devices reported before the interceptor was registered reach the temporary
        // or global callback again.
        this.scanResults.clear()
    }
    /**
     * 停止扫描
     */
    fun stopScan(){
        // Disposing stops a pending timeout from firing after the scan has ended.
        if(timeoutTimer != null && !timeoutTimer!!.isDisposed){
            timeoutTimer!!.dispose()
        }
        timeoutTimer = null
        mBluetoothLeScanner = mBluetoothAdapter?.bluetoothLeScanner
        // Must pass the same ScanCallback instance that startScan used, or the running scan is not
        // stopped.
        mBluetoothLeScanner?.stopScan(bluetoothScanCallback)
    }

    /**
     * 扫描模式配置
     */
    private fun initScanSettings(): ScanSettings {
        val builder = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) //设置高功耗模式
        // These setters exist only from API 23 on.
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES) //回调所有匹配结果
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY) //设置硬件过滤的匹配模式
        }
        // A delay of 0 asks for each result at once instead of in batches.
        if (mBluetoothAdapter != null && mBluetoothAdapter!!.isOffloadedScanBatchingSupported) {
            builder.setReportDelay(0L) //设置蓝牙LE扫描的报告延迟的时间（以毫秒为单位）
            //设置为0以立即通知结果
        }
        return builder.build()
    }

    /**
     * setSmartDevice replaces this reference without calling destory on the previous device.
     */
    private var smartDevice: ISmartDevice? = null

    fun setSmartDevice(smartDevice: ISmartDevice){
        this.smartDevice = smartDevice
    }

    fun getSmartDevice(): ISmartDevice? = smartDevice

    fun destorySmartDevice(){
        smartDevice?.destory()
        smartDevice = null
    }
}
