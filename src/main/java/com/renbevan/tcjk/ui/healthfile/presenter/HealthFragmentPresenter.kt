/*
 * Connects a health-file fragment's view to the healthy repository and to one raw HTTP endpoint.
 * Each public method starts one request and, once it yields, passes the result to the matching
 * callback on mRootView. Apart from the lazily created repository, the presenter keeps no state
 * between calls. Most requests go through the library's submit with an observer type chosen per
 * call: an observer given lifecycleProvider and mRootView, an empty variant whose callback gets no
 * data, or a variant built from mContext alone. Only the record-config call subscribes directly,
 * handling its own threads and parsing.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultEmptyObserverNoLoading
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoLifecycle
import com.renbevan.mvplibrary.rx.DefaultObserverNoLoading
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.AddBornInfoReq
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.response.HealthyRecordConfigRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.helper.HttpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HealthFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IHealthFilesFragmentView>(fragment) {

    /**
     * Created on first use, then reused by every request method of this presenter.
     */
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    fun getHealthResultDetail(dataType: String, userId: String, age: String, rangeType: String, sex: String) {
        // DefaultObserver receives lifecycleProvider and mRootView, unlike the observers of the
        // two recommendation calls below.
        healthyService.getHealthResultDetail(dataType, userId, age, rangeType, sex)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.getHealthResultDetail(t)
                })
    }

    fun getHealthCommendCommodity(rule1Id: String) {
        // The observer here is built from mContext alone, without lifecycleProvider or mRootView,
        // and getHealthCommendGroup does the same.
        healthyService.getHealthCommendCommodity(rule1Id)
                .submit(DefaultObserverNoLifecycle(mContext) { t ->
                    mRootView.getHealthCommendCommodity(t)
                })
    }

    fun getHealthCommendGroup(rule1Id: String) {
        healthyService.getHealthCommendGroup(rule1Id)
                .submit(DefaultObserverNoLifecycle(mContext) { t ->
                    mRootView.getHealthCommendGroup(t)
                })
    }

    fun getHealthRecentHeightWeight(dataType: String, limit: String, userId: String) {
        // This method and the six recent-measurement methods below all deliver to the one dealData
        // callback. That callback therefore receives results for every measurement type and must
        // tell them apart itself.
        healthyService.getHealthRecentHeightWeight(dataType, limit, userId)
                .submit(DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.dealData(t)
                })
    }

    fun getHealthRecentBloodPressure(limit: String, userId: String) {
        // Same flow as the height and weight query, but with no dataType argument.
        healthyService.getHealthRecentBloodPressure(limit, userId)
                .submit(DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.dealData(t)
                })
    }

    fun getHealthRecentHeartRate(limit: String, userId: String) {
        healthyService.getHealthRecentHeartRate(limit, userId)
                .submit(DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.dealData(t)
                })
    }

    fun getHealthRecentBloodSugar(limit: String, userId: String) {
        healthyService.getHealthRecentBloodSugar(limit, userId)
                .submit(DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.dealData(t)
                })
    }

    fun getHealthRecentOxy(limit: String, userId: String) {
        healthyService.getHealthRecentOxy(limit, userId)
                .submit(DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.dealData(t)
                })
    }

    fun getHealthRecentSleep(limit: String, userId: String) {
        healthyService.getHealthRecentSleep(limit, userId)
                .submit(DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.dealData(t)
                })
    }

    fun getHealthRecentHeadSize(limit: String, userId: String) {
        healthyService.getHealthRecentHeadSize(limit, userId)
                .submit(DefaultObserverNoLoading(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.dealData(t)
                })
    }

    fun updatePersonInfo(editUserProfile: EditUserProfile) {
        healthyService.updateProfileDetail(editUserProfile)
                .submit(DefaultEmptyObserverNoLoading(mContext, lifecycleProvider, mRootView) {
                    mRootView.successUpdate()
                })
    }


    fun addBornInfo(req: AddBornInfoReq) {
        healthyService.addBornInfo(req)
                .submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.addBornInfo()
                })
    }

    fun getHealthBodyCheck(pageNum: Int, pageSize: Int, userId: String) {
        // pageNum and pageSize are passed to the repository unchanged.
        healthyService.getHealthBodyCheck(pageNum, pageSize, userId)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.getHealthBodyCheck(t)
                })
    }

    fun getHealthOperationRecord(pageNum: Int, pageSize: Int, userId: String) {
        healthyService.getHealthOperationRecord(pageNum, pageSize, userId)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.getHealthOperationRecord(t)
                })
    }

    /**
     * departmentId defaults to null, and that null is passed on to the repository as it is.
     */
    fun getHealthOnlineExample(pageNum: Int, pageSize: Int, userId: String, sortType: String, departmentId: String? = null) {
        healthyService.getHealthOnlineExample(pageNum, pageSize, userId, sortType, departmentId)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.getHealthOnlineExample(t)
                })
    }

    /**
     * userId and isGuardian may be null, and both are forwarded without checks.
     */
    fun getCaseHistoryList(userId: Long?, isGuardian: Boolean?, pageNum: Int, pageSize: Int, caseType: String, departmentId: String, sortType: String) {
        healthyService.getCaseHistoryList(userId, isGuardian, pageNum, pageSize, caseType, departmentId, sortType)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) { t ->
                    mRootView.getCaseHistoryList(t)
                })
    }

    // Loads the health record configuration list as JSON from the resource server
    fun getHealthyRecordConfig() {
        // This request bypasses the repository and submit. The upstream runs on the io scheduler
        // and both callbacks run on the Android main thread, so the view is touched only on that
        // thread.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.HEALTH_RECORD_CONFIGS, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        // The anonymous TypeToken subclass keeps the List element type at runtime,
                        // so Gson builds HealthyRecordConfigRes objects rather than generic maps.
                        val response: List<HealthyRecordConfigRes> = Gson().fromJson(it, object : TypeToken<List<HealthyRecordConfigRes>>() {}.type)
                        mRootView.getHealthyRecordConfig(response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The try also wraps the view callback, so malformed JSON and an exception
                        // thrown by getHealthyRecordConfig both reach the same handler as a failed
                        // request.
                        ErrorHandler.handleRxError(mContext, e, mRootView)
                    }

                }, {
                    it.printStackTrace()
                    // Network and stream errors take the same ErrorHandler route as the parse
                    // failures above.
                    ErrorHandler.handleRxError(mContext, it, mRootView)
                })
    }
}
