/*
 * Lists friends who can be invited into a conference call, for a caller that opens it with
 * startConferenceCall and waits for a result. When the presenter delivers friends through
 * updateMyFriend, they are saved as IMUserInfo records, sorted by py, and their index keys are
 * gathered into pyList. The two ids passed at launch are then filtered out and the rest are shown
 * in a RecyclerView. The adapter's callback returns "members" as the result and closes the screen,
 * and every scroll state change posts a ScrollEvent.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ScrollEvent
import com.renbevan.tcjk.ui.circle.presenter.ChatMessagePresenter
import com.renbevan.tcjk.ui.circle.presenter.IMyFriendView
import com.renbevan.tcjk.ui.circle.viewadpater.AddFriendInChatViewAdapter
import com.renbevan.tcjk.util.StringUtils

import kotlinx.android.synthetic.main.fragment_my_friend.*

import org.greenrobot.eventbus.EventBus

class ConferenceInviteActivity: BaseMvpActivity<ChatMessagePresenter>(), IMyFriendView{
    /**
     * Distinct index keys in sorted order, with "#" for every py that StringUtils.containPy
     * rejects; it is never cleared, so later updates add only keys not yet present.
     */
    private var pyList = ArrayList<String>()
    private var adapter: AddFriendInChatViewAdapter? = null
    /**
     * Backs both the adapter and the scroll listener's lookup by position; each update appends to
     * it, so positions match the adapter only while nothing else changes it.
     */
    private var circleDisplayItems = ArrayList<MyFriendItem>()
    companion object {
        val EXTRA_CONFERENCE_ID = "confId"
        val EXTRA_IMUSER_ID = "extra_imUserId"
        // imUserId is stored under EXTRA_CONFERENCE_ID and the nullable haveImUserId under
        // EXTRA_IMUSER_ID, and friends whose imUserId matches either are hidden; the result
        // arrives in the caller's onActivityResult with requestCode.
        fun startConferenceCall(
            activity: Activity,
            imUserId: String,
            haveImUserId: String?,
            requestCode: Int
        ) {
            val intent = Intent(activity, ConferenceInviteActivity::class.java)
            intent.putExtra(EXTRA_CONFERENCE_ID, imUserId)
            intent.putExtra(EXTRA_IMUSER_ID, haveImUserId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
    override fun updateMyFriend(friendItems: ArrayList<MyFriendItem>) {
        val imUserList = ArrayList<IMUserInfo>()
        friendItems.forEach {
            // The id joins userId and channel, so userId 12 with channel "a" gives "12a"; a null
            // medicineBoxId becomes "". Every friend is saved, including those hidden below.
            imUserList.add(IMUserInfo("${it.userId}${it.channel}", (application as HealthApplication).mUserInfoRes.medicineBoxId?:"",
                it.userName, it.headImgUrl, it.isFamilyMember, it.isFriend, it.isAppUser, it.levelImgUrl, it.levelName, it.level, false))
        }
        ImUserInfoDaoHelper.saveImUserInfos(this, imUserList)

        // With an empty list, the adapter and scroll listener are never set up.
        if(friendItems.size > 0){
            // Every py must be non-null or !! throws; the ascending String order here sets the
            // order of pyList.
            friendItems.sortWith(Comparator { o1: MyFriendItem, o2: MyFriendItem ->
                o1.py!!.compareTo(o2.py!!)
            })
            friendItems.forEach {
                //首字符排除英文与中文情况的区别
                if(!StringUtils.containPy(it.py!!)){
                    if(!pyList.contains("#")){
                        pyList.add("#")
                    }
                }else{
                    if(!pyList.contains(it.py!!)){
                        pyList.add(it.py!!)
                    }
                }
            }
            val startFriendList = arrayListOf<MyFriendItem>()
            friendItems.forEach {
                // Launching without EXTRA_CONFERENCE_ID throws here; a missing EXTRA_IMUSER_ID
                // reads as null and then matches only a null imUserId.
                if(!(intent!!.extras!!.getString(EXTRA_CONFERENCE_ID)!! == it.imUserId ||
                            intent!!.extras!!.getString(EXTRA_IMUSER_ID) == it.imUserId)
                ){
                    startFriendList.add(it)
                }
            }
            circleDisplayItems.addAll(startFriendList)
            recyclerView.layoutManager = LinearLayoutManager(this)
            // Each update builds a new adapter and adds another scroll listener.
            adapter = AddFriendInChatViewAdapter(this, circleDisplayItems){
                val intent = Intent()
                intent.putExtra("members",imUserId)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
            recyclerView.adapter = adapter
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val pos = layoutManager.findFirstVisibleItemPosition()
                    // The first visible position indexes circleDisplayItems directly, relying on
                    // it matching the adapter's data.
                    val py = circleDisplayItems[pos].py

                    //获取可见范围内的item数量
                    val visibleItemCount = layoutManager.childCount
                    //获取列表item总数
                    val totalItemCount = layoutManager.itemCount
                    //获取最后一个完全可见的item位置
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

                    //判断是否滑至底部
                    val isSlideToBottom = visibleItemCount > 0 && lastVisibleItem >= totalItemCount - 1

                    EventBus.getDefault().post(ScrollEvent(py, isSlideToBottom))
                }
            })
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        header_title.text = "邀请好友"
    }

    fun initView(){
        mPresenter = ChatMessagePresenter(this)
    }
    override fun setContentLayoutId(): Int {
        return R.layout.fragment_my_friend
    }

}
