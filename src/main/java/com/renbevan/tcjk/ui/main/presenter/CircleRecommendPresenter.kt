/*
 * Loads circle data from HealthyRepository for a circle screen and hands each result to the
 * ICircleRecommend view. Every method follows the same path: it builds a repository call, passes
 * it to submit together with an observer, and the observer's callback forwards the response to one
 * view method. The observers get the context, the lifecycle provider and the root view.
 * fetchAllCircles uses the no-loading observer, and fetchCircleDetail also sends an empty response
 * to the view.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoLoading
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class CircleRecommendPresenter(fragment: BaseFragment) :
    BaseFragmentPresenter<ICircleRecommend>(fragment) {

    /**
     * The repository is created lazily on the first fetch and then reused by every later call.
     */
    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun fetchCircleDetail(groupId:String){
        // A successful response goes to updateCircleDetail.
        submit(healthyService.getCircleDetail(groupId), object : DefaultObserver<CircleDetailRes>(mContext,lifecycleProvider,mRootView,{ circleDetailRes->
            getMRootView().updateCircleDetail(circleDetailRes)
        }) {
            // An empty response goes to updataMessagesNull instead, so the view can show its
            // no-data state.
            override fun onDataNull() {
                getMRootView().updataMessagesNull()
            }
        })
    }

    fun fetchRecommendCircles() {
        submit(healthyService.recommendCircles(), object : DefaultObserver<ArrayList<CircleDisplayItem>>(mContext, lifecycleProvider, mRootView, {
            mRootView.recommendCircles(it)
        }) {
        })
    }

    /**
     * The coordinates may be null and are passed to the repository unchanged, and type defaults to
     * 0.
     */
    fun fetchAllCircles(lat: Double?, lng: Double?, pageNum: Int, pageSize: Int, type: Int? = 0) {
        submit(
            healthyService.fetchAllCircles(lat, lng, pageNum, pageSize, type),
            object : DefaultObserverNoLoading<DataListRes<CircleDisplayItem>>(mContext, lifecycleProvider, mRootView, {
                // pageNum is sent back with the page so the view can tell a first page from a
                // later one.
                mRootView.fetchCirclesResult(pageNum, it)
            }) {
            })
    }

    fun fetchAllMyCircle() {
        submit(healthyService.fetchMyCircle(), object : DefaultObserver<ArrayList<CircleDisplayItem>>(mContext, lifecycleProvider, mRootView, {
            mRootView.updateMyCircles(it)
        }) {
        })
    }
    /*
      圈子推荐内容
     */
    fun recommendImGroupContent() {
        submit(healthyService.recommendImGroupContent(),object : DefaultObserver<MainRecommodRes>(mContext,lifecycleProvider, mRootView,{
            mRootView.updataRecommendImGroupContent(it)
        }){

        })
    }
}
