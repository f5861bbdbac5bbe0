/*
 * Lets the user pick friends from a list supplied by the caller and returns the chosen IM user
 * ids. show() puts the earlier chosen ids, the friend list and an optional cap into the intent.
 * onCreate reads them, builds the adapter whose click callback toggles items and keeps
 * oldSelectedFriends in step, and then fills the list through updateMessages. That id list is also
 * the result: tapping the title-bar action returns it with RESULT_OK. Once the id count reaches
 * maxSelect, the adapter stops allowing checks until a tracked id is removed.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.customizeview.sidebar.ISideBarSelectCallBack
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.viewadpater.CircleAdminControlAdapter
import kotlinx.android.synthetic.main.activity_invite_circle_member.*

class InviteFriendAdminActivity : BaseActivity() {
    private var mFriendControlAdapter: CircleAdminControlAdapter? = null
    private val mAllFriendList = arrayListOf<MyFriendItem>()
    // Selected imUserId values. The caller seeds them, each toggle of an item that has an id
    // updates them, and they are returned as the result. Only its size is compared with the cap.
    private val oldSelectedFriends = arrayListOf<String>()
    private val pinYinArray = arrayOf(
        "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
        "K", "L", "M", "N", "O", "P", "R", "S", "T",
        "U", "V", "W", "X", "Y", "Z"
    )

    // Rebuilds the list in two groups without sorting. Friends whose py does not start with an
    // uppercase A–Z letter come first, including a null or empty py, which is treated as '#'. The
    // rest follow, and each group keeps its input order. Example: py "zhang", "Li", null gives
    // [zhang, null-py, Li], because lowercase 'z' is outside 'A'..'Z'.
    private fun updateMessages(it: ArrayList<MyFriendItem>) {
        mAllFriendList.clear()

        val letters = java.util.ArrayList<MyFriendItem>()
        val other = java.util.ArrayList<MyFriendItem>()


        it.forEach { myFriendItem ->

            val py = myFriendItem.py
            val firstLettter = py?.firstOrNull() ?: '#'
            if (firstLettter !in 'A'..'Z') other.add(myFriendItem) else letters.add(
                myFriendItem
            )
        }
        mAllFriendList.addAll(other)
        mAllFriendList.addAll(letters)

        if (mAllFriendList.isEmpty()) {
            ll_members.visibility = View.GONE
            tv_noData.visibility = View.VISIBLE
        } else {
            ll_members.visibility = View.VISIBLE
            tv_noData.visibility = View.GONE
        }
        // The adapter already exists here, because onCreate calls updateMessages only after
        // building it.
        mFriendControlAdapter?.notifyDataSetChanged()
    }

    // Cap on tracked ids. When the caller passes none it is Int.MAX_VALUE, so the cap never takes
    // effect.
    private var maxSelect: Int = Int.MAX_VALUE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.maxSelect = intent.getIntExtra(KEY_MAX_SELECT, Int.MAX_VALUE)
        // The cast is unchecked, so an extra of another serializable type throws
        // ClassCastException.
        intent.getSerializableExtra(KEY_OLD_SELECTED_FRIENDS)?.let { s ->
            oldSelectedFriends.addAll(s as ArrayList<String>)
        }
        setTitleText("我的好友")
        val linearLayoutManager = LinearLayoutManager(this)
        mFriendControlAdapter =
            CircleAdminControlAdapter(this, mAllFriendList) { i, myFriendItem ->
                if (myFriendItem.isFilter) {
                    return@CircleAdminControlAdapter
                }
                if (!myFriendItem.isSlected) {
                    // Only new selections are blocked at the cap; deselecting is always allowed.
                    if (isOverMax()) {
                        return@CircleAdminControlAdapter
                    }
                }
                myFriendItem.isSlected = !myFriendItem.isSlected
                mFriendControlAdapter?.notifyItemChanged(i)
                // The toggle and redraw happen before this check, so an item without imUserId
                // flips on screen but never enters the result.
                val element = myFriendItem.imUserId ?: return@CircleAdminControlAdapter
                if (myFriendItem.isSlected.not()) {
                    // The cap check runs before removal, so the count still reflects the limit.
                    // Example: maxSelect 3 with 3 ids gives isOverMax true, checks are re-enabled,
                    // and then the size drops to 2.
                    if (oldSelectedFriends.contains(element)) {
                        // 取消勾选前已达上限，恢复可勾选
                        if (isOverMax()) {
                            mFriendControlAdapter?.setEnableCheck(true)
                        }
                        oldSelectedFriends.remove(element)
                    }
                } else {
                    // This guard prevents a duplicate when the caller had already preselected the
                    // id.
                    if (!oldSelectedFriends.contains(element)) {
                        oldSelectedFriends.add(element)
                        // 达到上限后禁止继续勾选
                        if (isOverMax()) {
                            mFriendControlAdapter?.setEnableCheck(false)
                        }
                    }
                }
            }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mFriendControlAdapter
        sideBar.setData(pinYinArray)
        //右侧侧边栏监听选中
        sideBar.selectCallBack = object : ISideBarSelectCallBack {
            override fun onSelectStr(index: Int, selectStr: String?) {
                for (i in 0 until mAllFriendList.size) {
                    // The whole py string is compared case-sensitively with the tapped letter, so
                    // only a friend whose py is exactly that letter matches. The first match is
                    // scrolled to; with no match the position stays.
                    if (mAllFriendList[i].py.equals(selectStr, false)) {
                        Log.d(
                            "MyTest",
                            "FirstLetter=" + mAllFriendList[i].py + "    selectStr=" + selectStr + "  index=" + i
                        )
                        recyclerView.smoothScrollToPosition(i)
                        break
                    }
                }
            }
        }
        right_title.singleClick {
            val intent = Intent()
            // Ids preselected by the caller stay in the result unless their item is deselected
            // here.
            intent.putExtra(KEY_FINAL_SELECTED_FRIENDS, oldSelectedFriends)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        intent.getSerializableExtra(KEY_CIRCLE_FRIENDS)?.let { s ->
            updateMessages(s as ArrayList<MyFriendItem>)
        }
    }

    // Reaching the cap counts as over it: with maxSelect 2, two ids already return true.
    private fun isOverMax() = oldSelectedFriends.size >= this.maxSelect


    override fun setContentLayoutId(): Int {
        return R.layout.activity_invite_circle_member
    }

    companion object {
        const val KEY_FINAL_SELECTED_FRIENDS = "KEY_FINAL_SELECTED_FRIENDS"
        private const val KEY_OLD_SELECTED_FRIENDS = "KEY_OLD_SELECTED_FRIENDS"
        const val KEY_CIRCLE_FRIENDS = "KEY_CIRCLE_FRIENDS"
        private const val KEY_MAX_SELECT = "KEY_MAX_SELECT"

        /**
         * The caller receives the result in onActivityResult for requestCode, under
         * KEY_FINAL_SELECTED_FRIENDS.
         */
        fun show(
            activity: Activity,
            requestCode: Int,
            selectedFriends: ArrayList<String>?,
            circleFriends: ArrayList<MyFriendItem>?,
            maxSelect: Int = Int.MAX_VALUE
        ) {
            val intent = Intent(activity, InviteFriendAdminActivity::class.java)
            intent.putExtra(KEY_OLD_SELECTED_FRIENDS, selectedFriends)
            intent.putExtra(KEY_CIRCLE_FRIENDS, circleFriends)
            intent.putExtra(KEY_MAX_SELECT, maxSelect)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
