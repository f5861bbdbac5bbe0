/*
 * Callbacks a presenter uses to hand results back to a device-record screen: member lists, health
 * and month-period data, ads, user info and measurement results. Since it extends BaseView, any
 * implementer also takes on BaseView's contract.
 */
package com.renbevan.tcjk.ui.device.view

import com.holtek.libHTBodyfat.HTBodyResultAllBody
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthFileDataRes

interface IDeviceRecordView : BaseView {
    fun updataUserList(list: ArrayList<FamilyMemberShipItem>) {}

    /**
     * The only member without a default body, so every implementer must override it; the rest can
     * be left empty.
     */
    fun recordSuccess()

    fun addDataSuccess() {}

    fun getHealthData(res: HealthDataRes) {}

    fun addBloodPressureDataSuccess() {}

    fun updateMonthPeriod(it: ArrayList<MonthPeriod>) {}

    fun updateHealthData(it: HealthFileDataRes) {}

    fun monthPeriodIsNull() {}

    fun saveMonthPeroid(monthPeriod: MonthPeriod) {}

    fun getUserInfo(res: RegisterReq) {}

    /** 根据code 获取广告*/
    fun getAdByCode(res: List<AdvertiseRes>) {}

    fun getAdByType(res: AdvertizimentRes) {}

    /**
     * The body result is nullable, so an override may get a BMI alone and must check data before
     * reading it.
     */
    fun onMeasureResult(bmi:Float, data: HTBodyResultAllBody?) {}
}
