/*
 * Sends health measurements and lookups for the device record screen to one of two lazily created
 * backends and passes each result to the view. getHealthData, getUserInfo and the add methods use
 * the HealthyRepository held in healthyServiceImpl, while the save, record and fetch methods use
 * the HealthyServiceImpl held in healthyService. Each method builds an observable, hands it to
 * submit with an observer tied to the activity, lifecycleProvider and mRootView, and calls the
 * view from that observer's callback. Add and save calls share three view outcomes:
 * addDataSuccess, addBloodPressureDataSuccess and recordSuccess.
 */
package com.renbevan.tcjk.ui.device.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.BloodPressureReq
import com.renbevan.provider.data.healthy.request.BloodSugarReq
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.request.WeightItemReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthFileDataRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.ui.device.view.IDeviceRecordView

/**
 * The constructor's BaseActivity is reached through mContext, which is cast to Activity in every
 * method except fetchAllFamilyMember, where the caller supplies the Activity.
 */
class DeviceRecordPresenter(activity: BaseActivity) : BaseActivityPresenter<IDeviceRecordView>(activity) {
    /**
     * Built on first use; backs saveBloodPressure, saveHeightWeight, recordBloodSugar,
     * saveMonthPeriod and both fetch methods.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }
    /**
     * Built on first use; backs getHealthData, getUserInfo and the four add methods.
     */
    private val healthyServiceImpl: HealthyRepository by lazy {
        HealthyRepository()
    }


    fun getHealthData(age: String, rangeType: String,userId:String) {
        // The typed observer hands the HealthDataRes it receives straight to the view; the three
        // arguments go to the repository unchanged.
        healthyServiceImpl.getHealthData(age, rangeType,userId).submit(DefaultObserver<HealthDataRes>(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getHealthData(it)
        })
    }

    //血糖添加
    fun addBloodSugar(req: AddBloodSugarReq) {
        // No response data is read here; the view is only told that the add succeeded.
        healthyServiceImpl.addBloodSugar(req).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.addDataSuccess()
        })
    }

    //身高、体重添加
    fun addHeightAndWeight(req: AddHeightWeightReq) {
        healthyServiceImpl.addHeightAndWeight(req).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.addDataSuccess()
        })
    }
    //查询用户信息
    fun getUserInfo(userId:String) {
        // The user info comes back typed as RegisterReq and is passed to the view as is.
        healthyServiceImpl.getUserInfo(userId).submit(DefaultObserver<RegisterReq>(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getUserInfo(it)
        })
    }
    //心率添加
    fun addHeartRate(req: AddHeartRateReq) {
        healthyServiceImpl.addHeartRate(req).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.addDataSuccess()
        })
    }
    //血压添加
    fun addBloodPressure(req: AddBloodPressureReq) {
        healthyServiceImpl.addBloodPressure(req).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            // Blood pressure gets its own success callback, while the other add methods share
            // addDataSuccess.
            mRootView.addBloodPressureDataSuccess()
        })
    }
//保存血压数据
    fun saveBloodPressure(bloodPressureReq: BloodPressureReq) {
        // Uses the HealthyServiceImpl, not the repository that addBloodPressure uses, and reports
        // through recordSuccess.
        healthyService.saveBloodPressureRecord(bloodPressureReq)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.recordSuccess()
            })
    }
//保存身高体重数据
    fun saveHeightWeight(weightItemReq: WeightItemReq) {
        healthyService.saveWeightRecord(weightItemReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.recordSuccess()
        })
    }
//保存血糖数据
    fun recordBloodSugar(bloodSugarReq: BloodSugarReq) {
        healthyService.saveBloodSugarRecord(bloodSugarReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.recordSuccess()
        })
    }
//保存月经周期
    fun saveMonthPeriod(monthPeriod: MonthPeriod) {
        healthyService.saveMonthPeriod(monthPeriod).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.recordSuccess()
        })
    }
//获取健康数据
    fun fetchHealthData(userId: Long) {
        // userId is a Long here, while getHealthData and getUserInfo take it as a String.
        healthyService.fetchUserHealthData(userId).submit(DefaultObserver<HealthFileDataRes>(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateHealthData(it)
        })
    }
//获取家庭成员信息
    fun fetchAllFamilyMember(context: Activity, familyId: String, userId: String) {
        // Uses the Activity passed in instead of mContext, so the caller picks which Activity the
        // observer is tied to; SelectSaveMemberPresenter makes the same call.
        healthyService.fetchAllFamilyMember(familyId, userId)
            .submit(DefaultObserver<ArrayList<FamilyMemberShipItem>>(context, lifecycleProvider, mRootView) {
                mRootView.updataUserList(it)
            })
    }

}
