/*
 * Shows the signed-in user's friend requests as a paged list, 20 rows per page, and lets the user
 * accept them. Page requests go to FriendApplyPresenter, which answers through updateApplyInfo or
 * onError. Accepting a row calls agreeFriendApply, then updateAgreeStatus. For a request with no
 * group id, that method sends a greeting through EMClient and asks for the applicant's IM info.
 * updateFriendInfo then stores that info, opens the chat and closes this screen. friendApplyList
 * is shared with the adapter and total_num comes from the latest response, and the
 * FriendApplyAgreeEvent posted here also reaches this activity's own subscriber.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.response.FriendApplyItem
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.rx.BaseException
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FriendApplyAgreeEvent
import com.renbevan.tcjk.ui.circle.presenter.FriendApplyPresenter
import com.renbevan.tcjk.ui.circle.presenter.IFriendApplyView
import com.renbevan.tcjk.ui.circle.viewadpater.FriendApplyViewAdapter
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_friend_apply.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 好友申请列表
 */
class FriendApplyActivity : BaseMvpActivity<FriendApplyPresenter>(), IFriendApplyView {
    companion object {
        /** Opens the friend requests from the activity on top; the screen has no tabs, so [tab] selects none. */
        fun startActivity(tab: Int) {
            // If no activity is on top, the call returns without opening anything.
            val activity = ActivityManager.currentActivity() ?: return
            activity.startActivity(Intent(activity, FriendApplyActivity::class.java))
        }
    }


    private var friendApplyViewAdapter: FriendApplyViewAdapter? = null

    /**
     * Total count from the latest response; load-more compares it with the number of loaded rows
     * to decide whether another page exists.
     */
    private var total_num: Int = 0

