/*
 * A single callback, successUpdate, which every implementer must provide since it has no default.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface ISetSexAgeView : BaseView {
    fun successUpdate()
}
