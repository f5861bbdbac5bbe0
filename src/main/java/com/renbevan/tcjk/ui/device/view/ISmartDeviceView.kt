/*
 * Callbacks that carry smart device type configs and bound device lists, plus two no-argument
 * signals. All four have empty defaults, so an implementer overrides only those it needs.
 */
package com.renbevan.tcjk.ui.device.view

import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.SmartDeviceTypeRes

interface ISmartDeviceView : BaseView {

    fun updataSmartDeviceConfig(list:ArrayList<SmartDeviceTypeRes>) {}
    fun updataBindDeviceList(list: ArrayList<SmartDeviceInfo>) {}
    fun updataBindDevice() {}
    fun updataRelieveDevice() {}
}
