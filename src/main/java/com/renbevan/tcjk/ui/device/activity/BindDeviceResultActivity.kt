/*
 * Shows the outcome of a device binding, chosen by the boolean "result" extra, and hands the
 * user's next step back to the caller. Each button writes a "handle" extra of "finish", "measure"
 * or "retry" onto the launching intent and returns it with RESULT_OK. On create it also asks the
 * presenter for the user's device list, and updataBindDeviceList saves that list locally and
 * removes each listed device from the unbound-device records.
 */
package com.renbevan.tcjk.ui.device.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.basemodule.basedata.UnbindSmartDeviceHelper
import com.renbevan.customizeview.FilletButton
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.device.presenter.SmartDevicePresenter
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView
import com.renbevan.tcjk.util.LiveDataBus

@InitPresenter(values = [SmartDevicePresenter::class])
class BindDeviceResultActivity : BaseMvpActivity<SmartDevicePresenter>(),
    ISmartDeviceView {

    private var result = false
    override fun setContentLayoutId(): Int = R.layout.activity_bind_device_result

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the flag is already set when base-class setup and
        // initView run.
        result = intent.getBooleanExtra("result", false)
        super.onCreate(savedInstanceState)
        initView()
        mPresenter.getDeviceListByUserId()
    }

    fun initView() {
        // The flag picks the status image and all four texts together; a missing extra counts as
        // failure.
        if (result) {
            findViewById<ImageView>(R.id.iv_bind_status).setImageResource(R.mipmap.ic_pay_success)
            findViewById<TextView>(R.id.tv_bind_status).text = "\u8bbe\u5907\u7ed1\u5b9a\u6210\u529f"
            findViewById<TextView>(R.id.tv_bind_notice).text = "\u60a8\u53ef\u4ee5\u4f7f\u7528\u5b83\u8bb0\u5f55\u60a8\u7684\u6570\u636e\u4e86"
            findViewById<FilletButton>(R.id.btn_next).text = "\u7acb\u5373\u68c0\u6d4b"
            findViewById<TextView>(R.id.btn_cancle).text = "\u70b9\u51fb\u8fd4\u56de"
        } else {
            findViewById<ImageView>(R.id.iv_bind_status).setImageResource(R.mipmap.ic_pay_failed)
            findViewById<TextView>(R.id.tv_bind_status).text = "\u8bbe\u5907\u7ed1\u5b9a\u5931\u8d25"
            findViewById<TextView>(R.id.tv_bind_notice).text = "\u8bf7\u68c0\u67e5\u8bbe\u5907\u7535\u91cf\u662f\u5426\u5145\u8db3\uff0c\u84dd\u7259\u72b6\u6001\u662f\u5426\u5f00\u542f"
            findViewById<FilletButton>(R.id.btn_next).text = "\u91cd\u8bd5"
            findViewById<TextView>(R.id.btn_cancle).text = "\u6682\u4e0d\u7ed1\u5b9a"
        }

        //取消
        findViewById<TextView>(R.id.btn_cancle).singleClick {
            // The close-pages event is posted only when binding succeeded and the screen was
            // opened with "isFromHealth"; the caller gets "finish" either way.
            if (intent.getBooleanExtra("isFromHealth", false) && result) {
                LiveDataBus.get().with(LiveDataBus.KEY_CLOSE_DEVICE_PAGES_NOTI)
                    .value = true
            }
            sendResult("finish")
            finish()
        }

        //重试、立即检测
        findViewById<FilletButton>(R.id.btn_next).singleClick {
            // Success maps the main button to "measure", failure to "retry".
            if (result) {
                sendResult("measure")
            } else {
                sendResult("retry")
            }
            finish()
        }
    }

    private fun sendResult(handler: String) {
        // The activity's own intent is reused as result data, so the caller also receives every
        // extra it sent, such as "result".
        intent.putExtra("handle", handler)
        setResult(RESULT_OK, intent)
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun updataBindDeviceList(list: ArrayList<SmartDeviceInfo>) {
        // Needs a user id, since the !! throws when GlobalHelper.getUserId returns null; the
        // returned devices are saved for that user and then each is cleared from the
        // unbound-device records by its deviceNo.
        SmartDeviceDatabaseHelper.inOrReSmartDevices(this, GlobalHelper.getUserId()!!.toLong(), list)
        list.forEach {
            UnbindSmartDeviceHelper.deleteSmartDevice(
                this,
                GlobalHelper.getUserId()!!.toLong(),
                it.deviceNo
            )
        }
    }
}
