/*
 * Single required callback that FeedBackPresenter calls from its complaint observer.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IFeedBackView: BaseView {
    fun compliantSuccess()
}
