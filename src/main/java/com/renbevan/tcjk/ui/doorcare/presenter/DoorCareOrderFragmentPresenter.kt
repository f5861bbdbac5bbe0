/*
 * Sends door-care order requests from a fragment to a shared HealthyRepository and reports each
 * reply through the matching IDoorCareOrderView callback. Each method submits its call through an
 * observer built from mContext, the lifecycleProvider and the view, passing mContext without a
 * cast.
 */
package com.renbevan.tcjk.ui.doorcare.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes.Data
import com.renbevan.provider.repository.healthy.HealthyRepository

class DoorCareOrderFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IDoorCareOrderView>(fragment) {

    private val healthyService by lazy { HealthyRepository() }

    fun doorCareGetDoctorPhone(doctorId: String?) {
        healthyService.doorCareGetDoctorPhone(doctorId).submit(DefaultObserver(mContext, lifecycleProvider, mRootView, { data: String ->
            mRootView.doorCareGetDoctorPhone(data)
        }))
    }

    fun checkDoorCareOrderStatus(orderNum: String,way: String) {
        // The way argument is not sent to the repository; it is handed back with the order detail
        // so the view can tell callers apart.
        healthyService.doorCareGetOrderDetail(orderNum).submit(DefaultObserver(mContext, lifecycleProvider, mRootView, { data: Data ->
            mRootView.checkDoorCareOrderStatus(data,way)
        }))
    }

    fun doorCareEvalution(request: Data) {
        // DefaultEmptyObserver's callback takes no data, so the view is told only that the call
        // completed, with no reply data.
        healthyService.doorCareEvalution(request).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.doorCareEvalution()
        }))
    }

    fun doorCareGetOrders(pageNum: Int?, pageSize: Int, status: String) {
        healthyService.doorCareGetOrders(pageNum, pageSize, status).submit(DefaultObserver(mContext, lifecycleProvider, mRootView, { data: DoorCareOrderListRes ->
            mRootView.doorCareGetOrders(data)
        }))
    }

}
