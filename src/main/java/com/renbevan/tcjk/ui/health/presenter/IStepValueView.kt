/*
 * Callback contract for step screens: step records and family rank lists must be handled by every
 * implementer, while the advert callback defaults to doing nothing.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRankItem
import com.renbevan.provider.data.healthy.response.StepRecordRes

interface IStepValueView: BaseView {
    fun updateStepRecord(it: java.util.ArrayList<StepRecordRes>)
    fun updateRankByStep(it: java.util.ArrayList<FamilyMemberRankItem>)
    fun getAdByType(res: AdvertizimentRes){}
}
