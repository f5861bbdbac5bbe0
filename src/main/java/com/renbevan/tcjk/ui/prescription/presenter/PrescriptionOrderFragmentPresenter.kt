/*
 * Runs order list and order action requests through HealthyRepository and hands each result to the
 * fragment's view. Every method follows the same path: build the repository call, submit it with a
 * DefaultObserver bound to this fragment's context, lifecycle and root view, then forward the
 * success value. Caller-supplied values such as position and way are not sent to the repository.
 */
package com.renbevan.tcjk.ui.prescription.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.YfCancelOrderReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class PrescriptionOrderFragmentPresenter(fragment: BaseFragment): BaseFragmentPresenter<IPrescriptionOrderFragmentView>(fragment) {

    /**
     * Created on first request and reused by every later call from this presenter.
     */
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    fun getYfOrderList(pageSize: Int, pageNum: Int, type: String, status: String) {
        // status "0" means no status filter
        var mStatus = status
        // For example, status "2" is sent unchanged, while status "0" goes out as an empty string.
        if (mStatus == "0") {
            mStatus = ""
        }
        healthyService.getYfOrderList(pageSize,pageNum,type,mStatus)
                .submit(DefaultObserver(getMContext(), getLifecycleProvider(), getMRootView(), {
                    // Only the list inside the response reaches the view; the view signature
                    // allows it to be null.
                    getMRootView().getYfOrderList(it.list)
                }))
    }

    fun yfCancelOrder(req: YfCancelOrderReq, position: Int) {
        healthyService.yfCancelOrder(req)
                .submit(DefaultObserver(getMContext(), getLifecycleProvider(), getMRootView(), {
                    // The position is captured by this lambda and returned with the Boolean
                    // result, so the view can update that row.
                    getMRootView().yfCancelOrder(it, position)
                }))
    }

    fun yfConfirmOrder(req: YfCancelOrderReq, position: Int) {
        healthyService.yfConfirmOrder(req)
                .submit(DefaultObserver(getMContext(), getLifecycleProvider(), getMRootView(), {
                    getMRootView().yfConfirmOrder(it, position)
                }))
    }

    fun yfDeleteOrder(req: YfCancelOrderReq, position: Int) {
        healthyService.yfDeleteOrder(req)
                .submit(DefaultObserver(getMContext(), getLifecycleProvider(), getMRootView(), {
                    getMRootView().yfDeleteOrder(it, position)
                }))
    }

    fun getYfOrderDetail(orderNum: String, way: String, position: Int) {
        healthyService.getYfOrderDetail(orderNum)
                .submit(DefaultObserver(getMContext(), getLifecycleProvider(), getMRootView(), {
                    // way and position are never sent to the repository; they come back unchanged
                    // with the fetched order.
                    getMRootView().getYfOrderDetail(it, way, position)
                }))
    }

    fun getPrescriptionDetail(code: String) {
        // The code is passed straight to the repository, and the view receives the product result
        // with no row context.
        healthyService.getPrescriptionDetail(code)
                .submit(DefaultObserver(getMContext(), getLifecycleProvider(), getMRootView(), {
                    getMRootView().getPrescriptionDetail(it)
                }))
    }
}
