/*
 * Fetches one user's friend list from the healthy service and passes it to the fragment's view,
 * with the request run through submit under the fragment's lifecycle.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MyFriendsPresenter constructor(fragment: BaseFragment) :
    BaseFragmentPresenter<IMyFriendView>(fragment) {

    /**
     * Created on first use and then reused by every fetch this presenter makes.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun fetchAllMyFriend(imUserId: String, medicineBoxId: String){
        val service = healthyService.fetchMyFriend(imUserId, medicineBoxId)
        submit(service, DefaultObserver(mContext, lifecycleProvider, mRootView, { list : ArrayList<MyFriendItem> -> mRootView.updateMyFriend(list)}))
    }
}
