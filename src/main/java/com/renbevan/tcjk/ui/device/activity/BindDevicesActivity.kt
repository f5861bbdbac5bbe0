/*
 * Lists Bluetooth scan results for one device model, lets the user tap one to bind it, saves it
 * through the presenter and opens a result screen. The launch extras supply the category type, the
 * server-side model and a first scan result, which is listed before scanning starts. Tapping an
 * entry stops scanning, shows a loading dialog and starts a 30-second timer. A bind callback
 * cancels that timer, and if the timer fires first it reports failure instead. After a save,
 * devices already bound in the same category are deleted before success is shown, and the result
 * screen replies with finish, retry or measure.
 */
package com.renbevan.tcjk.ui.device.activity

import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceFactory
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BindCallback
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.SaveDeviceReq
import com.renbevan.provider.data.healthy.response.SmartDeviceModelRes
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.circle.dialog.CircleCommonLoadingDialog
import com.renbevan.tcjk.ui.device.adapter.SmartDevicesInfoAdapter
import com.renbevan.tcjk.ui.device.domain.SmartDeviceModel
import com.renbevan.tcjk.ui.device.presenter.SmartDevicePresenter
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView
import com.renbevan.tcjk.util.LiveDataBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_bind_devices.*
import org.jetbrains.anko.intentFor

@InitPresenter(values = [SmartDevicePresenter::class])
class BindDevicesActivity : BaseMvpActivity<SmartDevicePresenter>(), ISmartDeviceView {
    /**
     * Log tag used by the bind callback.
     */
    val TAG = javaClass.simpleName

    /**
     * Category code chosen by the caller; -1 when the extra is absent, which the category switch
     * in updataBindDevice treats like any unlisted type.
     */
    private var smartDeviceType: Int = -1
    /**
     * Scan result handed over at launch; it is listed first and its address is skipped during
     * later scanning.
     */
    private var scanResult: ScanResult? = null
    private var deviceModel: SmartDeviceModelRes? = null

    private var progressDialog: CircleCommonLoadingDialog? = null
    /**
     * Pending bind timeout; null until the first tap on an entry.
     */
    private var mBindTimeout: Disposable? = null

    companion object {

        /**
         * The extra keys here must match those read in onCreate; a null type is stored as a null
         * extra, which getIntExtra reads back as -1.
         */
        fun start(context: Context, smartDeviceType: Int?, deviceModel: SmartDeviceModelRes, scanResult: ScanResult) {
            val intent = Intent(context, BindDevicesActivity::class.java)
            intent.putExtra("type", smartDeviceType)
            intent.putExtra("scanResult", scanResult)
            intent.putExtra("deviceModel", deviceModel)
            context.startActivity(intent)
        }
    }

    /**
     * Extras are read into fields first; initView touches the layout's views, so it runs only
     * after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        smartDeviceType = intent.getIntExtra("type", -1)
        scanResult = intent.getParcelableExtra("scanResult")
        deviceModel = intent.getParcelableExtra("deviceModel")
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_bind_devices
    }

    /**
     * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
     */
    val devices = arrayListOf<SmartDeviceModel>()
    private val adapter = SmartDevicesInfoAdapter(devices)

