/*
 * Loads the list of circle tags from HealthyServiceImpl and passes it to the IChoiceCircleTagView
 * root view once the request succeeds.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChoiceCircleTagPresenter(activity: BaseActivity) : BaseActivityPresenter<IChoiceCircleTagView>(activity) {
    /**
     * Created lazily on the first getCircleTags call, instead of using the repository from the
     * base presenter.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun getCircleTags() {
        submit(healthyService.getCircleTag(),
               DefaultObserver<ArrayList<CircleTagEntity>>(mContext, getLifecycleProvider(), getMRootView(), { list ->
                   getMRootView().getCircleTags(list)
               }))

    }
}
