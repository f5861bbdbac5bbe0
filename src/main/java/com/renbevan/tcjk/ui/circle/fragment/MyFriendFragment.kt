/*
 * Shows the user's friend list with an alphabetical side index. Each refresh asks the presenter
 * for all friends, and the presenter answers through updateMyFriend. That method stores the named
 * friends in the shared IM user store and orders them by the first character of their pinyin, with
 * blank-pinyin entries placed last. It then builds the side-bar labels, recreates the RecyclerView
 * adapter and attaches a scroll listener that posts the top item's pinyin and an at-bottom flag on
 * EventBus. Refreshes start from initView and from four EventBus events, which are received
 * between onCreate and onDestroy.
 */
package com.renbevan.tcjk.ui.circle.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.customizeview.sidebar.ISideBarSelectCallBack
import com.renbevan.customizeview.sidebar.SideBar2
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FriendApplyAgreeEvent
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.eventbus.ScrollEvent
import com.renbevan.tcjk.eventbus.UpdateFriendListEvent
import com.renbevan.tcjk.ui.circle.presenter.IMyFriendView
import com.renbevan.tcjk.ui.circle.presenter.MyFriendsPresenter
import com.renbevan.tcjk.ui.circle.viewadpater.MyFriendViewAdapter
import com.renbevan.tcjk.util.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFriendFragment : BaseMvpFragment<MyFriendsPresenter>(), IMyFriendView {
    private var adapter: MyFriendViewAdapter? = null

    /**
     * Side-bar labels. They are not cleared between refreshes, and each label is added only once.
     */
    private val pyList = ArrayList<String>()

    /**
     * The list that the adapter, the side-bar callback and the scroll listener all index.
     * updateMyFriend clears and refills this same instance, so position i always refers to adapter
     * row i.
     */
    private var circleDisplayItems = arrayListOf<MyFriendItem>()

    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun initView() {
        requireView().findViewById<View>(R.id.tab_bar).visibility = View.GONE
        // A selected label scrolls to the first item whose py equals it exactly. If no item
        // matches, nothing happens, so "#" only matches an item whose py is literally "#".
        requireView().findViewById<SideBar2>(R.id.sideBar).selectCallBack = object :
            ISideBarSelectCallBack {
            override fun onSelectStr(index: Int, selectStr: String?) {

                for (i in 0 until circleDisplayItems.size) {
                    if (circleDisplayItems[i].py == selectStr) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                            .smoothScrollToPosition(i)
                        return
                    }
                }
            }
        }
        // Loads the first data set; mPresenter is assigned in onCreate.
        updateFriendList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
        mPresenter = MyFriendsPresenter(this)
        mPresenter.mRootView = this
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each of these four main-thread subscribers just reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdataIdEvent) {
        updateFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: RemarkNameChangedEvent) {
        updateFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdateFriendListEvent) {
        updateFriendList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FriendApplyAgreeEvent) {
        updateFriendList()
    }

    override fun setContentLayout(): Int = R.layout.fragment_my_friend

    override fun updateMyFriend(friendItems: ArrayList<MyFriendItem>) {
        var displayItems = arrayListOf<MyFriendItem>()
        // 首先加入到人员共享库中
        val userInfos = arrayListOf<IMUserInfo>()
        // Friends with a null userName are dropped from both storage and display.
        displayItems.addAll(
            friendItems.filter { it.userName != null }
        )
        for (item in displayItems) {
            userInfos.add(
                IMUserInfo(
                    item.userId + item.channel,
                    (activity!!.application as HealthApplication).mUserInfoRes.medicineBoxId ?: "",
                    item.userName,
                    item.headImgUrl,
                    item.isFamilyMember,
                    item.isFriend,
                    item.isAppUser,
                    item.levelImgUrl,
                    item.levelName,
                    item.level,
                    false
                )
            )
        }
        // Stored before sorting, so the store gets the filtered list in server order.
        ImUserInfoDaoHelper.saveImUserInfos(activity!!, userInfos)

        // With a single item, no reordering is done. Otherwise items with null or empty py are set
        // aside and the rest are sorted by the char code of py's first character, so "A" (65)
        // comes before "B" (66). The set-aside items are then appended at the end. sortBy is
        // stable, so items with the same first letter keep server order, and the !! cannot fail
        // because empty py values were removed.
        if (displayItems.size > 1) {
            val usedPyList = arrayListOf<MyFriendItem>()
            displayItems.forEach {
                if (it.py.isNullOrEmpty()) {
                    usedPyList.add(it)
                }
            }
            displayItems.removeAll(usedPyList)
            if (displayItems.size > 1) {
                displayItems.sortBy { it.py?.get(0)?.toInt()!! }
            }
            displayItems.addAll(usedPyList)
        }
        if (displayItems.size > 0) {
            for (item in displayItems) {
                // Items whose py fails containPy add "#", and all others add their whole py
                // string. Labels keep the order in which they first appear in the sorted list.
                val isPy = StringUtils.containPy(item.py ?: "")
                if (!isPy) {
                    if (!pyList.contains("#")) {
                        pyList.add("#")
                    }
                } else {
                    if (!pyList.contains((item.py ?: ""))) {
                        pyList.add(item.py ?: "")
                    }
                }
            }
            requireView().findViewById<SideBar2>(R.id.sideBar).setData(pyList.toTypedArray())
            requireView().findViewById<SideBar2>(R.id.sideBar).visibility = View.VISIBLE
        }
        circleDisplayItems.clear()
        circleDisplayItems.addAll(displayItems)
        // The layout manager and adapter are recreated on every refresh.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        adapter = MyFriendViewAdapter(this, circleDisplayItems)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Removes the previous listener so that only one listener posts per scroll state change.
        scrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).removeOnScrollListener(it)
        }
        scrollListener = object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // 获取第一个可见view的位置
                val firstItemPosition =
                    manager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when nothing is shown.
                if (firstItemPosition < 0) return
                val py = circleDisplayItems[firstItemPosition].py
                // 获取最后一个可见view的位置
                val lastItemPosition = manager.findLastCompletelyVisibleItemPosition()
                // 获取可见View的数量
                val visibleItemCount: Int = manager.childCount
                // 获取总item的数量
                val totalItemCount: Int = manager.itemCount

                // True once the last fully visible row is the final index: with 20 items, a last
                // position of 19 gives true.
                val isLoadMore = visibleItemCount > 0 && lastItemPosition >= totalItemCount - 1

                EventBus.getDefault().post(ScrollEvent(py, isLoadMore))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(scrollListener!!)
        // With no friends, the empty-state text is shown; otherwise it is hidden.
        if (circleDisplayItems.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_noData).text = "您还没有添加任何好友"
            requireView().findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()
    }

    fun updateFriendList() {
        val application = activity!!.application as HealthApplication
        // The request id is the userId with "ca" appended, and a null medicineBoxId is sent as "".
        mPresenter.fetchAllMyFriend(
            (application.mUserInfoRes.userId + "ca"),
            (application.mUserInfoRes.medicineBoxId ?: "")
        )
    }
}
