/*
 * View contract for a nickname update; implementers must handle the success hook, which receives
 * the new nickname.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IUpdateUserNameView : BaseView {
    fun successUpdate(nickName: String)
}
