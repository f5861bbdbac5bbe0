/*
 * Shows a paged list of checkup reports for one user. That user is the one carried in the
 * launching intent's HealthFileTempReq, or the logged-in user when no request was passed. Page
 * requests go out through the presenter, and replies come back through the view callbacks, which
 * append to or replace checkupReportList and redraw the adapter. currentPage and totalNum are
 * shared by the refresh, load-more, delete and event paths, and refreshData resets both.
 * Permission flags in the request decide whether the add and upload buttons stay enabled.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.adapter.CheckupReportAdapter
import com.renbevan.tcjk.ui.health.event.CheckupReportRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.CheckupReportActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CheckupReportActivityView
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_checkup_report.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 体检报告
 */
@InitPresenter(values = [CheckupReportActivityPresenter::class])
class CheckupReportActivity : BaseMvpActivity<CheckupReportActivityPresenter>(),
    CheckupReportActivityView {

    companion object {
        const val KEY_USER_DATA = "KEY_USER_DATA"
        /**
         * The request may be null, and then the screen falls back to GlobalHelper.userId for every
         * query and upload.
         */
        fun show(activity: Activity, data:HealthFileTempReq?) {
            val intent = Intent(activity, CheckupReportActivity::class.java)
            intent.putExtra(KEY_USER_DATA, data)
            activity.startActivity(intent)
        }
    }
    private var mHealthFileTempReq: HealthFileTempReq?=null
    /**
     * The total count reported by the server; load-more compares the list size against it to
     * decide when to stop paging.
     */
    private var totalNum: Int = 0
    private var mIsHavePermission: Boolean = true
    private var currentPage = 1
    private val pageSize = 10
    val checkupReportList = arrayListOf<HealthBodyCheckRes>()
    lateinit var checkupReportAdapter: CheckupReportAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reads mHealthFileTempReq after super.onCreate returns, so which user's first page
        // is fetched depends on initActivityView having already filled it.
        if (mHealthFileTempReq != null) {
            mPresenter.getHealthBodyCheck(currentPage, pageSize,mHealthFileTempReq?.crruentSelectUserId?:"")
        } else {
            mPresenter.getHealthBodyCheck(currentPage, pageSize, GlobalHelper.userId.toString())
        }
    }
    override fun initActivityView() {
        mHealthFileTempReq=intent.getParcelableExtra(KEY_USER_DATA)
        // With no request passed, setIsCanClick is never called here, so the buttons keep their
        // layout state and mIsHavePermission stays true.
        mHealthFileTempReq?.let {
            //用于判断是否是监护人的用户
            if(it.crruentIsGuardian&&it.crruentIsRemind){
                //监护人并且有提醒权
                setIsCanClick(true)
            }else{
                // The permission check compares against the logged-in user's id. Selecting one's
                // own data grants edit rights even when the user is not a reminder-enabled
                // guardian.
                if(it.crruentSelectUserId==GlobalHelper.getUserInfo().userId){
                    //并且属于自己的才有权限
                    setIsCanClick(true)
                }else{
                    //不是自己的是监护人的给到无权限
                    setIsCanClick(false)
                }
            }
        }
        btn_upload.singleClick {
            if (mHealthFileTempReq != null) {
                AddCheckupReportActivity.show(this, mHealthFileTempReq?.crruentSelectUserId?.toLong()?:0)
            } else {
                AddCheckupReportActivity.show(this, GlobalHelper.userId!!.toLong())
            }
        }
        // mIsHavePermission is passed by value at construction, so the adapter only sees the
        // permission decided in the block above.
        checkupReportAdapter = CheckupReportAdapter(checkupReportList,mIsHavePermission)
        val layoutManager = LinearLayoutManager(this)
        rv_record.layoutManager = layoutManager
        // The 12 dp item gap is converted to pixels for the current screen density.
        var space = rv_record.dip2px(this@CheckupReportActivity, 12f)
        rv_record.addItemDecoration(SpacesItemDecoration(space))
        rv_record.adapter = checkupReportAdapter
        checkupReportAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_detail -> {
                    //查看详情
                    CheckupReportDetailActivity.start(this,checkupReportList[position])
                }
                R.id.checkup_del -> {
                    //删除
                    val dialog = CommonStringDialog.newInstance(
                        "确认删除该检查报告？",
                        onClickListener = object : CommonStringDialog.OnClickListener {
                            override fun onConfirmClickListener() {
                                // If the item or its id is null, 0 is sent as the record id.
                                mPresenter.deleteHealthOperationRecord((adapter.getItem(position) as HealthBodyCheckRes?)?.id?.toLong() ?:0)
                            }

                            override fun onCancelClickListener() {
                            }

                        },
                        title = "确认删除",
                        confirmStr = "确认",
                        cancelStr = "取消"
                    )
                    dialog.showDialog(supportFragmentManager, "CommonStringDialog")

                }
            }
        }
        //刷新加载更多
        smartRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // For example, with totalNum 23 and pageSize 10, pages 2 and 3 are requested, and once
            // the list holds 23 items the footer shows no more data.
            if (checkupReportList.size >= totalNum) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                // The page number is advanced before the request, so each reply with currentPage
                // above 1 is appended rather than replacing the list.
                currentPage++
                if (mHealthFileTempReq != null) {
                    mPresenter.getHealthBodyCheck(currentPage, pageSize,mHealthFileTempReq?.crruentSelectUserId?:"")
                } else {
                    mPresenter.getHealthBodyCheck(
                        currentPage,
                        pageSize,
                        GlobalHelper.userId.toString()
                    )
                }
            }
        }

        add_report.singleClick {
            if (mHealthFileTempReq != null) {
                AddCheckupReportActivity.show(this, mHealthFileTempReq?.crruentSelectUserId?.toLong()?:0)
            } else {
                AddCheckupReportActivity.show(this, GlobalHelper.userId!!.toLong())
            }
        }

        // Fires whenever any screen posts ADD_DATA_SUCCESS_NOTI, for example after a report is
        // added, and reloads from page 1.
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI, Boolean::class.java)
            .observe(this){
                refreshData()
            }
    }
    /**
     * 设置当前页面数据是否可以删除添加编辑，true可以编辑删除，false不可以
     */
    fun setIsCanClick(isCanClick:Boolean){
        mIsHavePermission=isCanClick
        // Disabled buttons are also dimmed to 30% opacity, so the locked state is visible as well
        // as unclickable.
        if(!isCanClick){
            add_report.alpha=0.3f
            btn_upload.alpha=0.3f
        }else{
            add_report.alpha=1.0f
            btn_upload.alpha=1.0f
        }
        btn_upload.isEnabled=isCanClick
        add_report.isEnabled=isCanClick
    }

    private fun refreshData() {
        // Resetting currentPage to 1 makes the next reply clear the list instead of appending to
        // it.
        currentPage = 1
        totalNum = 0
        if (mHealthFileTempReq != null) {
            mPresenter.getHealthBodyCheck(currentPage, pageSize, mHealthFileTempReq?.crruentSelectUserId?:"")
        } else {
            mPresenter.getHealthBodyCheck(currentPage, pageSize, GlobalHelper.userId.toString())
        }
    }

    /**
     * Any CheckupReportRefreshEvent delivered on the main thread reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CheckupReportRefreshEvent) {
        refreshData()
    }


    override fun getHealthBodyCheck(res: DataListRes<HealthBodyCheckRes>) {
        totalNum = res.totalNum
        // The empty view is switched only on the first page; an empty later page leaves the
        // existing content shown.
        if (currentPage == 1) {
            checkupReportList.clear()
            if(res.list.isNullOrEmpty()){
                ll_empty.visibility=View.VISIBLE
                ll_content.visibility=View.GONE
            }else{
                ll_empty.visibility=View.GONE
                ll_content.visibility=View.VISIBLE
            }
        }
        if (!res.list.isNullOrEmpty()) {
            checkupReportList.addAll(res.list!!)
        }
        checkupReportAdapter.notifyDataSetChanged()
        // Both refresh and load-more are finished after a fixed 2000 ms delay. The layout is
        // re-read inside the runnable because the view may be gone by then.
        smartRefreshLayout?.run {
            postDelayed({
                smartRefreshLayout?.finishRefresh()
                smartRefreshLayout?.finishLoadMore()
            }, 2000)
        }
    }

    override fun setContentLayoutId() = R.layout.activity_checkup_report


    override fun deleteHealthBodyCheckSuccess() {
        ToastUtils.showShort("删除成功")
        refreshData()

        // Posting true notifies every observer of ADD_DATA_SUCCESS_NOTI, including the one
        // registered by this activity.
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI).value=true
    }

    override fun saveHealthBodyCheckSuccess() {
        // Only delegates to the view's default implementation; this screen does nothing extra on
        // save.
        super.saveHealthBodyCheckSuccess()
    }

}
