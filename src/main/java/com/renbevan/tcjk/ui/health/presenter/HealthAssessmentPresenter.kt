/*
 * Presenter that asks the healthy service for a questionnaire by edit id and family relation id
 * and hands the result to its view; the service is created lazily on first use.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 *@Description 健康评估
 */
class HealthAssessmentPresenter (activity: BaseActivity) :
    BaseActivityPresenter<IHealthAssessmentView>(activity) {

    private val healthyService by lazy { HealthyServiceImpl() }


    /**
     *获取问卷列表
     */
    fun fetchQuestionList(editId: Long, familyRelationId: Long){
        // The observer gets the context, lifecycle provider and root view, and its success lambda
        // forwards the fetched data to updateQuestion.
        healthyService.fetchQuestionList(editId,familyRelationId).submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
            mRootView.updateQuestion(it)
        }))
    }

}
