/*
 * Drives first-dosage setting. It loads a user's medicine categories and the recommended
 * first-dosage list, and it submits a chosen first dosage. Each call starts its own request on a
 * lazily built service and reports back through the view. Overrides turn an empty response into a
 * view update and pass one error code's data on.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.FirstDosageReq
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineTypeRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class FirstDosagePresenter(activity: BaseActivity):BaseActivityPresenter<IFirstDosageView>(activity) {

    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    /**
     * 获取药品推荐首剂量列表
     */
    fun fetchMedicineScanDetail(editId: String,familyId: String){
        // The third and fourth arguments are fixed here, so callers can vary only editId and
        // familyId.
        healthyService.fetchMedicationList(editId,familyId,null,1)
            .submit(
                object :DefaultObserver<ArrayList<MedicineDosageEntity>>(mContext as Activity
                    ,lifecycleProvider,mRootView, onSuccess = {
                        mRootView.updateRecommend(it)
                    }){
                    // An empty response still updates the view with an empty list, so the view
                    // always receives a list.
                    override fun onDataNull() {
                        mRootView.updateRecommend(ArrayList<MedicineDosageEntity>())
                    }
                }
            )
    }

    /**
     * 首剂量->获取所有的药品类型
     * @param editId    用户编号
     */
    fun fetchMedicineCategory(editId: String){
        healthyService.fetchAllMedicineCategory(editId)
            .submit(
                DefaultObserver(mContext as Activity
                ,lifecycleProvider,mRootView, onSuccess = {
                    mRootView.updateCategoryList(it)
                })
            )
    }

    /**
     * 设置首剂量
     * @param firstDosageReq    首剂量设置所需要传的实体类
     */
    fun setFistDosage(firstDosageReq: FirstDosageReq){
        // The onSuccess callback is empty, so a response carrying data triggers no view update.
        healthyService.setFirstDosage(firstDosageReq)
            .submit(object : DefaultObserver<ArrayList<String>>(mContext as Activity
                ,lifecycleProvider,mRootView, onSuccess = {

            }){


                // Completion is signalled from here: a response without data is what calls
                // updateSetFirstDosage.
                override fun onDataNull() {
                    mRootView.updateSetFirstDosage()
                }

                override fun onOtherCode(code: Int, data: ArrayList<String>?) {
                    // Only code 417 is handled. Its data list, which may be null, goes to
                    // downNumber, and this override does nothing for any other code.
                    if(code == 417){
                        mRootView.downNumber(data)
                    }
                }
            })
    }
}