    fun initView() {
        // Shows the entry count, 0 at this point.
        tv_title.text = getString(R.string.search_device_num, devices.size)
        RecyclerViewUtil.initNoDecoration(this, recyclerView, adapter)
        adapter.setOnItemClickListener { adapter, _, position ->
            showProgress()
            // Scanning is stopped before connecting, so no new entries appear while binding.
            SmartDeviceManager.stopScan()
            val item = devices[position]
            val code = item.deviceModel.code.orEmpty()
            // The tapped entry's code is mapped to a local model, whose type and code go into the
            // save request.
            val deviceModel = DeviceModel.getDeviceModel(code)
            deviceModel?.let { model ->
                val iSmartDevice = SmartDeviceFactory.create<ISmartDevice>(this, model, item.scanResult!!)
                iSmartDevice.bind(object : BindCallback {
                    override fun onDeviceInfo(info: DeviceInfo) {
                        dismissProgress()
                        stopBindTimeout()
                        Logger.d(this@BindDevicesActivity.TAG, "onDeviceInfo: $info")
                        // The device object is released once its info arrives. saveDevice leads
                        // back to this screen through updataBindDevice.
                        iSmartDevice.destory()
                        // The serial number fills two positions of the request; the display name
                        // comes from the server model.
                        mPresenter.saveDevice(SaveDeviceReq("", info.sn, GlobalHelper.userInfo.familyId,
                            info.sn, item.deviceModel.name.orEmpty(), model.type, model.code))
                    }

                    override fun onBindFail() {
                        //绑定失败
                        dismissProgress()
                        stopBindTimeout()
                        iSmartDevice.destory()
                        startActivityForResult(
                            intentFor<BindDeviceResultActivity>("result" to false),
                            REQUEST_CODE
                        )
                    }
                })
                // The timer starts after bind is called and is cancelled by either bind callback.
                startBindTimeout(iSmartDevice)
            }
        }

        // The launch device appears in the list before any scan result.
        scanResult?.let {
            updataList(it)
        }
        scanDevice()

        // Cancel unregisters the scan callback before closing the screen.
        btn_cancle.singleClick {
            SmartDeviceManager.unregisterScanCallback()
            finish()
        }
    }

