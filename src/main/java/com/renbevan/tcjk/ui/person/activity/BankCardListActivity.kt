/*
 * Shows the bank card list screen, sets its header title and builds BankCardListPresenter by hand,
 * with this activity as its root view.
 */
package com.renbevan.tcjk.ui.person.activity

import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.BankCardListPresenter
import com.renbevan.tcjk.ui.person.presenter.IBankCardListView
import kotlinx.android.synthetic.main.activity_bank_card_list.*

class BankCardListActivity : BaseMvpActivity<BankCardListPresenter>(), IBankCardListView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        initPresenter()
    }

    private fun initPresenter() {
        mPresenter = BankCardListPresenter(this)
        // Set after construction so the presenter can call back into this IBankCardListView.
        mPresenter.mRootView = this
    }

    private fun initView() {
        header_title.text = getString(R.string.bank_card)
    }

    override fun setContentLayoutId(): Int = R.layout.activity_bank_card_list
}
