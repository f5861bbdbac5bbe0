/*
 * Shows the current user's bound smart devices in a list, or an empty-state panel when there are
 * none. On each onResume the activity asks the presenter for the device list. The presenter then
 * calls updataBindDeviceList, which saves the list to the local device database and refills the
 * shared mDeviceList that the adapter reads. It then switches between the empty panel and the
 * list, and calls UnbindSmartDeviceHelper.deleteSmartDevice for every returned device number.
 * Tapping an item's relieve button opens RelieveBindActivity with that device's type and id, and
 * either add button opens SelectBindDeviceTypeActivity.
 */
package com.renbevan.tcjk.ui.device.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.basemodule.basedata.UnbindSmartDeviceHelper
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.device.presenter.SmartDevicePresenter
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView
import com.renbevan.tcjk.ui.main.adapter.BindedDeviceListAdapter
import com.renbevan.tcjk.util.LiveDataBus

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/**
 *  类	名:	BindedDevicesActivity.kt
 *  描	述:	已绑定设备
 */
@InitPresenter(SmartDevicePresenter::class)
class BindedDevicesActivity: BaseMvpActivity<SmartDevicePresenter>(),ISmartDeviceView {
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned, followed by notifyDataSetChanged.
     */
    private val mDeviceList = ArrayList<SmartDeviceInfo>()
    private var mDeviceListAdapter = BindedDeviceListAdapter(mDeviceList)
    override fun setContentLayoutId(): Int = R.layout.activity_binded_devices

    override fun initActivityView() {
        val headerTitle = find<TextView>(R.id.header_title)
        headerTitle.text = "智能设备"

        // Any value posted under the pay-success key closes this screen, and the observer is tied
        // to this activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })

        val devicesRecycleView = find<RecyclerView>(R.id.rv_devices)

        RecyclerViewUtil.init(this,devicesRecycleView,mDeviceListAdapter)

        mDeviceListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when(view.id){
                    R.id.tv_relieve ->{
                        // position indexes mDeviceList directly, which matches the adapter rows
                        // because both share one list.
                        startActivity<RelieveBindActivity>("type" to mDeviceList[position].type,"id" to mDeviceList[position].id)
                    }
                }
            }
        })


        val addDevice = find<TextView>(R.id.tv_addDevice)
        addDevice.singleClick {
            startActivity<SelectBindDeviceTypeActivity>()
        }
        // Opens the same screen as tv_addDevice, but updataBindDeviceList never changes this
        // button's visibility.
        val addDevice2 = find<TextView>(R.id.tv_addDevice2)
        addDevice2.singleClick {
            startActivity<SelectBindDeviceTypeActivity>()
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list when the user comes back from the unbind or
        // add screens.
        mPresenter.getDeviceListByUserId()
    }

    override fun initActivityDatas() {

    }

    override fun updataBindDeviceList(list: ArrayList<SmartDeviceInfo>) {
        // GlobalHelper.userId!! throws if no user id is set, and the same id is used again for the
        // deletions below.
        SmartDeviceDatabaseHelper.inOrReSmartDevices(this@BindedDevicesActivity, GlobalHelper.userId!!.toLong(),list)
        mDeviceList.clear()
        mDeviceList.addAll(list)
        if(mDeviceList.isNotEmpty()){
            find<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            find<RecyclerView>(R.id.rv_devices).visibility = View.VISIBLE
            find<TextView>(R.id.tv_addDevice).visibility = View.VISIBLE

        }else{
            find<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            find<RecyclerView>(R.id.rv_devices).visibility = View.GONE
            find<TextView>(R.id.tv_addDevice).visibility = View.GONE
        }
        mDeviceListAdapter.notifyDataSetChanged()

        /***---------------------------------- delete data begin ---------------------------------***/
        list.forEach {
            // Runs only after the list has been stored and shown, once per returned device, using
            // its deviceNo.
            UnbindSmartDeviceHelper.deleteSmartDevice(this@BindedDevicesActivity, GlobalHelper.userId!!.toLong(),it.deviceNo)
        }
        /***---------------------------------- delete data end ---------------------------------***/
    }

}