    fun startBindTimeout(iSmartDevice: ISmartDevice) {
        // Fires once after 30 seconds on the main thread; bindToLifecycle ties the subscription to
        // this activity's lifecycle.
        mBindTimeout = Observable.timer(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose<Long>(bindToLifecycle())
            .subscribe {
                // A timeout ends the same way as onBindFail: the device is released and the
                // failure screen opens.
                dismissProgress()
                iSmartDevice.destory()
                startActivityForResult(
                    intentFor<BindDeviceResultActivity>("result" to false),
                    REQUEST_CODE
                )
            }
    }

    fun stopBindTimeout() {
        // Disposes only a timer that is still pending, so repeated calls are harmless.
        if (mBindTimeout != null && !mBindTimeout!!.isDisposed) mBindTimeout!!.dispose()
    }

    /**
     * Scanning only happens when a server model was passed in; the filter list then holds that one
     * local model, or none if its code is unknown.
     */
    private fun scanDevice() {
        deviceModel?.let {
            val deviceModel = DeviceModel.getDeviceModel(it.code.orEmpty())
            val deviceModels = arrayListOf<DeviceModel>()
            deviceModel?.let {
                deviceModels.add(it)
            }
            SmartDeviceManager.registerScanCallback(object : BleScanCallback {
                override fun onScanning(result: ScanResult) {
                    scanResult?.let {
                        // A hit with the launch device's address is dropped so that device is not
                        // listed twice.
                        if (it.device.address == result.device.address) {
                            return;
                        }
                    }

                    updataList(result)
                }

                override fun onScanFail(errorCode: Int) {

                }

                override fun onScanTimeout() {

                }
            })

            // Registers before starting, so the first results already reach onScanning.
            SmartDeviceManager.startScan(0, deviceModels)
        }

    }

    /**
     * Does nothing without a server model; every entry pairs that one model with a scan result.
     */
    private fun updataList(result: ScanResult) {

        deviceModel?.let { model ->
            devices.add(SmartDeviceModel(model, result))
            adapter.notifyDataSetChanged()
            tv_title.text = getString(R.string.search_device_num, devices.size)
        }


    }

    override fun updataBindDevice() {

        // Tells other pages listening on this key to close.
        LiveDataBus.get().with(LiveDataBus.KEY_FINISH_DEVICE_PAGE_NOTI).value = true
        val devices = SmartDeviceDatabaseHelper.getDevices(this, GlobalHelper.userId!!.toLong())
        // When no device is stored locally for this user, success is shown at once.
        if (devices.isNullOrEmpty()) {
            startActivityForResult(
                intentFor<BindDeviceResultActivity>("result" to true),
                REQUEST_CODE
            )
        } else when (smartDeviceType) {
            // Types 2 and 3 form one group: binding type 2 while stored devices have types 3 and 6
            // deletes only the type-3 one, and success then opens from updataRelieveDevice instead
            // of here.
            2, 3 -> if (devices.any { it.type == 2 || it.type == 3 }) {//已绑定的同类设备需要先解绑
                val filter = devices.filter { it.type == 2 || it.type == 3 }
                filter.forEach {
                    mPresenter.deleteDeviceById2(it.id.toLong())
                }
            } else startActivityForResult(
                intentFor<BindDeviceResultActivity>("result" to true),
                REQUEST_CODE
            )
            // Same rule for type 6 alone.
            6 -> if (devices.any { it.type == 6 }) {//已绑定的同类设备需要先解绑
                val filter = devices.filter { it.type == 6 }
                filter.forEach {
                    mPresenter.deleteDeviceById2(it.id.toLong())
                }
            } else startActivityForResult(
                intentFor<BindDeviceResultActivity>("result" to true),
                REQUEST_CODE
            )

            // Same rule for type 8 alone.
            8 -> if (devices.any { it.type == 8 }) {//已绑定的同类设备需要先解绑
                val filter = devices.filter { it.type == 8 }
                filter.forEach {
                    mPresenter.deleteDeviceById2(it.id.toLong())
                }
            } else startActivityForResult(
                intentFor<BindDeviceResultActivity>("result" to true),
                REQUEST_CODE
            )

            else -> startActivityForResult(
                intentFor<BindDeviceResultActivity>("result" to true),
                REQUEST_CODE
            )
        }


    }

    override fun updataBindDeviceList(list: ArrayList<SmartDeviceInfo>) {
        super.updataBindDeviceList(list)


    }

    /**
     * Runs after a deletion requested in updataBindDevice and shows success.
     */
    override fun updataRelieveDevice() {
        startActivityForResult(
            intentFor<BindDeviceResultActivity>("result" to true),
            REQUEST_CODE
        )
    }

    /**
     * Tags every launch of the result screen so onActivityResult can recognise its reply.
     */
    private val REQUEST_CODE = 1001
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replies are handled only when they are OK, carry data and match the request code.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            // The reply's "handle" extra picks the next step; any other value leaves the screen as
            // it is.
            when (data.getStringExtra("handle")) {
                "finish" -> {
                    SmartDeviceManager.unregisterScanCallback()
                    finish()
                }
                "retry" -> {
                    // Retry empties the list, re-adds the launch device and registers a fresh
                    // scan callback.
                    devices.clear()
                    adapter.notifyDataSetChanged()
                    tv_title.text = getString(R.string.search_device_num, devices.size)
                    scanResult?.let {
                        updataList(it)
                    }
                    scanDevice()
                }
                "measure" -> {
                    SmartDeviceManager.unregisterScanCallback()
                    // Moves on to the device notice screen for the same type and model, then
                    // closes this one.
                    DeviceNoticeActivity.start(this, smartDeviceType, deviceModel!!, true, true)
                    finish()
                }
            }

        }
    }

    fun showProgress() {
        // A new dialog is made each time; it cannot be cancelled, so back cannot hide it during a
        // bind.
        progressDialog = CircleCommonLoadingDialog("绑定设备中")
        progressDialog?.isCancelable = false
        progressDialog?.show(supportFragmentManager, "progress_dialog")
    }

    fun dismissProgress() {
        // Allowing state loss lets the timer or a bind callback dismiss the dialog even after the
        // activity state has been saved.
        progressDialog?.dismissAllowingStateLoss()
    }


    /**
     * The scan callback is unregistered after the default back handling has closed the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SmartDeviceManager.unregisterScanCallback()
    }
}
