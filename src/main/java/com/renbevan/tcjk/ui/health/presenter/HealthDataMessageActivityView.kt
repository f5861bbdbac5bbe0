/*
 * View callback receiving the reminder count, optional through its empty default body.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CountForHotRes

interface HealthDataMessageActivityView : BaseView {

    fun updateCountForHot(count: CountForHotRes){}

}
