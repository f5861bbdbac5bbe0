/*
 * Declares the callbacks through which a health-files screen receives its loaded data: record
 * configuration, recommended groups and commodities, recent measurement series, paged history
 * lists and a shop recommendation. Each method extends BaseView's contract with an empty default
 * body, so an implementer overrides only the results it shows, and a call to a method it did not
 * override does nothing. No state is held here and no call order is imposed; each callback carries
 * its whole result in its argument.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.HealthBloodOxyRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRecordRes
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRecordRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.provider.data.healthy.response.HealthSleepRecordRes
import com.renbevan.provider.data.healthy.response.HealthyRecordConfigRes
import com.renbevan.provider.data.healthy.response.HeightAndWeightRes
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.partner.response.DataListRes

import java.util.ArrayList

interface IHealthFilesFragmentView : BaseView {
    fun getHealthyRecordConfig(list: List<HealthyRecordConfigRes>) {

    }

    fun getHealthCommendGroup(res: ArrayList<HealthIndexDetailRes.GroupVO>) {

    }

    fun getHealthCommendCommodity(res: ArrayList<HealthIndexDetailRes.CommodityVO>) {

    }

    fun updataRecommendImGroupContent(res: MainRecommodRes) {

    }

    fun getHealthResultDetail(res: HealthIndexDetailRes) {

    }

    /**
     * The recent-measurement callbacks from here to getHealthRecentHeightWeight each take a bare
     * ArrayList of one record type, unlike the DataListRes-wrapped callbacks that follow.
     */
    fun getHealthRecentSleep(res: ArrayList<HealthSleepRecordRes>) {

    }

    fun getHealthRecentOxy(res: ArrayList<HealthBloodOxyRecordRes>) {

    }

    fun getHealthRecentHeartRate(res: ArrayList<HealthHeartRateRecordRes>) {

    }

    fun getHealthRecentBloodSugar(res: ArrayList<HealthBloodSugarRecordRes>) {

    }

    fun getHealthRecentBloodPressure(res: ArrayList<HealthBloodPressureRecordRes>) {

    }

    fun getHealthRecentHeadSize(res: ArrayList<HealthHeadSizeRecordRes>) {

    }

    fun getHealthRecentHeightWeight(res: ArrayList<HeightAndWeightRes>) {

    }

    /**
     * These callbacks receive their items inside a DataListRes rather than as a bare list.
     */
    fun getHealthBodyCheck(res: DataListRes<HealthBodyCheckRes>) {

    }

    fun getHealthOperationRecord(res: DataListRes<HealthOperationRes>) {

    }

    fun getHealthOnlineExample(res: DataListRes<HealthMedicalExampleRes>) {

    }

    fun getCaseHistoryList(data: DataListRes<AddCaseHistoryReq>) {

    }

    /**
     * successUpdate and addBornInfo take no arguments, so they only signal that an event happened.
     */
    fun successUpdate() {

    }

    /**
     * The star-projected ArrayList<*> accepts a list of any element type, so an override must
     * check or cast each element before using it.
     */
    fun dealData(data: ArrayList<*>) {

    }

    fun addBornInfo() {

    }

    fun getShopRecommend(res: GetShopRecommendRes) {

    }
}
