/*
 * Callback contract for the health-file screen, carrying case counts, health data, score details,
 * record pages, adverts and period data back from a presenter. Only getCaseCountByUserId lacks a
 * default body, so every implementer must provide it, while the rest may be left out.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.CaseCountRes
import com.renbevan.provider.data.healthy.response.HealthFileDataRes
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.healthy.response.HealthScoreDetailRes
import com.renbevan.provider.data.partner.response.DataListRes

interface IHealthFileView: BaseView {
    fun getCaseCountByUserId(it : CaseCountRes)
    fun updateHealthData(it : HealthFileDataRes){}
    fun getHealthScoreDetail(data: HealthScoreDetailRes) {}
    fun updataDeleteRecord(position: Int) {}
    /**
     * pageNum travels with the page so the screen knows which page the items belong to.
     */
    fun updateHealthRecordList(pageNum: Int, it: DataListRes<HealthRecordItem>) {}
    fun getAdByCode(res: List<AdvertiseRes>) {}
    fun getAdByType(res: AdvertizimentRes) {}
    fun updateMonthPeriod(monthPeriodList: ArrayList<MonthPeriod>){}
    fun successUpdate(){}
}
