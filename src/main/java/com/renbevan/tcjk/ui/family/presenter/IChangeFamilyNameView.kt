/*
 * changeSuccess has no default body, so every view must implement it.
 */
package com.renbevan.tcjk.ui.family.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IChangeFamilyNameView : BaseView {
    fun changeSuccess()
}
