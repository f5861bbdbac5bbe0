/*
 * Asks the base presenter's mRespository for a user's medicine message count and passes the result
 * to the remind activity's view; unlike the other presenters here it keeps no HealthyRepository of
 * its own.
 */
package com.renbevan.tcjk.ui.medicineUsage.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageRemindActivityView

class MedicineUsageRemindActivityPresenter(activity: BaseActivity) :
    BaseActivityPresenter<MedicineUsageRemindActivityView>(activity) {

    fun getMedicineMessageCount(userId: String) {
        (mRespository.getMedicineMessageCount(userId) submit DefaultObserver(
            mContext as Activity,
            lifecycleProvider,
            mRootView
        ) {
            // Runs only on the success path; mContext is cast to Activity, so this presenter needs
            // an activity context.
            mRootView.getMedicineMessageCount(it)
        })
    }

}
