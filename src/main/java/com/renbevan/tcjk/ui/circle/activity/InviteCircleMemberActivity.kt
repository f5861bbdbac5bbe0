/*
 * Lets the user pick friends, pre-marks the ones the caller passed in, caps how many can be
 * selected, and returns the chosen list to the caller. show() starts it with the old selection and
 * the limit, and onCreate reads those extras and asks the presenter to fetch friends. Fetched data
 * arrives through updataMessages, which marks old picks, reorders the list in place and refreshes
 * the adapter. Taps toggle isSlected on the shared list, the side bar scrolls to a matching
 * friend, and right_title returns the selected items with RESULT_OK.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.customizeview.sidebar.ISideBarSelectCallBack
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.ChangeCircleMemberPresenter
import com.renbevan.tcjk.ui.circle.presenter.IChangeCircleMemberView
import com.renbevan.tcjk.ui.circle.viewadpater.FriendControlAdapter
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_invite_circle_member.*

class InviteCircleMemberActivity : BaseMvpActivity<ChangeCircleMemberPresenter>(),
    IChangeCircleMemberView {
    // Nullable because it is only built after the fetch is started; updataMessages uses a safe
    // call and skips the refresh while it is still null.
    private var mFriendControlAdapter: FriendControlAdapter? = null
    // The adapter holds this same list, so it is cleared and refilled in place rather than
    // replaced; reassigning it would leave the adapter showing a stale list.
    private val mAllFriendList = arrayListOf<MyFriendItem>()
    // Used only to pre-mark fetched friends by matching imUserId.
    private val oldSelectedFriends = arrayListOf<MyFriendItem>()
    private val  pinYinArray = arrayOf("#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","R","S","T","U","V","W","X","Y","Z")
    // Int.MAX_VALUE means no limit, and is also the fallback when the extra is missing.
    private var maxSelect = Int.MAX_VALUE

    companion object {
         const val KEY_FINAL_SELECTED_FRIENDS = "KEY_FINAL_SELECTED_FRIENDS"

         private const val KEY_MAX_SELECT = "KEY_MAX_SELECT"
        private const val KEY_OLD_SELECTED_FRIENDS = "KEY_OLD_SELECTED_FRIENDS"
        /**
         * If selectedFriends is null, onCreate's nullable cast yields null and nothing is
         * pre-marked. The result comes back under KEY_FINAL_SELECTED_FRIENDS with the given
         * requestCode.
         */
        fun show(
            activity: Activity, requestCode: Int, selectedFriends: ArrayList<MyFriendItem>?,
            maxSelect: Int = Int.MAX_VALUE
        ) {
            val intent = Intent(activity, InviteCircleMemberActivity::class.java).apply {
                putExtra(KEY_OLD_SELECTED_FRIENDS, selectedFriends)
                putExtra(KEY_MAX_SELECT, maxSelect)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_invite_circle_member
    }

    override fun updataMessages(mutableList: ArrayList<MyFriendItem>) {
        // Only ever sets flags to true, so any item already flagged in the incoming list stays
        // selected.
        repeat(mutableList.size) {
            repeat(oldSelectedFriends.size) { i2 ->
                if (mutableList.get(it).imUserId == oldSelectedFriends.get(i2).imUserId) {
                    mutableList.get(it).isSlected = true
                }
            }
        }
        mAllFriendList.clear()
        val jing = ArrayList<MyFriendItem>()
        val qi = ArrayList<MyFriendItem>()
        for (item in mutableList) {
            // Only the first character of py decides the group. Items whose py is null or starts
            // with anything outside 'A'..'Z' go to the "#" group. An empty py goes there too,
            // because getOrNull(0) has no element to return.
            when (item.py?.toCharArray()?.getOrNull(0)) {
                in 'A'..'Z' -> jing.add(item)
                else -> qi.add(item)
            }
        }
        // The "#" group goes first, then the letter group, each keeping its incoming order. For
        // example, py values "Wang", "3x" and null come out as "3x", the null item, then "Wang".
        mAllFriendList.addAll(qi)
        mAllFriendList.addAll(jing)
        //如果没有关注人 展示为空页面
        if (mAllFriendList.isEmpty()) {
            ll_members.visibility = View.GONE
            tv_noData.visibility = View.VISIBLE
        } else {
            ll_members.visibility = View.VISIBLE
            tv_noData.visibility = View.GONE
        }
        mFriendControlAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxSelect = intent.getIntExtra(KEY_MAX_SELECT, Int.MAX_VALUE)
        (intent.getSerializableExtra(KEY_OLD_SELECTED_FRIENDS) as ArrayList<MyFriendItem>?)?.let {
            oldSelectedFriends.addAll(it)
        }

        mPresenter = ChangeCircleMemberPresenter(this)
        mPresenter.setMRootView(this)

        val healthApp = application as HealthApplication
        // The user id gets "ca" appended, and a null medicineBoxId is sent as an empty string.
        mPresenter.fetchMyFriend(
            "${healthApp.mUserInfoRes.userId}ca",
            healthApp.mUserInfoRes.medicineBoxId ?: ""
        )

        val mLayoutManager = LinearLayoutManager(this)
        mFriendControlAdapter = FriendControlAdapter(
            this,
            mAllFriendList,
            block = { i, item ->
                if (!item.isSlected && isOverMax()) {
                    ToastUtils.show("最多可以选择${maxSelect}个成员")
                } else {
                    mAllFriendList[i].isSlected = !mAllFriendList[i].isSlected
                    mFriendControlAdapter?.notifyItemChanged(i)
                }
            }
        )
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mFriendControlAdapter

        // 首字母索引
        sideBar.setData(pinYinArray)

        sideBar.selectCallBack = object : ISideBarSelectCallBack {
            override fun onSelectStr(index: Int, selectStr: String?) {
                // 滚动到第一个首字母匹配的好友
                for (i in mAllFriendList.indices) {
                    val friendItem = mAllFriendList[i]
                    // This compares the whole py string, not its first letter. A py of "W" matches
                    // the "W" entry but "Wang" does not, and if nothing matches, no scroll
                    // happens.
                    if(friendItem.py.equals(selectStr)){
                        Log.d("MyTest", "FirstLetter="+friendItem.py+"    selectStr="+selectStr + "  "+"index="+i)
                        recyclerView.smoothScrollToPosition(i)
                        break
                    }
                }
            }

        }

        right_title.singleClick {
            val intent = Intent().apply {
                // The selection is read from the flags at tap time.
                putExtra(KEY_FINAL_SELECTED_FRIENDS, getSelectedFriends())
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    private fun getSelectedFriends(): ArrayList<MyFriendItem> {
        val selectedList = arrayListOf<MyFriendItem>()
        mAllFriendList.forEach {
            if (it.isSlected) {
                selectedList.add(it)
            }
        }
        return selectedList
    }

    private fun isOverMax(): Boolean {
        // Rescans the whole list on each tap. The comparison is >= so that reaching maxSelect
        // already blocks another pick.
        return getSelectedFriends().size >= maxSelect
    }
}
