package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

/**
 * description 视频内容发布
 */
interface IPublishVideoView : BaseView {

    /**
     * 发布成功
     */
    fun publishSuccess()
}
