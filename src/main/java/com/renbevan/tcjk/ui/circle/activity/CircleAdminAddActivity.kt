/*
 * Lets the user pick up to maxSelect members of a circle group, or friends chosen on a separate
 * picker screen, and submits them as new circle admins through CircleAdminPresenter. The caller
 * passes the group id, the ids of existing admins and the limit. Existing admins are marked
 * isFilter so they cannot be picked. The selection is kept in two lists that must stay in step:
 * selectedMemberIds holds ids, and selectGroupUsers holds the items shown in the header strip and
 * counted on the completion button. Group members and friends load asynchronously and arrive
 * through updateGroupUsers and updateMyFriends; the submit outcome arrives through
 * addCircleAdminResult, and the picker's choice through onActivityResult.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.CircleAdminAddInfo
import com.renbevan.provider.data.healthy.request.CircleAdminAddReq
import com.renbevan.provider.data.healthy.response.CircleAdminAddRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleAdminPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleAdminView
import com.renbevan.tcjk.ui.circle.viewadpater.CircleAdminControlAdapter
import com.renbevan.tcjk.ui.circle.viewadpater.CircleAdminHeaderAdapter
import com.renbevan.toast.ToastUtils

import java.util.ArrayList

@InitPresenter(values = [CircleAdminPresenter::class])
class CircleAdminAddActivity : BaseMvpActivity<CircleAdminPresenter>(), ICircleAdminView {

    companion object {
        private const val KEY_MAX_COUNT = "maxSelect"
        private const val ADMIN_USER_ID = "adminUserId"
        private const val GROUP_ID = "groupId"
        /**
         * The same request code starts this screen from its caller and the friend picker from
         * here, so onActivityResult matches picker results by it.
         */
        private const val REQUEST_ADD_ADMIN = 0x65

        fun start(activity: Activity, groupId: String, adminUserId: ArrayList<String>, maxSelect: Int) {
            Intent(activity, CircleAdminAddActivity::class.java).apply {
                putExtra(GROUP_ID, groupId)
                putExtra(KEY_MAX_COUNT, maxSelect)
                // The ArrayList is stored as a Serializable extra, which is why onCreate reads it
                // back with getSerializableExtra and a cast.
                putExtra(ADMIN_USER_ID, adminUserId)
                activity.startActivityForResult(this, REQUEST_ADD_ADMIN)
            }
        }
    }

    private var groupId: String = ""
    private var maxSelect: Int = 5 // 最大勾选数
    private val groupUserList = ArrayList<MyFriendItem>()
    private val myFriendList = ArrayList<MyFriendItem>()
    private val selectGroupUsers = ArrayList<MyFriendItem>()
    private val selectedMemberIds = ArrayList<String>()
    private val adminUserIds = ArrayList<String>()
    private lateinit var mFriendControlAdapter: CircleAdminControlAdapter
    private lateinit var selectHeadAdapter: CircleAdminHeaderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupId = intent.getStringExtra(GROUP_ID) ?: ""
        // If the caller gave no limit, the field default of 5 is kept.
        maxSelect = intent.getIntExtra(KEY_MAX_COUNT, maxSelect)
        (intent.getSerializableExtra(ADMIN_USER_ID) as ArrayList<String>?)?.let {
            adminUserIds.addAll(it)
        }
        initView()
    }

    private fun initView() {
        setTitleText("添加管理员")
        findViewById<CheckedTextView>(R.id.check_complete).singleClick {
            // The button is only checked while at least one user is selected (see
            // updateSelectText), so an empty selection never sends a request.
            if (findViewById<CheckedTextView>(R.id.check_complete).isChecked) {
                val list = arrayListOf<CircleAdminAddInfo>()
                selectGroupUsers.forEach {
                    // A null imUserId is sent as an empty string.
                    list.add(CircleAdminAddInfo(it.imUserId ?: "", it.userName))
                }
                mPresenter.addCircleAdmin(CircleAdminAddReq(groupId, list))
            }
        }

        findViewById<LinearLayout>(R.id.ll_friend).singleClick {
            // The fetch fills myFriendList later through updateMyFriends, so this launch uses the
            // list as it stands at the moment of the tap.
            if (myFriendList.isEmpty()) getMyFriends()

            // 转换成选人的数据
            for (item in myFriendList) {
                // Friends who are already admins are shown as unpickable, and current picks are
                // shown as ticked, before the list is handed to the picker.
                item.isFilter = adminUserIds.contains(item.imUserId)
                item.isSlected = selectedMemberIds.contains(item.imUserId)
            }

            InviteFriendAdminActivity.show(this, REQUEST_ADD_ADMIN, selectedMemberIds, myFriendList, maxSelect)
        }

        mFriendControlAdapter = CircleAdminControlAdapter(this, groupUserList, true) { pos, bean ->
            if (!bean.isFilter && (bean.isSlected || !isOverMax())) { // 可勾选
                groupUserList[pos].isSlected = !groupUserList[pos].isSlected
                mFriendControlAdapter.notifyItemChanged(pos)
                if (groupUserList[pos].isSlected) {
                    // 勾选
                    val isBeIndex = bean.imUserId
                    // Ids already in selectedMemberIds are not added twice, and a row without an
                    // imUserId flips its tick but is never counted.
                    if (isBeIndex != null && !selectedMemberIds.contains(isBeIndex)) {
                        selectedMemberIds.add(isBeIndex)
                        selectGroupUsers.add(bean)
                        // Reaching the limit, for example the 5th pick of 5, disables further
                        // ticking in the adapter.
                        if (isOverMax()) {
                            // 超过选择人数上限
                            mFriendControlAdapter.setEnableCheck(false)
                        }
                    }
                } else {
                    if (selectedMemberIds.contains(bean.imUserId)) {
                        // This is checked before removal: if the list was at the limit, dropping
                        // one frees a slot, so ticking is enabled again.
                        if (isOverMax()) {
                            mFriendControlAdapter.setEnableCheck(true)
                        }
                        selectedMemberIds.remove(bean.imUserId)
                        selectGroupUsers.remove(bean)
                    }
                }
                updateSelectText()
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mFriendControlAdapter

        // The adapter holds selectGroupUsers itself, so the notifyDataSetChanged in
        // updateSelectText is enough to refresh the strip after any change.
        selectHeadAdapter = CircleAdminHeaderAdapter(selectGroupUsers)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        linearLayoutManager.stackFromEnd = false
        findViewById<RecyclerView>(R.id.headRecyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.headRecyclerView).adapter = selectHeadAdapter

        // Both loads are asynchronous; their results come back through updateMyFriends and
        // updateGroupUsers.
        getMyFriends()
        mPresenter.loadGroupUsers(groupId)
        updateSelectText()
    }

    private fun updateSelectText() {
        // Only picked users flagged isFriend are counted for the tv_select_count badge; the button
        // text counts all picks.
        var friendCount = 0
        selectGroupUsers.forEach {
            if (it.isFriend) {
                friendCount += 1
            }
        }

        // With 2 picked and a limit of 5, this reads "完成 (2/5)".
        val text = "完成 (${selectGroupUsers.size}/$maxSelect)"
        findViewById<CheckedTextView>(R.id.check_complete).text = text
        findViewById<CheckedTextView>(R.id.check_complete).isChecked = selectGroupUsers.size > 0
        if (friendCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = friendCount.toString()
            findViewById<TextView>(R.id.tv_select_count).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_select_count).visibility = View.GONE
        }
        selectHeadAdapter.notifyDataSetChanged()
    }

    private fun getMyFriends() {
        val app = this.application as HealthApplication
        // The user id is sent with a fixed suffix appended, and a missing medicineBoxId is sent as
        // an empty string.
        mPresenter.fetchMyFriend(app.mUserInfoRes.userId + "ca", app.mUserInfoRes.medicineBoxId ?: "")
    }

    private fun isOverMax(): Boolean {
        // Uses >= so the limit itself counts as full: 5 of 5 picked returns true.
        return selectGroupUsers.size >= maxSelect
    }

    override fun updateMyFriends(data: ArrayList<MyFriendItem>) {
        // Only the backing list is replaced; nothing is redrawn, since friends are shown on the
        // picker screen.
        myFriendList.clear()
        myFriendList.addAll(data)
    }

    override fun updateGroupUsers(imGroupId: String, list: ArrayList<FriendInfoRes>) {
        // Members with isDelete == 1 are left out; existing admins stay in the list and are
        // flagged through isFilter.
        val plist = list.filter {
            it.isDelete != 1
        }

        // Rebuilt rows all start unticked whatever selectedMemberIds holds, so the ticks shown
        // reset on each reload.
        groupUserList.clear()

        for (m in plist) {
            groupUserList.add(
                MyFriendItem(
                    address = "",
                    channel = "",
                    headImgUrl = m.headImgUrl,
                    healthNumber = "",
                    imUserId = m.imUserId,
                    isFilter = adminUserIds.contains(m.imUserId),
                    isFamilyMember = false,
                    isFriend = m.isFriend,
                    isSendFriendApply = false,
                    isSlected = false,
                    py = m.py,
                    userId = m.userId,
                    userName = m.userName,
                    levelImgUrl = m.levelImgUrl,
                    levelName = m.levelName,
                    level = m.level,
                )
            )
        }

        updateFriendControlAdapter()
    }

    private fun updateFriendControlAdapter() {
        mFriendControlAdapter.notifyDataSetChanged()
    }

    override fun addCircleAdminResult(data: CircleAdminAddRes) {
        if (data.successFlag) {
            ToastUtils.show("管理员添加成功")
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            ToastUtils.show(data.message)
            // On failure the ids in groupIdIms are dropped from the selected ids, and matching
            // selected users are marked filtered. They are also removed from selectGroupUsers, so
            // the count shown no longer includes them.
            if (data.groupIdIms.isNotEmpty()) {
                data.groupIdIms.forEach {
                    // Failed ids are dropped from the id list first, so the two selection lists
                    // agree again after the removeAll below.
                    selectedMemberIds.remove(it)
                }
                selectGroupUsers.forEach {
                    if (!it.isFilter) {
                        // The flag is set on the item objects themselves, so any other list
                        // holding the same object also treats those users as unpickable.
                        it.isFilter = data.groupIdIms.contains(it.imUserId)
                    }
                    if (data.groupIdIms.contains(it.imUserId)) it.isSlected = false
                }
                selectGroupUsers.removeAll { data.groupIdIms.contains(it.imUserId) }
                // Ticking is enabled again when the removals leave room under the limit.
                mFriendControlAdapter.setEnableCheck(!isOverMax())

                var refreshFriendData = false
                myFriendList.forEach {
                    // A refetch is requested only if a failed id belongs to a friend, so the
                    // picker gets fresh friend data.
                    if (data.groupIdIms.contains(it.imUserId)) refreshFriendData = true
                }
                if (refreshFriendData) {
                    // 重新去获取前面给你取数据
                    getMyFriends()
                }

                updateFriendControlAdapter()
                updateSelectText()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_ADMIN) {
            data?.getSerializableExtra("KEY_FINAL_SELECTED_FRIENDS")
                ?.let { list ->
                    selectedMemberIds.clear()
                    // The picker's result replaces the whole selection, ticks from this screen
                    // included.
                    selectedMemberIds.addAll(list as ArrayList<String>)

                    val single = ArrayList<MyFriendItem>()

                    // Group members are gathered before friends, so when an id is in both lists,
                    // the group member's item is used below.
                    groupUserList.forEach { friend ->
                        friend.isSlected = selectedMemberIds.contains(friend.imUserId)
                        if (friend.isSlected) {
                            single.add(friend)
                        }
                    }
                    myFriendList.forEach { friend ->
                        friend.isSlected = selectedMemberIds.contains(friend.imUserId)
                        if (friend.isSlected) {
                            single.add(friend)
                        }
                    }

                    selectGroupUsers.clear()

                    // selectGroupUsers is rebuilt in the order of the returned ids, taking the
                    // first matching item per id. An id with no matching item stays in
                    // selectedMemberIds but is not shown or counted.
                    selectedMemberIds.forEach { selectId ->
                        for (friend in single) {
                            if (friend.imUserId == selectId) {
                                selectGroupUsers.add(friend)
                                break
                            }
                        }
                    }
                    // The adapter's ticking state is reset to match the new count, since the
                    // picker may have filled or freed slots.
                    mFriendControlAdapter.setEnableCheck(!isOverMax())
                    updateSelectText()
                }
        }
    }

    /**
     * Supplies the layout that BaseMvpActivity inflates for this screen.
     */
    override fun setContentLayoutId(): Int = R.layout.activity_circle_admin_add
}
