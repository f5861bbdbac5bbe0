/*
 * Declares callbacks for a health-files screen covering family members, which record sections to
 * show, score detail, home content, health data and user info. Each callback has an empty default
 * body, so an implementer overrides only the ones it uses.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailsRes
import com.renbevan.provider.data.healthy.response.RecommodHomeContentRes
import com.renbevan.provider.data.healthy.response.RecordRes

import java.util.ArrayList

interface IHealthFilesView : BaseView {
    /**
     * The list is nullable, so an override must handle null as well as an empty list.
     */
    fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?) {

    }

    /**
     * 获取健康档案记录有哪些要展示
     */
    fun updataRecordConfig(res: RecordRes) {

    }

    fun getHealthScoreDetail(res: HealthIndexDetailsRes) {

    }

    fun getContentPageList(res: RecommodHomeContentRes) {

    }

    fun getHealthData(res: HealthDataRes) {

    }

    fun getUserInfo(res: RegisterReq) {

    }
}
