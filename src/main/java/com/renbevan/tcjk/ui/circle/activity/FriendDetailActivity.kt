/*
 * Shows another user's profile screen: onCreate reads the target id, channel and optional
 * profession from the intent, and fetUserData asks FriendDetailPresenter for the profile. When the
 * presenter answers through updatefriendInfo, the activity builds the header, the tabs and the
 * bottom buttons. The presenter's other callbacks change local state such as fansCount and rebind
 * click handlers, so the follow button switches between follow and unfollow without a new fetch.
 * RemarkNameChangedEvent and UpdataIdEvent trigger a new fetch, so updatefriendInfo can run more
 * than once. EventBus registration lasts from onCreate to onDestroy.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.SPUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.getXmlDimension
import com.renbevan.basemodule.widgets.DefaultOnPageChangeListener
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.adapter.CommonBaseFragmentPagerAdapter
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.AddFriendReq
import com.renbevan.provider.data.healthy.request.AgreeFriendApplyReq
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.data.healthy.response.FriendApplyItem
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FocusStatusChangeEvent
import com.renbevan.tcjk.eventbus.FriendApplyAgreeEvent
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.fragment.FriendCircleFragment
import com.renbevan.tcjk.ui.circle.presenter.FriendDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.IFriendDetailView
import com.renbevan.tcjk.ui.content.fragment.FriendContentFragment
import com.renbevan.tcjk.ui.family.activity.ChangeRemarkNameActivity
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.actvity_friend_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 好友详情界面
 */
class FriendDetailActivity : BaseMvpActivity<FriendDetailPresenter>(), IFriendDetailView {

    companion object {
        const val KEY_IM_USER_ID = "im_user_id"
        const val KEY_IM_CHANNEL = "im_channel"
        const val KEY_FROM_CODE = "from_code"
        const val KEY_FRIEND_APPLY_ITEM = "friend_apply_item"
        const val KEY_PROFESSION = "key_profession"
        const val FROM_CODE_CIRCLE = 0X1C8
        const val FROM_CODE_CONTENT = 0X1C9
        /**
         * Starts the screen with the given extras. userId plus channel (default "ca") later forms
         * the id sent to getImInfo, and updatefriendInfo binds counts and buttons only for the
         * "ca" channel.
         */
        fun show(
            activity: Activity,
            userId: String,
            fromCode: Int,
            channel: String = "ca",
            friendApplyItem: FriendApplyItem? = null,
            profession: String? = null
        ) {
            val intent = Intent(activity, FriendDetailActivity::class.java)
            intent.putExtra(KEY_IM_USER_ID, userId)
            intent.putExtra(KEY_IM_CHANNEL, channel)
            intent.putExtra(KEY_FROM_CODE, fromCode)
            intent.putExtra(KEY_PROFESSION, profession)
            intent.putExtra(KEY_FRIEND_APPLY_ITEM, friendApplyItem)
            activity.startActivity(intent)
        }
    }

    /**
     * The logged-in user's record, read once from the application on first use. selfIsExpert
     * builds its preference key from it, and privateMessage uses it as the sender. Other methods
     * read mUserInfoRes from the application again on each call.
     */
    private val mUserInfo: PeopleInfoEntity by lazy {
        (BaseApplication.context as HealthApplication).mUserInfoRes
    }

    /**
     * Follower count shown in tv_fans. updatefriendInfo seeds it from fanCount, and the follow and
     * unfollow callbacks change it locally without refetching.
     */
    private var fansCount: Long = 0
    /**
     * Last profile received from the presenter. It stays null until the first updatefriendInfo
     * call, and updateAgreeStatus and updatePrivateMessage read it.
     */
    private var friendInfoNewRes: FriendInfoNewRes? = null
    private var channel: String = ""

    private var userId: String = ""
    private var profession: String? = null

    /**
     * Parallel lists: the title at index i labels the fragment at index i. Only updatefriendInfo
     * appends to them.
     */
    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()

    /**
     * Built when the activity is constructed, using supportFragmentManager, and attached to the
     * viewpager in initPager.
     */
    private val mAdapter = CommonBaseFragmentPagerAdapter(
        supportFragmentManager
    )

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun fetchAllPeopleContents(type: Int, it: DataListRes<PersonContentSummary>) {
        super.fetchAllPeopleContents(type, it)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.actvity_friend_detail
    }

    override fun sendFriendApplySuccess() {
        ToastUtils.show("添加好友申请已发送")
    }

