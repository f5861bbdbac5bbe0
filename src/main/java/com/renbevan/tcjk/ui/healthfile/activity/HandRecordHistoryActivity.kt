/*
 * Shows a paged, pull-to-refresh history of one kind of health record for a selected user. A
 * caller starts it through navigation with a type code and an optional request object. getData
 * maps the type to one presenter paging call, passing the current page index, the page size and
 * the request's selected user id. Results return through dealData, which replaces or extends the
 * list backing the adapter and decides whether another page may exist. Refresh restarts at page
 * one, and load-more advances the page only while the previous page came back full.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.adapter.HealthRecordsAdapter
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFilesHistoryPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesHistoryView

@InitPresenter(values = [HealthFilesHistoryPresenter::class])
class HandRecordHistoryActivity :  BaseMvpActivity<HealthFilesHistoryPresenter>(), IHealthFilesHistoryView{


    /**
     * The string codes "1" to "9" carry the same numbers as the integer codes in
     * HealthFileConstant; they travel as the intent extra and select the presenter call in
     * getData.
     */
    companion object{
        private const val KEY_TYPE = "KEY_TYPE"
        const val KEY_USER_DATA = "KEY_USER_DATA"

        // 儿童身高
        const val TYPE_CHILD_HEIGHT = "1"
        // 儿童体重
        const val TYPE_CHILD_WEIGHT = "2"
        // 身高体重记录
        const val TYPE_HEIGHT_WEIGHT = "3"
        // 头围
        const val TYPE_HEAD_CIRCUMFERENCE = "4"
        // 睡眠时间
        const val TYPE_SLEEP_DURATION = "5"
        // 血压
        const val TYPE_BLOOD_PRESSURE = "6"
        // 心率
        const val TYPE_HEART_RATE = "7"
        // 血糖
        const val TYPE_BLOOD_SUGER = "8"
        // 血氧
        const val TYPE_BLOOD_OXYGEN = "9"

        /**
         * The cast picks the Parcelable overload of putExtra, so a non-null data that is not
         * Parcelable throws here; a null data is stored as a null extra, and getData then requests
         * nothing.
         */
        fun navigation(context: Context,type:String,data:HealthFileTempReq?){
            val intent = Intent(context,HandRecordHistoryActivity::class.java)
            intent.putExtra(KEY_TYPE,type)
            intent.putExtra(KEY_USER_DATA,data as Parcelable?)
            context.startActivity(intent)
        }
    }

    var mHealthFileTempReq:HealthFileTempReq? = null

    /**
     * The lazy adapter captures this list on first use, so it must be assigned before
     * mHealthRecordsAdapter is read; dealData changes the same instance in place so the adapter
     * sees every update.
     */
    lateinit var mRecordsList: MutableList<Any>

    /**
     * Paging is 1-based; a page returning fewer than mPageSize items clears mIsCanLoadMore.
     */
    private var mPageSize: Int = 20
    private var mPageIndex: Int = 1
    private var mIsCanLoadMore: Boolean = true

    private val  mHealthRecordsAdapter: HealthRecordsAdapter by lazy {
        HealthRecordsAdapter(mRecordsList)
    }

    /**
     * Stays empty when the extra is missing, which matches no branch in getData.
     */
    private var mType:String = ""

    override fun setContentLayoutId(): Int {
        return R.layout.activity_hand_record_history
    }

    override fun initActivityDatas() {
        mHealthFileTempReq = intent.getParcelableExtra(KEY_USER_DATA)
        mType = intent.getStringExtra(KEY_TYPE) ?: ""

        getData()

    }

    /**
     * Does nothing without a request object or with an unknown type. Types 1 to 3 share one
     * presenter call told apart by the type argument, while every other type has its own call; a
     * null user id is sent as an empty string.
     */
    fun getData(){
        mHealthFileTempReq?.let {
            when(mType){
                TYPE_CHILD_HEIGHT -> {
                    getMPresenter().getHealthRecentHeightWeightPage(mPageIndex, mPageSize, TYPE_CHILD_HEIGHT, it.crruentSelectUserId ?: "")
                }
                TYPE_CHILD_WEIGHT -> {
                    getMPresenter().getHealthRecentHeightWeightPage(mPageIndex, mPageSize, TYPE_CHILD_WEIGHT, it.crruentSelectUserId ?: "")
                }
                TYPE_HEIGHT_WEIGHT -> {
                    getMPresenter().getHealthRecentHeightWeightPage(mPageIndex, mPageSize, TYPE_HEIGHT_WEIGHT, it.crruentSelectUserId ?: "")
                }
                TYPE_HEAD_CIRCUMFERENCE -> {
                    getMPresenter().getHealthRecentHeadSizePage(mPageIndex, mPageSize,  it.crruentSelectUserId ?: "")
                }
                TYPE_SLEEP_DURATION -> {
                    getMPresenter().getHealthRecentSleepPage(mPageIndex, mPageSize,  it.crruentSelectUserId ?: "")
                }
                TYPE_BLOOD_PRESSURE -> {
                    getMPresenter().getHealthRecentBloodPressurePage(mPageIndex, mPageSize,  it.crruentSelectUserId ?: "")
                }
                TYPE_HEART_RATE -> {
                    getMPresenter().getHealthRecentHeartRatePage(mPageIndex, mPageSize,  it.crruentSelectUserId ?: "")
                }
                TYPE_BLOOD_SUGER -> {
                    getMPresenter().getHealthRecentBloodSugarPage(mPageIndex, mPageSize,  it.crruentSelectUserId ?: "")
                }
                TYPE_BLOOD_OXYGEN -> {
                    getMPresenter().getHealthRecentOxyPage(mPageIndex, mPageSize, it.crruentSelectUserId ?: "")
                }
            }
        }
    }

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "历史记录"

        mRecordsList = arrayListOf()
        // The list was assigned just above, so the first read of the lazy adapter here wraps a
        // real list.
        RecyclerViewUtil.initNoDecoration(this, findViewById(R.id.rv_records), mHealthRecordsAdapter)

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mIsCanLoadMore = true
                mPageIndex = 1
                getData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // For example, after a full first page of 20 the flag is still true, so the index
                // becomes 2 and page 2 is requested.
                if (mIsCanLoadMore) {
                    ++mPageIndex
                    getData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                }
            }
        })
    }



    override fun dealData(data: DataListRes<*>) {
        // With mPageSize 20, a page of 20 items keeps loading possible, while 13 items or a null
        // list (counted as 0) ends it.
        mIsCanLoadMore = (data.list?.size ?: 0) >= mPageSize

        // The empty placeholder appears only when the first page is empty; an empty later page
        // keeps the existing list shown.
        setVisibility(if (data.list.isNullOrEmpty() && mPageIndex == 1) 0 else 1)

        // The first page replaces the shown items; later pages are appended.
        if (mPageIndex == 1) {
            mRecordsList.clear()
        }
        data.list?.let {
            mRecordsList.addAll(it)
        }
        mHealthRecordsAdapter.notifyDataSetChanged()
        // Both the refresh and load-more indicators are closed 2000 ms later, whatever the page
        // contained.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed(Runnable {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)

    }

    /**
     * A value of 0 shows the empty layout and hides the refreshable list; any other value, null
     * included, does the reverse.
     */
    fun setVisibility(visibility: Int?){
        when(visibility){
            0 -> {
                findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
            }
            else -> {
                findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
            }
        }
    }
}
