/*
 * Callback contract for the period record screen, where only recordSuccess is abstract.
 * MenstrualPeriodPresenter drives the period, save, empty-data and advert callbacks, but does not
 * call recordSuccess.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes

interface IUpdateRecordView : BaseView {
    fun updateMonthPeriod(it: ArrayList<MonthPeriod>){}
    fun saveMonthPeroid(monthPeriod: MonthPeriod){}
    fun monthPeriodIsNull(){}
    fun recordSuccess()
    fun getAdByCode(res: List<AdvertiseRes>) {}
    fun getAdByType(res: AdvertizimentRes) {}
}
