/*
 * Loads label-matched circles and single circle details for a fragment. Each call goes through
 * HealthyRepository and is submitted with a DefaultObserver tied to the context, lifecycle
 * provider and root view. Its payload is then forwarded to the matching ILabelResultCircleView
 * callback.
 */
package com.renbevan.tcjk.ui.label.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.label.view.ILabelResultCircleView
import com.renbevan.toast.ToastUtils

class LabelResultCirclePresenter(fragment: BaseFragment) : BaseFragmentPresenter<ILabelResultCircleView>(fragment) {

    /**
     * Lazy, so each presenter gets one repository, built on its first request.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getImGroupByLabel(label: String,pageNumber:Int,pageSize:Int) {
        healthyService.getImGroupByLabel(label,pageNumber,pageSize).submit(DefaultObserver(mContext, lifecycleProvider,mRootView) {
            mRootView.getImGroupByLabel(it)
        })
    }

    /*详情*/
    fun fetchCircleDetail(groupId:String) {
        // An anonymous subclass is used so that onDataNull can be overridden to show a toast
        // saying the circle has been dissolved.
        healthyService.getCircleDetail(groupId).submit(object:DefaultObserver<CircleDetailRes>(mContext, lifecycleProvider,mRootView,{
            mRootView.updateCircleDetail(it)
        }){
            override fun onDataNull() {
                ToastUtils.show("圈子已经解散")
            }
        })
    }
}
