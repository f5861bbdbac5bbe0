/*
 * Fetches the health-data reminder count for a family and passes it to the view's
 * updateCountForHot.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity

class HealthDataMessageActivityPresenter(activity: BaseActivity) :
    BaseActivityPresenter<HealthDataMessageActivityView>(activity) {

    /**
     * 获取健康数据提醒
     */
    fun getCountForHot(familyId: String) {
        // No service field is created here; the request goes through mRespository, which this
        // class does not declare.
        mRespository.getCountForHot(familyId)
            .submit(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.updateCountForHot(it)
            }))
    }

}
