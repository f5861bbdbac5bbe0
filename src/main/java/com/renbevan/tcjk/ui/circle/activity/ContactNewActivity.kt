/*
 * Builds the contacts screen, which has a list of the user's circles, a list of friends, and
 * shortcuts to add friends, open friend applications and search. onCreate registers with EventBus,
 * builds the adapters over two backing lists, then asks the presenter for circles and friends. The
 * presenter answers through updateMyCircles and updateMyFriend. These refill the shared lists in
 * place, cache IM group or user records, show or hide each section and notify its adapter. The
 * friend list is fetched again on resume and on several EventBus events, and a red dot follows
 * pending applications through a ReddotHelper listener; onDestroy undoes both registrations.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FriendApplyAgreeEvent
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.eventbus.UpdateFriendListEvent
import com.renbevan.tcjk.helper.ReddotHelper
import com.renbevan.tcjk.ui.circle.presenter.ContactPresenter
import com.renbevan.tcjk.ui.circle.presenter.IMyCircleView
import com.renbevan.tcjk.ui.circle.viewadpater.MyCircleAdapterNew
import com.renbevan.tcjk.ui.circle.viewadpater.MyFriendViewAdapterNew
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_contact_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InitPresenter(values = [ContactPresenter::class])
class ContactNewActivity : BaseMvpActivity<ContactPresenter>(),IMyCircleView{

    private var mMyCircleAdapter: MyCircleAdapterNew? = null
    private var mMyFriendViewAdapter: MyFriendViewAdapterNew? = null
    /**
     * These list instances are handed to the adapters in initView, so updates clear and refill
     * them rather than assigning new lists.
     */
    private val mCircleDisplayItems = arrayListOf<CircleDisplayItem>()
    private val mMyFriendsData = arrayListOf<MyFriendItem>()

    override fun setContentLayoutId(): Int = R.layout.activity_contact_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so events posted while the screen is paused still
        // trigger a refresh.
        EventBus.getDefault().register(this)
        initView()
        // initView runs first so the adapters exist when results arrive; the update methods call
        // them with ?. and would skip notifying if they were still null.
        initData()
    }

    private fun initData() {
        mPresenter.fetchAllMyCircle()
        updateFriendList()
    }

    override fun updateMyFriend(friendItems: ArrayList<MyFriendItem>) {
        mMyFriendsData.clear()
        // Friends with a null userName are dropped from both the display and the cache; of three
        // friends with one unnamed, two remain.
        mMyFriendsData.addAll(friendItems.filter {
            it.userName != null
        })
        val userInfos: ArrayList<IMUserInfo> = ArrayList()
        mMyFriendsData.forEach {
            // The IM id joins userId and channel with no separator, so userId 12 with channel "ab"
            // gives "12ab"; a null medicineBoxId is stored as an empty string.
            userInfos.add(IMUserInfo(
                    "${it.userId}${it.channel}",
                    (application as HealthApplication).mUserInfoRes.medicineBoxId ?: "",
                    it.userName,
                    it.headImgUrl,
                    it.isFamilyMember,
                    it.isFriend,
                    it.isAppUser,
                    it.levelImgUrl,
                    it.levelName,
                    it.level,
                    false))
        }
        // Each record from the filtered list is saved before the section visibility is updated.
        ImUserInfoDaoHelper.saveImUserInfos(this, userInfos)

        // The whole friends section is hidden when nothing survives the filter, not just left as
        // an empty list.
        if (mMyFriendsData.isNotEmpty()) {
            ll_myFriends.visibility = View.VISIBLE
        } else {
            ll_myFriends.visibility = View.GONE
        }
        mMyFriendViewAdapter?.notifyDataSetChanged()
    }

    override fun updateMyCircles(it: ArrayList<CircleDisplayItem>) {
        mCircleDisplayItems.clear()
        mCircleDisplayItems.addAll(it)
        val groupsInfo = arrayListOf<IMGroupInfo>()
        // Every circle is cached as an IMGroupInfo with the flag fixed to true and its label
        // stored through toString().
        it.forEach { circle ->
            groupsInfo.add(
                    IMGroupInfo(
                            circle.groupIdIm,
                            circle.groupName,
                            circle.groupIntroduce,
                            circle.groupUrl,
                            circle.groupLabel.toString(),
                            true,
                            circle.peopleNum,
                            circle.type,
                            circle.profession,
                            circle.groupId,
                            circle.expireTime)
            )
        }
        if (mCircleDisplayItems.isNotEmpty()) {
            ll_myCircles.visibility = View.VISIBLE
        } else {
            ll_myCircles.visibility = View.GONE
        }
        // Circles are cached after the visibility toggle; unlike friends, no circle entries are
        // filtered out.
        ImUserInfoDaoHelper.saveGroupInfos(this, groupsInfo)
        mMyCircleAdapter?.notifyDataSetChanged()
    }

    private fun initView() {
        initReddot()
        rl_addFriend.singleClick {
            //埋点
            ZGEvent.track(this, ZGEvent.book_friend_click)
            MobclickAgent.onEvent(this, UmengEvent.contact_addFriendClick)
            startActivity(Intent(this, RecommendFriendActivity::class.java))
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }
        rl_friendApply.singleClick {
            //埋点
            ZGEvent.track(this, ZGEvent.book_friend_apply_click)
            MobclickAgent.onEvent(this, UmengEvent.contact_newFriendClick)
            MobclickAgent.onEvent(this, UmengEvent.contact_applyClick)
            // Hides the dot at once, then clears the helper's apply flag after starting
            // FriendApplyActivity.
            iv_dot.visibility = View.GONE
            startActivity(Intent(this, FriendApplyActivity::class.java))
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
            ReddotHelper.clearApplyReddot()
        }
        search.singleClick {
            ZGEvent.track(this, ZGEvent.book_search_click)
            SearchFriendAndCircleActivity.show(this, getString(R.string.contact))
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }

        //我的私圈
        rv_myCircles.layoutManager = LinearLayoutManager(this)
        // Both adapters get the backing lists that the update methods later refill.
        mMyCircleAdapter = MyCircleAdapterNew(this, mCircleDisplayItems)
        rv_myCircles.adapter = mMyCircleAdapter
        //我的好友
        rv_myFriends.layoutManager = LinearLayoutManager(this)
        mMyFriendViewAdapter = MyFriendViewAdapterNew(this, mMyFriendsData)
        rv_myFriends.adapter = mMyFriendViewAdapter
    }

    private fun initReddot() {
        // Shows the dot from the cached flag first, then registers the listener and asks the
        // helper to refresh, which can change the dot again later.
        if (ReddotHelper.applyReddot) {
            iv_dot.visibility = View.VISIBLE
        } else {
            iv_dot.visibility = View.GONE
        }
        ReddotHelper.addOnReddotListener(listener)
        ReddotHelper.updataReddot()
    }

    /**
     * The property initializer runs during construction, before onCreate, so initReddot registers
     * a non-null listener even though it is declared later; only hasApply is used.
     */
    private val listener = object : ReddotHelper.OnReddotListener {
        override fun onRefresh(hasMessage: Boolean, hasApply: Boolean) {
            if (hasApply) {
                iv_dot.visibility = View.VISIBLE
            } else {
                iv_dot.visibility = View.GONE
            }
        }
    }


    /**
     * Only delegates to the interface's default behaviour.
     */
    override fun updateFriendCircles(i: Int, it: DataListRes<CircleDisplayItem>) {
        super.updateFriendCircles(i, it)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes the same listener instance that initReddot added, so the helper stops calling
        // into this activity.
        ReddotHelper.removeOnReddotListener(listener)
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The activity is already registered, so it receives its own event and refetches friends
        // each time it returns to the foreground; on first launch this adds a second fetch after
        // the one from initData.
        EventBus.getDefault().post(UpdateFriendListEvent())
    }

    // This method will be called when a MessageEvent is posted
    // 收到修改备注名通知，刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: RemarkNameChangedEvent) {
        // All four subscribers do the same thing: they refetch the friend list on the main thread.
        updateFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdateFriendListEvent) {
        updateFriendList()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdataIdEvent) {
        updateFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FriendApplyAgreeEvent) {
        updateFriendList()
    }
    fun updateFriendList(){
        // The request id is the current userId with "ca" appended, so userId 12 gives "12ca", and
        // a missing medicineBoxId is sent as an empty string.
        val userId = (application as HealthApplication).mUserInfoRes.userId + "ca"
        mPresenter.fetchAllMyFriend(userId,(application as HealthApplication).mUserInfoRes.medicineBoxId ?: "")
    }
}
