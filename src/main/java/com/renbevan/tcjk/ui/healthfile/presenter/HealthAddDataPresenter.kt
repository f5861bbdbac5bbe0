/*
 * Sends health records (height and weight, blood sugar, blood pressure, sleep, blood oxygen, heart
 * rate, head size) and queries for them from the view to HealthyRepository, then hands the results
 * back to the view. Each add method submits the repository call with a DefaultEmptyObserver whose
 * callback calls addDataSuccess. Each get method submits with a DefaultObserverNoLoading typed to
 * that record's list and passes the list to getIndexDataList. The detail query uses a
 * DefaultObserver and calls getHealthResultDetail. All calls share one lazily built repository.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoLoading
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddHeadSizeReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.AddOxyReq
import com.renbevan.provider.data.healthy.request.AddSleepReq
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRes
import com.renbevan.provider.data.healthy.response.HealthHeightAndWeightRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.data.healthy.response.HealthOxyRes
import com.renbevan.provider.data.healthy.response.HealthSleepRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * The base presenter supplies mContext, mRootView and getLifecycleProvider(). Every method here
 * passes all three, together with a result callback, to an observer, then hands that observer to
 * submit.
 */
class HealthAddDataPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IHealthAddDataView>(activity) {
    /**
     * The repository is built on the first request and then reused by every later add or get call
     * on this presenter.
     */
    private val healthyServiceImpl: HealthyRepository by lazy { HealthyRepository() }

    /**身高体重新增*/
    fun addHeightAndWeight(req: AddHeightWeightReq) {
        // The seven add methods follow the same pattern and differ only in the repository call.
        // None reads a result value, and all report back through the same addDataSuccess callback,
        // so the view cannot tell from the callback which kind of record was saved.
        submit(healthyServiceImpl.addHeightAndWeight(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView, {
                mRootView.addDataSuccess()
            }))
    }

    /**血糖新增*/
    fun addBloodSugar(req: AddBloodSugarReq) {
        submit(healthyServiceImpl.addBloodSugar(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView, {
                mRootView.addDataSuccess()
            }))
    }

    /**血压新增*/
    fun addBloodPressure(req: AddBloodPressureReq) {
        submit(healthyServiceImpl.addBloodPressure(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView, {
                mRootView.addDataSuccess()
            }))
    }

    /**睡眠时长新增*/
    fun addSleepDuration(req: AddSleepReq) {
        // The sleep record is sent through addSleepDuration on the repository, under the same flow
        // as the other adds.
        submit(healthyServiceImpl.addSleepDuration(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView, {
                mRootView.addDataSuccess()
            }))
    }

    /**血氧新增*/
    fun addOxy(req: AddOxyReq) {
        submit(healthyServiceImpl.addOxy(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView, {
                mRootView.addDataSuccess()
            }))
    }

    /**心跳新增*/
    fun addHeartRate(req: AddHeartRateReq) {
        submit(healthyServiceImpl.addHeartRate(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView, {
                mRootView.addDataSuccess()
            }))
    }

    /**头围新增*/
    fun addHeadSize(req: AddHeadSizeReq) {
        // This is the last add method. Its success path is identical to the others.
        submit(healthyServiceImpl.addHeadSize(req),
            DefaultEmptyObserver(mContext as Activity, getLifecycleProvider(), mRootView, {
                mRootView.addDataSuccess()
            }))
    }

    /**获取身高体重数据*/
    fun getHeightAndWeight(collectDay: String, dataType: String, userId: String) {
        // Height and weight is the only getter that also takes dataType. The other getters pass
        // just collectDay and userId, in that order.
        submit(healthyServiceImpl.getHeightAndWeight(collectDay, dataType, userId),
            DefaultObserverNoLoading<ArrayList<HealthHeightAndWeightRes>>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                {
                    // Each getter passes a list of a different element type to the same
                    // getIndexDataList. For example, height and weight passes
                    // ArrayList<HealthHeightAndWeightRes>, while blood sugar passes
                    // ArrayList<HealthBloodSugarRes>. The view's method must therefore accept all
                    // seven list types.
                    mRootView.getIndexDataList(it)
                }))
    }

    /**获取血糖数据*/
    fun getBloodSugar(collectDay: String, userId: String) {
        submit(healthyServiceImpl.getBloodSugar(collectDay, userId),
            DefaultObserverNoLoading<ArrayList<HealthBloodSugarRes>>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                {
                    mRootView.getIndexDataList(it)
                }))
    }

    /**获取血压数据*/
    fun getBloodPressure(collectDay: String, userId: String) {
        submit(healthyServiceImpl.getBloodPressure(collectDay, userId),
            DefaultObserverNoLoading<ArrayList<HealthBloodPressureRes>>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                {
                    mRootView.getIndexDataList(it)
                }))
    }

    /**获取睡眠时长数据*/
    fun getSleepDuration(collectDay: String, userId: String) {
        submit(healthyServiceImpl.getSleepDuration(collectDay, userId),
            DefaultObserverNoLoading<ArrayList<HealthSleepRes>>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                {
                    mRootView.getIndexDataList(it)
                }))
    }

    /**获取血氧数据*/
    fun getOxy(collectDay: String, userId: String) {
        // The blood oxygen query pairs with addOxy and returns HealthOxyRes rows.
        submit(healthyServiceImpl.getOxy(collectDay, userId),
            DefaultObserverNoLoading<ArrayList<HealthOxyRes>>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                {
                    mRootView.getIndexDataList(it)
                }))
    }

    /**获取心率数据*/
    fun getHeartRate(collectDay: String, userId: String) {
        // The heart-rate query pairs with addHeartRate and returns HealthHeartRateRes rows.
        submit(healthyServiceImpl.getHeartRate(collectDay, userId),
            DefaultObserverNoLoading<ArrayList<HealthHeartRateRes>>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                {
                    mRootView.getIndexDataList(it)
                }))
    }

    /**获取头围数据*/
    fun getHeadSize(collectDay: String, userId: String) {
        // The head-size query returns HealthHeadSizeRes rows through the shared list callback.
        submit(healthyServiceImpl.getHeadSize(collectDay, userId),
            DefaultObserverNoLoading<ArrayList<HealthHeadSizeRes>>(
                mContext as Activity,
                getLifecycleProvider(),
                mRootView,
                {
                    mRootView.getIndexDataList(it)
                }))
    }

    /**获取详情信息*/
    fun getHealthResultDetail(
        dataType: String,
        userId: String,
        age: String,
        rangeType: String,
        sex: String
    ) {
        // All five strings are forwarded unchanged and in the same order as the parameters.
        // Swapping age, rangeType or sex at the call site compiles without error, because they
        // share one type.
        submit(healthyServiceImpl.getHealthResultDetail(dataType, userId, age, rangeType, sex),
            DefaultObserver<HealthIndexDetailRes>(mContext as Activity, getLifecycleProvider(), mRootView, {
                // The detail result goes to its own view callback, kept apart from
                // getIndexDataList.
                mRootView.getHealthResultDetail(it)
            }))
    }

}
