/*
 * Success callbacks for a verification code, a donation application and advertisements; all
 * default to no-ops.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AdvertiseRes

interface IHuoDongActivityView : BaseView {

    fun getVerifyCodeSuccess() {}

    fun applyForDonateSuccess(){}

    fun getAdByCode(res: List<AdvertiseRes>) {}

}
