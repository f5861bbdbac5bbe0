/*
 * Base for profit screens: after the super call it creates the ProfitPresenter, binds this
 * activity as its view, and only then calls initView, so subclasses can use mPresenter there.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.os.Bundle
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.IProfitView
import com.renbevan.tcjk.ui.person.presenter.ProfitPresenter

abstract class ProfitBaseActivity : BaseMvpActivity<ProfitPresenter>(),IProfitView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (keepStatusBarHeight()) {
            StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.white))
        }
        mPresenter = ProfitPresenter(this)
        mPresenter.setMRootView(this)
        initView()
    }

    /**
     * Called once from onCreate after the presenter is ready.
     */
    abstract fun initView()
}