    /**
     * Increments the count before showing it, so 9 becomes 10. Rebinding the click makes the next
     * tap call cancelFocus with the logged-in userId, where deletePeople's follow action sends the
     * logged-in id field.
     */
    override fun followPeopleSuccess() {
        fansCount++
        tv_fans.text = StringUtils.num2Display(fansCount)
        tv_focus_friend.text = "已关注"
        EventBus.getDefault().post(FocusStatusChangeEvent())
        //取消关注
        tv_focus_friend.singleClick {
            mPresenter.cancelFocus(
                (application as HealthApplication).mUserInfoRes.userId,
                userId
            )
        }
    }

    /**
     * The guard keeps the count from going negative: at 0 it stays 0, at 5 it becomes 4. The click
     * is then rebound so the next tap follows again.
     */
    override fun deletePeople() {
        if (fansCount > 0) {
            fansCount--
        }
        tv_fans.text = StringUtils.num2Display(fansCount)
        tv_focus_friend.text = "关注"
        EventBus.getDefault().post(FocusStatusChangeEvent())
        tv_focus_friend.singleClick {
            mPresenter.focusFollow(
                FocusPeopleReq(
                    (application as HealthApplication).mUserInfoRes.id,
                    this@FriendDetailActivity.userId
                )
            )
        }
    }

    /**
     * Runs after a friend request is accepted. It sends a greeting text to the friend's imUserId
     * through EMClient, marked with the msgType and IMAddFriend attributes. It then caches the
     * friend, opens the chat, finishes this screen and posts FriendApplyAgreeEvent. It relies on
     * friendInfoNewRes already being loaded.
     */
    override fun updateAgreeStatus() {
        super.updateAgreeStatus()
        val message =
            EMMessage.createTxtSendMessage(
                "我们已成为好友，现在可以开始聊天了",
                friendInfoNewRes?.imUserId
            )
        message.setAttribute("msgType", "txt")
        message.setAttribute("IMAddFriend", "1")
        sendMessage(message)
        if (null != friendInfoNewRes) {
            // The cache key is userId and channel joined as strings, the same form fetUserData
            // uses for its request id.
            ImUserInfoDaoHelper.saveImUserInfo(
                this,
                IMUserInfo(
                    friendInfoNewRes?.userId + friendInfoNewRes?.channel,
                    (application as HealthApplication).mUserInfoRes.medicineBoxId ?: "",
                    friendInfoNewRes?.userName,
                    friendInfoNewRes?.headImgUrl,
                    friendInfoNewRes?.isFamily!!,
                    friendInfoNewRes?.isFriend!!,
                    friendInfoNewRes?.isAppUser!!,
                    friendInfoNewRes?.levelImgUrl,
                    friendInfoNewRes?.levelName,
                    friendInfoNewRes?.level,
                    false
                )
            )
        }
        ChatMessageActivity.start(
            this@FriendDetailActivity,
            friendInfoNewRes?.userId + friendInfoNewRes?.channel
            ,
            1,
            friendInfoNewRes?.isFamily!!
        )
        finish()
        EventBus.getDefault().post(FriendApplyAgreeEvent())
    }

