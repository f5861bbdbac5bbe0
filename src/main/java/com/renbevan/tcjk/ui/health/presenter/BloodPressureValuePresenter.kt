/*
 * Loads blood pressure data for an activity-bound view: a user's records, adverts by type or by
 * code, and the record configuration. The first three requests go through HealthyRepository and
 * the submit extension, each with a DefaultObserver built from the activity, the lifecycle
 * provider and the view. Each result is handed straight to the matching method on mRootView.
 * getRecordConfig instead fetches raw JSON with HttpHelper, parses it with Gson and passes the
 * RecordRes to the view.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.google.gson.Gson
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.BloodPressureItemRes
import com.renbevan.provider.data.healthy.response.RecordRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.helper.HttpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class BloodPressureValuePresenter(activity: BaseActivity) : BaseActivityPresenter<IBloodPressureView>(activity) {
    /**
     * The repository is created on first use and reused by every later request from this
     * presenter.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    /**
     * The list arrives as an ArrayList and is passed to updateData unchanged, with no filtering or
     * sorting here.
     */
    fun fetchBloodPressureList(userId: Long) {
        healthyService.fetchBloodPressureRecordList(userId).submit(
            DefaultObserver<ArrayList<BloodPressureItemRes>>(mContext as Activity, lifecycleProvider, mRootView) { res ->
                mRootView.updateData(res)
            })
    }

    fun getAdByType(advertType: String) {
        healthyService
            .getAdByType(advertType)
            .submit(DefaultObserver<AdvertizimentRes>(mContext as Activity, lifecycleProvider, mRootView) { res ->
                mRootView.getAdByType(res)
            })
    }

    fun getAdByCode(code: String) {
        healthyService
            .getAdByCode(code)
            .submit(DefaultObserver<List<AdvertiseRes>>(mContext as Activity, lifecycleProvider, mRootView) { ads ->
                mRootView.getAdByCode(ads)
            })
    }

    fun getRecordConfig() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the view callback can touch UI.
        HttpHelper.get(
            URLConstant.RESOURCE_URL + URLConstant.HEALTH_MODULE,
            null
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> {
                // If the body is not valid RecordRes JSON, fromJson throws; the exception is
                // printed and updataRecordConfig is skipped. Request errors go to the empty error
                // consumer, so in both cases the view gets no callback.
                try {
                    val res = Gson().fromJson<RecordRes>(it, RecordRes::class.java)
                    mRootView.updataRecordConfig(res)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, Consumer<Throwable> {

            })
    }

}
