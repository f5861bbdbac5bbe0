/*
 * Lists the hardware models available for one device type and starts the binding flow for the
 * model the user taps. onCreate reads the type, builds the list view and asks the presenter for
 * the device configuration. updataSmartDeviceConfig fills the devices list that the adapter shares
 * and refreshes it. A tap first checks Bluetooth and shows a blocking dialog if it is off.
 * Otherwise it opens DeviceNoticeActivity with the type, the chosen model and the isFromHealth
 * flag. The page also closes when either of two LiveDataBus events fires.
 */
package com.renbevan.tcjk.ui.device.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.inuker.bluetooth.library.utils.BluetoothUtils
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.SmartDeviceTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.device.adapter.AddSmartDevicesAdapter
import com.renbevan.tcjk.ui.device.domain.SmartDeviceModel
import com.renbevan.tcjk.ui.device.presenter.SmartDevicePresenter
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView
import com.renbevan.tcjk.ui.dialog.NoticeDialog
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_select_bind_device_model.*

@InitPresenter(values = [SmartDevicePresenter::class])
class SelectBindDeviceModelActivity : BaseMvpActivity<SmartDevicePresenter>(), ISmartDeviceView {
    private val TAG = javaClass.simpleName
    // If the "type" extra is missing this stays -1, and the config lookup then finds nothing
    // unless an entry has type -1, leaving the list empty.
    private var smartDeviceType = -1
    // The same list instance is given to the adapter, so it must be changed in place and followed
    // by a notify call rather than replaced.
    private val devices = ArrayList<SmartDeviceModel>()
    private var noticeDailog: NoticeDialog? = null
    // The adapter is built at construction, but the lambda reads intent and smartDeviceType only
    // when a row is tapped, after onCreate has set them.
    private val adapter = AddSmartDevicesAdapter(devices) { position ->
        if (!BluetoothUtils.isBluetoothEnabled()) {
            showBluetoothDailog()
        } else {
            // The position indexes devices directly, since that list is exactly what the adapter
            // displays.
            val deviceModel = devices.get(position)
            DeviceNoticeActivity.start(this@SelectBindDeviceModelActivity, smartDeviceType,
                    deviceModel.deviceModel, false,
                    intent.getBooleanExtra("isFromHealth", false))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        smartDeviceType = intent.getIntExtra("type", -1)
        super.onCreate(savedInstanceState)
        initView()
        // Requested after initView, so the adapter is already attached when the result arrives.
        mPresenter.getSmartDeviceConfig(this)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_select_bind_device_model
    }


    fun initView() {
        // Both observers are bound to this activity's lifecycle. Any posted value finishes the
        // page, whatever the Boolean is.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
                .observe(this, Observer {
                    finish()
                })
        LiveDataBus.get().with(LiveDataBus.KEY_CLOSE_DEVICE_PAGES_NOTI, Boolean::class.java)
                .observe(this, Observer {
                    finish()
                })
        RecyclerViewUtil.initNoDecoration(this, recyclerView, adapter)
    }

    private fun showBluetoothDailog() {
        // Repeated taps while the dialog is up do not stack a second dialog.
        if (noticeDailog != null) {
            return
        }
        noticeDailog = NoticeDialog.Builder()
                .setMessage("绑定设备需要开启蓝牙")
                .setCancleButton(getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->
                    dismissBluetoothDailog()
                    // Declining to enable Bluetooth leaves this page entirely.
                    finish()
                })
                .setSureButton(getString(R.string.open), DialogInterface.OnClickListener { _, _ ->
                    dismissBluetoothDailog()
                    // The dialog is cleared first, so the next tap after returning from settings
                    // checks Bluetooth again.
                    GlobalHelper.startBluetoothSetting(
                            this@SelectBindDeviceModelActivity
                    )
                })
                .setCancleable(false)
                .build()
        noticeDailog?.show(supportFragmentManager, "bluetooth_notice_dailog")
    }

    private fun dismissBluetoothDailog() {
        // Clearing the reference re-enables showBluetoothDailog. The state-loss variant lets
        // dismissal go ahead even after the activity state has been saved.
        noticeDailog?.dismissAllowingStateLoss()
        noticeDailog = null
    }

    override fun updataSmartDeviceConfig(list: ArrayList<SmartDeviceTypeRes>) {
        devices.clear()
        // find takes the first entry whose type matches. For example, type 6 with config [{type 2,
        // hardware [a]}, {type 6, hardware [b, c]}] yields [b, c]. Null hardware also yields an
        // empty list.
        val deviceType = list.find { it.type == smartDeviceType }
        if (deviceType != null) {
            val hardware = deviceType.hardware
            hardware?.forEach {
                devices.add(SmartDeviceModel(it, null))
            }
        }
        // An empty result shows layout_empty instead of the list.
        if (devices.isEmpty()) {
            layout_empty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            layout_empty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        // A full refresh, since the list contents were replaced wholesale.
        adapter.notifyDataSetChanged()
    }
}
