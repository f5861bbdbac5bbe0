/*
 * Shows a prompt page before a Bluetooth device is measured or bound, scans for matching devices,
 * and hands the first hit on. onCreate reads the intent extras, and initView uses them to set
 * texts, buttons and the needScanOnBluetoothOpen flag. onResume then starts the scan if Bluetooth
 * is on; otherwise it shows a dialog and waits for the state callback, which is registered in
 * onResume and removed in onPause. In measure mode a hit goes to SmartDeviceHelper.handleMeasure.
 * In bind mode a hit opens BindDevicesActivity, and a timeout opens BindDeviceResultActivity with
 * request 1001, whose "retry" or "finish" answer is handled in onActivityResult.
 */
package com.renbevan.tcjk.ui.device.activity

import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.inuker.bluetooth.library.utils.BluetoothUtils
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.SmartDeviceModelRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.callback.BluetoothStateCallback
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.circle.dialog.CircleCommonLoadingDialog
import com.renbevan.tcjk.ui.dialog.NoticeDialog
import com.renbevan.tcjk.util.LiveDataBus

import kotlinx.android.synthetic.main.activity_device_notice.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class DeviceNoticeActivity : BaseActivity() {
    /**
     * Stays -1 when the extra is missing, so no branch of the when in initView matches and no scan
     * is ever flagged.
     */
    private var deviceType: Int = -1
    private var deviceModel: SmartDeviceModelRes? = null
    private var isMeasure = false
    private var isFromHealthArchives = false
    private var progressDialog: CircleCommonLoadingDialog? = null
    private var shouldScan = true
    /**
     * Set true by initView for type 2 and for measure mode of types 6 and 8, or by btn_next; it
     * gates the scans started from onResume and from the Bluetooth state callback.
     */
    private var needScanOnBluetoothOpen = false
    private var noticeDailog: NoticeDialog? = null
    private var isCanBuy: Boolean = true
    private var deviceCode: String? = null
    companion object{
        /**
         * The extra keys written here must match the ones read back in onCreate.
         */
        fun start(context: Context, smartDeviceType: Int, deviceModel: SmartDeviceModelRes?, isMeasure:Boolean, isFromHealthArchives: Boolean = false, isCanBuy: Boolean = false,deviceCode: String? = null) {
            val intent = Intent(context, DeviceNoticeActivity::class.java)
            intent.putExtra("type", smartDeviceType)
            intent.putExtra("isMeasure", isMeasure)
            intent.putExtra("isFromHealthArchives", isFromHealthArchives)
            intent.putExtra("deviceModel", deviceModel)
            intent.putExtra("isCanBuy", isCanBuy)
            intent.putExtra("deviceCode", deviceCode)

            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId() = R.layout.activity_device_notice

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate, and initView runs after it because initView
        // reads the views of the layout named by setContentLayoutId.
        deviceType = intent.getIntExtra("type", -1)
        deviceModel = intent.getParcelableExtra<SmartDeviceModelRes>("deviceModel")
        isMeasure = intent.getBooleanExtra("isMeasure", false)
        isFromHealthArchives = intent.getBooleanExtra("isFromHealthArchives", false)
        deviceCode = intent.getStringExtra("deviceCode")
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the Bluetooth settings page rechecks the
        // state and starts the flagged scan.
        if (!BluetoothUtils.isBluetoothEnabled()) {
            showBluetoothDailog()
        } else {
            if (needScanOnBluetoothOpen) {
                scanDevice()
            }
        }
        // State 0 is treated as off: the page shows the dialog and stops the scan. Any other state
        // dismisses the dialog and rescans if flagged. Because the callback is registered per
        // resume, it only acts while the page is in front.
        SmartDeviceHelper.registerBluetoothStateCallback(object : BluetoothStateCallback {
            override fun onChange(state: Int) {
                if (state == 0) {
                    showBluetoothDailog()
                    SmartDeviceManager.stopScan()
                } else {
                    dismissBluetoothDailog()
                    if (needScanOnBluetoothOpen) {
                        scanDevice()
                    }
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        SmartDeviceHelper.unregisterBluetoothStateCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the scan callback is dropped here; leaving the page in onPause does not stop a
        // running scan.
        SmartDeviceManager.unregisterScanCallback()
    }

    fun initView() {
        // Either event closes the page, and the values they carry are ignored.
        LiveDataBus.get().with(LiveDataBus.KEY_FINISH_DEVICE_PAGE_NOTI, Boolean::class.java).observe(this, Observer<Boolean> {
            finish()
        })

        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS, String::class.java).observe(this, Observer<String> {
            finish()
        })

        // Type 2 always hides btn_next and scans on its own in both modes. Types 6 and 8 scan on
        // their own only in measure mode; in bind mode they wait for btn_next. Any other type
        // keeps the layout defaults.
        when (deviceType) {
            2 -> {
                tv_title.text = "请站在秤上"
                tv_desc.text = "将秤放在平整的地面上，并站在秤上不要移动"
                btn_next.visibility = View.GONE
                if (isMeasure) {
                    if(isCanBuy) tv_toBuy.visibility = View.VISIBLE
                    setMeasureNoticeImage()
                    btn_cancle.visibility = View.VISIBLE
                    btn_noBind.visibility = View.GONE
                } else {
                    setBindNoticeImage()
                    btn_cancle.visibility = View.GONE
                    btn_noBind.visibility = View.VISIBLE
                }
                needScanOnBluetoothOpen = true
            }
            6 -> {
                if (isMeasure) {
                    tv_title.text = "请打开血压计电源"
                    tv_desc.text = "保持安静、放轻松、将臂带与心脏部位保持同高，按下电源键开始测量"
                    setMeasureNoticeImage()
                    if(isCanBuy) tv_toBuy.visibility = View.VISIBLE
                    btn_next.visibility = View.GONE
                    btn_cancle.visibility = View.VISIBLE
                    btn_noBind.visibility = View.GONE
                    needScanOnBluetoothOpen = true
                } else {
                    tv_title.text = "请打开血压计电源"
                    tv_desc.text = "请保持血压计的开机状态"
                    setBindNoticeImage()

                    btn_next.visibility = View.VISIBLE
                    btn_cancle.visibility = View.GONE
                    btn_noBind.visibility = View.VISIBLE
                }
            }
            8 -> {
                if (isMeasure) {
                    tv_title.text = "请向试纸滴入血样"
                    tv_desc.text = "请按照说明书要求采集血样，并将血样放置试纸的吸孔处，在倒计时结束前不要移动"
                    setMeasureNoticeImage()
                    if(isCanBuy) tv_toBuy.visibility = View.VISIBLE
                    btn_next.visibility = View.GONE
                    btn_cancle.visibility = View.VISIBLE
                    btn_noBind.visibility = View.GONE
                    needScanOnBluetoothOpen = true
                } else {
                    tv_title.text = "请打开血糖仪"
                    tv_desc.text = "请保持血糖仪的开机状态"
                    setBindNoticeImage()

                    btn_next.visibility = View.VISIBLE
                    btn_cancle.visibility = View.GONE
                    btn_noBind.visibility = View.VISIBLE
                }
            }
        }

        btn_cancle.singleClick {
            closePage()
        }

        btn_noBind.singleClick {
            closePage()
        }

        // The progress dialog is shown before the Bluetooth check. The flag is set so that, if
        // Bluetooth is off, the scan starts once it is turned on.
        btn_next.singleClick {
            showProgress()
            if (!BluetoothUtils.isBluetoothEnabled()) {
                showBluetoothDailog()
            } else {
                scanDevice()
            }
            needScanOnBluetoothOpen = true
        }

        tv_toBuy.singleClick {
            startActivity<SelectBindDeviceModelActivity>("type" to deviceType)
        }
    }

    /**
     * The model is found from the code of the passed deviceModel first, then from deviceCode, else
     * it is the first model listed for deviceType. A null code is looked up as "". If nothing is
     * found, the image is left as it is.
     */
    private fun setMeasureNoticeImage() {
        var deviceModel: DeviceModel? = null
        if (this.deviceModel != null) {
            deviceModel = DeviceModel.getDeviceModel(this.deviceModel?.code ?: "")
        } else if (deviceCode != null) {
            deviceModel = DeviceModel.getDeviceModel(deviceCode ?: "")
        } else {
            val deviceModels = DeviceModel.getDeviceModels(deviceType)
            if (deviceModels.isNotEmpty()) deviceModel = deviceModels[0]
        }
        if (deviceModel != null)
            iv_notice.setImageResource(deviceModel.measure_notice_image)
    }

    /**
     * Uses the same lookup order as setMeasureNoticeImage but shows the bind image.
     */
    private fun setBindNoticeImage() {
        var deviceModel: DeviceModel? = null
        if (this.deviceModel != null) {
            deviceModel = DeviceModel.getDeviceModel(this.deviceModel?.code ?: "")
        } else if (deviceCode != null) {
            deviceModel = DeviceModel.getDeviceModel(deviceCode ?: "")
        } else {
            val deviceModels = DeviceModel.getDeviceModels(deviceType)
            if (deviceModels.isNotEmpty()) deviceModel = deviceModels[0]
        }
        if (deviceModel != null)
            iv_notice.setImageResource(deviceModel.bind_notice_image)
    }

    /**
     * The filter list holds one model when a code is known, and it is empty if that lookup fails;
     * otherwise it holds every model of deviceType.
     */
    private fun scanDevice() {
        val deviceModels = arrayListOf<DeviceModel>()
        if (deviceModel != null) {
            DeviceModel.getDeviceModel(deviceModel?.code ?: "")?.let {
                deviceModels.add(it)
            }
        } else if (deviceCode != null) {
            DeviceModel.getDeviceModel(deviceCode ?: "")?.let {
                deviceModels.add(it)
            }
        } else {
            deviceModels.addAll(DeviceModel.getDeviceModels(deviceType))
        }
        // A fresh callback is registered on each call, including each retry.
        SmartDeviceManager.registerScanCallback(object:BleScanCallback{
            // In measure mode every result goes to handleMeasure and the scan keeps running. In
            // bind mode the first result stops the scan and leaves for the bind page.
            override fun onScanning(scanResult: ScanResult) {
                shouldScan = false
                if (isMeasure) {
                    SmartDeviceHelper.handleMeasure(this@DeviceNoticeActivity, scanResult, isFromHealthArchives, isFromHealthArchives, true)
                } else {
                    dismissProgress()
                    SmartDeviceManager.stopScan()

                    // With no model passed in, the bind page gets one holding deviceCode, else the
                    // code of the model that the device found matches.
                    BindDevicesActivity.start(this@DeviceNoticeActivity, deviceType, deviceModel ?: SmartDeviceModelRes(code = deviceCode ?: DeviceModel.getDeviceModel(scanResult)?.code),scanResult)
                    finish()
                }
            }

            // Failures are ignored, so any progress dialog stays up.
            override fun onScanFail(errorCode: Int) {
            }

            // A measure scan is started with 0 and reacts to nothing here; only a bind scan shows
            // the result page on timeout.
            override fun onScanTimeout() {
                if(!isMeasure){
                    dismissProgress()
                    scanTimeout()
                }
            }
        })
        // a measurement scan runs without time limit, a bind scan stops after 60
        SmartDeviceManager.startScan(if (isMeasure) 0 else 60, deviceModels)
    }

    /**
     * Result "false" asks the result page to show a failed search; request code 1001 is the one
     * onActivityResult checks.
     */
    private fun scanTimeout(){
        startActivityForResult<BindDeviceResultActivity>(1001,
                "result" to false,
                "isFromHealth" to isFromHealthArchives)
    }

    /**
     * super.onBackPressed already finishes the page, so closePage calls finish a second time.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    /**
     * The dialog cannot be cancelled by the user, so only dismissProgress closes it. Each call
     * builds a new dialog and overwrites the reference, so dismissProgress closes only the newest
     * one.
     */
    private fun showProgress() {
        progressDialog = CircleCommonLoadingDialog("设备搜索中")
        progressDialog?.isCancelable = false
        progressDialog?.show(supportFragmentManager, "progress_dialog")
    }

    private fun dismissProgress() {
        // dismissAllowingStateLoss lets scan callbacks close the dialog even after the activity
        // state has been saved.
        progressDialog?.dismissAllowingStateLoss()
    }

    private fun closePage() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data counts. "retry" scans again and shows progress except for
        // type 2, whose page scans without btn_next and shows no progress. "finish" closes the
        // page, and any other value is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            when (data.getStringExtra("handle")) {
                "retry" -> {
                    if (deviceType != 2) {
                        showProgress()
                    }
                    scanDevice()
                }
                "finish" -> {
                    closePage()
                }
            }
        }
    }

    private fun showBluetoothDailog() {
        // The guard keeps onResume and the state callback from stacking two dialogs when both
        // react to Bluetooth being off.
        if (noticeDailog != null) return
        noticeDailog = NoticeDialog.Builder()
                .setMessage("绑定设备需要开启蓝牙")
                .setCancleButton(getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->
                    dismissBluetoothDailog()
                    // Cancelling ends the page. The other button opens Bluetooth settings, and
                    // onResume rechecks the state when the user comes back.
                    finish()
                })
                .setSureButton(getString(R.string.open), DialogInterface.OnClickListener { _, _ ->
                    dismissBluetoothDailog()
                    GlobalHelper.startBluetoothSetting(this)
                })
                .setCancleable(false)
                .build()
        noticeDailog?.showDialog(supportFragmentManager, "bluetooth_notice_dailog")
    }

    private fun dismissBluetoothDailog() {
        noticeDailog?.dismissAllowingStateLoss()
        // Clearing the reference lets the next showBluetoothDailog call build and show a new
        // dialog.
        noticeDailog = null
    }
}
