/*
 * Shows two lists of circles, a recommended list and a paged list of all circles requested with
 * the location stored on the application, and hands every request to CircleRecommendPresenter,
 * which answers through the ICircleRecommend callbacks. A reload calls fetchRecommendCircles
 * together with fetchAllCircles for page 1 of 20. The callbacks refill the fragment's two lists in
 * place and notify the adapters. Each list also sets an emptiness flag, and checkCircleIsEmpty
 * combines the two flags to switch between the circle content and the empty placeholder. Reloads
 * come from the first resume, pull-to-refresh, EventBus events and a LiveDataBus circle-creation
 * signal, while load-more asks for later pages until the server total is reached.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.UpdataGroupPortraitEvent
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.circle.activity.CircleSqureActivity
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import com.renbevan.tcjk.ui.circle.activity.ContactNewActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.main.adapter.CircleSummaryViewAdapter
import com.renbevan.tcjk.ui.main.dialog.CreateCircleDialog
import com.renbevan.tcjk.ui.main.presenter.CircleRecommendPresenter
import com.renbevan.tcjk.ui.main.presenter.ICircleRecommend
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.fragment_recommend_circle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class RecommendCirclesFragment : BaseMvpLazyFragment2<CircleRecommendPresenter>(), ICircleRecommend {
    override fun isShowLoading(): Boolean {
        return false
    }

    /**
     * initView hands these same list objects to the two adapters, and the fragment only clears and
     * refills them, so the adapters can show their new contents after notifyDataSetChanged.
     */
    private var recommendCircles: ArrayList<CircleDisplayItem> = ArrayList()
    private var allCircles: ArrayList<CircleDisplayItem> = ArrayList()
    private var recommendViewAdapter: CircleSummaryViewAdapter? = null
    private var allViewAdapter: CircleSummaryViewAdapter? = null
    /**
     * Total count reported by the most recent all-circles response; load-more compares the list
     * size against it.
     */
    private var total_num = 0
    /**
     * Both flags start false, so the content area stays visible until a response reports an empty
     * list.
     */
    private var mRecommendCirclesIsEmpty = false
    private var mMoreCirclesIsEmpty = false  //更多圈子是否为空
    private var mCurrentScrollState: Int = 0
    private var mLastVisibleItemPosition: Int = 0
    private var mDy = 0
    companion object {
        val IS_FROM_CIRCLE_SQURE = "isFromCircleSqure"
    }

    /**
     * The placeholder replaces the content only when both lists are empty; with no recommendations
     * but three other circles, the content stays visible.
     */
    fun checkCircleIsEmpty() {
        if (mRecommendCirclesIsEmpty && mMoreCirclesIsEmpty) {
            ll_Circle.visibility = View.GONE
            ll_noCircle.visibility = View.VISIBLE
        } else {
            ll_Circle.visibility = View.VISIBLE
            ll_noCircle.visibility = View.GONE
        }
    }

    /**
     * Shows a toast and then reloads both lists from page 1; if no location is stored, latitude
     * and longitude are passed as null.
     */
    override fun updataMessagesNull() {
        ToastUtils.show("圈子已经解散")
        mPresenter.fetchRecommendCircles()
        // activity!! throws if the fragment is no longer attached when this callback runs.
        var application : HealthApplication? = activity!!.application as HealthApplication
        var location: AMapLocation? = application!!.aMapLocation
        mPresenter.fetchAllCircles(location?.latitude, location?.longitude, 1, 20)
    }

    /**
     * A circle with members opens its summary screen; an empty member list gets the same toast and
     * full reload as updataMessagesNull.
     */
    override fun updateCircleDetail(res: CircleDetailRes) {
        if (res.memberList.isNotEmpty()) {
            CircleSummaryActivity.show(activity!!, res.groupIdIm)
        } else {
            ToastUtils.show("圈子已经解散")
            mPresenter.fetchRecommendCircles()
            var application: HealthApplication? = activity!!.application as HealthApplication
            var location: AMapLocation? = application!!.aMapLocation
            mPresenter.fetchAllCircles(location?.latitude, location?.longitude, 1, 20)
        }
    }

    /**
     * The result comes back through updateCircleDetail.
     */
    fun fetchCircleDetail(groupId: String) {
        mPresenter.fetchCircleDetail(groupId)
    }

    /**
     * Serves both refresh and load-more, so it stops both indicators. Page 1 replaces the list and
     * later pages append, so 20 items plus a second page of 20 gives 40.
     */
    override fun fetchCirclesResult(pageNum: Int, it: DataListRes<CircleDisplayItem>) {
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
        total_num = it.totalNum
        if (pageNum == 1) {
            allCircles.clear()
        }
        // A null list adds nothing, so a page-1 response with a null list leaves allCircles empty.
        it.list?.let { list ->
            allCircles.addAll(list)
        }
        //更多圈子不为空
        if (allCircles.size > 0) {
            tv_all_circles.visibility = View.VISIBLE
            mMoreCirclesIsEmpty = false
        }else{
            tv_all_circles.visibility = View.GONE
            mMoreCirclesIsEmpty = true
        }
        checkCircleIsEmpty()
        // The scroll container is made visible only once the first all-circles result arrives.
        nested_scroll_view.visibility = View.VISIBLE
        allViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Recommendations are not paged; each response replaces the whole list.
     */
    override fun recommendCircles(it: ArrayList<CircleDisplayItem>) {
        recommendCircles.clear()
        recommendCircles.addAll(it)
        // The recommend header shows only when there is at least one recommended circle.
        if(recommendCircles.size > 0){
            tv_recommend_circles.visibility = View.VISIBLE
            mRecommendCirclesIsEmpty = false
        }else{
            tv_recommend_circles.visibility = View.GONE
            mRecommendCirclesIsEmpty = true
        }
        checkCircleIsEmpty()
        recommendViewAdapter?.notifyDataSetChanged()
    }

    /**
     * updateLocation is started first, but the location passed to fetchAllCircles is whatever
     * aMapLocation holds at the moment it is read.
     */
    override fun firstOnResume() {
        mPresenter.fetchRecommendCircles()
        var application : HealthApplication? = activity!!.application as HealthApplication?
        var locationHelper = LocationHelper(application!!)
        locationHelper.updateLocation()
        var location: AMapLocation? = application!!.aMapLocation
        mPresenter.fetchAllCircles(location?.latitude, location?.longitude, 1, 20)
    }

    /**
     * Any update notification reloads both lists from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        mPresenter.fetchRecommendCircles()
        var application : HealthApplication? = activity!!.application as HealthApplication?
        var location: AMapLocation? = application!!.aMapLocation
        mPresenter.fetchAllCircles(location?.latitude, location?.longitude, 1, 20)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiQuitEvent) {
        mPresenter.fetchRecommendCircles()
        var application : HealthApplication? = activity!!.application as HealthApplication?
        var location: AMapLocation? = application!!.aMapLocation
        mPresenter.fetchAllCircles(location?.latitude, location?.longitude, 1, 20)
    }

    /**
     * Gives the matching circle in both lists the new portrait URL, turning a null URL into an
     * empty string, and notifies the adapter of each list that has a match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataGroupPortraitEvent) {
        for (info in recommendCircles) {
            if (info.groupIdIm == event.groupIdIm) {
                info.groupUrl = event.groupUrl ?: ""
                recommendViewAdapter?.notifyDataSetChanged()
            }
        }
        for (info in allCircles) {
            if (info.groupIdIm == event.groupIdIm) {
                info.groupUrl = event.groupUrl ?: ""
                allViewAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment both as its constructor argument and as mRootView
        // before any request is made.
        mPresenter = CircleRecommendPresenter(this).also { it.mRootView = this }
        // Registered in onCreate and unregistered in onDestroy, so the subscriber methods can run
        // for the whole life of the fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setContentLayout(): Int  = R.layout.fragment_recommend_circle

    override fun initView() {
        if(context is CircleSqureActivity) {
            ZGEvent.track(context, ZGEvent.square_event, JSONObject().put(ZGEvent.circle_param_into, "首页"))
        }
        // Observed with the fragment as lifecycle owner, so the creation signal triggers a full
        // reload only while the fragment is active.
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_CREATE_NOTI, Boolean::class.java).observe(this, Observer {
            mPresenter.fetchRecommendCircles()
            var application : HealthApplication? = activity!!.application as HealthApplication?
            var location: AMapLocation? = application!!.aMapLocation
            mPresenter.fetchAllCircles(location?.latitude, location?.longitude, 1, 20)
        })

        ll_myCircle.singleClick {
            ZGEvent.track(activity, ZGEvent.square_circle_click)
            var intent = Intent(activity, ContactNewActivity::class.java)
            // The flag is passed as the string "true", not as a boolean extra.
            intent.putExtra(IS_FROM_CIRCLE_SQURE, "true")
            startActivity(intent)
            activity?.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }

        ll_createCircle.singleClick {
            ZGEvent.track(activity, ZGEvent.square_create_click)
            // The dialog factory is called with the concrete host type; for any other host the
            // click only records the tracking event.
            if(context is MainActivity) {
                var createCircleDialog = CreateCircleDialog.newInstance(context as MainActivity)
                createCircleDialog.show(fragmentManager!!, "createCircle")
            } else if(context is CircleSqureActivity) {
                var createCircleDialog = CreateCircleDialog.newInstance(context as CircleSqureActivity)
                createCircleDialog.show(fragmentManager!!, "createCircle")
            }
        }

        ll_myFriend.singleClick {
            ZGEvent.track(activity, ZGEvent.square_friend_click)
            startActivity(Intent(activity, ContactNewActivity::class.java))
            activity?.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }

        smartRefreshLayout.setOnRefreshListener {
            mPresenter.fetchRecommendCircles()
            var application : HealthApplication? = activity!!.application as HealthApplication?
            var location: AMapLocation? = application!!.aMapLocation
            mPresenter.fetchAllCircles(location?.latitude, location?.longitude, 1, 20)
            // Finishes the refresh indicator right away instead of waiting for fetchCirclesResult.
            smartRefreshLayout.finishRefresh()
        }
        // The third argument, true, is passed only to the recommended-list adapter.
        recommendViewAdapter = CircleSummaryViewAdapter(this, recommendCircles, true)
        allViewAdapter = CircleSummaryViewAdapter(this, allCircles)
        recommend_circles.layoutManager = LinearLayoutManager(activity)
        all_circles.layoutManager = LinearLayoutManager(activity)
        recommend_circles.adapter = recommendViewAdapter
        all_circles.adapter = allViewAdapter

        smartRefreshLayout.setOnLoadMoreListener {
            // The next page is derived from the loaded count with integer division: 40 items gives
            // 40/20+1 = 3, and so does 45. With a total of 45 and 40 loaded, page 3 is requested;
            // with 45 loaded, loading stops with no more data.
            var pageNum = allCircles.size / 20 + 1
            if (allCircles.size < total_num) {
                var application : HealthApplication? = activity!!.application as HealthApplication?
                var location: AMapLocation? = application!!.aMapLocation
                mPresenter.fetchAllCircles(location?.latitude, location?.longitude, pageNum, 20)
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

    }

}
