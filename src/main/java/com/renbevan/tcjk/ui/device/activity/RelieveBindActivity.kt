/*
 * Asks the user to confirm unbinding one smart device, then deletes it through the injected
 * SmartDevicePresenter. The device type and id come from intent extras. The type picks both the
 * illustration and the confirmation text. Confirming the dialog calls deleteDeviceById. The
 * presenter then reports back through updataRelieveDevice, which shows a toast and closes the
 * page.
 */
package com.renbevan.tcjk.ui.device.activity

import android.content.DialogInterface
import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.device.presenter.SmartDevicePresenter
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView
import com.renbevan.tcjk.ui.dialog.NoticeDialog
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_relieve_bind.*

@InitPresenter(values = [SmartDevicePresenter::class])
class RelieveBindActivity : BaseMvpActivity<SmartDevicePresenter>(), ISmartDeviceView {
    private var type = 0
    private var deviceId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras default to 0. Type 0 matches no branch below, so no image is set and the
        // dialog message stays empty.
        type = intent.getIntExtra("type", 0)
        deviceId = intent.getLongExtra("id", 0)
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_relieve_bind
    }

    fun initView() {
        // Device types: 2 body fat scale, 6 blood pressure, 8 blood sugar
        when (type) {
            2 -> iv_notice.setImageResource(R.drawable.ic_weight_relieve)
            6 -> iv_notice.setImageResource(R.drawable.ic_bp_relieve)
            8 -> iv_notice.setImageResource(R.drawable.ic_bs_relieve)
        }
        btn_cancle.singleClick {
            finish()
        }
        btn_next.singleClick {
            // Stays empty for any type other than 2, 6 or 8, and the dialog is still shown with
            // that empty message.
            var message = ""
            when (type) {
                6 -> message = getString(R.string.sure_relieve_bloodpressure)
                8 -> message = getString(R.string.sure_relieve_bloodsugar)
                2 -> message = getString(R.string.sure_relieve_bodyfat)
            }
            NoticeDialog.Builder()
                    .setMessage(message)
                    .setCancleButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
                    .setSureButton(getString(R.string.confirm), DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // Deletion starts only from the confirm button. Completion is reported
                        // asynchronously via updataRelieveDevice, not returned here.
                        mPresenter.deleteDeviceById(deviceId)
                    })
                    .build()
                    .show(supportFragmentManager, "relieve_notice_dailog")
        }
    }

    // Presenter callback after the device has been removed. It shows a toast and finishes,
    // returning to the previous page.
    override fun updataRelieveDevice() {
        ToastUtils.show("解绑成功")
        finish()
    }
}
