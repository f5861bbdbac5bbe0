/*
 * Callbacks for a content detail screen; only complaintContentSuccess must be implemented.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.ContentOperationReq

interface IContentDetailView : BaseView {
    fun complaintContentSuccess()

    /**
     * 内容操作成功
     */
    fun contentOperationSuccess(operationType:Int, contentOperationReq: ContentOperationReq){}
    fun shareConfirm(data:Boolean?, toImId: String?, chatType: EMMessage.ChatType){}
    fun getIsCanShare(res: Boolean){}
}
