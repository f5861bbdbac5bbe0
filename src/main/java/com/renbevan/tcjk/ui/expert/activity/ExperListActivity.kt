/*
 * Loads experts page by page through ExpertHomePresenter, with the city id, department, sort code
 * and page index held in fields. Every filter change goes through reload, which restarts at page
 * 1. getMedicalList replaces the rows on page 1 and appends on later pages. The city and
 * department come back from ExpertFilterSelectActivity over LiveDataBus; the sort comes from a
 * popup.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.dialog.CaseHistoryPopupWindow as ExpertSortPopupWindow
import com.renbevan.tcjk.ui.expert.adapter.ExpertAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView
import com.renbevan.tcjk.util.LiveDataBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 专家列表, filtered by city, department and sort order. The "keShi" extra (an
 * ExpertDepartmentRes) sets the department: a first-level one carries its id in preId and its name
 * in preName, a second-level one its own id and name.
 */
@InitPresenter(values = [ExpertHomePresenter::class])
class ExperListActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    /**
     * While null, both department ids are sent empty and the label reads 科室.
     */
    private var mDepartment: ExpertDepartmentRes? = null
    /**
     * Stays empty until a city other than 全国 is picked and found in the area table.
     */
    private var mCityId = ""
    private var mSortType = "0"
    private var mCurrentSortText = "默认排序"
    private var mPageIndex = 1
    private val mPageSize = 20
    /**
     * Recomputed from each page's size; while false, a pull-up ends with no more data instead of
     * making a request.
     */
    private var mIsCanLoadMore = true
    private val mExpertList = arrayListOf<ExpertRecommendRes>()
    /**
     * Lazy and bound to mExpertList itself, so the list must be changed in place and never
     * replaced.
     */
    private val mExpertAdapter: ExpertAdapter by lazy { ExpertAdapter(R.layout.item_expert_list, mExpertList) }

    override fun setContentLayoutId(): Int = R.layout.activity_exper_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, gives null through as?, leaving both department
        // ids empty.
        mDepartment = intent.getSerializableExtra("keShi") as? ExpertDepartmentRes
        initView()
        getDataList()
    }

    private fun getDataList() {
        // A missing department id is sent as an empty string. The page index is sent as it stands,
        // so load-more must raise it before calling.
        mPresenter.getMedicalList(
            mPageSize, mPageIndex, mCityId,
            mDepartment?.id ?: "", mDepartment?.preId ?: "", mSortType
        )
    }

    private fun reload() {
        // Resetting the page makes getMedicalList clear the old rows; resetting the flag lets
        // load-more work again after a short last page.
        mPageIndex = 1
        mIsCanLoadMore = true
        getDataList()
    }

    private fun showDepartment() {
        // The picker's "全部" row comes with a blank name: the first-level name stands for it.
        findViewById<TextView>(R.id.tv_keShi).text = mDepartment?.let {
            if (it.name.isNotEmpty()) it.name else it.preName ?: ""
        } ?: "科室"
    }

    override fun getMedicalList(res: DataListRes<ExpertRecommendRes>) {
        val list = res.list ?: arrayListOf()
        // A full page means more may follow: with 20 per page, 20 rows keep load-more on and 13
        // rows turn it off.
        mIsCanLoadMore = list.size >= mPageSize
        // Only the first page replaces the rows and chooses between the empty view and the list;
        // later pages just append.
        if (mPageIndex == 1) {
            mExpertList.clear()
            val empty = list.isEmpty()
            findViewById<LinearLayout>(R.id.layout_empty).visibility = if (empty) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.rv_expert).visibility = if (empty) View.GONE else View.VISIBLE
        }
        mExpertList.addAll(list)
        mExpertAdapter.notifyDataSetChanged()
        // Both finishes run on every answer, since the same callback serves pull-to-refresh and
        // load-more.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_title).text = "专家列表"
        showDepartment()
        findViewById<RecyclerView>(R.id.rv_expert).apply {
            layoutManager = LinearLayoutManager(this@ExperListActivity)
            adapter = mExpertAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { reload() }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            if (mIsCanLoadMore) {
                // The index is raised before the request, so getMedicalList sees a page other than
                // 1 and appends.
                mPageIndex += 1
                getDataList()
            } else {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
            }
        }

        // The picker answers through LiveDataBus: "1" picks a city, "2" a department.
        findViewById<LinearLayout>(R.id.ll_city).singleClick { ExpertFilterSelectActivity.newInstance(this, "1") }
        findViewById<LinearLayout>(R.id.ll_keShi).singleClick { ExpertFilterSelectActivity.newInstance(this, "2") }
        LiveDataBus.get().with(LiveDataBus.KEY_FILTER_EXPERT_CITY_NOTIFI, CityDetailBean::class.java)
            .observe(this, Observer<CityDetailBean> { bean ->
                findViewById<TextView>(R.id.tv_city).text = bean.name
                // The id is reset first, so 全国, or a name with no match in the area table, leaves
                // no earlier city behind.
                mCityId = ""
                // "全国" means no city; any other name is looked up in the area table.
                if (bean.name != "全国") {
                    // Every matching entry overwrites mCityId, so with duplicate names the last
                    // match wins; a null table leaves the id empty.
                    AreaHelper.getCityBean()?.data?.forEach { entry ->
                        if (entry.value.name == bean.name) mCityId = entry.key
                    }
                }
                reload()
            })
        LiveDataBus.get().with(LiveDataBus.KEY_FILTER_EXPERT_NOTIFI, ExpertDepartmentRes::class.java)
            .observe(this, Observer<ExpertDepartmentRes> { res ->
                mDepartment = res
                showDepartment()
                reload()
            })

        findViewById<LinearLayout>(R.id.ll_sort).singleClick {
            val sorts = mutableListOf("默认排序", "价格从低到高", "价格从高到低", "接诊量从少到多", "接诊量从多到少")
            ExpertSortPopupWindow(this, sorts, mCurrentSortText, object : ExpertSortPopupWindow.PopupItemClickListener {
                override fun onClick(popupWindow: String) {
                    // Example: 价格从高到低 sits at index 2 and is sent as sort "2", while text not in
                    // the list gives -1, which is raised to 0.
                    mCurrentSortText = popupWindow
                    // The sort code is the entry's place in the list: "0" keeps the default order.
                    mSortType = sorts.indexOf(popupWindow).coerceAtLeast(0).toString()
                    findViewById<TextView>(R.id.tv_sort).text = popupWindow
                    reload()
                }
            }).showPopupWindowBottom(findViewById<View>(R.id.v_line))
        }
    }
}
