/*
 * Shows the list of smart device types fetched by the presenter and opens the model screen for the
 * tapped type, but only while Bluetooth is enabled; otherwise a non-cancelable notice dialog
 * offers to open Bluetooth settings or leave. onCreate sets up the list, then asks the presenter
 * for the config, which arrives through updataSmartDeviceConfig. A Bluetooth state callback,
 * registered in onResume and unregistered in onPause, shows or hides the dialog while the screen
 * is in front. A pay-success bus event closes the screen.
 */
package com.renbevan.tcjk.ui.device.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.inuker.bluetooth.library.utils.BluetoothUtils
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.SmartDeviceTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.callback.BluetoothStateCallback
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.adapter.SmartDevicesAdapter
import com.renbevan.tcjk.ui.device.presenter.SmartDevicePresenter
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView
import com.renbevan.tcjk.ui.dialog.NoticeDialog
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_select_bind_device_type.*
import org.jetbrains.anko.startActivity

@InitPresenter(SmartDevicePresenter::class)
class SelectBindDeviceTypeActivity : BaseMvpActivity<SmartDevicePresenter>(), ISmartDeviceView {

    private var noticeDailog: NoticeDialog? = null
    /**
     * The adapter is built on this same list instance, so it must be changed in place, as
     * updataSmartDeviceConfig does, never reassigned.
     */
    private var datas : ArrayList<SmartDeviceTypeRes> = arrayListOf()
    private val adapter = SmartDevicesAdapter(datas)

    override fun setContentLayoutId(): Int {
        return R.layout.activity_select_bind_device_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        mPresenter.getSmartDeviceConfig(this)
    }

    fun initView() {
        LiveDataBus.get()
            .with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                finish()
            })
        RecyclerViewUtil.initNoDecoration(this,recyclerView,adapter)
        // Bluetooth is checked again at tap time, since it may have been turned off after the
        // screen opened.
        adapter.setOnItemClickListener { adapter, view, position ->
            if(!BluetoothUtils.isBluetoothEnabled()){
                showBluetoothDailog()
            }else {
                // Position indexes datas directly, which matches the adapter's rows because both
                // share one list.
                val res = datas[position]
                startActivity<SelectBindDeviceModelActivity>("type" to res.type)
            }
        }

        // Prompts on entry so the user sees the dialog before tapping any item.
        if(!BluetoothUtils.isBluetoothEnabled()){
            showBluetoothDailog()
        }
    }

    private fun showBluetoothDailog(){
        // The null check keeps at most one dialog shown; dismissBluetoothDailog clears the field
        // so it can be shown again later.
        if(noticeDailog != null) return
        noticeDailog = NoticeDialog.Builder().setMessage("绑定设备需要开启蓝牙")
            .setCancleButton(getString(R.string.cancel)){ d, w->
                dismissBluetoothDailog()
                finish()
            }
            .setSureButton(getString(R.string.open)){ d, w->
                dismissBluetoothDailog()
                GlobalHelper.startBluetoothSetting(this)
            }.setCancleable(false).build()

        noticeDailog?.show(supportFragmentManager,"bluetooth_notice_dailog")
    }

    private fun dismissBluetoothDailog(){
        // Allowing state loss lets the dismiss run even after the activity saved its state, such
        // as from the Bluetooth callback.
        noticeDailog?.dismissAllowingStateLoss()
        noticeDailog = null
    }

    override fun onResume() {
        super.onResume()
        SmartDeviceHelper.registerBluetoothStateCallback(object : BluetoothStateCallback {
            override fun onChange(state: Int) {
                // State 0 shows the dialog and any other value dismisses it; dismissing is a no-op
                // when no dialog is shown.
                if(state == 0){
                    showBluetoothDailog()
                }else{
                    dismissBluetoothDailog()
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        SmartDeviceHelper.unregisterBluetoothStateCallback()
    }

    override fun updataSmartDeviceConfig(list: ArrayList<SmartDeviceTypeRes>) {
        // Clearing first means a repeated config load replaces the rows instead of appending
        // duplicates.
        datas.clear()
        datas.addAll(list)
        adapter.notifyDataSetChanged()
    }



}
