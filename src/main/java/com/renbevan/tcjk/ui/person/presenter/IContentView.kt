/*
 * Results of ContentFragmentPresenter: either publishing may start, or the authority error text
 * arrives.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IContentView: BaseView {
    fun startContentPublish()
    fun authorityError(errorMessage: String)
}
