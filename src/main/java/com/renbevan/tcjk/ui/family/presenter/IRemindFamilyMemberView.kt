/*
 * Callbacks a family-member reminder screen receives from its presenter.
 */
package com.renbevan.tcjk.ui.family.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IRemindFamilyMemberView: BaseView {
    fun successRemind()
    fun getIsExist(it: Boolean) {}
}
