/*
 * Opens the search-medicine layout and binds only the search button to onClick, where that button
 * currently triggers nothing.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.PersonalDetailPresenter

class SelfStorageMedicineRegisterSearchActivity : BaseMvpActivity<PersonalDetailPresenter>(),
        View.OnClickListener {

    override fun setContentLayoutId(): Int = R.layout.activty_search_medicine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The view is looked up by id from the shared search layout rather than through synthetic
        // properties.
        findViewById<TextView>(R.id.search).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // the search button has no action yet
            R.id.search -> {

            }
        }
    }
}
