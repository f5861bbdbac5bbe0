/*
 * Runs a friend search screen: a search from the keyboard or from a sticky CustomerServiceEvent
 * goes to SearchFriendPresenter, which gets this activity as mRootView and answers through the
 * ISearchFriendView callbacks. The results live in myFriendItems, a list the adapter shares by
 * reference, so each callback changes the list and then calls notifyDataSetChanged. A tap on a
 * result either opens a chat, accepts a pending application, or sends a friend request. Accepting
 * also sends a text message, saves the contact locally, opens the chat and closes this screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.CustomerServiceEvent
import com.renbevan.tcjk.ui.circle.presenter.ISearchFriendView
import com.renbevan.tcjk.ui.circle.presenter.SearchFriendPresenter
import com.renbevan.tcjk.ui.circle.viewadpater.SearchFriendViewAdapter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_search_friend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFriendActivity : BaseMvpActivity<SearchFriendPresenter>(), ISearchFriendView {

    /**
     * Holds at most one item, because searchFriendResult clears the list before adding its single
     * result.
     */
    private val myFriendItems = arrayListOf<MyFriendItem>()

    private var searchFriendViewAdapter: SearchFriendViewAdapter? = null

    override fun setContentLayoutId(): Int = R.layout.activity_search_friend

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets its view and lifecycle before any listener below can start a search.
        mPresenter = SearchFriendPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this
        // Each non-empty text change logs an analytics event, and each change updates the clear
        // icon.
        et_search.addTextChangedListener(SimpleTextWatcher { s: String ->
            if (s.isNotEmpty()) {
                MobclickAgent.onEvent(this@SearchFriendActivity, UmengEvent.addFriend_searchInputCount)
            }
            updateRemoveEditTextIcon()
        })
        cancel.singleClick {
            finish()
        }

        // Only the search action with non-empty text starts a search. Returning false leaves the
        // key event to the default handling.
        et_search.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->//EditText回车搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (et_search.text.toString() != "") {
                    MobclickAgent.onEvent(this@SearchFriendActivity, UmengEvent.addFriend_searchClick)
                    mPresenter.searchFriend(v!!.getTrimText())
                }
            }
            false
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The flags are checked in order. isFriend opens the chat; otherwise canAgree accepts the
        // applicant's request; otherwise a request is sent, with only imUserId and the final 1
        // set.
        searchFriendViewAdapter = SearchFriendViewAdapter(this, myFriendItems) { isFriend: Boolean, canAgree: Boolean, position: Int, friendItem: MyFriendItem ->
            if (isFriend) {
                MobclickAgent.onEvent(this@SearchFriendActivity, UmengEvent.addFriend_searchResult_added_sendMessageClick)
                ChatMessageActivity.start(this@SearchFriendActivity, friendItem.imUserId!!
                , 1
                , friendItem.isFamilyMember)
            } else if (canAgree) {
                mPresenter.agreeFriendApply(AgreeFriendApplyReq(friendItem.applicantId), position, friendItem)
            } else {
                MobclickAgent.onEvent(this@SearchFriendActivity, UmengEvent.addFriend_searchResult_addToContactClick)
                mPresenter.addFriend(AddFriendReq(
                        null, null, null, null, null, null, null, null, null,
                        friendItem.imUserId, null, null, 1
                ))
            }
        }
        recyclerView.adapter = searchFriendViewAdapter

        iv_dismiss.singleClick { et_search.setText("") }
        // Registering last means any pending sticky CustomerServiceEvent is delivered only once
        // the views and the presenter exist.
        EventBus.getDefault().register(this)
    }

    private fun updateRemoveEditTextIcon() {
        iv_dismiss.visibility = if (et_search.contentIsEmpty()) View.GONE else View.VISIBLE
    }

    override fun successSendFriendApply() {
        ToastUtils.show("发送好友申请成功")
        // Index 0 is the single displayed result. Setting its flag lets the adapter show that a
        // request was sent.
        myFriendItems[0].isSendFriendApply = true
        searchFriendViewAdapter?.notifyDataSetChanged()
    }

    /**
     * The sticky event is removed as soon as it arrives so a later registration does not repeat
     * the search. It then fills the field and searches just as a manual search does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessage(event: CustomerServiceEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        et_search.setText(event.userId)
        MobclickAgent.onEvent(this@SearchFriendActivity, UmengEvent.addFriend_searchClick)
        mPresenter.searchFriend(event.userId)
    }

    override fun searchFriendResult(it: MyFriendItem) {
        myFriendItems.clear()
        myFriendItems.add(it)
        searchFriendViewAdapter?.notifyDataSetChanged()
    }

    override fun onErrorMessage(code: Int, errorMessage: String) {
        // Only code -1 clears the shown result. Any other error leaves the list as it was.
        if (code == -1) {
            myFriendItems.clear()
            searchFriendViewAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun updateAgreeStatus(position: Int, friendItem: MyFriendItem) {
        // isFriend is set first so the IMUserInfo saved below records the contact as a friend.
        friendItem.isFriend = true
        val emMessage = EMMessage.createTxtSendMessage("我们已成为好友，现在可以开始聊天了", friendItem.imUserId)
        //判断是文本消息
        emMessage.setAttribute("msgType", "txt")
        // These attributes travel with the message so the receiver can tell a friend-added notice
        // from an ordinary text.
        emMessage.setAttribute("IMAddFriend", "1")

        sendMessage(emMessage)
        // A missing medicineBoxId is stored as an empty string rather than null.
        ImUserInfoDaoHelper.saveImUserInfo(this, IMUserInfo(friendItem.imUserId, (application as HealthApplication).mUserInfoRes.medicineBoxId ?: "",
                friendItem.userName,
                friendItem.headImgUrl,
                friendItem.isFamilyMember
                , friendItem.isFriend,
                friendItem.isAppUser,
                friendItem.levelImgUrl
                , friendItem.levelName
                , friendItem.level
                , false))
        ChatMessageActivity.start(this, friendItem.imUserId!!
        , 1
        , friendItem.isFamilyMember)
        // The screen closes after opening the chat, so going back skips the search screen.
        finish()
    }

    private fun sendMessage(message: EMMessage?) {
        // The chat type is set to one-to-one before the message is handed to the EMClient chat
        // manager.
        message?.chatType = EMMessage.ChatType.Chat
        EMClient.getInstance().chatManager().sendMessage(message)
    }
}