    /**
     * The adapter keeps this same list, so the code changes it in place and then notifies the
     * adapter rather than replacing it.
     */
    private var friendApplyList: ArrayList<FriendApplyItem> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must come before any FriendApplyAgreeEvent can be posted, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this)

        mPresenter = FriendApplyPresenter(this)
        // The root view is set here, before the first refreshData below, so the presenter has
        // somewhere to send results.
        mPresenter.mRootView = this

        header_title.text = getString(R.string.friend_apply)

        friendApplyViewAdapter = FriendApplyViewAdapter(this, friendApplyList) { itemPos, item ->
            MobclickAgent.onEvent(this@FriendApplyActivity, UmengEvent.newApply_passClick)
            // applicantId!! throws if the item has no applicant id.
            mPresenter.agreeFriendApply(itemPos, AgreeFriendApplyReq(item.applicantId!!))
        }

        friendApplyViewAdapter!!.onPortraitClickListener = object :
            FriendApplyViewAdapter.OnItemClickListener {
            // The id is cut by two characters, so "u123ca" becomes "u123"; an id shorter than two
            // characters makes substring throw.
            override fun onItemClicked(position: Int, friendApplyItem: FriendApplyItem) {

                // 去掉 IM 账号末尾两位后缀得到用户 id
                FriendDetailActivity.show(
                    this@FriendApplyActivity,
                    friendApplyItem.applicantImUserId!!.substring(
                        0,friendApplyItem.applicantImUserId!!.length -2
                    ),
                    456,"ca",friendApplyItem
                )
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = friendApplyViewAdapter

        refreshData(1, 20)

        // Load-more stays off while the rows do not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData(1, 20)
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                if(friendApplyList.size<total_num){
                    // The next page number comes from the rows already loaded; with 40 rows this
                    // asks for 40 / 20 + 1 = 3.
                    refreshData((friendApplyList.size / 20) + 1,
                        20)
                }else{
                    // Everything is loaded, so this only stops the load-more indicator.
                    smartRefreshLayout.finishLoadMore()
                }
            }
        })

        mPresenter.updateJPushMessageReadApply()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When the activity receives a new intent, the list restarts from the first page.
        refreshData(1, 20)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_friend_apply
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    override fun onError(throwable: BaseException) {
        // On failure both indicators stop and the rows already loaded stay as they were.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun updateFriendInfo(it: FriendInfoNewRes) {
        super.updateFriendInfo(it)
        // The record is keyed by userId + channel, the same id passed to ChatMessageActivity
        // below, and an empty string replaces a null medicineBoxId.
        ImUserInfoDaoHelper.saveImUserInfo(
            this,
            IMUserInfo(
                it.userId + it.channel,
                (application as HealthApplication).mUserInfoRes.medicineBoxId?:"",
                it.userName,
                it.headImgUrl,
                it.isFamily,
                it.isFriend,
                it.isAppUser,
                it.levelImgUrl,
                it.levelName,
                it.level,
                false
            )
        )
        ChatMessageActivity.start(this, it.userId + it.channel,1,it.isFamily)
        finish()
    }

    override fun updateApplyInfo(pageNum: Int, it: DataListRes<FriendApplyItem>) {


        // Both indicators stop two seconds after the response arrives, whatever it held, and the
        // delayed code reaches the layout through ?.
        smartRefreshLayout.postDelayed(Runnable {
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()


        },2000L)

        total_num = it.totalNum

        // Page 1 replaces the list; later pages are appended to it.
        if (pageNum == 1) friendApplyList.clear()

        if (!it.list.isNullOrEmpty()) {
            smartRefreshLayout.visibility = View.VISIBLE
            tvNoResult.visibility = View.GONE
            friendApplyList.addAll(it.list!!)
        } else if (friendApplyList.isEmpty()) {
            // An empty page hides the whole list and shows the no-result text, but only when no
            // earlier rows are still loaded.
            smartRefreshLayout.visibility = View.GONE
            tvNoResult.visibility = View.VISIBLE
        }
        friendApplyViewAdapter?.notifyDataSetChanged()
    }

    override fun updateAgreeStatus(position: Int) {
        val friendApplyItem = friendApplyList[position]
        friendApplyItem.state = 1
        friendApplyViewAdapter?.notifyItemChanged(position)
        // Only requests with no groupIdIm get the greeting message and the IM lookup; the others
        // only show the accepted state.
        if(friendApplyList[position].groupIdIm.isNullOrEmpty()){
            //同意好友后发送一条
            val message = EMMessage.createTxtSendMessage(
                "我们已成为好友，现在可以开始聊天了", friendApplyList[position].applicantImUserId
            )
            //设置消息扩展
            message.setAttribute("msgType", "txt")
            // These extension attributes travel with the text so the receiving side can tell this
            // greeting apart from ordinary messages.
            message.setAttribute("IMAddFriend", "1")
            //发送消息
            sendMessage(message)

            // The presenter's answer arrives in updateFriendInfo, which opens the chat with this
            // applicant.
            mPresenter.getImInfo(friendApplyItem.applicantImUserId!!, (application as HealthApplication).mUserInfoRes.familyId)
        }

        // onFriendAgreed in this activity also receives this event, so page 1 is reloaded from the
        // server right after the local state change.
        EventBus.getDefault().post(FriendApplyAgreeEvent())
    }

    fun refreshData(pageNum: Int, pageSize: Int) {

        // The user id with "ca" appended identifies whose requests to load.
        mPresenter.refreshData(
            (application as BaseApplication).mUserInfoRes.userId + "ca",
            pageNum,
            pageSize)
    }

    /*
    * 同意后更新列表
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendAgreed(event: FriendApplyAgreeEvent) {
        // With ThreadMode.MAIN, the reload starts on the main thread whatever thread posted the
        // event.
        refreshData(1, 20)
    }

    private fun sendMessage(message: EMMessage?) {
        // The chat type is set to one-to-one before sending; a null message skips this assignment.
        message?.chatType = EMMessage.ChatType.Chat //设置消息类型(单聊/群聊)为单聊
        EMClient.getInstance().chatManager().sendMessage(message) //发送消息
    }
}
