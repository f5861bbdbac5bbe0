/*
 * Lets the user pick a family member, friend or circle and hands the choice back to the launching
 * screen as an activity result. onCreate reads the optional title, binds three adapters to the
 * lists held here, focuses the search box, then asks the presenter for friends and circles. The
 * presenter answers through updateMyFriend and updateMyCircles, which fill those lists in place
 * and refresh the adapters. A tap either returns the item at once or, for two exact title strings,
 * first asks for confirmation in a dialog. Every path ends by putting the item under
 * KEY_USER_INFO, setting RESULT_OK and finishing.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.FriendViewAdapter
import com.renbevan.tcjk.ui.circle.adapter.MyCircleAdapter
import com.renbevan.tcjk.ui.circle.presenter.IMyFriendView
import com.renbevan.tcjk.ui.circle.presenter.MyFriendActivityPresenter
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.widget.SimpleTextWatcher
import org.json.JSONObject
import java.io.Serializable

class ShareFriendActivity : BaseMvpActivity<MyFriendActivityPresenter>(), IMyFriendView {
    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        /**
         * Public so the caller can read the result. The value is the tapped MyFriendItem or
         * CircleDisplayItem, both passed here as Serializable.
         */
        const val KEY_USER_INFO = "user_info"

        /**
         * A null title leaves the extra unset, so the header falls back to the share_to_friend
         * string and taps return without a dialog.
         */
        fun show(activity: Activity, requestCode: Int, title: String? = null) {
            val intent = Intent(activity, ShareFriendActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The fragment's startActivityForResult is used, so the result goes back to that fragment
         * rather than only its host activity.
         */
        fun show(fragment: Fragment, requestCode: Int, title: String? = null) {
            val intent = Intent(fragment.activity, ShareFriendActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    private var familyFriendViewAdapter: FriendViewAdapter? = null
    private var friendsViewAdapter: FriendViewAdapter? = null
    private lateinit var circlesViewAdapter: MyCircleAdapter

    /**
     * These lists are shared by reference with the adapters built in onCreate. They are changed in
     * place and then followed by notifyDataSetChanged, never swapped for new lists.
     */
    private val friendList = ArrayList<MyFriendItem>()
    private val familyList = ArrayList<MyFriendItem>()
    private val circleList = ArrayList<CircleDisplayItem>()

    override fun isForbidenVideo() {
        super.isForbidenVideo()
    }

    override fun isForbidenVideo(code: Int, msg: String) {
        super.isForbidenVideo(code, msg)
    }

    /**
     * 好友
     */
    override fun updateMyFriend(friendItems: ArrayList<MyFriendItem>) {
        // Splits one response by isFamilyMember, so each item lands in exactly one section. For
        // example, three items with one family member give one family row and two friend rows.
        // Items are appended, and a header is only shown, never hidden, here.
        val familyData = friendItems.filter {
            it.isFamilyMember
        }
        if (familyData.isNotEmpty()) {
            val tvFamily = findViewById<TextView>(R.id.tv_family)
            tvFamily.visibility = View.VISIBLE

            familyList.addAll(familyData)
            familyFriendViewAdapter?.notifyDataSetChanged()
        }
        val friendData = friendItems.filter {
            !it.isFamilyMember
        }
        if (friendData.isNotEmpty()) {
            val tvFriend = findViewById<TextView>(R.id.tv_friend)
            tvFriend.visibility = View.VISIBLE

            friendList.addAll(friendData)
            friendsViewAdapter?.notifyDataSetChanged()
        }
        // Search is enabled once friend data arrives, even if both sections came back empty.
        val etSearch = findViewById<EditText>(R.id.search_friend)
        etSearch.isEnabled = true
    }

    /**
     * 圈子
     */
    override fun updateMyCircles(circles: ArrayList<CircleDisplayItem>) {
        super.updateMyCircles(circles)
        // An empty response only hides the circle header. The old circleList and search state are
        // left as they were.
        if (circles.isEmpty()) {
            val tvCircle = findViewById<TextView>(R.id.tv_circle)
            tvCircle.visibility = View.GONE
        } else {
            val tvCircle = findViewById<TextView>(R.id.tv_circle)
            tvCircle.visibility = View.VISIBLE

            // Unlike the friend lists, circles are replaced, so a repeat callback does not double
            // the rows.
            circleList.clear()
            circleList.addAll(circles)

            // 保存群组信息到数据库
            val groupInfos = ArrayList<IMGroupInfo>()
            circles.forEach {
                // groupLabel is stored as its toString form. The other values are copied straight
                // from the display item.
                val info = IMGroupInfo(
                    it.groupIdIm, it.groupName, it.groupIntroduce, it.groupUrl,
                    it.groupLabel.toString(), true, it.peopleNum, it.type,
                    it.profession, it.groupId, it.expireTime
                )
                groupInfos.add(info)
            }
            // Each circle received is also written to the local group store before the list is
            // redrawn.
            ImUserInfoDaoHelper.saveGroupInfos(this, groupInfos)

            circlesViewAdapter.notifyDataSetChanged()
            val etSearch = findViewById<EditText>(R.id.search_friend)
            etSearch.isEnabled = true
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_share_friend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter must exist and know its view before the fetches at the end of onCreate, or
        // the update callbacks have no target.
        mPresenter = MyFriendActivityPresenter(this)
        mPresenter.mRootView = this

        val title = intent.getStringExtra(KEY_TITLE)
        if (title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.header_title).text = getString(R.string.share_to_friend)
        } else {
            findViewById<TextView>(R.id.header_title).text = title
        }

        val tvFamily = findViewById<TextView>(R.id.tv_family)
        familyFriendViewAdapter = FriendViewAdapter(this, familyList, tvFamily) {
            // Matching uses the raw extra, not the header text. The default header string
            // therefore never triggers a dialog, and any other title returns the item directly.
            when (title) {
                "分享给好友" -> {
                    showShareConfirmDialog(it)
                    return@FriendViewAdapter
                }

                "转发给好友" -> {
                    showForwardConfirmDialog(it)
                    return@FriendViewAdapter
                }
            }
            // Reuses the launching intent as result data, so its KEY_TITLE extra goes back
            // alongside the chosen item.
            val request = intent
            request.putExtra(KEY_USER_INFO, it)
            setResult(Activity.RESULT_OK, request)
            finish()
        }

        val ryFamilyMember = findViewById<RecyclerView>(R.id.ry_familyMember)
        ryFamilyMember.adapter = familyFriendViewAdapter

        val tvFriend = findViewById<TextView>(R.id.tv_friend)
        friendsViewAdapter = FriendViewAdapter(this, friendList, tvFriend) {
            when (title) {
                "分享给好友" -> {
                    showShareConfirmDialog(it)
                    return@FriendViewAdapter
                }

                "转发给好友" -> {
                    showForwardConfirmDialog(it)
                    return@FriendViewAdapter
                }
            }

            val request = intent
            request.putExtra(KEY_USER_INFO, it)
            setResult(Activity.RESULT_OK, request)
            finish()
        }

        val ryFriend = findViewById<RecyclerView>(R.id.ry_friend)
        ryFriend.adapter = friendsViewAdapter

        val tvCircle = findViewById<TextView>(R.id.tv_circle)
        // Circle taps are tracked before branching, so the event fires whether or not the user
        // later confirms.
        circlesViewAdapter = MyCircleAdapter(this, circleList, tvCircle) {
            trackSendMessageEvent(it)
            when (title) {
                "分享给好友" -> {
                    showShareConfirmDialog(it)
                    return@MyCircleAdapter
                }

                "转发给好友" -> {
                    showForwardConfirmDialog(it)
                    return@MyCircleAdapter
                }
            }

            val request = intent
            request.putExtra(KEY_USER_INFO, it)
            setResult(Activity.RESULT_OK, request)
            finish()
        }

        val ryCircle = findViewById<RecyclerView>(R.id.ry_circle)
        ryCircle.adapter = circlesViewAdapter

        // 显示输入框，并弹出输入键盘
        val etSearch = findViewById<EditText>(R.id.search_friend)
        // Focus must be taken before showSoftInput so the keyboard opens on the search field.
        etSearch.isFocusable = true
        etSearch.isFocusableInTouchMode = true
        etSearch.requestFocus()
        showSoftInput()

        // Each text change is pushed to all three adapters. Filtering happens inside the adapters,
        // and the source lists here are left untouched.
        etSearch.addTextChangedListener(SimpleTextWatcher {
            familyFriendViewAdapter?.setSearchKey(it)
            friendsViewAdapter?.setSearchKey(it)
            circlesViewAdapter.setSearchKey(it)
        })

        // 获取好友列表
        val userId = "${(application as HealthApplication).mUserInfoRes.userId}ca"
        val boxId = (application as HealthApplication).mUserInfoRes.medicineBoxId
        mPresenter.fetchAllMyFriend(userId, boxId ?: "")

        // 获取圈子列表
        mPresenter.fetchAllMyCircle()
    }

    /**
     * The send type is always the fixed share label. The group type goes through getGroupTypeName,
     * and the sender id and phone come from the application's current user.
     */
    private fun trackSendMessageEvent(item: CircleDisplayItem) {
        val eventProperties = JSONObject()
        eventProperties.put(ZGEvent.circle_param_name, item.groupName)
        eventProperties.put(ZGEvent.circle_param_id, item.groupId)
        eventProperties.put(ZGEvent.circle_param_type, getGroupTypeName(item.type))
        eventProperties.put(ZGEvent.circle_param_send_user_id, (application as BaseApplication).mUserInfoRes.userId)
        eventProperties.put(ZGEvent.circle_param_send_user_phone, (application as BaseApplication).mUserInfoRes.tel)
        eventProperties.put(ZGEvent.circle_param_send_time, DateUtils.getCurTimeString())
        eventProperties.put(ZGEvent.circle_param_send_type, "分享内容")
        ZGEvent.track(this, ZGEvent.circle_message_send_click, eventProperties)
    }

    private fun showShareConfirmDialog(data: Serializable) {
        var name = ""
        // The dialog shows the friend's user name or the circle's group name. Any other
        // Serializable shows an empty name.
        name = if (data is MyFriendItem) {
            data.userName
        } else if (data is CircleDisplayItem) {
            data.groupName
        } else {
            ""
        }

        // Only the confirm callback sets the result and finishes. Until then the activity stays
        // open for another pick.
        HealthBaseDialog.newInstance(
            "确认分享给",
            name,
            true,
            "确认",
            "取消",
            null,
            onClick = {
                val request = intent
                request.putExtra(KEY_USER_INFO, data)
                setResult(Activity.RESULT_OK, request)
                finish()
            },
        ).show(supportFragmentManager, "HealthBaseDialog")
    }

    /**
     * Shows a fixed question without the item's name, but returns the same data as the share path
     * on confirm.
     */
    private fun showForwardConfirmDialog(data: Serializable) {
        HealthBaseDialog.newInstance(
            "",
            "是否转发该条消息",
            true,
            "确认",
            "取消",
            null,
            onClick = {
                val request = intent
                request.putExtra(KEY_USER_INFO, data)
                setResult(Activity.RESULT_OK, request)
                finish()
            },
        ).show(supportFragmentManager, "HealthBaseDialog")
    }

    private fun getGroupTypeName(type: Int): String {
        // Only 2 and 3 have their own labels. Any other value, such as 0 or 1, is reported as the
        // ordinary circle label.
        return when (type) {
            2 -> "家庭圈"
            3 -> "付费圈"
            else -> "普通圈"
        }
    }
}
