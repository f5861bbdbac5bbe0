/*
 * Loads a medicine's detail by id from the base presenter's repository and passes it to the view.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit

/**
 * 药品详情
 */
class DrugDetailPresenter : BasePresenter<IDrugDetailView>(){

      /**
       * The activity comes in as a parameter because this presenter is built without one.
       */
      fun getMedicineDetail(activity: Activity, medicineId: String){
        mRespository.getMedicineDetails(medicineId)
            .submit(
                DefaultObserver(activity,lifecycleProvider,mRootView, onSuccess = {
                        mRootView.getMedicineDetails(it)
                })
            )
    }

}
