/*
 * Fetches label-matched content for a fragment and sends content operations. Requests go through a
 * lazily built HealthyRepository. They are submitted with observers tied to the context, lifecycle
 * provider and root view, and fetched pages go to ILabelResultContentView.getContentByLabel.
 */
package com.renbevan.tcjk.ui.label.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.label.view.ILabelResultContentView

class LabelResultContentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<ILabelResultContentView>(fragment) {

    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getContentByLabel(label: String,pageNumber:Int,pageSize:Int) {
        // label, pageNumber and pageSize are passed to the repository unchanged, and the resulting
        // DataListRes reaches the view.
        healthyService.getContentByLabel(label,pageNumber,pageSize).submit(DefaultObserver(mContext, lifecycleProvider,mRootView) {
            mRootView.getContentByLabel(it)
        })
    }

    fun contentOperation(positionIndex:Int,
                         postion:Int,
                         result: Boolean,
                         isFavorite: Boolean,
                         contentOperationReq:ContentOperationReq) {

        // The DefaultEmptyObserver is given an empty lambda, so this call passes no result back to
        // the view.
        healthyService.contentOpeartion(contentOperationReq).submit(DefaultEmptyObserver(mContext, lifecycleProvider,mRootView) {
        })
    }

}
