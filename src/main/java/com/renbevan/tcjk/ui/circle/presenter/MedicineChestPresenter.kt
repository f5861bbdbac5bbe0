/*
 * Sends an add-to-medicine-chest reminder request through HealthyServiceImpl. On success it tells
 * the IRemainRecordView which user the reminder was for.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.renbevan.basemodule.basedata.UserInfoCopy
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddMedicineRemainReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MedicineChestPresenter(activity: BaseActivity) : BaseActivityPresenter<IRemainRecordView>(activity) {


    /**
     * Built on first use, so a presenter that never sends a reminder never creates the service.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    /**
     * description：提醒加入药箱
     */
    fun medicineRemind(imUserInfo: UserInfoCopy, medicneRemainReq: AddMedicineRemainReq) {
        // imUserInfo is not sent with the request. It is only captured so the success callback can
        // hand it back to the view. mContext is cast to Activity, which holds because the
        // presenter is built from a BaseActivity.
        healthyService.addMedicineChestRemindMsg(medicneRemainReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.addMedicineChestMsgSuccess(imUserInfo)
        })
    }
}
