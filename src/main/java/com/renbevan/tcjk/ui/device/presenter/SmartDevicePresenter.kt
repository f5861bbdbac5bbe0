/*
 * Binds, lists and removes a user's smart devices and loads the list of device types for the
 * smart-device screen. Binding, listing and deletion go through mRespository from the base
 * presenter, and each success only triggers a matching view update, with deleteDeviceById and
 * deleteDeviceById2 both ending in updataRelieveDevice. The device-type list instead comes from a
 * raw HTTP GET bound to the lifecycle, whose response string is turned into a typed list with Gson
 * in the subscriber.
 */
package com.renbevan.tcjk.ui.device.presenter

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoLifecycle
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.SaveDeviceReq
import com.renbevan.provider.data.healthy.response.SmartDeviceTypeRes
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.device.view.ISmartDeviceView

class SmartDevicePresenter(context: BaseActivity) : BaseActivityPresenter<ISmartDeviceView>(context) {
//绑定硬件
    fun saveDevice(saveDeviceReq: SaveDeviceReq) {
        mRespository.saveDevice(saveDeviceReq).submit(DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updataBindDevice()
        })
    }
//查询用户绑定的所有硬件
    fun getDeviceListByUserId() {
        // Needs a stored user id: the !! throws if GlobalHelper.getUserId() returns null, before
        // any request is made.
        mRespository.getDeviceListByUserId(GlobalHelper.getUserId()!!.toLong()).submit(DefaultObserver<ArrayList<SmartDeviceInfo>>(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updataBindDeviceList(it)
        })
    }
//删除硬件设备
    fun deleteDeviceById(id: Long) {
        mRespository.deleteDeviceById(id).submit(DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updataRelieveDevice()
        })
    }
//删除硬件设备，不绑定生命周期
    fun deleteDeviceById2(id: Long) {
        // Unlike deleteDeviceById, the observer gets only mContext as a Context, with no
        // lifecycleProvider or view.
        mRespository.deleteDeviceById(id).submit(DefaultObserverNoLifecycle<Boolean>(mContext as Context) {
            mRootView.updataRelieveDevice()
        })
    }
//查询设备的基本信息
    fun getSmartDeviceConfig(context: Context) {
        // The second argument of HttpHelper.get is null; the emitted value is typed Any and is
        // cast to String when parsed.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.SMART_DEVICE_LIST, null)
            .compose(lifecycleProvider.bindToLifecycle<Any>())
            .compose(SchedulerUtils.io2Main<Any>()).subscribe({ s ->
                val type = object : TypeToken<ArrayList<SmartDeviceTypeRes>>() {

                }.type
                // The anonymous TypeToken keeps the generic ArrayList<SmartDeviceTypeRes> type so
                // Gson can build a typed list from the JSON string.
                val list = Gson().fromJson<ArrayList<SmartDeviceTypeRes>>(s as String, type)
                mRootView.updataSmartDeviceConfig(list)
            }) { t -> ErrorHandler.handleRxError(context, t, mRootView) }
    }
}
