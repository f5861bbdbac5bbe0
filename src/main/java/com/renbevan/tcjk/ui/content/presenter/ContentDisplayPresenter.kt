/*
 * Fragment presenter that loads pages of content lists and sends content actions through a lazily
 * built HealthyServiceImpl. The recommended, local-city, my, collected and recently viewed lists
 * all end in successFetchData with the pageNum that was requested, so each result arrives with the
 * page number the view asked for. Another person's list goes to fetchAllPeopleContents instead.
 * Deletes and content operations use DefaultEmptyObserver, whose callback takes no data.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ContentDisplayPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IContentDisplayView>(fragment) {

    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * 推荐的发布列表
     */
    fun fetchRecommendContent(familyId: String, pageNum: Int, pageSize: Int) {
        // familyId and the paging values go to the service, and the closure also keeps pageNum so
        // it can be returned with the data.
        healthyService.recommendContent(familyId,pageNum, pageSize)
            .submit(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.successFetchData(pageNum, it)
            }))

    }

    /**
     * 删除我的发布
     */
    fun deleteMyContent(commentId: String){
        healthyService.deletePublishContent(commentId)
            .submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                // The view is given the same id that was passed in, not a value from the response.
                mRootView.deleteSuccess(commentId)
            })
    }

    /**
     *  推荐本地同城的数据
     */
    fun fetchLocalCityContents(type: Int, areaId: String, lat: String, lng: String, pageNum: Int, pageSize: Int) {
        // type, areaId and the lat/lng strings are passed through unchanged, so the coordinates
        // stay strings at this layer.
        healthyService.fetchLocalCityContent(type,areaId, lat, lng, pageNum, pageSize)
            .submit(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.successFetchData(pageNum, it)
            }))
    }

    /**
     * 我的数据
     */
    fun fetchMyContents(pageNum: Int, pageSize: Int) {
        healthyService.fetchMyContent(pageNum, pageSize)
            .submit(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.successFetchData(pageNum, it)
            }))
    }

    /**
     * 点赞数或喜欢
     */
    fun contentOperation(positionIndex: Int, postion: Int, result: Boolean, isFavorite: Boolean, contentOperationReq: ContentOperationReq) {
        // Uses the same contentOpeartion service call as readcontentOperation below; here success
        // gives the view no callback.
        healthyService.contentOpeartion(contentOperationReq).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {

        })
    }

    /**
     * 阅读操作
     */
    fun readcontentOperation(contentOperationReq: ContentOperationReq) {
        healthyService.contentOpeartion(contentOperationReq).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
            mRootView.readContentOperation()
        })
    }

    /**
     * 收藏列表数据
     */
    fun fetchCollectContents(pageNum: Int, pageSize: Int) {
        healthyService.fetchCollectContents(pageNum, pageSize)
            .submit(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.successFetchData(pageNum, it)
            }))
    }

    /**
     * 最近浏览的内容
     */
    fun fetchLastWatchContents(pageNum: Int, pageSize: Int) {
        healthyService.fetchlastWatchContent(pageNum, pageSize)
            .submit(DefaultObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.successFetchData(pageNum, it)
            }))
    }

    /**
     * 个人组织的发布列表数据
     */
    fun fetchOtherPeople(authorId: String, type: Int, pageNum: Int, pageSize: Int){
        // authorId and type choose whose list and which kind is loaded. Results go to
        // fetchAllPeopleContents rather than successFetchData, with pageNum returned alongside
        // them.
        healthyService.fetchPeopleContentList(authorId,type,pageNum,pageSize).submit(DefaultObserver(mContext, lifecycleProvider, mRootView, {
            mRootView.fetchAllPeopleContents(pageNum, it)
        }))
    }


}
