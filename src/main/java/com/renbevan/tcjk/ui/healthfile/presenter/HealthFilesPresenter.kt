/*
 * Drives the health-file screen by fetching recommended content, family members, health-curve
 * data, score details, the record configuration and user info, and passing each result to its own
 * view callback. All but getRecordConfig go through the lazily built HealthyRepository and a
 * DefaultObserver bound to the activity, lifecycle provider and view. getRecordConfig instead
 * fetches raw JSON through HttpHelper, parses it with Gson and delivers it on the main thread. The
 * requests share no state and need no fixed order.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import android.app.Activity

import com.google.gson.Gson
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailsRes
import com.renbevan.provider.data.healthy.response.RecommodHomeContentRes
import com.renbevan.provider.data.healthy.response.RecordRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.helper.HttpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class HealthFilesPresenter(activity: BaseActivity):BaseActivityPresenter<IHealthFilesView>(activity) {

    private val healthyServiceImpl: HealthyRepository by lazy { HealthyRepository() }

    /**
     * 获取推荐的列表
     */
    fun getContentPageList(pageNumber:Int, pageSize:Int){
        healthyServiceImpl.getContentPageList(pageNumber,pageSize)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { result: RecommodHomeContentRes ->
                mRootView.getContentPageList(result)
            })
    }

    /**
     * 加载所有的家庭信息
     */
    fun fetchAllFamilyMember(familyId:String, userId:String) {
        healthyServiceImpl.fetchAllFamilyMember(familyId,userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { list: ArrayList<FamilyMemberShipItem> ->
                mRootView.updateFamilyItemList(list)
            })
    }

    /**
     * get健康度曲线图
     */
    fun getHealthData(age: String, rangeType: String,userId: String) {
        healthyServiceImpl.getHealthData(age, rangeType,userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { result: HealthDataRes ->
                mRootView.getHealthData(result)
            })
    }

    /**
     * Takes the same age, range type and user id as getHealthData, plus sex, and passes all of
     * them to the repository unchanged.
     */
    fun getHealthScoreDetail(age: String, rangeType: String, userId:String,sex:String) {
        healthyServiceImpl.getHealthScoreDetail(age, rangeType, userId,sex)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { result: HealthIndexDetailsRes ->
                mRootView.getHealthScoreDetail(result)
            })
    }

    fun getRecordConfig() {
        // The URL is the resource base joined directly to the health-module path, with no
        // separator added, and the second argument is null. The request runs on the IO scheduler
        // and the result comes back on the Android main thread, so the view can be updated.
        HttpHelper.get(URLConstant.RESOURCE_URL  + URLConstant.HEALTH_MODULE, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( Consumer<String> {
                try {
                    // Gson maps the response body onto RecordRes. A body that does not fit that
                    // shape throws here, and the catch keeps that failure from reaching the view.
                    val res = Gson().fromJson(it, RecordRes::class.java)
                    mRootView.updataRecordConfig(res)
                } catch (e: Exception) {
                    e.printStackTrace()
                }}, Consumer<Throwable> {})

    }

    fun getUserInfo(userId:String) {
        healthyServiceImpl.getUserInfo(userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) { result: RegisterReq ->
                mRootView.getUserInfo(result)
            })
    }

}
