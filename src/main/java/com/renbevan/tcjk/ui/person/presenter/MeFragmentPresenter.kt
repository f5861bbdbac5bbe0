/*
 * Loads the data shown on a person screen hosted in a fragment and pushes it to the IMeView in
 * mRootView. Most methods follow one shape: a request from the service or repository goes through
 * submit with a DefaultObserver, and its success lambda calls one view method. The configuration
 * and coupon lookups instead fetch raw responses through HttpHelper, parse them with Gson on the
 * main thread and handle failures themselves. deleteRedPoint chains into getRedPoint, so every
 * deletion is followed by a reload.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.PersonalItemRes
import com.renbevan.provider.data.healthy.response.ConpouConfigRes
import com.renbevan.provider.data.healthy.response.ConpouNumRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.helper.HttpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MeFragmentPresenter(fragment: BaseFragment): BaseFragmentPresenter<IMeView>(fragment) {
    
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    /**
     * Built lazily like healthyService, and used for the card, authentication, anchor and
     * red-point calls.
     */
    private val healthyRepository: HealthyRepository by lazy { HealthyRepository() }
    
    fun fetchPersonInfo(id: String) {
        submit(healthyService.fetchFamilyUserInfo(id), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.fetchUserInfo(it)
        }))
    }
    
    fun fetchAllFocusFanNum() {
        submit(healthyService.fetchAllFansFocusNum(), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.fetchAllNumSuccess(it)
        }))
    }
    
    fun getConsultationTime() {
        submit(healthyService.getConsultationTime(), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.getConsultationTime(it)
        }))
    }
    
    fun getCardTimes() {
        submit(healthyRepository.getCardTimes(), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.getCardTimes(it)
        }))
    }

    fun getPersonalConfig(){
        // The request runs on the io scheduler, while parsing and the view call happen on the main
        // thread.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.PERSONAL_CENTER_MODULE, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    try {
                        val res = Gson().fromJson(it, PersonalItemRes::class.java)
                        mRootView.getPersonalConfig(res)
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {
                }
            )
    }

    fun isAuthen(){
        submit(healthyRepository.isAuthen(), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.isAuthen(it)
        }))
    }

    fun getAnchorByUserId(){
        submit(healthyRepository.getAnchorByUserId(), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.getAnchorByUserId(it)
        }))
    }

    fun getRedPoint(){
        submit(healthyRepository.getRedPoint(), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.redPoint(it)
        }))
    }

    fun deleteRedPoint(key: String){
        // DefaultEmptyObserver is used because no payload is needed. On success it calls
        // getRedPoint, so the view reloads the red points left after the deletion.
        submit(healthyRepository.deleteRedPoint(key), DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
            getRedPoint()
        }))
    }

    fun getDeviceListByUserId(){
        // The user id is read from the application's cached user info and converted to Long for
        // the repository call.
        var userId = ((BaseApplication.app) as HealthApplication).mUserInfoRes.userId
        submit(mRespository.getDeviceListByUserId(userId.toLong()), DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.updataBindDeviceList(it)
        }))
    }

    fun getCouponNum(url: String){
        // The caller supplies the full URL, unlike the other raw lookups, which build it from
        // URLConstant.RESOURCE_URL.
        HttpHelper.get(url, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    try {
                        val res = Gson().fromJson(it, ConpouNumRes::class.java)
                        // The parsed result is passed as text, so the view receives its string
                        // form rather than the raw value.
                        mRootView.updataCouponNum(res.result.toString())
                    }catch (e: Exception) {
                        e.printStackTrace()
                        // Parse failures take the same ErrorHandler path as request errors, so the
                        // view is told about both.
                        ErrorHandler.handleRxError(mContext, e, mRootView)
                    }
                }, {
                    e ->
                    e.printStackTrace()
                    ErrorHandler.handleRxError(mContext, e, mRootView)
                }
            )
    }

    fun getCouponNumConfig(){
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.HEALTH_GOODS_COUPONS, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    try {
                        val res = Gson().fromJson(it, ConpouConfigRes::class.java)
                        // Unlike getPersonalConfig, both a bad body and a request error here reach
                        // ErrorHandler.handleRxError.
                        mRootView.updataCouponConfig(res)
                    }catch (e: Exception) {
                        e.printStackTrace()
                        ErrorHandler.handleRxError(mContext, e, mRootView)
                    }
                }, {
                    e ->
                    e.printStackTrace()
                    ErrorHandler.handleRxError(mContext, e, mRootView)
                }
            )
    }
    
}
