/*
 * Shows a failure message passed in by the caller and closes when either button is pressed. While
 * the screen is in the foreground it also listens for BLE scan results. Any result that
 * DeviceModel recognises is handed to SmartDeviceHelper.handleMeasure, so a measurement can
 * continue from this page. The callback is registered in onResume and removed in onPause.
 */
package com.renbevan.tcjk.ui.device.activity

import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.SmartDeviceHelper
import kotlinx.android.synthetic.main.activity_measure_failure.*

class MeasureFailureActivity : BaseActivity() {
    private var message = ""

    override fun setContentLayoutId(): Int {
        return R.layout.activity_measure_failure
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate and initView, so initView already sees it. A
        // missing extra becomes an empty string.
        message = intent.getStringExtra("message") ?: ""
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        tv_message.text = message
        btn_next.singleClick {
            finish()
        }
        btn_cancle.singleClick {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        SmartDeviceManager.registerScanCallback(object : BleScanCallback {
            override fun onScanning(scanResult: ScanResult) {
                val model = DeviceModel.getDeviceModel(scanResult)
                if (model != null) {
                    // Scan results that getDeviceModel maps to null are ignored. A recognised
                    // device passes the raw ScanResult on, with this activity as the context.
                    SmartDeviceHelper.handleMeasure(this@MeasureFailureActivity, scanResult, false, false, true)
                }
            }

            override fun onScanFail(errorCode: Int) {}
            override fun onScanTimeout() {}
        })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so scan results are only handled while the page
        // is visible.
        SmartDeviceManager.unregisterScanCallback()
    }

    companion object {
        /**
         * The message is stored under the "message" key that onCreate reads back.
         */
        fun start(context: Context, message: String) {
            val intent = Intent(context, MeasureFailureActivity::class.java)
            intent.putExtra("message", message)
            context.startActivity(intent)
        }
    }
}
