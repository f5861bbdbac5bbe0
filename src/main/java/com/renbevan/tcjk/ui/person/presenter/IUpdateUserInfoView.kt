/*
 * View contract for a user-info update; its success hook has an empty default body, so overriding
 * it is optional.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IUpdateUserInfoView : BaseView {
    fun successUpdate() {}
}
