package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleTagEntity

/**
 * Describe:选择圈子标签
 */
interface IChoiceCircleTagView : BaseView {

    /**
     * 全部圈子标签
     */
    fun getCircleTags(tagList: ArrayList<CircleTagEntity>) {}
}
