/*
 * Forwards each door-care home screen request to a shared HealthyRepository and hands the reply to
 * the matching IDoorCareHomeView callback. Every method follows one path: call the repository,
 * then submit the result through a DefaultObserver built from the context cast to Activity, the
 * lifecycleProvider and the view, with a lambda that passes the typed data on. A few methods
 * subclass the observer to route onDataNull or onOtherCode to separate view callbacks. Only
 * getDoorCareProjectType and getDoorCareProjectList reshape data before it reaches the view; the
 * rest pass it through unchanged.
 */
package com.renbevan.tcjk.ui.doorcare.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.GetDoorCareCheckRes
import com.renbevan.provider.data.healthy.response.GetDoorCareTimeRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class DoorCareHomePresenter(activity: BaseActivity) : BaseActivityPresenter<IDoorCareHomeView>(activity) {

    /**
     * Created on the first request and then reused by every method of this presenter.
     */
    private val healthyService by lazy { HealthyRepository() }

    public fun getDoorCareChoiceTime(date: String?, medicalId: String?, projectId: String?) {
        // The cast requires mContext to be an Activity, or it throws ClassCastException; the same
        // holds in every method here. The reply is copied into a mutable list before it reaches
        // the view.
        healthyService.getDoorCareChoiceTime(date, medicalId, projectId).submit(object : DefaultObserver<List<GetDoorCareTimeRes>>(mContext as Activity, lifecycleProvider, mRootView, { data: List<GetDoorCareTimeRes> ->
            mRootView.getDoorCareChoiceTime(data.toMutableList())
        }) {
            // When the observer reports null data, the view gets getDoorCareChoiceTimeNull instead
            // of the success lambda.
            override fun onDataNull() {
                mRootView.getDoorCareChoiceTimeNull()
            }

        })
    }

    public fun getAdByType2(advertType: String) {
        healthyService.getAdByType2(advertType).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { data: AdvertizimentRes2 ->
            mRootView.getAdByType2(data)
        }))
    }

    public fun getDoorCareMedicalDetailCheck(doctorId: String?, projectId: String?) {
        healthyService.getDoorCareMedicalDetailCheck(doctorId, projectId).submit(object : DefaultObserver<GetDoorCareCheckRes>(mContext as Activity, lifecycleProvider, mRootView, { data: GetDoorCareCheckRes ->
            mRootView.getDoorCareMedicalDetailCheck(data)
        }) {
            // Null data is reported through onCheckNull and kept apart from the success path.
            override fun onDataNull() {
                mRootView.onCheckNull()
            }
        })
    }

    public fun getDoorCareCheckTime(appointmentTime: String?, doctorId: String?, projectId: String?) {
        // The reply is a single Boolean, passed to the view as all.
        healthyService.getDoorCareCheckTime(appointmentTime, doctorId, projectId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { all: Boolean ->
            mRootView.getDoorCareCheckTime(all)
        }))
    }

    public fun getDoorCareMedicalList(cityId: String?, latitude: String?, longitude: String?, orderRule: String?, pageNum: Int?, pageSize: Int?, projectId: String?) {
        // Paging values go through unchanged, and the view gets the whole DataListRes rather than
        // only its list.
        healthyService.getDoorCareMedicalList(cityId, latitude, longitude, orderRule, pageNum, pageSize, projectId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { result: DataListRes<GetDoorCarDetailRes> ->
            mRootView.getDoorCareMedicalList(result)
        }))
    }

    public fun getDoorCareMedicalDetail(medicalCommodityId: String) {
        healthyService.getDoorCareMedicalDetail(medicalCommodityId).submit(object : DefaultObserver<GetDoorCarDetailRes>(mContext as Activity, lifecycleProvider, mRootView, { data: GetDoorCarDetailRes ->
            mRootView.getDoorCareMedicalDetail(data)
        }) {
            override fun onOtherCode(code: Int, data: GetDoorCarDetailRes?) {
                // Calling super first keeps the observer's default handling for other codes, and
                // the view hook runs after it.
                super.onOtherCode(code, data)
                mRootView.getMedicalDetailOtherCode()
            }
        })
    }

    public fun doorCareGetEvalutionList(doctorId: String?, pageNum: Int?, pageSize: Int) {
        healthyService.doorCareGetEvalutionList(doctorId, pageNum, pageSize).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { data: DoorCareEvalutionsRes ->
            mRootView.doorCareGetEvalutionList(data)
        }))
    }

    public fun getDoorCareProjectType() {
        // The repository returns plain strings, and each is wrapped as a DoorCareProjectTypeRes
        // with a null second field in the same order, so a reply of A and B becomes two entries
        // and an empty reply gives an empty list.
        healthyService.getDoorCareProjectType().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { data: List<String> ->
            val listData = arrayListOf<DoorCareProjectTypeRes>()
            data.forEach {
                listData.add(DoorCareProjectTypeRes(it, null))
            }
            mRootView.getDoorCareProjectType(listData)
        }))
    }

    public fun getAdByCode(code: String) {
        healthyService.getAdByCode(code).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { data: List<AdvertiseRes> ->
            mRootView.getAdByCode(data)
        }))
    }

    public fun getDoorCareRemandMedicals(latitude: String?, longitude: String?) {
        healthyService.getDoorCareRemandMedicals(latitude, longitude).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { data: List<GetDoorCarDetailRes> ->
            mRootView.getDoorCareRemandMedicals(data)
        }))
    }

    /**
     * A response without a list, as when there are no projects, gives an empty page.
     */
    public fun getDoorCareProjectList(type: String?, pageNum: Int, pageSize: Int) {
        // Only the list goes to the view, so the paging fields of DataListRes are dropped here.
        healthyService.getDoorCareProjectList(type, pageNum, pageSize).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { data: DataListRes<DoorCareProjectRes> ->
            mRootView.getDoorCareProjectList(data.list ?: arrayListOf())
        }))
    }

}
