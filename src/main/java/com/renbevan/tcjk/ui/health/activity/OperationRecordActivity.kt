/*
 * Shows a paged list of surgery records for either the logged-in user or the user selected in the
 * HealthFileTempReq passed through the intent, and lets permitted users add or delete records. The
 * presenter loads each page, and getHealthOperationRecord merges it into operationRecordList,
 * which the adapter displays. currentPage and totalNum are shared by the refresh, load-more and
 * result handlers. Refresh requests come from pull-to-refresh, the LiveDataBus
 * ADD_DATA_SUCCESS_NOTI key, OperationRefreshEvent and a successful delete, and each resets paging
 * to page 1.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.adapter.OperationRecordAdapter
import com.renbevan.tcjk.ui.health.event.OperationRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.OperationRecordActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.OperationRecordActivityView
import com.renbevan.tcjk.util.LiveDataBus

import kotlinx.android.synthetic.main.activity_operation_record.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：手术记录
 */
@InitPresenter(values = [OperationRecordActivityPresenter::class])
class OperationRecordActivity : BaseMvpActivity<OperationRecordActivityPresenter>(),
    OperationRecordActivityView {
    private lateinit var operationRecordAdapter: OperationRecordAdapter
    /**
     * Total record count reported by the last response; load-more compares the list size against
     * it to decide whether another page exists.
     */
    private var totalNum = 0
    /**
     * Starts true, so when no HealthFileTempReq is passed the user keeps full add and delete
     * rights.
     */
    private var mIsHavePermission = true
    private var mHealthFileTempReq: HealthFileTempReq? = null
    companion object {
        const val KEY_USER_DATA = "KEY_USER_DATA"
        /**
         * A null data argument makes the screen load and add records for GlobalHelper.userId
         * instead of a selected user.
         */
        fun show(activity: Activity, data: HealthFileTempReq?) {
            val intent = Intent(activity, OperationRecordActivity::class.java)
            intent.putExtra(KEY_USER_DATA, data)
            activity.startActivity(intent)
        }
    }

    private var currentPage = 1
    private val pageSize = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mHealthFileTempReq != null)
            // When the request is null, the fallback branch loads records for GlobalHelper.userId.
            mPresenter.getHealthOperationRecord(currentPage, pageSize, mHealthFileTempReq?.crruentSelectUserId.orEmpty())
        else
            mPresenter.getHealthOperationRecord(currentPage, pageSize,GlobalHelper.userId.toString())
    }

    private val operationRecordList = ArrayList<HealthOperationRes>()
    override fun initActivityView() {
        // The permission check below must run before the adapter is built, because the adapter
        // receives mIsHavePermission by value when it is constructed.
        mHealthFileTempReq  = intent.getParcelableExtra(KEY_USER_DATA)
        mHealthFileTempReq ?.let {
            // Access is granted when the viewer is a guardian with reminders on, or when the
            // selected user is the logged-in user; otherwise the add buttons are disabled.
            if (it.crruentIsGuardian&&it.crruentIsRemind){
                setIsCanClick(true)
            }else {
                if (it.crruentSelectUserId==GlobalHelper.getUserInfo().userId){
                    setIsCanClick(true)
                }else{
                    setIsCanClick(false)
                }
            }
        }

        btn_upload.singleClick {
            if (mHealthFileTempReq == null) AddOperationRecordActivity.show(
                this@OperationRecordActivity,
                GlobalHelper.userId!!.toLong()
            )
            else AddOperationRecordActivity.show(
                this@OperationRecordActivity,
                mHealthFileTempReq?.crruentSelectUserId?.toLong() ?: 0L
            )
        }

        operationRecordAdapter = OperationRecordAdapter(operationRecordList,mIsHavePermission)
        rv_record.layoutManager = LinearLayoutManager(this)
        rv_record.addItemDecoration(SpacesItemDecoration(rv_record.dip2px(this, 12F)))
        rv_record.adapter = operationRecordAdapter
        operationRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.operation_del -> {
                    //删除手术记录
                    CommonStringDialog.newInstance(
                        "确认删除该手术记录？",onClickListener = object : CommonStringDialog.OnClickListener{
                            override fun onConfirmClickListener() {
                                // If the item or its id is missing, the presenter is given 0L.
                                mPresenter.deleteHealthOperationRecord(operationRecordAdapter.getItem(position)?.id?.toLong() ?: 0L)
                            }

                            override fun onCancelClickListener() {
                            }
                        },title = "确认删除","确认","取消").showDialog(supportFragmentManager,"CommonStringDialog")

                }
            }
        }
        //下拉刷新和上拉加载
        smartRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Example with totalNum 23 and pageSize 10: pages 1, 2 and 3 bring the list to 10, 20
            // and 23 records, after which the next pull reports no more data.
            if (operationRecordList.size >= totalNum) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                // The page number is advanced before the request, so a failed request still leaves
                // currentPage moved forward.
                currentPage += 1
                if (mHealthFileTempReq != null) mPresenter.getHealthOperationRecord(
                    currentPage,
                    pageSize,
                    mHealthFileTempReq?.crruentSelectUserId.orEmpty()
                )
                else mPresenter.getHealthOperationRecord(
                    currentPage,
                    pageSize,
                    GlobalHelper.userId.toString()
                )

            }
        }
        add_operation.singleClick {
            if (mHealthFileTempReq == null) AddOperationRecordActivity.show(
                this@OperationRecordActivity,
                GlobalHelper.userId!!.toLong()
            )
            else AddOperationRecordActivity.show(
                this@OperationRecordActivity,
                mHealthFileTempReq?.crruentSelectUserId?.toLong() ?: 0L
            )
        }
        // Any ADD_DATA_SUCCESS_NOTI post reloads from page 1, including the post this activity
        // makes after a delete.
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI,Boolean::class.java).observe(this, Observer {
            //刷新页面
            refreshData()
        })
    }

    /**
     * Fades the two add buttons to 0.3 alpha and disables them when access is denied.
     */
    fun setIsCanClick(isCanClick:Boolean){
        mIsHavePermission = isCanClick
        if (!isCanClick){
            add_operation.alpha = 0.3F
            btn_upload.alpha = 0.3F
        }else{
            add_operation.alpha = 1F
            btn_upload.alpha = 1F
        }
        btn_upload.isEnabled = isCanClick
        add_operation.isEnabled = isCanClick
    }

    private fun refreshData() {
        // Resetting to page 1 makes the result handler clear the old list before it adds the new
        // page.
        currentPage = 1
        totalNum = 0
        if (mHealthFileTempReq != null) mPresenter.getHealthOperationRecord(
            currentPage,
            pageSize,
            mHealthFileTempReq?.crruentSelectUserId.orEmpty()
        ) else mPresenter.getHealthOperationRecord(
            currentPage,
            pageSize,
            GlobalHelper.userId.toString()
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OperationRefreshEvent) {
        refreshData()
    }
    override fun deleteOpetationRecordSuccess() {
        ToastUtils.showShort("删除成功")
        refreshData()
        // This signals other observers of the key, and also triggers this activity's own observer,
        // which calls refreshData again.
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI).value = true
    }

    override fun getHealthOperationRecord(res: DataListRes<HealthOperationRes>) {
        totalNum = res.totalNum
        // The empty view is chosen only from the first page, so a later empty page never hides
        // records that are already shown.
        if (currentPage == 1) {
            operationRecordList.clear()
            if (res.list.isNullOrEmpty()) {
                ll_empty.visibility = View.VISIBLE
                ll_content.visibility = View.GONE
            } else {
                ll_empty.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
            }
        }
        // Later pages are appended to the existing list.
        if (!res.list.isNullOrEmpty()) operationRecordList.addAll(res.list!!)
        operationRecordAdapter.notifyDataSetChanged()
        // Both the refresh and load-more indicators are closed two seconds after any result, and
        // the null-safe calls skip this if the layout is gone.
        smartRefreshLayout?.postDelayed(java.lang.Runnable {
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    override fun setContentLayoutId(): Int  = R.layout.activity_operation_record
}
