/*
 * Declares the callbacks a blood sugar screen receives from its presenter, shaped like
 * IBloodPressureView: only updateBloodSugarList lacks a default body, so implementers may ignore
 * config and ad results.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.BloodSugarItem
import com.renbevan.provider.data.healthy.response.RecordRes

interface IBloodSugarValueView : BaseView {
    /**
     * Takes a java.util.ArrayList, not a read-only List, so callers must pass that concrete type.
     */
    fun updateBloodSugarList(it: java.util.ArrayList<BloodSugarItem>)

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