    /**
     * Stores the profile and seeds fansCount, then builds the tabs, syncs level data when the
     * profile is the user's own, and binds the header and buttons.
     */
    override fun updatefriendInfo(it: FriendInfoNewRes) {
        friendInfoNewRes = it
        fansCount = it.fanCount
        //打点-查看圈子详情
        profession?.let { it1 ->
            val obj = JSONObject()
            obj.put(ZGEvent.circle_param_username, it.userName)
            obj.put(ZGEvent.circle_param_user_id, it.userId)
            obj.put(ZGEvent.circle_param_user_level, profession)
            ZGEvent.track(this, ZGEvent.circle_details_event, obj)
        }

        // The contains checks stop duplicate tabs when a remark or id event causes another fetch.
        // When both sections are present, the circle tab comes before the content tab.
        if (it.includeGroup && !mTitles.contains("圈子")) {
            mTitles.add("圈子")
            mFragments.add(
                FriendCircleFragment.newInstance(
                    userId
                )
            )
        }

        if (it.includeContent && !mTitles.contains("资讯")) {
            mTitles.add("资讯")
            mFragments.add(
                FriendContentFragment.newInstance(userId)
            )
        }

        // New lists reach the adapter before the tab strip and the pager refresh. updataStl(0)
        // then bolds the first title.
        mAdapter.setTitles(mTitles)
        mAdapter.setFragments(mFragments)
        stl.notifyDataSetChanged()
        mAdapter.notifyDataSetChanged()
        if (mTitles.isNotEmpty()) {
            updataStl(0)
        }
        // The empty-state view shows only when neither circle nor content is included.
        ll_no_data.visibility = if (mTitles.isEmpty()) View.VISIBLE else View.GONE
        (BaseApplication.app as HealthApplication).mUserInfoRes?.let { mUserInfoRes ->
            if ((friendInfoNewRes?.userId == mUserInfoRes.userId)) {
                mUserInfoRes.levelImgUrl = friendInfoNewRes?.levelImgUrl
                mUserInfoRes.levelName = friendInfoNewRes?.levelName
                mUserInfoRes.level = friendInfoNewRes?.level
            }

        }
        UserInfoHelper.updateUserInfo((BaseApplication.app as HealthApplication).mUserInfoRes, this)

        user_portrait.loadAliHeadPortrait(it.headImgUrl)
        friend_name.text = it.userName
        // Only the "ca" channel fills in the health number, counts and buttons; other channels
        // show only the portrait and name.
        if (channel == "ca") {
            tv_health_num.text = "健康号: ${it.healthNumber}"
            tv_fans.text = StringUtils.num2Display(it.fanCount)
            favorite_num.text = StringUtils.num2Display(it.greatCount)

            // The first follow binding matches the toggling that followPeopleSuccess and
            // deletePeople do later.
            if (it.isFollow) {
                tv_focus_friend.text = "已关注"
                tv_focus_friend.singleClick {
                    mPresenter.cancelFocus(
                        (application as HealthApplication).mUserInfoRes.userId,
                        it.userId
                    )
                }
            } else {
                tv_focus_friend.text = "关注"
                tv_focus_friend.singleClick {
                    mPresenter.focusFollow(
                        FocusPeopleReq(
                            (application as HealthApplication).mUserInfoRes.id,
                            this@FriendDetailActivity.userId
                        )
                    )
                }
            }

            // Friends get a send-message button, remark editing through right_title, and their IM
            // info cached under the userId plus channel key.
            if (it.isFriend) {
                tv_send_message.text = getString(R.string.send_message)
                right_title.visibility = View.VISIBLE
                right_title.singleClick {
                    ChangeRemarkNameActivity.show(
                        this@FriendDetailActivity,
                        null,
                        it.imUserId, 1, it.userName
                    )
                }
                tv_send_message.singleClick({
                    ChatMessageActivity.start(
                        this,
                        it.imUserId,
                        1,
                        it.isFamily
                    )
                }, 2000)

                ImUserInfoDaoHelper.saveImUserInfo(
                    this, IMUserInfo(
                        friendInfoNewRes?.userId + friendInfoNewRes?.channel,
                        (application as HealthApplication).mUserInfoRes.medicineBoxId ?: "",
                        friendInfoNewRes?.userName,
                        friendInfoNewRes?.headImgUrl,
                        friendInfoNewRes?.isFamily!!,
                        friendInfoNewRes?.isFriend!!,
                        friendInfoNewRes?.isAppUser!!,
                        friendInfoNewRes?.levelImgUrl,
                        friendInfoNewRes?.levelName,
                        friendInfoNewRes?.level,
                        false
                    )
                )

            } else {
                // Non-friends see three choices in order: accept a pending application by
                // applicantId, send a private letter, or send an add-friend request.
                if (it.hasApplicant) {
                    tv_send_message.text = resources.getString(R.string.agree_add_friend)
                    tv_send_message.singleClick {
                        mPresenter.agreeFriendApply(AgreeFriendApplyReq(it.applicantId))
                    }
                } else {
                    tv_send_message.visibility = View.VISIBLE
                    // Private letters are offered only when the target is an expert and the
                    // current user is not one, as selfIsExpert reports.
                    if (it.isExpert && !selfIsExpert()) {
                        tv_send_message.text = getString(R.string.private_letter)
                        tv_send_message.singleClick({
                            mPresenter.privateMessage(mUserInfo.userId, userId)
                        }, 2000)
                    } else {
                        tv_send_message.text = getString(R.string.add_friend)
                        tv_send_message.singleClick({
                            mPresenter.addFriend(
                                AddFriendReq(
                                    null, null, null, null, null, null, null, null, null,
                                    it.imUserId, null, null, 1
                                )
                            )
                        }, 2000)
                    }
                }
            }
            // On the user's own profile the bottom buttons become INVISIBLE, which hides them but
            // keeps their layout space.
            bottom_button_layout.visibility =
                if (it.userId != (application as HealthApplication).mUserInfoRes.userId) View.VISIBLE else View.INVISIBLE
        }

    }

