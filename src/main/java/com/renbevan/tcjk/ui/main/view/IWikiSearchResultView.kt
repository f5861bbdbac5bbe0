/*
 * Callback for wiki text search: matches arrive as the same second-level entry list type the
 * health wiki fragment uses.
 */
package com.renbevan.tcjk.ui.main.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.partner.response.DataListRes

interface IWikiSearchResultView : BaseView {
    // 根据文本搜索结果
    fun getResultByNames(data : DataListRes<WikiSecondDataRes>){

    }

    /** 模型层错误返回 */
    override fun onError(errorMessage: String) {
        // Forwards to BaseView.
        super.onError(errorMessage)
    }

    /** 模型层错误状态码返回 */
    override fun onErrorMessage(errorCode: Int, errorMessage: String) {
        // Forwards code and message to BaseView.
        super.onErrorMessage(errorCode, errorMessage)
    }
}
