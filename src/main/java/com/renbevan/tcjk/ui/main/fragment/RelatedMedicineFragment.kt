/*
 * Shows one medicine's recommended goods in a two-column grid, with pull-to-refresh and load-more
 * paging. newInstance packs the first page and the total count into arguments, and onCreate copies
 * them into mGoodsList, the same list the adapter draws from. Refresh resets to page 1 and
 * load-more moves to the next page, and both ask the presenter for recommendations. The
 * getMedicalRecommend callback replaces or appends results and updates totalNumber. firstOnResume
 * requests the medicine detail instead.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.adapter.RelatedMedicineAdapter
import com.renbevan.tcjk.ui.main.presenter.HealthWikiFragmentPresenter
import com.renbevan.tcjk.ui.main.view.IHealthWikiFragmentView

class RelatedMedicineFragment :
    BaseMvpLazyFragment2<HealthWikiFragmentPresenter>(), IHealthWikiFragmentView {
    /**
     * Errors go to the base fragment's handling, picked out by the qualified super call.
     */
    override fun onError(errorMessage: String) = super<BaseMvpLazyFragment2>.onError(errorMessage)


    companion object {
        private const val KEY_MEDICINE_ID = "KEY_MEDICINE_ID"
        private const val KEY_FIRST_PAGE_DATA = "KEY_FIRST_PAGE_DATA"
        private const val KEY_TOTAL_NUMBER = "KEY_TOTAL_NUMBER"
        // With the default totalNumber of 0, load-more stops at once, because any list size is at
        // least 0, until a response reports a real total.
        fun newInstance(
            medicineId: String?,
            firstPageData: ArrayList<GetShopRecommendRes.Data>,
            totalNumber: Int = 0
        ): RelatedMedicineFragment {
            val fragment = RelatedMedicineFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_MEDICINE_ID, medicineId)
                putParcelableArrayList(KEY_FIRST_PAGE_DATA, firstPageData)
                putInt(KEY_TOTAL_NUMBER, totalNumber)
            }
            return fragment
        }
    }

    private var medicineId: String? = null

    private var totalNumber: Int = 0

    /**
     * The adapter is built on this very list instance, so changes made here show after
     * notifyDataSetChanged.
     */
    private val mGoodsList: ArrayList<GetShopRecommendRes.Data> = arrayListOf()
    /**
     * Pages are 1-based; page 1 is the one that replaces the list rather than appending to it.
     */
    private var currentPageNumber: Int = 1
    private val pageSize: Int = 20

    private val relatedMedicineAdapter: RelatedMedicineAdapter by lazy {
        RelatedMedicineAdapter(R.layout.item_shop_goods, mGoodsList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        medicineId = arguments?.getString(KEY_MEDICINE_ID)
        // Missing arguments leave the list empty instead of failing.
        mGoodsList.addAll(arguments?.getParcelableArrayList(KEY_FIRST_PAGE_DATA) ?: arrayListOf())
        totalNumber = arguments?.getInt(KEY_TOTAL_NUMBER, 0) ?: 0
        // The presenter must exist before firstOnResume or either listener calls it.
        initPresenter()
    }

    private fun initPresenter() {
        mPresenter = HealthWikiFragmentPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
    }

    override fun firstOnResume() {
        medicineId?.apply {
            mPresenter.getMedicineDetail(this)
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_related_medicine
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_goods).run {
            layoutManager = GridLayoutManager(context, 2)
            adapter = relatedMedicineAdapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    currentPageNumber = 1
                    // Until the refresh response sets the total again, a load-more gesture is told
                    // there is no more data.
                    totalNumber = 0
                    medicineId?.let { id ->
                        mPresenter.getMedicalRecommend(id, currentPageNumber, pageSize)
                    }
                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // For example, 40 loaded of 45 requests page 3, while 45 of 45 ends paging.
                    if (mGoodsList.size >= totalNumber) {
                        it.finishLoadMoreWithNoMoreData()
                    } else {
                        ++currentPageNumber
                        medicineId?.let { id ->
                            mPresenter.getMedicalRecommend(id, currentPageNumber, pageSize)
                        }
                    }
                }
            })
    }

    override fun getMedicalRecommend(data: DataListRes<GetShopRecommendRes.Data>) {
        // A null list leaves the goods and totalNumber unchanged.
        data.list?.let {
            totalNumber = data.totalNum
            if (currentPageNumber == 1) mGoodsList.clear()
            mGoodsList.addAll(it)
            relatedMedicineAdapter.notifyDataSetChanged()
        }
        // An empty first page hides the whole refresh layout, grid included; any other result
        // shows it again.
        if (data.list.isNullOrEmpty() && currentPageNumber == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                View.VISIBLE
        }

        // Both the refresh and the load-more indicators are closed after 2000 ms, whichever one
        // was running. The layout is looked up again through the nullable view because the
        // fragment's view may be destroyed by then.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.postDelayed({
            // The view may already be gone when this runs
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.finishLoadMore()
        }, 2000)
    }
}
