/*
 * Shows a circle's members in a five-column grid, with invite and remove buttons gated by intent
 * extras. onCreate registers with EventBus, binds the adapter and asks CircleDetailPresenter to
 * load the users for "group_id". The presenter answers through updataGroupUsers, which rebuilds
 * mMemberList for the grid and mFriendList for InviteMemberActivity, then updates the title. A
 * NotifiUpdateDataEvent triggers the same reload, and onDestroy undoes the registration made in
 * onCreate.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.circle.viewadpater.CircleMemberAdapter

import kotlinx.android.synthetic.main.activity_circle_members.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子成员表
 * */
@InitPresenter(values = [CircleDetailPresenter::class])
class CircleMembersActivity: BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {
    private var mMemberList = arrayListOf<MemberBaseBean>()
    /**
     * MyFriendItem copies of the current members; rebuilt on every load and handed to
     * InviteMemberActivity from the remove button.
     */
    var mFriendList = arrayListOf<MyFriendItem>()

    /**
     * The lazy block captures whatever list mMemberList points to on first access, so later
     * reassignment would leave the adapter on a stale list.
     */
    private val mCircleMemberAdapter: CircleMemberAdapter by lazy {
        CircleMemberAdapter(R.layout.item_friend_portrait, mMemberList)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_members
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mMemberList = arrayListOf()
        RecyclerViewUtil.initGrid(this, rv_members, mCircleMemberAdapter, 5)
        initView()
        initData()
    }

    private fun initView() {
        // Only a creator gets the click listener; the button is then shown unless circle_type is
        // "2".
        if (intent.getBooleanExtra("is_creater", false)) {
            tv_removeMember.singleClick {
                intent?.extras?.apply {
                    // This path passes mFriendList and false, while the invite button below passes
                    // a list built at click time and true.
                    InviteMemberActivity.show(this@CircleMembersActivity, getString("group_id")?:"", (application as HealthApplication).mUserInfoRes.userId + "ca", mFriendList, false)
                }
            }
            intent?.extras?.apply {
                if (getString("circle_type") == "2") {
                    tv_removeMember.visibility = View.GONE
                } else {
                    tv_removeMember.visibility = View.VISIBLE
                }
            }
        } else {
            tv_removeMember.visibility = View.GONE
        }
        intent?.extras?.apply {
            val type = getString("circle_type")
            // A missing status counts as 1, so only circle_type decides in that case.
            val status = getInt("circle_status",1)
            //圈子类型为1且状态为1时，才可以邀请
            if (type == "1" && status == 1) {
                tv_inviteMember.visibility = View.VISIBLE
                tv_inviteMember.singleClick {
                    // Built from mMemberList when clicked, with the same field mapping as
                    // mFriendList.
                    val membersList = ArrayList<MyFriendItem>()
                    val groupId = getString("group_id")
                    for (item in mMemberList) {
                        membersList.add(
                            MyFriendItem(
                                "", "", item.headImgUrl, "", item.imUserId,
                                false, false, false, false, false,
                                item.py, "", item.userName, false, false, "",
                                item.levelImgUrl, item.levelName, item.level
                            )
                        )
                    }
                    InviteMemberActivity.show(
                        this@CircleMembersActivity, groupId!!,
                        (application as HealthApplication).mUserInfoRes.userId + "ca", membersList, true
                    )
                }
            } else {
                tv_inviteMember.visibility = View.GONE
            }
        }

    }

    /*更新事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        // Reloads with an empty id when "group_id" is absent.
        intent?.extras?.apply {
            mPresenter.loadGroupUsers(getString("group_id")?:"")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        // Nothing is loaded when "group_id" is missing, so the grid stays empty.
        intent.getStringExtra("group_id")?.let {
            mPresenter.loadGroupUsers(it)
        }
    }

    //更新群成员
    override fun updataGroupUsers(imGroupId: String, list: ArrayList<FriendInfoRes>) {
        // Clearing both lists first keeps repeated reloads from duplicating entries.
        mMemberList.clear()
        mFriendList.clear()
        // Users with isDelete equal to 1 are dropped, and null text fields become empty strings.
        list.filter{
            it.isDelete != 1
        }.forEach {
            mMemberList.add(MemberBaseBean(it.headImgUrl?:"", it.imUserId?:"", it.userName?:"", it.levelImgUrl?:"", it.levelName?:"", it.level?:"", it.py?:"", it.role))
        }
        Log.e("TAG", "size" +mMemberList.size)
        mCircleMemberAdapter.notifyDataSetChanged()
        // The count is taken after filtering: 4 users with one deleted shows 3.
        header_title.text  = "圈子成员（${mMemberList.size}）"
        for (item in mMemberList) {
            mFriendList.add(
                MyFriendItem(
                    "", "", item.headImgUrl, "", item.imUserId,
                    false, false, false, false, false,
                    item.py, "", item.userName, false, false, "",
                    item.levelImgUrl, item.levelName, item.level
                )
            )
        }
        //群成员不超过一人且圈子类型不为3时，直接退出
        if (mMemberList.size <= 1) {
            // For example, one remaining member in a type "1" circle closes the screen, while a
            // type "3" circle stays open.
            if (intent?.getStringExtra("circle_type") != "3") {
                finish()
            }
        }
    }

}
