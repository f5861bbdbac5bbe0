package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.response.SearchTagRes
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * description 健康圈 - 按标签搜索
 */
interface ISearchContentView: BaseView {

    /**
     * 推荐标签
     */
    fun searchTagSuccess(it: SearchTagRes, isRecommend: Boolean) {}

    /**
     * 已选标签
     */
    fun choiceTagSuccess(it: SearchTagRes) {}

    /**
     * 按标签搜索内容
     */
    fun fetchContentsByTag(pageNum: Int, it: DataListRes<ContentBaseEntity>)

    /**
     * 更新数点赞状态操作
     * @param positionIndex Int : 内容实体对应列表下标位置
     * @param postion Int       : 内部列表点击的下标位置
     * @param result Boolean    : 点赞/取消点赞结果
     * @param favorite : 内部列表翻转的状态
     */
    fun updateContentOperation(positionIndex: Int, postion: Int, result: Boolean, favorite: Boolean)

    /**
     * 阅读内容
     */
    fun readContentOperation()
}
