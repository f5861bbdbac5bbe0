/*
 * Declares a view contract with two methods, both with empty default bodies, so an implementer
 * overrides only the one it uses.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.data.healthy.response.DailyNoticeRes

interface DailyNoticeFragmentView : BaseView {

    fun getNoticeList(dataList: ArrayList<DailyNoticeRes>) {

    }

    /**
     * isSuccess is nullable, so an override must treat null as a case apart from true and false.
     */
    fun updateNoticeState(request: UpdateNoticeReq, isSuccess: Boolean?, reminderTime: String?) {

    }
}
