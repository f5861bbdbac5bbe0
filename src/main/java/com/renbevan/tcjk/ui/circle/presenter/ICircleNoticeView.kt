package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

/**
 * Describe:圈主公告
 */
interface ICircleNoticeView : BaseView {
}
