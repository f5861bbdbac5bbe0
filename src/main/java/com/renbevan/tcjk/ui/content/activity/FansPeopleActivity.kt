/*
 * Shows a paged list of fans for the user id passed in through show(). onCreate reads that id,
 * creates the presenter, sets up the refresh and load-more listeners, and then requests page 1.
 * The presenter sends each page to updateContentsList. Page 1 replaces the list and later pages
 * are added to the end. The server's totalNum decides when loading more stops. Pulling to refresh
 * sets pageNum back to 1 and requests again.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.adapter.FansPeopleViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ContentPeopleManagePresenter
import com.renbevan.tcjk.ui.content.presenter.IContentPeopleManageView

/**
 * 粉丝列表界面
 */
class FansPeopleActivity : BaseMvpActivity<ContentPeopleManagePresenter>(),IContentPeopleManageView {


    private var fansPeopleViewAdapter: FansPeopleViewAdapter? = null
    private var total: Int = 0
    /**
     * Set from the intent extra in onCreate. If the extras exist but have no userId, the !! there
     * throws; show() always puts it in.
     */
    private var userId: String = ""
    private var pageSize : Int = 20
    /**
     * Page numbers start at 1. The load-more listener raises this value and a refresh sets it back
     * to 1.
     */
    private var pageNum : Int = 1
    private var contentPeoples: ArrayList<ContentPeopleHeadSummary> = ArrayList()

    companion object {
        private const val KEY_USER_ID = "userId"
        fun show(
            activity: Activity,
            userId: String,
        ) {
            val intent = Intent(activity, FansPeopleActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.actvity_focus_people

    override fun isShowLoading(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).apply {
            this.text = getString(R.string.myFans)
        }
        intent?.extras?.apply {
            userId = getString(KEY_USER_ID)!!
        }
        // The presenter must be set before initData, which calls fetchFansList through it.
        setMPresenter(ContentPeopleManagePresenter(this))
        this.getMPresenter().setMRootView(this)
        initView()
        initData()
    }

    private  fun initData() {
        getMPresenter().fetchFansList(userId,pageNum,pageSize)
    }

    private fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            setOnRefreshListener {
                pageNum = 1
                initData()
            }

            setOnLoadMoreListener {
                // Example: with total 45 and pageSize 20, 40 loaded is less than 45, so page 3 is
                // requested. Once 45 are loaded, the check only ends the load-more animation.
                if (contentPeoples.size >= total) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                } else {
                    pageNum++
                    initData()
                }
            }
        }
        fansPeopleViewAdapter =
            FansPeopleViewAdapter(this, contentPeoples)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@FansPeopleActivity)
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = fansPeopleViewAdapter
        }
    }

    override fun updateContentsList(it: DataListRes<ContentPeopleHeadSummary>) {
        total = it.totalNum
        // Whether to clear is decided by the page number in the response, not by the local
        // pageNum.
        if (it.pageNum == 1) {
            contentPeoples.clear()
        }
        // A null or empty page adds nothing, but total is still updated from it.
        if (it.list != null) {
            if (it.list!!.size > 0) {
                contentPeoples.addAll(it.list!!)
            }
        }
        fansPeopleViewAdapter?.notifyDataSetChanged()
        // Both the refresh and the load-more indicators are stopped 2000 ms later, whichever one
        // was running.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed({
            findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)
    }


    override fun followPeopleSuccess(position: Int) {

    }
}