    /**
     * Reads a boolean preference whose key is the prefix plus the logged-in userId; SPUtils
     * returns false when the key is absent.
     */
    fun selfIsExpert(): Boolean {
        return SPUtils.getInstance().getBoolean("expert_qualificate_detail_" + mUserInfo.userId)
    }

    /**
     * Keeps pager and tab strip in step both ways: a swipe sets the current tab and restyles
     * titles, and a tap sets the page. It runs once from initView, before any data, so the adapter
     * starts empty.
     */
    private fun initPager() {
        mAdapter.setTitles(mTitles)
        mAdapter.setFragments(mFragments)
        viewpager.adapter = mAdapter
        viewpager.addOnPageChangeListener(object : DefaultOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                stl.currentTab = position
                updataStl(position)
            }
        })

        stl.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        stl.setViewPager(viewpager)
    }

    /**
     * Both branches set the same sp_15 size, so only the fake-bold flag marks the selected tab.
     * With two tabs and position 1, tab 0 is plain and tab 1 is bold.
     */
    private fun updataStl(positon: Int) {
        for (i in 0 until mTitles.size) {
            if (i == positon) {
                stl.getTitleView(i).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    resources.getXmlDimension(
                        R.dimen.sp_15
                    )
                )
                stl.getTitleView(i).paint.isFakeBoldText = true
            } else {
                stl.getTitleView(i).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    resources.getXmlDimension(
                        R.dimen.sp_15
                    )
                )
                stl.getTitleView(i).paint.isFakeBoldText = false
            }
        }
    }

    /**
     * Refetches the profile so a changed remark name shows on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: RemarkNameChangedEvent) {
        fetUserData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdataIdEvent) {
        fetUserData()
    }

    /**
     * Order matters here. Extras are read before the presenter is created, so userId is set before
     * fetUserData. initView builds the pager before the fetch, so updatefriendInfo has tabs to
     * fill. A missing user id extra throws at the !! below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        intent?.extras?.apply {
            userId = getString(KEY_IM_USER_ID)!!
            channel = getString(KEY_IM_CHANNEL, "ca")
            profession = getString(KEY_PROFESSION)
        }
        mPresenter = FriendDetailPresenter(this)
        mPresenter.mRootView = this
        initView()
        // The header shows the name only when the bar is fully collapsed, when the absolute offset
        // reaches totalScrollRange. With a range of 400, offset -400 shows the name and -200
        // clears it.
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (verticalOffset == 0) {
                    header_title.text = ""
                } else {
                    if (Math.abs(verticalOffset) >= appbar.totalScrollRange) {
                        header_title.text = friend_name.text
                    } else {
                        header_title.text = ""
                    }

                }

            }
        })
        fetUserData()
    }

    private fun initView() {
        // Pushes the toolbar down by the status bar height so it sits below the status bar rather
        // than under it.
        toolbar.layoutParams =
            (toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
                topMargin = StatusBarUtil.getStatusBarHeight(this@FriendDetailActivity)
            }
        initPager()
    }

    /**
     * Sets one-to-one Chat type before handing the message to the EMClient chat manager.
     */
    private fun sendMessage(message: EMMessage?) {
        message?.setChatType(EMMessage.ChatType.Chat)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isDarkTheme(): Boolean {
        return true
    }

    /**
     * Requests the profile by userId and channel joined as strings; for example "123" and "ca"
     * become "123ca". A null familyId is sent as an empty string.
     */
    private fun fetUserData() {
        mPresenter.getImInfo(
            userId + channel,
            (application as HealthApplication).mUserInfoRes.familyId ?: ""
        )
    }

    /**
     * When true, opens the private-letter screen for the loaded imUserId, or for an empty id if no
     * profile is loaded. When false, shows a toast asking the user to buy the expert's circle
     * service.
     */
    override fun updatePrivateMessage(state: Boolean) {
        if (state) {
            PrivateLetterActivity.start(this, friendInfoNewRes?.imUserId ?: "")
        } else {
            ToastUtils.show("请购买TA的圈子服务，加入专家圈同专家聊天")
        }
    }
}
