/*
 * Ties an activity to ActiveMedicineBoxPresenter as its IActiveMedicineBoxView while overriding
 * only the layout hook, so every view callback it answers relies on default bodies from the
 * interface or BaseMvpActivity.
 */
package com.renbevan.tcjk.ui.medicine.activity

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.ActiveMedicineRes
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.provider.data.healthy.response.KitConnectionStatusRes
import com.renbevan.provider.data.healthy.response.KitStatusRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicinebox.presenter.ActiveMedicineBoxPresenter
import com.renbevan.tcjk.ui.medicinebox.presenter.IActiveMedicineBoxView

class UseMedicineActivity : BaseMvpActivity<ActiveMedicineBoxPresenter>(),IActiveMedicineBoxView{

    override fun setContentLayoutId(): Int = R.layout.activity_use_medicine

}
