/*
 * Lets the user pick friends either to invite into a circle or to remove from one, with the mode
 * chosen by the launch extras. In invite mode the presenter fetches the friend list, and
 * updataMessages flags anyone already in the passed member list. In remove mode the passed member
 * list itself, minus the current user, becomes the choices. mAllFriendList holds every candidate,
 * while mViewList backs the adapter and is refilled by the search box. Confirming sends an invite
 * or remove request built from selected ids; the presenter callbacks post NotifiUpdateDataEvent
 * and close the screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessageBody
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.InviteFriendReq
import com.renbevan.provider.data.healthy.request.RemoveFriendReq
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ui.circle.presenter.ChangeCircleMemberPresenter
import com.renbevan.tcjk.ui.circle.presenter.IChangeCircleMemberView
import com.renbevan.tcjk.ui.circle.viewadpater.FriendControlAdapter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_invite_member.*
import org.greenrobot.eventbus.EventBus

class InviteMemberActivity : BaseMvpActivity<ChangeCircleMemberPresenter>(), IChangeCircleMemberView {

    companion object {

        private const val KEY_GROUP_ID = "group_id"
        const val KEY_IM_USER_ID = "im_user_id"

        /**
         * Passes no group id or member list, so onCreate shows the accomplish label and, with
         * isInvite defaulting to false, builds an empty candidate list; confirming then only shows
         * the no-friends toast.
         */
        fun show(activity: android.app.Activity, imUserId: String) {
            val bundle = Intent(activity, InviteMemberActivity::class.java)
            bundle.putExtra(KEY_IM_USER_ID, imUserId)
            activity.startActivity(bundle)
        }

        /**
         * array is the circle's current member list; isInvite chooses between inviting new friends
         * and removing members from that list.
         */
        fun show(activity: android.app.Activity, imGroupId: String, imUserId: String, array: ArrayList<MyFriendItem>, isInvite: Boolean) {
            val bundle = Intent(activity, InviteMemberActivity::class.java)
            bundle.putExtra(KEY_IM_USER_ID, imUserId)
            bundle.putExtra(KEY_GROUP_ID, imGroupId)
            bundle.putExtra("selectedTagList", array)
            bundle.putExtra("isInvite", isInvite)
            activity.startActivity(bundle)
        }
    }

    /**
     * Candidates in pinyin order; confirm reads selection flags from here. mViewList holds the
     * same item objects, so toggling a row in the view also changes these entries.
     */
    var mAllFriendList: ArrayList<MyFriendItem> = ArrayList()
    var mViewList: ArrayList<MyFriendItem> = ArrayList()
    var mSearchList: ArrayList<MyFriendItem> = ArrayList()
    private var mFriendControlAdapter: FriendControlAdapter? = null
    /**
     * Presenter callback after a removal succeeds: each removed member is notified before the
     * update event is posted and the screen closes.
     */
    override fun removeFriend(removeFriendReq: RemoveFriendReq) {
        removeFriendReq.userIds.forEach {
            notifyCircleMemberBeRemoved(it, removeFriendReq.groupIdIm)
        }
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    /**
     * 通知退群成员圈子改变
     */
    fun notifyCircleMemberBeRemoved(imId: String, groudId: String) {
        // A one-to-one CMD message to the removed member, carrying msgType "kickout" and the group
        // id as attributes.
        val cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD)
        cmdMsg.chatType = EMMessage.ChatType.Chat
        val cmdbody: EMMessageBody = EMCmdMessageBody("chat")
        cmdMsg.addBody(cmdbody)
        cmdMsg.to = imId
        cmdMsg.addBody(cmdbody)
        cmdMsg.setAttribute("msgType", "kickout")
        cmdMsg.setAttribute("groupId", groudId)
        EMClient.getInstance().chatManager().sendMessage(cmdMsg)
    }

    override fun requestSuccess() {
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    override fun setContentLayoutId() = R.layout.activity_invite_member

    override fun updataMessages(friends: ArrayList<MyFriendItem>) {
        // The unchecked cast assumes the launch supplied selectedTagList, which holds in invite
        // mode. Friends whose imUserId appears in it are flagged isFilter; the nested loop costs
        // friends × selected comparisons.
        val selectedList = intent.getSerializableExtra("selectedTagList") as ArrayList<MyFriendItem>
        for (i in friends.indices) {
            for (j in selectedList.indices) {
                if (friends[i].imUserId == selectedList[j].imUserId) {
                    friends[i].isFilter = true
                }
            }
        }
        val list = friends.sortedBy { it.py }
        // Items are appended, not replacing earlier ones, so a second delivery would list each
        // friend twice.
        mAllFriendList.addAll(list)
        mViewList.addAll(list)
        mFriendControlAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = ChangeCircleMemberPresenter(this)
        mPresenter.mRootView = this@InviteMemberActivity
        // No group id means the one-argument show launch.
        if (intent.getStringExtra(KEY_GROUP_ID) == null) {
            right_title.text = getString(R.string.accomplish)
            right_title.setTextColor(resources.getColor(R.color.black333))
        } else {
            if (intent.getBooleanExtra("isInvite", false)) {
                header_title.text = "选择好友"
            } else {
                header_title.text = "移除好友"
            }
            right_title.text = "确定"
            right_title.setTextColor(resources.getColor(R.color.black333))
        }
        right_title.singleClick {
            // Selection is read from mAllFriendList rather than mViewList, so picks hidden by the
            // current search still count.
            if (mAllFriendList.size > 0) {
                var hasSelected = false
                var selectedUserList = ArrayList<String>()
                mAllFriendList.forEach {
                    if (it.isSlected == true) {
                        selectedUserList.add(it.imUserId!!)
                        hasSelected = true
                    }
                }
                if (!hasSelected) {
                    ToastUtils.show("请选择好友")
                    return@singleClick
                }
                // Confirming requires the group id extra; the !! throws when it is absent.
                val groupId = intent.getStringExtra(KEY_GROUP_ID)!!
                if (!intent.getBooleanExtra("isInvite", false)) {
                    val removeFriendReq = RemoveFriendReq(
                        groupId,
                        selectedUserList
                    )
                    mPresenter.removeFriendInCircle(removeFriendReq)
                } else {
                    val mUserInfoRes = (application as HealthApplication).mUserInfoRes
                    val inviteFriendReq = InviteFriendReq(
                        groupId,
                        mUserInfoRes.nickName ?: "",
                        1,
                        selectedUserList,
                        "${mUserInfoRes.userId}"+"ca"
                    )
                    mPresenter.inviteFriendsInCircle(inviteFriendReq)
                }
            } else {
                ToastUtils.show("无好友信息")
            }
        }


        // Remove mode: the user's own entry is flagged and dropped so they cannot remove
        // themselves. Example: members [me, Li, An] give candidates [An, Li] after the pinyin
        // sort.
        if (!intent.getBooleanExtra("isInvite", false)) {
            val selectedList = intent.getSerializableExtra(
                "selectedTagList"
            ) as? ArrayList<MyFriendItem> ?: ArrayList()
            val healthApplication = application as HealthApplication
            for (i in selectedList.indices) {
                if (selectedList[i].imUserId == "${healthApplication.mUserInfoRes.userId}"+"ca") {
                    selectedList[i].isFilter = true
                }
            }

            val list = selectedList.filter { !it.isFilter }.sortedBy { it.py }
            mAllFriendList.addAll(list)
            mViewList.addAll(list)
            mFriendControlAdapter?.notifyDataSetChanged()
        } else {
            (application as HealthApplication).let {
                mPresenter.fetchMyFriend(
                    "${it.mUserInfoRes.userId}"+"ca",
                    it.mUserInfoRes.medicineBoxId ?: ""
                )
            }
        }


        // Case-sensitive substring match on userName; an empty query matches every entry and
        // restores the full list. When there are no candidates the views are left untouched.
        // Matches keep mAllFriendList's pinyin order, so the extra sort changes nothing.
        et_search.addTextChangedListener(SimpleTextWatcher { searchStr ->
            updateSearchView()
            mSearchList.clear()
            if (mAllFriendList.size > 0) {
                for (i in 0 until mAllFriendList.size) {
                    if (mAllFriendList[i].userName!!.contains(searchStr)) {
                        mSearchList.add(mAllFriendList[i])
                    }
                }
                mViewList.clear()
                if (mSearchList.size > 1) {
                    mSearchList.sortBy { it.py }
                }

                mViewList.addAll(mSearchList)
                if (mViewList.size > 0) {
                    tv_noData.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                } else {
                    tv_noData.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
                mFriendControlAdapter?.notifyDataSetChanged()
            }
        })

        // Clearing the text fires the watcher, which restores the full list and hides this icon.
        iv_dismiss.singleClick {
            et_search.setText("")
        }

        // The adapter is given the mViewList reference, so items added earlier, while the adapter
        // was still null and the notify calls did nothing, appear once it is attached.
        mFriendControlAdapter = FriendControlAdapter(
            this,
            mViewList,
            block = { index: Int, myFriendItem: MyFriendItem ->
                for (i in 0 until mViewList.size) {
                    // Only the tapped row flips; the loop over every index has the same effect as
                    // toggling mViewList[index] directly.
                    if (i == index) {
                        mViewList[i].isSlected = !mViewList[i].isSlected
                    }
                }
                mFriendControlAdapter?.notifyDataSetChanged()
            }
        )
        recyclerView.adapter = mFriendControlAdapter
        mFriendControlAdapter?.notifyDataSetChanged()
    }

    private fun updateSearchView() {
        // Shows the clear icon only while the search box has text.
        iv_dismiss.visibility = if (et_search.contentIsEmpty()) View.GONE else View.VISIBLE
    }
}
