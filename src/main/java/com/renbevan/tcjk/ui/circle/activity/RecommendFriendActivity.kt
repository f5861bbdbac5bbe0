/*
 * Shows recommended friends from the presenter and lets the user send a friend request to each
 * one. The presenter is set in onCreate, which also wires the search and scan buttons, builds the
 * adapter over recommendFriendList and asks for recommendations. updateRecommendFriends appends
 * the results to that shared list and stores each friend's profile locally. successSendFriendApply
 * then updates the row whose request went through.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.response.RecommendFriendRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.IRecommendFriendView
import com.renbevan.tcjk.ui.circle.presenter.RecommendFriendPresenter
import com.renbevan.tcjk.ui.circle.viewadpater.RecommendFriendAdapter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.actvity_add_friend.*

class RecommendFriendActivity : BaseMvpActivity<RecommendFriendPresenter>(), IRecommendFriendView{
    override fun setContentLayoutId(): Int = R.layout.actvity_add_friend
    // The adapter is given this same list instance, so appending here and then notifying is enough
    // to show new rows.
    private var recommendFriendList = ArrayList<RecommendFriendRes>()
    private var recommendFriendAdapter : RecommendFriendAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = RecommendFriendPresenter(this)
        mPresenter.mRootView = this
        search_friend.singleClick {
            startActivity(Intent(this, SearchFriendActivity::class.java))
        }
        //扫一扫
        scan_qrcode.singleClick {
            ZGEvent.track(this, ZGEvent.book_friend_scan_click)
            MobclickAgent.onEvent(this, UmengEvent.addFriendScanClick)
            // The scanner screen opens only from the callback that runs once camera permission is
            // granted.
            requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                startActivity(Intent(this,InviteFriendScanQrCodeActivity::class.java))
                overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
            }
        }
        // The adapter passes back the row index and the friend. The index travels through the
        // presenter so that successSendFriendApply can update the same row. Only imUserId and the
        // trailing 1 are set in the request.
        recommendFriendAdapter = RecommendFriendAdapter(this,recommendFriendList, { i, recommendFriend ->
            mPresenter.addFriend(i,AddFriendReq(null, null, null, null, null, null, null, null, null,
                recommendFriend.imUserId, null, null, 1))
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recommendFriendAdapter
        mPresenter.fetchRecommendFriend()
    }

    // 添加成功
    override fun successSendFriendApply(position: Int) {
        // Sets the row's state to 0 and redraws only that row.
        recommendFriendList[position].state = 0
        recommendFriendAdapter?.notifyItemChanged(position)
    }

    // 获取推荐好友
    override fun updateRecommendFriends(friends: ArrayList<RecommendFriendRes>) {
        // An empty result leaves both the list and the adapter untouched.
        if (friends.size > 0) {
            recommendFriendList.addAll(friends)
            // Each friend becomes an IMUserInfo carrying the current user's medicineBoxId (an
            // empty string when null). All of them are saved in one call before the list redraws.
            val users = ArrayList<IMUserInfo>()
            for (friend in friends){
                users.add(
                    IMUserInfo(friend.imUserId, (this.application as HealthApplication).mUserInfoRes.medicineBoxId?:"", friend.userName, friend.headImgUrl,
                        false, false, friend.isAppUser, friend.levelImgUrl, friend.levelName, friend.level, false
                    )
                )
            }
            ImUserInfoDaoHelper.saveImUserInfos(applicationContext, users)
            recommendFriendAdapter?.notifyDataSetChanged()
        }
    }
}
