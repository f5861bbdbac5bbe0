/*
 * Shows a two-level wiki browser: a list of category names and a paged list of entries for the
 * chosen category. On first resume the presenter is asked for categories of the current wiki type,
 * and its callback getFirstWikiLevel selects the first name and requests page one of entries.
 * Entries come back through getSecondWikiLevel(DataListRes). The category-click, refresh and
 * load-more handlers share currentPageNumber, totalNumber and currentFirstLevelName, and each
 * resets or advances them before requesting. Entries from all loaded pages build up in two groups,
 * which are merged into the adapter's list after every page.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MedicineDetailActivity2
import com.renbevan.tcjk.ui.main.activity.SicknessDetailActivity
import com.renbevan.tcjk.ui.main.adapter.WikiFirstLevelAdapter
import com.renbevan.tcjk.ui.main.adapter.WikiSecondLevelAdapter
import com.renbevan.tcjk.ui.main.presenter.HealthWikiFragmentPresenter
import com.renbevan.tcjk.ui.main.view.IHealthWikiFragmentView
import kotlinx.android.synthetic.main.fragment_health_wiki.*

class HealthWikiFragment : BaseMvpLazyFragment2<HealthWikiFragmentPresenter>(), IHealthWikiFragmentView {
    // Sends errors to the base fragment's own handling.
    override fun onError(errorMessage: String) = super<BaseMvpLazyFragment2>.onError(errorMessage)


    /**
     *  首层数据
     */
    private lateinit var firstLevelAdapter: WikiFirstLevelAdapter
    private val firstLevelList = arrayListOf<String>()

    /**
     * 第二层数据
     */
    private lateinit var secondLevelAdapter: WikiSecondLevelAdapter
    private val secondLevelList = arrayListOf<WikiSecondDataRes>()
    // Holds entries whose py is a single uppercase letter, across every loaded page, so that each
    // merge sorts everything loaded so far.
    private val normalSecondList = arrayListOf<WikiSecondDataRes>()
    // Holds entries relabelled "#", also kept across pages; they always follow the lettered group.
    private val noPySecondList = arrayListOf<WikiSecondDataRes>()

    /**
     *  当前一层名称
     */
    private var currentFirstLevelName: String? = null

    /**
     * 总的条数
     */
    private var totalNumber: Int = 0
    /**
     *  当前页数
     */
    private var currentPageNumber: Int = 1
    // Sent with each entry request and, with totalNumber, decides when paging ends.
    private val pageSize = 20


    /**
     *  wiki type
     * (疾病 = 1;用药 = 2)
     */
    private var wikiType: Int = 1
    companion object {

        private const val KEY_WIKI_TYPE = "KEY_WIKI_TYPE"

        /**
         * Stores the wiki type in the arguments, where onCreate reads it back with 1 as the
         * default.
         */
        fun newInstance(wikiType: Int): HealthWikiFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_WIKI_TYPE, wikiType)
            val fragment = HealthWikiFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wikiType = arguments?.getInt(KEY_WIKI_TYPE, 1) ?: 1
        // The presenter is created here, before firstOnResume and initView's handlers use it.
        mPresenter = HealthWikiFragmentPresenter(this)
        mPresenter.mRootView = this
        mPresenter.setLifecycleProvider(this)
    }

    override fun firstOnResume() {
        mPresenter.getFirstWikiLevel(wikiType)
    }

    override fun initView() {
        /**
         * 一 级 导 航 区 域
         */
        firstLevelAdapter = WikiFirstLevelAdapter(context, firstLevelList) {
            // Paging is reset so the response replaces the shown entries instead of being appended
            // to them.
            firstLevelAdapter.setSelectedPosition(it)
            currentPageNumber = 1
            totalNumber = 0
            currentFirstLevelName = firstLevelList[it]
            getSecondWikiLevel(currentFirstLevelName)
        }
        val firstLayoutManager = LinearLayoutManager(context)
        firstLevelRecycler.layoutManager = firstLayoutManager
        firstLevelRecycler.adapter = firstLevelAdapter


        /**
         * 二 级 内 容 区 域
         */
        secondLevelAdapter = WikiSecondLevelAdapter(context, secondLevelList) {
            // If the fragment has no context the click does nothing, and a wikiType other than 1
            // or 2 opens no screen.
            context?.apply {
                when (wikiType) {
                    1 -> {
                        // 疾病
                        SicknessDetailActivity.show(this, secondLevelList[it].encyclopediaId,secondLevelList[it].name)
                    }
                    2 -> {
                        // 用药
                        MedicineDetailActivity2.show(this, secondLevelList[it].encyclopediaId,secondLevelList[it].name)
                    }
                }
            }
        }
        val secondLayoutManager = LinearLayoutManager(context)
        secondLevelRecycler.layoutManager = secondLayoutManager
        secondLevelRecycler.adapter = secondLevelAdapter


        smartRefreshLayout.setOnRefreshListener {
            currentPageNumber = 1
            totalNumber = 0
            getSecondWikiLevel(currentFirstLevelName)
        }

        smartRefreshLayout.setOnLoadMoreListener {
            // The loaded count includes "#" entries. With totalNumber 45 and pageSize 20, 40
            // loaded entries request page 3, and 45 ends paging. While totalNumber is still 0, the
            // first load-more reports no more data.
            if(secondLevelList.size >= totalNumber) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                currentPageNumber++
                getSecondWikiLevel(currentFirstLevelName)
            }
        }


    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_health_wiki
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun getFirstWikiLevel(data: ArrayList<String>) {
        firstLevelList.clear()
        firstLevelList.addAll(data)
        firstLevelAdapter.notifyDataSetChanged()
        // With no categories, both empty notices are shown and no entry request is made.
        if(firstLevelList.isNotEmpty()) {
            first_level_empty_notice.visibility = View.GONE
            currentFirstLevelName = firstLevelList[0]
            getSecondWikiLevel(currentFirstLevelName)
        }
        else {
            first_level_empty_notice.visibility = View.VISIBLE
            second_level_empty_notice.visibility = View.VISIBLE
        }

    }

    override fun getSecondWikiLevel(data: DataListRes<WikiSecondDataRes>) {

        val dataList = data.list
        // An empty page after the first leaves the shown list as it is; an empty first page clears
        // every list.
        if(dataList.isNullOrEmpty()) {
            if(currentPageNumber == 1) {
                normalSecondList.clear()
                noPySecondList.clear()
                secondLevelList.clear()
                secondLevelAdapter.notifyDataSetChanged()
                second_level_empty_notice.visibility = View.VISIBLE
            }
        } else {
            second_level_empty_notice.visibility = View.GONE
            // This total from the response drives the load-more check.
            totalNumber = data.totalNum
            if(currentPageNumber == 1) {
                normalSecondList.clear()
                noPySecondList.clear()
            }
            // 拼音不是单个大写字母的条目归入 "#" 组
            dataList.forEach { item ->
                val char = item.py
                // Null or empty, longer than one character, or not uppercase all go to "#". For
                // example "B" stays in the lettered group, while "b" and "AB" become "#". The
                // item's own py is overwritten.
                if(char.isNullOrEmpty()) {
                    item.py = "#"
                    noPySecondList.add(item)
                } else if(char.length > 1) {
                    item.py = "#"
                    noPySecondList.add(item)
                } else {
                    if(!Character.isUpperCase(char[0])) {
                        item.py = "#"
                        noPySecondList.add(item)
                    } else {
                        normalSecondList.add(item)
                    }
                }
            }
            // 排序
            if(normalSecondList.size > 1) {
                // The sort is stable, so entries with the same letter keep their arrival order.
                normalSecondList.sortBy {
                    it.py
                }
            }
            // The list is rebuilt from both groups, with lettered entries first and "#" entries
            // last.
            secondLevelList.clear()
            secondLevelList.addAll(normalSecondList)
            secondLevelList.addAll(noPySecondList)
            secondLevelAdapter.notifyDataSetChanged()
        }
        // The indicators are finished only after 2000 ms, and the ?. calls skip this if the layout
        // is gone by then.
        smartRefreshLayout?.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    private fun getSecondWikiLevel(firstLevelName: String?) {
        // Until a category is chosen, refresh and load-more only end their indicators after 2000
        // ms and send no request.
        if(firstLevelName == null){
            smartRefreshLayout?.finishRefresh(2000)
            smartRefreshLayout?.finishLoadMore(2000)
            return
        }
        // The presenter receives the current page number, so callers must set currentPageNumber
        // before calling this.
        mPresenter.getSecondWikiLevel(firstLevelName, wikiType, currentPageNumber, pageSize)
    }
}
