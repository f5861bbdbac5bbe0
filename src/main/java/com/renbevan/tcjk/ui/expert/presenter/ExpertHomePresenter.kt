/*
 * Connects the expert and home-care screens to HealthyRepository: each public method asks the
 * repository for one observable request, then hands it to submit with an observer built from the
 * activity context, the lifecycle provider and mRootView. The observer's callback passes the
 * result to the matching mRootView method, sometimes reshaping it first. The methods share no
 * state beyond the lazily built repository, so they can be called in any order, and each call
 * builds its own request.
 */
package com.renbevan.tcjk.ui.expert.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverForExpertCheck
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class ExpertHomePresenter(activity: BaseActivity) :
    BaseActivityPresenter<IExpertHomeView>(activity) {
    /**
     * Built on first use by any request method, then reused by every later call on this presenter.
     */
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    fun getAdByType2(advertType: String) {
        val observable = healthyService.getAdByType2(advertType)
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getAdByType2(it)
            })
        )
    }

    fun getDoorCareProjectType() {
        val observable = healthyService.getDoorCareProjectType()
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                // Wraps each returned element in a DoorCareProjectTypeRes with null as its second
                // argument and keeps the response order, so an empty response gives the view an
                // empty list.
                val list = arrayListOf<DoorCareProjectTypeRes>()
                it.forEach {
                    list.add(DoorCareProjectTypeRes(it, null))
                }
                mRootView.getDoorCareProjectType(list)
            })
        )
    }

    fun getDoorCareProjectList(
        type: String?,
        pageNum: Int,
        pageSize: Int
    ) {
        val observable = healthyService.getDoorCareProjectList(
            type, pageNum, pageSize
        )
        // The requested type, which may be null, goes back to the view with the list, so the view
        // gets both the results and the type that was asked for.
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                // A response whose list is null, as for a type with no projects, reaches the
                // view as an empty list.
                mRootView.getDoorCareProjectList(it.list ?: arrayListOf(), type)
            })
        )
    }

    fun postCheckOrder(type: Int, doctorId: String, medicalCommodityId: String) {
        val observable = healthyService.postCheckOrder(type, doctorId, medicalCommodityId)
        // The outcome reaches the view in one of two ways: postCheckOrder with the returned data
        // and message, or postCheckOrderNull when the observer calls its onDataNull hook.
        submit(
            observable,
            object : DefaultObserverForExpertCheck<String>(
                mContext as Activity,
                lifecycleProvider,
                mRootView,
                { data: String, message: String ->
                    mRootView.postCheckOrder(data, message)
                }
            ) {
                override fun onDataNull() {
                    mRootView.postCheckOrderNull()
                }
            }
        )


    }

    /**
     * Unlike getDoorCareProjectList and getEvalutionList, this method takes pageSize before
     * pageNum and passes them to the repository in that same order, so callers must not swap them.
     */
    fun getMedicalList(
        pageSize: Int, pageNum: Int, cityId: String,
        departmentId: String, oneDepartmentId: String, sortType: String,
    ) {
        val observable = healthyService.getMedicalList(
            pageSize, pageNum, cityId,
            departmentId, oneDepartmentId, sortType
        )
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getMedicalList(it)
            })
        )
    }

    fun getEvalutionList(
        doctorId: String,
        pageNum: Int,
        pageSize: Int
    ) {
        val observable = healthyService.getEvalutionList(doctorId, pageNum, pageSize)
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getEvalutionList(it)
            })
        )
    }

    fun getMedicalDepartment() {
        val observable = healthyService.getMedicalDepartment()
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getMedicalDepartment(it)
            })
        )
    }

    fun getMedicalDetail(medicalCommodityId: String) {
        val observable = healthyService.getMedicalDetail(medicalCommodityId)
        submit(
            observable,
            object : DefaultObserver<ExpertDetailRes>(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getMedicalDetail(it)
            }){
                // Runs the base handling for the other code first, then calls
                // getMedicalDetailOtherCode, which gets neither the code nor the data.
                override fun onOtherCode(code: Int, data: ExpertDetailRes?) {
                    super.onOtherCode(code, data)
                    mRootView.getMedicalDetailOtherCode()
                }
            }
        )
    }

    fun getAdByCode(code: String) {
        val observable = healthyService.getAdByCode(code)
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getAdByCode(it)
            })
        )
    }

    fun getRecommendList() {
        val observable = healthyService.getRecommendList()
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                // As in getDoorCareProjectList, a null list in the response reaches the view as an
                // empty list.
                mRootView.getRecommendList(it.list ?: arrayListOf())
            })
        )
    }

    fun assistantDetail(doctorId: String) {
        val observable = healthyService.assistantDetail(doctorId)
        submit(
            observable,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                // The result goes to getAssistantInfo, whose name is not the same as this
                // method's.
                mRootView.getAssistantInfo(it)
            })
        )
    }

}
