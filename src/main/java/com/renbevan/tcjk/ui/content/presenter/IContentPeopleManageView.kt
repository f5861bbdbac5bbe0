package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * description 健康圈 - 内容管理创建者
 */
interface IContentPeopleManageView : BaseView {

    /**
     * 数据刷新
     */
    fun updateContentsList(it: DataListRes<ContentPeopleHeadSummary>)

    /**
     * 用户关注他人成功
     */
    fun followPeopleSuccess(position: Int)

    /**
     * 用户删除创建者
     */
    fun deletePeople(position: Int) {}
}
