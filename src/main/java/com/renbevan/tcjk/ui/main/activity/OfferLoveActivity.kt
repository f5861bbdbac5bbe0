/*
 * Hosts OfferLoveFragment in the root container of its layout and holds no logic of its own.
 */
package com.renbevan.tcjk.ui.main.activity

import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.fragment.OfferLoveFragment

class OfferLoveActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mLayout = OfferLoveFragment()
        // Each onCreate places a new fragment, and replace swaps out whatever root already holds.
        // commitAllowingStateLoss does not throw if the state has already been saved.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.root, mLayout)
        transaction.commitAllowingStateLoss()
    }

    override fun keepStatusBarHeight(): Boolean = false

    override fun setContentLayoutId(): Int {
        return R.layout.activity_offer_love
    }


}
