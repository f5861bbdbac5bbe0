/*
 * Callbacks for the points exchange screen. Implementers must handle both the product page and the
 * points information result.
 */
package com.renbevan.tcjk.ui.community.Presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.PointSaveRes
import com.renbevan.provider.data.healthy.response.PointsListRes

/**
 * 积分商品兑换接口
 */
interface ICreditsExchangeView : BaseView {

    fun getPointsProductList(res: PointsListRes)

    fun getPointsMessage(res: PointSaveRes)

}
