package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

/**
 * Describe:修改圈子名称、简介
 */
interface IChangeCircleMetaInfoView : BaseView {

    /**
     * 修改成功
     */
    fun updateCircleInfoSuccess() {}
}
