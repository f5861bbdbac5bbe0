/*
 * Serves the nearby-circle search screen with four independent requests: circles matching a
 * keyword around a location, the user's friends, the user's circles, and one circle's detail. Each
 * builds a call on the lazily created healthy service, runs it through submit with a
 * lifecycle-bound observer, and forwards the result to its own view callback.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class SearchNearbyCirclePresenter constructor(activity: BaseActivity) :
    BaseActivityPresenter<ISearchNearbyCircleView>(activity) {

    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * lat and lng may be null and are passed to the service unchanged.
     */
    fun searchCircles(lat: Double?, lng: Double?, key_word: String) {
        val service = healthyService.searchNearbyCircle(lat, lng, key_word)
        submit(
            service,
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
                { circles: ArrayList<CircleDisplayItem> ->
                    mRootView.updateNearbyCircle(circles)
                })
        )
    }

    fun fetchAllMyFriend(imUserId: String,medicineBoxId: String){
        val service = healthyService.fetchMyFriend(imUserId,medicineBoxId)
        submit(service, DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { list : ArrayList<MyFriendItem> -> mRootView.updateMyFriend(list)}))
    }

    fun fetchAllMyCircle(){
        val service = healthyService.fetchMyCircle()
        submit(service, DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, { list : ArrayList<CircleDisplayItem> -> mRootView.updateMyCircles(list)}))
    }

    fun fetchCircleDetail(groupId: String){
        val service = healthyService.getCircleDetail(groupId)
        // An anonymous DefaultObserver subclass is used here so that the detail call can also
        // react to a response with no data.
        submit(service, object : DefaultObserver<CircleDetailRes>(mContext as Activity, lifecycleProvider, mRootView, {
            circle -> mRootView.updateCircleDetail(circle)
        }){
            // Tells the view that the circle detail came back empty, through a callback separate
            // from updateCircleDetail.
            override fun onDataNull() {
                mRootView.updataMessagesNull()
            }
        })
    }
}
