/*
 * Lets the user pick friends for an IM group in one of two modes, chosen by the boolean "isInvite"
 * extra. In removal mode it lists the members passed in the "selectedTagList" extra, minus the
 * current user. In invite mode it asks the presenter for the user's friends and drops those
 * already in that list. mAllFriendList holds every candidate, and mViewList backs the adapter and
 * is refilled from mSearchList as the search text changes. Selection flags live on the shared
 * MyFriendItem objects, and the title's right button sends their imUserIds as a remove or invite
 * request through the presenter.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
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

class PickCircleMemberActivity : BaseMvpActivity<ChangeCircleMemberPresenter>(), IChangeCircleMemberView {

    companion object {
        private const val KEY_GROUP_ID = "group_id"

        /**
         * Start the activity to show circle member.
         */
        fun show(activity: Activity, imGroupId: String, requestCode: Int) {
            // Only the group id is put here; the "isInvite" and "selectedTagList" extras read
            // later must be added by whoever builds the intent.
            val intent = Intent(activity, PickCircleMemberActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, imGroupId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    var mAllFriendList = ArrayList<MyFriendItem>() // 所有获取到的好友

    var mViewList = ArrayList<MyFriendItem>() // 列表展示的数据

    var mSearchList = ArrayList<MyFriendItem>() // 搜索结果

    private var mFriendControlAdapter: FriendControlAdapter? = null

    override fun removeFriend(removeFriendReq: RemoveFriendReq) {
    }

    /**
     * Presenter callback for a finished remove or invite request: it posts NotifiUpdateDataEvent
     * on the default EventBus and then closes the screen.
     */
    override fun requestSuccess() {
        ToastUtils.show("操作成功")
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    /**
     * Invite-mode result: each fetched friend whose imUserId matches any entry of
     * "selectedTagList" is flagged isFilter and left out. For example, fetched A, B, C with B
     * already listed leaves A and C in both lists.
     */
    override fun updataMessages(it: java.util.ArrayList<MyFriendItem>) {
        intent.getSerializableExtra("selectedTagList").run {
            this as ArrayList<MyFriendItem>
            for (i in it.indices) {
                for (j in this.indices) {
                    if (it[i].imUserId == this[j].imUserId) {
                        it[i].isFilter = true
                    }
                }
            }
            it.filter {
                !it.isFilter
            }.run {
                mAllFriendList.addAll(this)
                mViewList.addAll(this)
            }
            mFriendControlAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = ChangeCircleMemberPresenter(this)
        mPresenter.setMRootView(this)
        right_title.run {
            text = getString(R.string.accomplish)
            right_title.setTextColor(resources.getColor(R.color.color_69))
            singleClick {
                // Selection is read from mAllFriendList, not mViewList, so items picked before a
                // search narrowed the view are still sent.
                if (mAllFriendList.size > 0) {
                    val circleMembers = ArrayList<String>()
                    var selected = false
                    mAllFriendList.forEach {
                        if (it.isSlected) {
                            circleMembers.add(it.imUserId!!)
                            selected = true
                        }
                    }
                    // With no item selected, a toast is shown and no request is sent.
                    if (!selected) {
                        ToastUtils.show("请选择好友")
                        return@singleClick
                    }

                    val imGroupId: String? = intent.getStringExtra(KEY_GROUP_ID)
                    // A missing "isInvite" extra counts as false, which means removal.
                    if (!intent.getBooleanExtra("isInvite", false)) {
//                        这里要调用移除成员的接口
                        RemoveFriendReq(imGroupId!!, circleMembers).run {
                            mPresenter.removeFriendInCircle(this)
                        }
                    } else {
                        // The inviter is sent as the current user's nickname and as their userId
                        // with "ca" appended.
                        InviteFriendReq(
                            imGroupId!!,
                            (application as HealthApplication).mUserInfoRes.nickName,
                            1,
                            circleMembers,
                            (application as HealthApplication).mUserInfoRes.userId + "ca"
                        ).run {
                            mPresenter.inviteFriendsInCircle(this)
                        }
                    }

                } else {
                    ToastUtils.show("无好友信息")
                }
            }
        }

        // Removal mode fills the lists at once from the intent extra, while invite mode fills them
        // later in updataMessages.
        if (!intent.getBooleanExtra("isInvite", false)) {
            header_title.text = "移除好友"
            intent.getSerializableExtra("selectedTagList").run {
                this as ArrayList<MyFriendItem>
                for (i in this.indices) {
//                    过滤掉自己
                    if (this[i].imUserId == (application as HealthApplication).mUserInfoRes.userId + "ca") {
                        this[i].isFilter = true
                    }
                }
                this.filter {
                    !it.isFilter
                }.run {
                    mAllFriendList.addAll(this)
                    mViewList.addAll(this)
                }
                // mFriendControlAdapter is still null at this point; the adapter is created below
                // with mViewList already filled.
                mFriendControlAdapter?.notifyDataSetChanged()
            }
        } else {
            header_title.text = "邀请好友"
            (application as HealthApplication).mUserInfoRes.let {
                mPresenter.fetchMyFriend("${it.userId}ca", it.medicineBoxId ?: "")
            }
        }

        // On each text change, mViewList is rebuilt from the names in mAllFriendList that contain
        // the text, which is a case-sensitive match. Empty text matches every name, so clearing
        // the box shows the full list again. Nothing is rebuilt while mAllFriendList is empty.
        et_search.addTextChangedListener(SimpleTextWatcher {
            updateSearchView()
            mSearchList.clear()
            if (mAllFriendList.size > 0) {
                for (i in 0 until mAllFriendList.size) {
                    if (mAllFriendList[i].userName!!.contains(it)) mSearchList.add(mAllFriendList[i])
                }
                mViewList.clear()
                mViewList.addAll(mSearchList)
                mFriendControlAdapter?.notifyDataSetChanged()
            }
        })

        iv_dismiss.singleClick {
            et_search.setText("")
        }

        // Toggles isSlected on the tapped item. Because mViewList holds the same objects as
        // mAllFriendList, the toggle survives later searches.
        mFriendControlAdapter = FriendControlAdapter(this, mViewList) { position, item ->
            for (i in mViewList.indices) {
                if (i == position) {
                    mViewList[i].isSlected = !mViewList[i].isSlected
                }
            }
            mFriendControlAdapter?.notifyDataSetChanged()
        }
        recyclerView.adapter = mFriendControlAdapter
        mFriendControlAdapter?.notifyDataSetChanged()
    }


    private fun updateSearchView() {
        // The clear button is shown only while the search box has text.
        iv_dismiss.visibility = if (et_search.contentIsEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 从本地数据库获取群聊中的成员
     */
    private fun loadCircleMember(imGroupId: String) = ImUserInfoDaoHelper.fetchAllUserInfosInGroupFromDao(this, imGroupId)

    override fun setContentLayoutId(): Int = R.layout.activity_invite_member
}
