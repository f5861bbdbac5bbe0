/*
 * Presenter for the medicine chest and family screens: each public method issues one
 * HealthyRepository call through submit and maps the outcome onto an IMedicineBoxView callback.
 * Most calls pass only a lambda for the returned data and leave other outcomes to the observer's
 * default handling. A few override onDataNull, onOtherCode or onErrorMessage to send empty,
 * non-success or failed results to their own view methods. The repository is created lazily and
 * shared by all calls, and every call casts mContext to Activity.
 */
package com.renbevan.tcjk.ui.medicinebox.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ChangeChestStatusReq
import com.renbevan.provider.data.healthy.request.DefaultFamilyReq
import com.renbevan.provider.data.healthy.request.SendVisualCallReq
import com.renbevan.provider.data.healthy.response.ChestBaseInfoRes
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class MedicineBoxPresenter(activity: BaseActivity) : BaseActivityPresenter<IMedicineBoxView>(activity) {
    /**
     * Built lazily on the first request and reused by every request method afterwards.
     */
    private val healthyServiceImpl: HealthyRepository by lazy { HealthyRepository() }

    fun getBindFamily() {
        submit(healthyServiceImpl.getBindFamily(), object : DefaultObserver<GetBindFamilyRes>(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.getBindFamily(it) }) {
            // An empty result is a separate outcome: the view is told there is no bound family
            // instead of receiving null data.
            override fun onDataNull() = mRootView.getBindNoFamily()
        })
    }

    fun addFamily(req: GetBindFamilyRes) {
        submit(healthyServiceImpl.addFamily(req), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.addFamily(it) }))
    }

    fun bindMedicineBox(req: ChestInfoRes) {
        submit(healthyServiceImpl.bindMedicineBox(req), object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.bindMedicineBox() }) {
            // Any non-success response code is reported as a bind failure, and the code itself is
            // not passed on to the view.
            override fun onOtherCode(code: Int) {
                mRootView.bindMedicineBoxFaild()
            }
        })
    }

    fun changeMedicineStatus(req: ChangeChestStatusReq) {
        submit(healthyServiceImpl.changeMedicineStatus(req), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.changeMedicineStatus() }))
    }

    fun getChestInfo(sn: String) {
        submit(healthyServiceImpl.getChestInfo(sn), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.getChestInfo(it) }))
    }

    fun getChestInfoByFamily(familyId: String) {
        submit(healthyServiceImpl.getChestInfoByFamily(familyId), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.getChestInfoByFamily(it) }))
    }

    fun updateChestInfo(req: ChestInfoRes) {
        submit(healthyServiceImpl.updateChestInfo(req), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.updateChestInfo() }))
    }

    fun changeDefaultFamily(familyId: String, userId: String) {
        val req = DefaultFamilyReq(familyId, userId)
        // The value returned by setDefaultFamily, not the request, is what updateUserId receives.
        submit(healthyServiceImpl.setDefaultFamily(req), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.updateUserId(it) }))
    }

    fun sendVisualCallTimes(request: SendVisualCallReq) {
        submit(healthyServiceImpl.sendVisualCallTimes(request), object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.sendVisualCallTimes(it) }) {
            // Null data still reaches the view as sendVisualCallTimes(null), so the view's
            // parameter is nullable and must handle that case.
            override fun onDataNull() {
                mRootView.sendVisualCallTimes(null)
            }

            // Does not call super, so this method shows the error through the view and then
            // dismisses loading itself.
            override fun onErrorMessage(code: Int, errorMessage: String) {
                mRootView.onErrorMessage(code, errorMessage)
                mRootView.dismissLoading()
            }
        })
    }

    fun scanCodeLoginChest(sn: String, ts: String) {
        // Null data counts as success here, so both this lambda and onDataNull call
        // scanCodeLoginChest.
        submit(healthyServiceImpl.scanCodeLoginChest(sn, ts), object : DefaultObserver<Any>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.scanCodeLoginChest()
        }) {
            override fun onDataNull() {
                mRootView.scanCodeLoginChest()
            }

            // Both onErrorMessage overloads and onOtherCode skip super and send every failure path
            // to scanLoginFail, so the base error handling does not run for this request.
            override fun onErrorMessage(code: Int, errorMessage: String) {
                mRootView.scanLoginFail()
            }

            override fun onOtherCode(code: Int, data: Any?) {
                mRootView.scanLoginFail()
            }

            override fun onErrorMessage(errorMessage: String) {
                mRootView.scanLoginFail()
            }
        })
    }

    fun getChestBaseInfo(sn: String, ts: String) {
        // sn and ts are forwarded unchanged, in the same order as in scanCodeLoginChest, and the
        // returned ChestBaseInfoRes goes to getChestBaseInfo.
        submit(healthyServiceImpl.getChestBaseInfo(sn, ts), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                { mRootView.getChestBaseInfo(it) }))
    }

}
