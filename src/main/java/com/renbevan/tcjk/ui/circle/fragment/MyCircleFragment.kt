/*
 * Lists the circles the user has joined, copies them into the local group store, and keeps both
 * current in response to event bus events. initView registers with the bus, builds the presenter
 * and requests every joined circle. The presenter replies through updateMyCircles, which replaces
 * the shared list, saves the group records and shows a notice when nothing is joined. Update, quit
 * and id events request the whole list again, while a portrait event changes only the matching
 * circle's image url and its stored record.
 */
package com.renbevan.tcjk.ui.circle.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.UpdataGroupPortraitEvent
import com.renbevan.tcjk.ui.circle.presenter.IMyCircleView
import com.renbevan.tcjk.ui.circle.presenter.MyCirclesPresenter
import com.renbevan.tcjk.ui.circle.viewadpater.MyCircleAdapter
import kotlinx.android.synthetic.main.fragment_my_circle.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCircleFragment : BaseMvpFragment<MyCirclesPresenter>(), IMyCircleView {

    /**
     * Shared with the adapter, so it is cleared and refilled in place and never replaced.
     */
    private var circleDisplayItems = arrayListOf<CircleDisplayItem>()
    private var adapter: MyCircleAdapter? = null

    override fun updateMyCircles(circles: ArrayList<CircleDisplayItem>) {
        circleDisplayItems.clear()
        circleDisplayItems.addAll(circles)

        // Each circle becomes a group record with the joined flag set to true and its label turned
        // into a string. The whole batch is then saved in one call.
        val groupInfos = arrayListOf<IMGroupInfo>()
        circles.forEach {
            val imGroupInfo = IMGroupInfo(it.groupIdIm, it.groupName, it.groupIntroduce, it.groupUrl, it.groupLabel.toString(),
                true, it.peopleNum, it.type, it.profession, it.groupId, it.expireTime)
            groupInfos.add(imGroupInfo)
        }

        // The notice follows the newest list, so a later reply that is not empty hides it again.
        if (circleDisplayItems.isEmpty()){
            tv_noData.setText("您还没有加入任何圈子")
            tv_noData.visibility = View.VISIBLE
        }else{
            tv_noData.visibility = View.GONE
        }

        // Needs an attached activity at this point, because the !! throws if it is null.
        ImUserInfoDaoHelper.saveGroupInfos(activity!!, groupInfos)

        adapter?.notifyDataSetChanged()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        mPresenter = MyCirclesPresenter(this)
        mPresenter?.setMRootView(this)
        mPresenter?.fetchAllMyCircle()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = MyCircleAdapter(this, circleDisplayItems)
        recyclerView.adapter = adapter
    }

    /**
     * MAIN thread mode delivers these events on the main thread, so the handlers can reach the
     * presenter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        mPresenter?.fetchAllMyCircle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiQuitEvent) {
        mPresenter?.fetchAllMyCircle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataGroupPortraitEvent) {
        // Every circle whose IM group id matches gets the new url, or an empty string when the
        // event's url is null. Its stored record is rewritten, and the adapter is refreshed once
        // for each match.
        circleDisplayItems.forEach {
            if (it.groupIdIm.equals(event.groupIdIm)){
                it.groupUrl = event.groupUrl ?: ""

                val groupInfo = IMGroupInfo(it.groupIdIm, it.groupName, it.groupIntroduce, it.groupUrl,
                    it.groupLabel.toString(), true, it.peopleNum, it.type, it.profession, it.groupId, it.expireTime)
                ImUserInfoDaoHelper.saveGroupInfo(activity!!, groupInfo)

                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the bus stops delivering events to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdataIdEvent) {
        mPresenter?.fetchAllMyCircle()
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_my_circle
    }
}
