/*
 * Presenter for the bank card list view; it holds a lazily created healthy service but defines no
 * operations of its own.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class BankCardListPresenter constructor(activity: BaseActivity) : BaseActivityPresenter<IBankCardListView>(activity) {
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }
}
