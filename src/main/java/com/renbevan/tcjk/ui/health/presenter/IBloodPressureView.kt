/*
 * Declares the callbacks a blood pressure screen receives from its presenter: updateData must be
 * implemented, while the config and ad callbacks have empty default bodies and can be left out.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.BloodPressureItemRes
import com.renbevan.provider.data.healthy.response.RecordRes

interface IBloodPressureView : BaseView {
    /**
     * Takes a java.util.ArrayList rather than a read-only List, so callers must pass that concrete
     * type.
     */
    fun updateData(arrayList: java.util.ArrayList<BloodPressureItemRes>)

    /**
     * 配置
     */
    fun updataRecordConfig(res: RecordRes){}

    /**
     * 获取广告
     */
    fun getAdByCode(res : List<AdvertiseRes>){}

    /**
     * 获取广告
     */
    fun getAdByType(res : AdvertizimentRes){}
}
