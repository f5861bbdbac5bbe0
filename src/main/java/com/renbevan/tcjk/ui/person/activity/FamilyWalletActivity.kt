/*
 * Shows the family wallet screen, sets its header title when created and opens
 * BankCardListActivity when the card row is tapped.
 */
package com.renbevan.tcjk.ui.person.activity

import android.content.Intent
import android.os.Bundle

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.activity_family_wallet.*

class FamilyWalletActivity : BaseActivity() {
    override fun setContentLayoutId() = R.layout.activity_family_wallet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = getString(R.string.family_wallet)
        // initView runs on each onCreate, after the title is set, so the card-row click handler is
        // attached again whenever the activity is recreated.
        initView()
    }

    private fun initView() {
        ll_card.singleClick {
            startActivity(Intent(this@FamilyWalletActivity, BankCardListActivity::class.java))
        }
    }

}
