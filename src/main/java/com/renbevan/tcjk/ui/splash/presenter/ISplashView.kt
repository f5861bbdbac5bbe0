/*
 * Callbacks the splash presenter sends each network result to. Every method has an empty default
 * body, so a view overrides only the ones it needs.
 */
package com.renbevan.tcjk.ui.splash.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.provider.data.healthy.response.GetVersionRes

interface ISplashView:BaseView {

    fun getAdByType(res: AdvertizimentRes){

    }

    fun getAdByTypeForIsShowShanPin(res: AdvertizimentRes){

    }

    fun getRecords(res: EnvironmentalProRes){

    }

    fun getAppVersion(res: GetVersionRes){

    }

    fun getAdByCode(res: List<AdvertiseRes>){

    }

    /**
     * Takes no message text; only the failure path of SplashPresenter.getAdByType calls it.
     */
    fun onErrorMessage(){

    }
}
