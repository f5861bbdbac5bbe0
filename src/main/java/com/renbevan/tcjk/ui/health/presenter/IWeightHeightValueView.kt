/*
 * Callback contract for weight and height screens: updateWeightHeight must be implemented to
 * receive the list of entries, while the record-config callback and both advert callbacks default
 * to empty bodies.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.RecordRes
import com.renbevan.provider.data.healthy.response.WeightItemRes

interface IWeightHeightValueView : BaseView {
    fun updateWeightHeight(it: java.util.ArrayList<WeightItemRes>)
    fun updataRecordConfig(res: RecordRes){}
    fun getAdByCode(res: List<AdvertiseRes>) {}
    fun getAdByType(res: AdvertizimentRes) {}
}
