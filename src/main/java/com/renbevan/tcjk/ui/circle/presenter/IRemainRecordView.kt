/*
 * The single callback MedicineChestPresenter calls after a reminder is added, passing back the
 * user it was for.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.basemodule.basedata.UserInfoCopy
import com.renbevan.mvplibrary.presenter.view.BaseView

interface IRemainRecordView : BaseView {

    /**
     * description：加入药箱 提醒记录成功
     */
    fun addMedicineChestMsgSuccess(userInfoCopy: UserInfoCopy)
}
