/*
 * Callback for the more-services screen, which receives its service items, while errors go through
 * to BaseView.
 */
package com.renbevan.tcjk.ui.main.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MainItemRes

/**
 * 更多服务对接View
 */
interface IMoreServiceView : BaseView {

    /**
     * Empty by default, so an implementer that ignores the config still compiles.
     */
    fun updataMoreServiceConfig(list: List<MainItemRes>) {

    }

    /** 模型层错误返回 */
    override fun onError(errorMessage: String) {
        // Delegates to BaseView.
        super.onError(errorMessage)
    }

    /** 模型层错误状态码返回 */
    override fun onErrorMessage(errorCode: Int, errorMessage: String) {
        // Delegates to BaseView.
        super.onErrorMessage(errorCode, errorMessage)
    }


}
