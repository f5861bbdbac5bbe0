/*
 * Hosts AddBankCardFragment in the fragment_container view, which supplies the screen's content,
 * and sets up the toolbar with its title.
 */
package com.renbevan.tcjk.ui.person.activity

import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.fragment.AddBankCardFragment
import kotlinx.android.synthetic.main.activity_add_bank_card.*

class AddBankCardActivity : BaseActivity() {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_bank_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Added only on first creation; after recreation the manager restores the fragment
        // into the container.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(
                    R.id.fragment_container, AddBankCardFragment()
            )

            fragmentTransaction.commit()
        }

        // Runs on every creation, including recreation, unlike the fragment add above.
        initView()
    }

    private fun initView() {
        tv_title.text = "添加银行卡"
        initToolbar(toolbar)

    }


}
