/*
 * Shows the help centre as a vertical list filled by the presenter. onCreate first attaches the
 * adapter to the RecyclerView. It then builds the presenter, gives it this activity as both
 * lifecycle provider and root view, and requests the data. The presenter answers through
 * getHelpCentreInfo, which hands the list to the adapter. Setting up the view before the request
 * ensures the adapter is already attached when the answer arrives.
 */
package com.renbevan.tcjk.ui.person.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.HelpCentreRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.adapter.HelpCentreAdapter
import com.renbevan.tcjk.ui.person.presenter.UserCentrePresenter
import com.renbevan.tcjk.ui.person.presenter.UserCentreView

/**
 * 描　　述：帮助中心<br></br>
 */
class HelpCentreActivity : BaseMvpActivity<UserCentrePresenter>(), UserCentreView {

    override fun setContentLayoutId() = R.layout.activity_help_centre_layout

    /**
     * Built on first access, which happens when initView attaches it to the list.
     */
    private val mHelpCentreAdapter by lazy {
        HelpCentreAdapter(R.layout.item_help_centre_first)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initPresenter()
    }

    private fun initPresenter() {
        // lifecycleProvider and mRootView are set before getHelpCentreInfo is called, so both are
        // in place when the request runs.
        mPresenter = UserCentrePresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this

        mPresenter.getHelpCentreInfo()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rlHelpCentre).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlHelpCentre).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rlHelpCentre).adapter = mHelpCentreAdapter
    }

    override fun getHelpCentreInfo(info: ArrayList<HelpCentreRes>) {
        // The whole list is handed to the adapter, and notifyDataSetChanged then asks the
        // RecyclerView to rebind every row.
        mHelpCentreAdapter.replaceData(info)
        mHelpCentreAdapter.notifyDataSetChanged()
    }

}
