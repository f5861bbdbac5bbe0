/*
 * Shows a paged list of people followed by a given user and lets each row be followed or
 * unfollowed. The companion's show starts the screen with the user id as an extra, and onCreate
 * reads it, wires the presenter, builds the list and requests page one. The presenter answers
 * through updateContentsList, followPeopleSuccess and deletePeople, which all change the shared
 * contentPeoples list the adapter draws. Each follow change posts a FocusStatusChangeEvent, which
 * this activity also receives and answers by reloading from page one.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FocusStatusChangeEvent
import com.renbevan.tcjk.ui.content.adapter.FollowedPeopleViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ContentPeopleManagePresenter
import com.renbevan.tcjk.ui.content.presenter.IContentPeopleManageView
import kotlinx.android.synthetic.main.actvity_focus_people.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FocusPeopleActivity : BaseMvpActivity<ContentPeopleManagePresenter>(),
    IContentPeopleManageView {

    private var fansPeopleViewAdapter: FollowedPeopleViewAdapter? = null
    private var total = 0
    private var userId = ""
    private var pageSize = 20
    private var pageNum = 1
    /**
     * The adapter is given this same list instance, so the list is changed in place and never
     * reassigned, and a notify call is enough to redraw.
     */
    private var contentPeoples: ArrayList<ContentPeopleHeadSummary> = arrayListOf()

    override fun followPeopleSuccess(position: Int) {
        contentPeoples[position].isFocus = false
        fansPeopleViewAdapter?.apply { notifyDataSetChanged() }
        EventBus.getDefault().post(FocusStatusChangeEvent())
    }

    override fun updateContentsList(it: DataListRes<ContentPeopleHeadSummary>) {
        // Kept for the load-more check against contentPeoples.size.
        total = it.totalNum

        // Page one replaces the list; later pages append to it.
        if (it.pageNum == 1) {
            contentPeoples.clear()
        }

        if (it.list != null && it.list!!.size > 0) {
            contentPeoples.addAll(it.list!!)
        }
        fansPeopleViewAdapter?.apply { notifyDataSetChanged() }

        // Close the refresh / load-more indicators after a short delay
        smartRefreshLayout.postDelayed({
            // Both indicators are closed because the same callback serves refresh and load-more
            // responses.
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(myEvent: FocusStatusChangeEvent) {
        // This activity posts the event itself, so each of its own follow changes also triggers a
        // reload from page one.
        pageNum = 1
        initData()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.actvity_focus_people
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        val headTitle = findViewById<TextView>(R.id.header_title)
        headTitle.text = getString(R.string.my_focus)

        val intent = intent
        intent?.extras?.let {
            // If extras exist but lack this key, the !! throws; without extras userId stays "".
            userId = it.getString(KEY_USER_ID)!!
        }
        mPresenter = ContentPeopleManagePresenter(this)
        // Must be set before initView and initData, which both use mPresenter.
        mPresenter.mRootView = this

        initView()
        initData()
    }

    private fun initData() {
        mPresenter.fetchFollowList(userId, pageNum, pageSize)
    }

    override fun deletePeople(postion: Int) {
        contentPeoples[postion].isFocus = true
        fansPeopleViewAdapter?.apply { notifyDataSetChanged() }
        EventBus.getDefault().post(FocusStatusChangeEvent())
    }

    private fun initView() {
        fansPeopleViewAdapter =
            FollowedPeopleViewAdapter(
                this,
                contentPeoples
            ) { position, followedPeopleId, opration ->
                val app = application
                // This local userId shadows the field: follow requests use the id held by
                // HealthApplication, while the list is fetched for the field's id.
                val userId = (app as HealthApplication).mUserInfoRes.userId

                // true: follow, false: cancel the follow
                if (opration) {
                    mPresenter.focusFollow(
                        position,
                        FocusPeopleReq(userId, followedPeopleId)
                    )
                } else {
                    mPresenter.cancelFocus(position, userId, followedPeopleId)
                }
            }

        recyclerView.layoutManager = LinearLayoutManager(this@FocusPeopleActivity)
        recyclerView.adapter = fansPeopleViewAdapter

        smartRefreshLayout.setOnRefreshListener {
            pageNum = 1
            initData()
        }

        smartRefreshLayout.setOnLoadMoreListener {
            // With total 45 and pageSize 20, pages one and two give 40 rows, so page three is
            // requested; at 45 rows load-more only closes its indicator.
            if (contentPeoples.size >= total) {
                smartRefreshLayout.finishLoadMore()
            } else {
                // Advanced before the request; a refresh resets it to 1.
                pageNum++
                initData()
            }
        }
    }

    companion object {
        private val KEY_USER_ID = "userId"

        /**
         * Passes the user id under KEY_USER_ID, which onCreate reads back.
         */
        fun show(activity: Activity, userId: String) {
            val intent = Intent(activity, FocusPeopleActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            activity.startActivity(intent)
        }
    }
}
