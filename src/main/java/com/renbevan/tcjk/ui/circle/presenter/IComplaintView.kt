/*
 * Extends BaseView with one callback that implementing views may override.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

/**
 * Describe:投诉圈子
 */
interface IComplaintView : BaseView {


    /**
     * The empty default body lets an implementer skip it.
     */
    fun complaintCircleSuccess() {}
}
