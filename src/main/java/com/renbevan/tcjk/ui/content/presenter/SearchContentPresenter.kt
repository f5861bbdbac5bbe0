/*
 * Turns search-screen actions into repository calls and routes each result back to the view. Both
 * tag lookups, the plain one and the one for content publishing, end in searchTagSuccess with the
 * caller's isRecommend flag. Paged tag content comes back with its page number. Likes and reads
 * share one operation endpoint but report to different view callbacks.
 */
package com.renbevan.tcjk.ui.content.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.response.SearchTagRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 *@Description: SearchContentPresenter
 */
class SearchContentPresenter(activity: BaseActivity) : BaseActivityPresenter<ISearchContentView>(activity) {

    /**
     * Despite the name, this holds a HealthyRepository, created on first use.
     */
    private val healthyService by lazy { HealthyRepository() }

    /**
     * 搜索标签
     * @param keyword String?       : 搜索关键字
     * @param isRecommend Boolean   : 是否是推荐标签
     */
    fun searchTags(keyword: String?, isRecommend: Boolean) {
        healthyService.searchTag(keyword)
            .submit(DefaultObserver<SearchTagRes>(mContext as Activity, lifecycleProvider, mRootView) {
                // isRecommend is never sent to the repository; it is only echoed back so the view
                // can tell recommended tags from keyword results.
                mRootView.searchTagSuccess(it, isRecommend)
            })
    }

    /**
     * (内容发布) 搜索标签
     * @param keyword String?       : 搜索关键字
     * @param isRecommend Boolean   : 是否是推荐标签
     */
    fun searchTagForContent(keyword: String?, isRecommend: Boolean) {
        healthyService.searchTagForContent(keyword)
            .submit(DefaultObserver<SearchTagRes>(mContext as Activity, lifecycleProvider, mRootView) {
                // The callback is the same as in searchTags, so only the flag distinguishes the
                // two results.
                mRootView.searchTagSuccess(it, isRecommend)
            })
    }

    /**
     * 按标签搜索内容
     */
    fun fetchContentsByTag(tag: String, pageNum: Int, pageSize: Int) {
        healthyService.fetchContentsByTag(tag, pageNum, pageSize)
            .submit(DefaultObserver<DataListRes<ContentBaseEntity>>(mContext as Activity, lifecycleProvider, mRootView) {
                // pageNum is handed back with the list so the view knows which page it received;
                // pageSize is not returned.
                mRootView.fetchContentsByTag(pageNum, it)
            })
    }

    /**
     * 内容操作 - 点赞
     * @param postion Int : RV内下标位置
     * @param result Boolean ：是否点赞
     */
    fun contentOperation(positionIndex: Int, postion: Int, result: Boolean, isFavorite: Boolean, contentOperationReq: ContentOperationReq) {
        // Only contentOperationReq reaches the server; the two positions, result and isFavorite
        // are carried through the closure to the view.
        healthyService.contentOpeartion(contentOperationReq)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.updateContentOperation(positionIndex, postion, result, isFavorite)
            })
    }

    /**
     * 阅读内容
     */
    fun readcontentOperation(contentOperationReq: ContentOperationReq) {
        healthyService.contentOpeartion(contentOperationReq)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                // This uses the same endpoint as the like call, but the view callback gets no
                // arguments.
                mRootView.readContentOperation()
            })
    }
}
