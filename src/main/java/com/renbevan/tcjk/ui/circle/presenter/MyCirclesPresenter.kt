/*
 * Loads circle lists for a fragment. fetchAllMyCircle asks HealthyServiceImpl for the user's
 * circles, and fetchAllFriendCircle asks HealthyRepository, page by page, for the groups a given
 * user created. Each request is submitted with a DefaultObserver bound to the fragment's lifecycle
 * provider and view. Its lambda forwards the result to IMyCircleView.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * description ：我的圈子 presenter
 */
class MyCirclesPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IMyCircleView>(fragment) {

    /**
     * Both data sources are lazy, so each is built only when its fetch method first runs.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    private val healthyRepository: HealthyRepository by lazy { HealthyRepository() }


    /**
     * description：获取全部我的圈子
     */
    fun fetchAllMyCircle() {
        healthyService.fetchMyCircle().submit(DefaultObserver(mContext, lifecycleProvider, mRootView) {
            mRootView.updateMyCircles(it)
        })
    }

    /**
     * description：获取创建朋友圈列表
     */
    fun fetchAllFriendCircle(userId: String, pageSize: Int, pageNum: Int) {
        // pageNum is captured and returned with the page; requesting page 2 calls
        // updateFriendCircles(2, result), so the view knows which page arrived.
        healthyRepository.userCreatedGroup(userId, pageSize, pageNum).submit(DefaultObserver(mContext, lifecycleProvider, mRootView) {
            mRootView.updateFriendCircles(pageNum, it)
        })
    }
}
