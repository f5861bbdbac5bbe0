/*
 * Adds no members to BaseView, so implementers need only BaseView's methods.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IBankCardListView: BaseView {
}
