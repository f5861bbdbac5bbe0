/*
 * Backs an activity that adds, looks up, lists and deletes medicines. Each method passes its
 * arguments unchanged to a lazily created HealthyRepository and forwards the result to the
 * same-named IMedicineManageNewView method. Calls whose response has no payload use
 * DefaultEmptyObserver and only notify the view, while the rest use DefaultObserver and pass the
 * response on. Paging values for the name search and the family list are neither checked nor
 * adjusted here.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.InputMedicineReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class MedicineManageNewPresenter(activity: BaseActivity): BaseActivityPresenter<IMedicineManageNewView>(activity) {
    /**
     * Though named healthyService, this holds a HealthyRepository, built on first use and shared
     * by every request below.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun inputMedicine(inputMedicineReq: InputMedicineReq) {
        // Success only tells the view to refresh,
        // without any payload.
        healthyService.inputMedicine(inputMedicineReq).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.inputMedicine()
            }))
    }

    /**
     * Only a notification reaches the view; the deleted id is not passed back.
     */
    fun deleteMedicine(id: String){
        healthyService.deleteMedicine(id).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.deleteMedicine()
            }
        ))
    }

    fun findBarByCode(barCode: String){
        healthyService.findBarByCode(barCode).submit(DefaultObserver(mContext, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.findBarByCode(it)
            }
        ))
    }

    /**
     * pageNum and pageSize go to the repository as given; the presenter keeps no page state, so
     * the caller must track which page comes next.
     */
    fun findMedicineByName(name: String,pageNum: Int,pageSize: Int){
        healthyService.findMedicineByName(name,pageNum,pageSize).submit(DefaultObserver(mContext, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.findMedicineByName(it)
            }
        ))
    }

    fun getMedicineDetails(id: String){
        healthyService.getMedicineDetails(id).submit(DefaultObserver(mContext, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.getMedicineDetails(it)
            }
        ))
    }

    /**
     * type is forwarded with the paging values, and any filtering it implies happens outside this
     * presenter.
     */
    fun getFamilyMedicineList(familyId: String,pageNum: Int,pageSize: Int,type: String){
        healthyService.getFamilyMedicineList(familyId,pageNum,pageSize,type).submit(DefaultObserver(mContext, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.getFamilyMedicineList(it)
            }
        ))
    }

    fun getMedicineTypes(familyId: String){
        healthyService.getMedicineTypes(familyId).submit(DefaultObserver(mContext, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.getMedicineTypes(it)
            }
        ))
    }
}
