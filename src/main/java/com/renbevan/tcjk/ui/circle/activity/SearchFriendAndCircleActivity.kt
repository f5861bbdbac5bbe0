/*
 * A search screen that looks up friends and circles by one keyword and shows three result lists:
 * friends from the local database, the user's own circles, and nearby circles. A search, started
 * from the keyboard's search key or by an EventBus event, loads friends at once and asks the
 * presenter for all of the user's circles and for nearby circles. The own-circles reply is saved
 * to the database and then filtered locally by the keyword. The nearby reply fills its list
 * directly. The two volatile flags record which of these two replies has arrived, so the
 * empty-result notices appear only once both are in.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.circle.presenter.ISearchNearbyCircleView
import com.renbevan.tcjk.ui.circle.presenter.SearchNearbyCirclePresenter
import com.renbevan.tcjk.ui.circle.viewadpater.FriendViewAdapter
import com.renbevan.tcjk.ui.circle.viewadpater.NearByCircleViewAdapter
import com.renbevan.tcjk.ui.circle.viewadpater.SearchCircleViewAdapter
import com.renbevan.tcjk.util.addFilter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SearchFriendAndCircleActivity : BaseMvpActivity<SearchNearbyCirclePresenter>(), ISearchNearbyCircleView {

    companion object {
        const val KEY_TITLE = "KEY_TITLE"
        /**
         * Puts the title into the intent; onCreate reads it back into pageTitle and sends it with
         * the entry tracking event.
         */
        fun show(activity: Activity, title: String) {
            val intent = Intent(activity, SearchFriendAndCircleActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            activity.startActivity(intent)
        }
    }

    // Set once the local circle results / nearby circle results of the current search have arrived
    @Volatile
    private var myGroup = false

    @Volatile
    private var nearbyGroup = false

    private var pageTitle: String? = null

    /**
     * These lists are handed to the adapters in onCreate and are only cleared and refilled, never
     * reassigned; each refill is followed by notifyDataSetChanged.
     */
    private var nearbyCircles: ArrayList<CircleDisplayItem> = arrayListOf()
    private var imUserInfos: ArrayList<IMUserInfo> = arrayListOf()
    private var imGroupInfo: ArrayList<IMGroupInfo> = arrayListOf()

    var nearByCircleViewAdapter: NearByCircleViewAdapter? = null
    var friendViewAdapter: FriendViewAdapter? = null
    var circleViewAdapter: SearchCircleViewAdapter? = null

    /**
     * Presenter callback with the nearby circles for the current keyword, replacing the previous
     * results.
     */
    override fun updateNearbyCircle(it: ArrayList<CircleDisplayItem>) {
        nearbyCircles.clear()
        nearbyCircles.addAll(it)
        nearbyGroup = true
        if (it.size > 0) {
            findViewById<TextView>(R.id.tv_nearby_circle).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_nearby_circle).visibility = View.GONE
            // nearbyGroup was set just above, so this depends on myGroup: the toast shows only
            // when the own-circle reply came first and friends, own circles and nearby circles are
            // all empty.
            if (imUserInfos.size == 0 && imGroupInfo.size == 0 && myGroup && nearbyGroup) {
                ToastUtils.show("搜索无结果")
            }
        }
        nearByCircleViewAdapter?.notifyDataSetChanged()

        // The scroll view holding all lists is made visible here, on the nearby reply, whatever
        // its size.
        findViewById<NestedScrollView>(R.id.nested_scroll_view).visibility = View.VISIBLE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        // The presenter is created before any listener can call search(), which uses it.
        mPresenter = SearchNearbyCirclePresenter(this)
        mPresenter.mRootView = this

        // Requests a location update so that search() can read aMapLocation from the application;
        // until one exists, null coordinates are passed.
        val locationHelper = LocationHelper(application as HealthApplication)
        locationHelper.updateLocation()
        findViewById<AppCompatEditText>(R.id.et_search_key).addFilter(20)
        showSoftInput()
        // Counts an analytics event for each non-empty change and keeps the clear icon in step
        // with the text.
        findViewById<AppCompatEditText>(R.id.et_search_key).addTextChangedListener(SimpleTextWatcher {
            if (it.isNotEmpty()) {
                MobclickAgent.onEvent(this, UmengEvent.recentContact_searchInputCount)
            }
            updateRemoveEditTextIcon()
        })
        // Consumes every search action, but searches only when the raw text is not empty; a
        // blank-only query still passes, because the trimming happens later.
        findViewById<AppCompatEditText>(R.id.et_search_key).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (findViewById<AppCompatEditText>(R.id.et_search_key).text.toString() != "") {
                    ZGEvent.track(
                        baseContext,
                        ZGEvent.square_search_click_event,
                        JSONObject().put(ZGEvent.circle_param_keyword, findViewById<AppCompatEditText>(R.id.et_search_key).getTrimText())
                    )
                    search(v)
                }
                true
            } else {
                false
            }
        }

        findViewById<AppCompatImageView>(R.id.iv_dismiss).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_search_key).setText("")
        }

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            ZGEvent.track(this@SearchFriendAndCircleActivity, ZGEvent.square_search_cancel_click)
            finish()
        }

        nearByCircleViewAdapter = NearByCircleViewAdapter(this, nearbyCircles, true)
        findViewById<RecyclerView>(R.id.nearby_circles).adapter = nearByCircleViewAdapter

        friendViewAdapter = FriendViewAdapter(this, imUserInfos)
        findViewById<RecyclerView>(R.id.friend_list).adapter = friendViewAdapter

        // The callback receives the tapped position; a null imGroupId there throws before the
        // detail is fetched.
        circleViewAdapter = SearchCircleViewAdapter(this, imGroupInfo) {
            val imGroupId = imGroupInfo[it].imGroupId
            mPresenter.fetchCircleDetail(imGroupId!!)
        }
        findViewById<RecyclerView>(R.id.circle_list).adapter = circleViewAdapter

        pageTitle = intent.getStringExtra(KEY_TITLE)

        ZGEvent.track(
            this@SearchFriendAndCircleActivity,
            ZGEvent.square_search_event,
            JSONObject().put(ZGEvent.circle_param_into, pageTitle)
        )
    }

    /**
     * Resets both reply flags and hides the no-result text, so the empty checks only count replies
     * to this search.
     */
    private fun search(textView: TextView) {
        myGroup = false
        nearbyGroup = false
        findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
        // Friends are read synchronously from the database, so the friend list is already filled
        // when the circle replies arrive.
        loadMyFriendInfo()
        mPresenter.fetchAllMyCircle()
        mPresenter.searchCircles(
            (this.application as HealthApplication).aMapLocation?.latitude,
            (this.application as HealthApplication).aMapLocation?.longitude,
            textView.getTrimText()
        )
    }

    override fun updataMessagesNull() {
        ToastUtils.show("圈子已经解散")
        EventBus.getDefault().post(NotifiUpdateDataEvent())
    }

    /**
     * A circle with no members is treated as dissolved. The posted event also reaches
     * onMessageEvent in this activity, which re-runs the search when the box has text.
     */
    override fun updateCircleDetail(it: CircleDetailRes) {
        if (it.memberList != null && it.memberList.size > 0) {
            ChatMessageActivity.start(this@SearchFriendAndCircleActivity, it.groupIdIm, 2, false)
        } else {
            ToastUtils.show("圈子已经解散")
            EventBus.getDefault().post(NotifiUpdateDataEvent())
        }
    }

    private fun updateRemoveEditTextIcon() {
        findViewById<AppCompatImageView>(R.id.iv_dismiss).visibility =
            if (findViewById<AppCompatEditText>(R.id.et_search_key).contentIsEmpty()) View.GONE else View.VISIBLE
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_search
    }


    /**
     * Queries stored friends by the current user's medicineBoxId and the trimmed keyword, and
     * shows the friend header only when some match.
     */
    fun loadMyFriendInfo() {
        imUserInfos.clear()
        val all = ImUserInfoDaoHelper.queryFriend(this, (application as HealthApplication).mUserInfoRes.medicineBoxId, findViewById<AppCompatEditText>(R.id.et_search_key).getTrimText())
        if (all.size > 0) {
            findViewById<TextView>(R.id.tv_my_friend).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_my_friend).visibility = View.GONE
        }
        imUserInfos.addAll(all)
        friendViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Reads all stored groups and keeps those whose name or tags contain the trimmed keyword, as a
     * case-sensitive substring. An empty keyword matches every group.
     */
    fun loadMyGroupInfo() {
        imGroupInfo.clear()
        val all = ImUserInfoDaoHelper.fetchAllInfoGroup(this)
        val list: ArrayList<IMGroupInfo> = arrayListOf()
        all.forEach {
            if (it.groupName.contains(findViewById<AppCompatEditText>(R.id.et_search_key).getTrimText()) || it.tags.contains(findViewById<AppCompatEditText>(R.id.et_search_key).getTrimText())) {
                list.add(it)
            }
        }
        imGroupInfo.addAll(list)
        myGroup = true
        // Besides the reset when a search starts, the no-result text is hidden here when local
        // circles are found; the other result paths leave it as it is.
        if (imGroupInfo.size > 0) {
            findViewById<TextView>(R.id.my_circle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.my_circle).visibility = View.GONE
            // myGroup was just set, so this depends on nearbyGroup: the text appears only when the
            // nearby reply came first and all three lists are empty.
            if (imUserInfos.size == 0 && nearbyCircles.size == 0 && myGroup && nearbyGroup) {
                findViewById<TextView>(R.id.tvNoResult).visibility = View.VISIBLE
            }
        }
        circleViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Turns friend items with a userName into IMUserInfo rows. The id is userId joined with
     * channel, and a null medicineBoxId becomes an empty string. The rows are saved before the
     * list is reloaded from the database.
     */
    override fun updateMyFriend(friendItems: ArrayList<MyFriendItem>) {
        val list = arrayListOf<IMUserInfo>()
        friendItems.filter { it.userName != null }.forEach {
            list.add(
                IMUserInfo(
                    it.userId + it.channel,
                    (application as HealthApplication).mUserInfoRes.medicineBoxId ?: "",
                    it.userName,
                    it.headImgUrl,
                    it.isFamilyMember,
                    it.isFriend,
                    it.isAppUser,
                    it.levelImgUrl,
                    it.levelName,
                    it.level,
                    false
                )
            )
        }
        ImUserInfoDaoHelper.saveImUserInfos(this, list)
        loadMyFriendInfo()
    }

    /**
     * Stores every returned circle with groupLabel as text in the tags field, which
     * loadMyGroupInfo searches. The list is then rebuilt from the database instead of from this
     * reply.
     */
    override fun updateMyCircles(it: ArrayList<CircleDisplayItem>) {
        val list = arrayListOf<IMGroupInfo>()
        it.forEach {
            val groupInfo = IMGroupInfo(
                it.groupIdIm,
                it.groupName,
                it.groupIntroduce,
                it.groupUrl,
                it.groupLabel.toString(),
                true,
                it.peopleNum,
                it.type,
                it.profession,
                it.groupId,
                it.expireTime
            )
            list.add(groupInfo)
        }
        ImUserInfoDaoHelper.saveGroupInfos(this, list)
        loadMyGroupInfo()
    }

    /**
     * Re-runs the search even when the box is empty, unlike onMessageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupEvent(event: NotifiQuitEvent) {
        search(findViewById<AppCompatEditText>(R.id.et_search_key))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        if (findViewById<AppCompatEditText>(R.id.et_search_key).text.toString() != "") {
            search(findViewById<AppCompatEditText>(R.id.et_search_key))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscriber registered in onCreate, so no event reaches the finished
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
