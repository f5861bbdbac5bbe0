package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity

/**
 * Describe:圈主公告（公告内容由启动方带入，已读状态只存本地，不访问网络）
 */
class CircleNoticePresenter(activity: BaseActivity) : BaseActivityPresenter<ICircleNoticeView>(activity)
