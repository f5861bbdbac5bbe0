/*
 * Callbacks through which EnvironmentPresenter delivers each result. Every method has an empty
 * default body, so a view overrides only the results it uses.
 */
package com.renbevan.tcjk.ui.environmental.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.provider.data.healthy.response.PointSaveRes

interface IEnvironmentView : BaseView {
    fun getRecords(res: EnvironmentalProRes){}
    fun getAdByType(res: AdvertizimentRes){}
    fun getPointsMessage(res: PointSaveRes){}
}
