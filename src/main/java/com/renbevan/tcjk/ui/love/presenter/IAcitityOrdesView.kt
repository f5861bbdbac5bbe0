/*
 * Callbacks a view gets for order lists; both default to empty, so overriding is optional.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ActivityOrdersRes

interface IAcitityOrdesView : BaseView {

    fun sureReceive() {}

    fun getActivityList(res: ActivityOrdersRes) {}

}
