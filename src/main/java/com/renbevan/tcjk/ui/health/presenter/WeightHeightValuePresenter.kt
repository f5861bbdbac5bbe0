/*
 * Presenter for a weight-and-height screen. Three methods go through HealthyRepository with
 * DefaultObserver and forward weight records and adverts to IWeightHeightValueView.
 * getRecordConfig instead fetches JSON with HttpHelper on the io scheduler, parses it with Gson on
 * the main thread and passes a RecordRes to updataRecordConfig.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.google.gson.Gson
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.RecordRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.helper.HttpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WeightHeightValuePresenter(activity: BaseActivity) : BaseActivityPresenter<IWeightHeightValueView>(activity) {
    /**
     * Shared by the three repository-backed methods and built on first use.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun fetchWeightHeightList(userId: Long) {
        healthyService.fetchWeightRecordList(userId)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.updateWeightHeight(it)
            })
    }

    fun getAdByType(advertType:String) {
        healthyService.getAdByType(advertType).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getAdByType(it)
        })
    }

    fun getAdByCode(code:String) {
        healthyService.getAdByCode(code).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getAdByCode(it)
        })
    }
 fun getRecordConfig() {
        // Unlike the other methods, this chain gets no lifecycleProvider or mRootView, and its
        // error consumer is empty, so a failed request produces no view callback.
        HttpHelper.get(URLConstant.RESOURCE_URL+URLConstant.HEALTH_MODULE,null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                try {
                    // Malformed JSON makes fromJson throw, and the catch only prints the stack
                    // trace, so updataRecordConfig is skipped.
                    var res = Gson().fromJson(it, RecordRes::class.java)
                    mRootView.updataRecordConfig(res)
                }catch (e :Exception){
                    e.printStackTrace()
                }

            }, Consumer { })
    }

}
