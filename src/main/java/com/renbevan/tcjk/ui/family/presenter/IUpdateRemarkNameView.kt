/*
 * Callback a view implements to learn its remark-name update finished.
 */
package com.renbevan.tcjk.ui.family.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IUpdateRemarkNameView: BaseView {
    fun updateRemarkName()
}
