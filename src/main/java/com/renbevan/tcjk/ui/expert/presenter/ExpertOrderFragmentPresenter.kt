/*
 * Loads expert orders for a fragment: each method wraps one HealthyRepository call in an observer
 * that sends the result to mRootView. Unlike the activity presenter, it passes mContext straight
 * to the observer, with no cast to Activity.
 */
package com.renbevan.tcjk.ui.expert.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class ExpertOrderFragmentPresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<IExpertOrderView>(fragment) {
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    /**
     * way is never sent to the repository. It is only handed back to the view along with the
     * fetched order detail.
     */
    fun checkExpertOrderStatus(orderNum: String, way: String) {
        val observable = healthyService.getExpertOrderDetail(orderNum)
        submit(
            observable,
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.checkExpertOrderStatus(it, way)
            })
        )
    }

    fun getExpertOrderList(pageNum: Int, pageSize: Int, status: String) {
        val observable = healthyService.getExpertOrderList(pageNum, pageSize, status)
        submit(
            observable,
            DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.getExpertOrderList(it)
            })
        )
    }

    fun expertOrderEvalution(request: ExpertOrderDetailRes) {
        val observable = healthyService.expertOrderEvalution(request)
        submit(
            observable,
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.expertOrderEvalution()
            })
        )
    }

}
