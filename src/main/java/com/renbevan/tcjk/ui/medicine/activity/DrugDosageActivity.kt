/*
 * Shows the drug dosage layout and has no logic of its own. It implements MainView only through an
 * empty fetchUserInfo and turns off keeping the status bar height.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.MainActivityPresenter
import com.renbevan.tcjk.ui.person.presenter.MainView

class DrugDosageActivity : BaseMvpActivity<MainActivityPresenter>(), MainView {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_drug_dosage
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Empty, so any user info the presenter hands to this view is dropped.
     */
    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes) {

    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

}
