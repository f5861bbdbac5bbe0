/*
 * Marker view contract extending BaseView with no members of its own.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IMessageSummary : BaseView {

}
