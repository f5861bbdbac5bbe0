/*
 * Fetches health-wiki, medicine, sickness, recommendation, live-streaming and circle data through
 * one lazily built HealthyRepository and hands each result to the view. Every method follows the
 * same path: it gets an observable from the repository and passes it to submit with a
 * DefaultObserver. That observer is built from the context, lifecycle provider and view, and its
 * lambda forwards the response to the matching mRootView method. The methods keep no state of
 * their own beyond the repository, so they can be called in any order.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.provider.data.healthy.response.SicknessDetailRes
import com.renbevan.provider.data.healthy.response.SicknessRelatedRes
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.main.view.IHealthWikiFragmentView

/**
 * The fragment is passed to BaseFragmentPresenter, from which mContext, lifecycleProvider and
 * mRootView used by every request below are inherited.
 */
class HealthWikiFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IHealthWikiFragmentView>(fragment) {

    /**
     * Created on the first call to any method and then reused for the presenter's lifetime; lazy's
     * default mode synchronizes that first creation.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    /**
     * wikiType is forwarded unchanged, and the first level reaches the view as an ArrayList of
     * strings.
     */
    fun getFirstWikiLevel(wikiType: Int) {
        val mObservable = healthyService.getFirstWikiLevel(wikiType)
        submit(mObservable, object : DefaultObserver<ArrayList<String>>(mContext, lifecycleProvider, mRootView, {
            mRootView.getFirstWikiLevel(it)
        }) {

        })
    }

    /**
     * pageNum and pageSize go to the repository unchanged, and the view receives a DataListRes of
     * WikiSecondDataRes items.
     */
    fun getSecondWikiLevel(firstLevelName: String, wikiType: Int, pageNum: Int, pageSize: Int) {
        val mObservable = healthyService.getSecondWikiLevel(firstLevelName, wikiType, pageNum, pageSize)
        submit(mObservable, object : DefaultObserver<DataListRes<WikiSecondDataRes>>(mContext, lifecycleProvider, mRootView, {
            mRootView.getSecondWikiLevel(it)
        }) {

        })
    }

    fun getMedicineDetail(medicineId: String) {
        val observable = healthyService.getMedicineDetail(medicineId)
        submit(observable, object : DefaultObserver<MedicineDetailRes>(mContext, lifecycleProvider, mRootView, {
            mRootView.getMedicineDetail(it)
        }) {

        })
    }

    fun getSicknessDetail(sicknessId: String) {
        val observable = healthyService.getSicknessDetail(sicknessId)
        submit(observable, object : DefaultObserver<SicknessDetailRes>(mContext, lifecycleProvider, mRootView, {
            mRootView.getSicknessDetail(it)
        }) {

        })
    }

    /**
     * mId may be null and is forwarded as-is; no default id is substituted here.
     */
    fun getMedicalRecommend(mId: String?, pageNum: Int, pageSize: Int) {
        val observable = healthyService.getMedicalRecommend(mId, pageNum, pageSize)
        submit(observable, object : DefaultObserver<DataListRes<GetShopRecommendRes.Data>>(mContext, lifecycleProvider, mRootView, {
            mRootView.getMedicalRecommend(it)
        }) {

        })
    }

    /**
     * Only liveId goes to the repository. The lambda captures the whole entity and liveState and
     * hands them back with the Int result, so the view gets the context of the request it made.
     */
    fun liveAuthority(liveStreamingEntity: LiveStreamingEntity, liveState: Int) {
        val observable = healthyService.liveAuthority(liveStreamingEntity.liveId)
        submit(observable, object : DefaultObserver<Int>(mContext, lifecycleProvider, mRootView, { result ->
            mRootView.liveAuthority(result, liveStreamingEntity, liveState)
        }) {

        })
    }

    /**
     * position is never sent to the repository. It is only echoed back to the view, both on
     * success and through onDataNull, so the caller can tell which item the reply belongs to.
     */
    fun fetchCircleDetail(groupId: String, position: Int) {
        submit(healthyService.getCircleDetail(groupId), object : DefaultObserver<CircleDetailRes>(mContext, lifecycleProvider, mRootView, {
            mRootView.updateCircleDetail(it, position)
        }) {
            // An empty response is reported to the view for this position
            override fun onDataNull() {
                mRootView.updateMessagesNull(position)
            }
        })
    }

    /**
     * diseaseId may be null and is forwarded unchanged; the view receives a SicknessRelatedRes.
     */
    fun getRecommendForDisease(diseaseId : String?) {
        val observable = healthyService.getRecommendForDisease(diseaseId)
        submit(observable, object : DefaultObserver<SicknessRelatedRes>(mContext, lifecycleProvider, mRootView, {
            mRootView.getRecommendForDisease(it)
        }) {

        })
    }
}
