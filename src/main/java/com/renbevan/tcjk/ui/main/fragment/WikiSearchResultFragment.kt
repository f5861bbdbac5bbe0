/*
 * Shows one wiki search as a paged list and opens a medicine or sickness detail screen when a row
 * is tapped. The list, the page number, the server total and a load-more flag live in this
 * fragment's fields. The first resume asks the presenter for page 1. Pull-to-refresh goes back to
 * page 1, and load-more moves to the next page. The presenter answers through getResultByNames on
 * success or onError on failure, and both update those fields before the next request reads them.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.rx.BaseException
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MedicineDetailActivity2
import com.renbevan.tcjk.ui.main.activity.SicknessDetailActivity
import com.renbevan.tcjk.ui.main.adapter.WikiSearchResultAdapter
import com.renbevan.tcjk.ui.main.presenter.WikiSearchResultFragmentPresenter
import com.renbevan.tcjk.ui.main.view.IWikiSearchResultView
import kotlinx.android.synthetic.main.fragment_wiki_search_result.*

class WikiSearchResultFragment : BaseMvpLazyFragment2<WikiSearchResultFragmentPresenter>(), IWikiSearchResultView {
    // Both the base fragment and the view interface declare this method, so Kotlin needs the
    // explicit super<BaseMvpLazyFragment2> qualifier to pick which implementation runs.
    override fun onError(errorMessage: String) = super<BaseMvpLazyFragment2>.onError(errorMessage)

    // A failed load-more steps the page number back and closes the footer, so the next load-more
    // asks for the same page again.
    override fun onError(throwable: BaseException) {
        // Only a failed load-more is rolled back; a failed first load or refresh leaves the page
        // at 1, where it already was.
        if (pendingLoadMore) {
            pendingLoadMore = false
            // The guard keeps the page number from dropping below 1.
            if (currentPageNumber > 1) currentPageNumber -= 1
            smartRefreshLayout?.finishLoadMore()
        }
        super<BaseMvpLazyFragment2>.onError(throwable)
    }


    // Chooses the detail screen opened on a tap; onCreate overwrites this default from the
    // arguments.
    private var wikiType = 2
    private var searchContent: String? = null
    private lateinit var searchResultAdapter: WikiSearchResultAdapter
    // Handed to the adapter in initView and changed in place by getResultByNames: cleared for page
    // 1, appended for every later page.
    private var results: ArrayList<WikiSecondDataRes> = arrayListOf()
    // Server-reported total from the last response; load-more stops once the list holds this many
    // rows, and refresh resets it to 0.
    private var totalNumber = 0
    private var currentPageNumber = 1
    private val pageSize = 20
    // Set only while a load-more request is out, so onError can tell a failed next page from a
    // failed first page.
    private var pendingLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 2 both when the key is missing and when no arguments Bundle was set.
        wikiType = arguments?.getInt(KEY_WIKI_TYPE,2) ?: 2
        searchContent = arguments?.getString(KEY_SEARCH_CONTENT)
        // The presenter is created and given its view and lifecycle here, and the refresh and
        // load-more listeners and firstOnResume all call it.
        mPresenter = WikiSearchResultFragmentPresenter(this)
        mPresenter.setMRootView(this)
        mPresenter.setLifecycleProvider(this)
    }

    companion object {
        private const val KEY_WIKI_TYPE = "KEY_WIKI_TYPE"
        private const val KEY_SEARCH_CONTENT = "KEY_SEARCH_CONTENT"

        /**
         * The values go into the fragment's arguments Bundle, which Android keeps when it
         * recreates the fragment, and onCreate reads them back from there.
         */
        fun newInstance(wikiType: Int, searchContent: String?): WikiSearchResultFragment {
            val result = WikiSearchResultFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_WIKI_TYPE, wikiType)
            bundle.putString(KEY_SEARCH_CONTENT, searchContent)
            result.arguments = bundle
            return result
        }
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(context)
        // The click callback gets a row position, which is used as an index into results; a
        // wikiType other than 1 or 2 opens nothing.
        searchResultAdapter = WikiSearchResultAdapter(context, this.results) {
            context?.let { context ->
                val data = this.results[it]
                // 2: 药品详情, 1: 疾病详情
                when (wikiType) {
                    2 -> {
                        MedicineDetailActivity2.show(context, data.encyclopediaId, data.name)
                    }
                    1 -> {
                        SicknessDetailActivity.show(context, data.encyclopediaId, data.name)
                    }
                }
            }
        }
        this.myRecycler.layoutManager = linearLayoutManager
        this.myRecycler.adapter = searchResultAdapter

        this.smartRefreshLayout
                .setOnRefreshListener {
                    // Resetting to page 1 makes getResultByNames clear the old rows instead of
                    // appending to them.
                    this@WikiSearchResultFragment.currentPageNumber = 1
                    this@WikiSearchResultFragment.totalNumber = 0
                    this@WikiSearchResultFragment.searchContent?.let { searchContent ->
                        this@WikiSearchResultFragment.mPresenter.getResultByNames(searchContent, this@WikiSearchResultFragment.wikiType,
                                this@WikiSearchResultFragment.currentPageNumber, this@WikiSearchResultFragment.pageSize)
                    }

                }
        this.smartRefreshLayout
                .setOnLoadMoreListener {
                    // Example with pageSize 20: 40 rows of a total of 45 requests page 3, while 45
                    // of 45 shows the no-more-data footer.
                    if (this@WikiSearchResultFragment.results.size >= this@WikiSearchResultFragment.totalNumber) {
                        it.finishLoadMoreWithNoMoreData()
                    } else {
                        // The page number is advanced before the request; a failed request steps
                        // it back in onError, so the next load-more retries the same page.
                        this@WikiSearchResultFragment.currentPageNumber += 1
                        this@WikiSearchResultFragment.pendingLoadMore = true
                        this@WikiSearchResultFragment.searchContent?.let { searchContent ->
                            mPresenter.getResultByNames(searchContent, this@WikiSearchResultFragment.wikiType,
                                    this@WikiSearchResultFragment.currentPageNumber, pageSize)
                        }
                    }
                }
    }

    override fun setContentLayout(): Int = R.layout.fragment_wiki_search_result

    override fun firstOnResume() {
        // currentPageNumber is still 1 here, so the first load is page 1.
        this.searchContent?.let { mPresenter.getResultByNames(it, this.wikiType, this.currentPageNumber, this.pageSize) }
    }

    override fun getResultByNames(data: DataListRes<WikiSecondDataRes>) {
        this.pendingLoadMore = false
        data?.list?.let {
            // The total is refreshed on every page, so the load-more check always compares against
            // the latest server count.
            this@WikiSearchResultFragment.totalNumber = data.totalNum
            // Page 1 replaces the list, and later pages append: after pages 1 and 2 of 20 rows
            // each, results holds 40.
            if (this@WikiSearchResultFragment.currentPageNumber == 1) {
                this@WikiSearchResultFragment.results.clear()
            }
            this@WikiSearchResultFragment.results.addAll(it)
            this@WikiSearchResultFragment.searchResultAdapter.notifyDataSetChanged()
        }

        // The empty notice appears only when the first page is empty; an empty later page keeps
        // the existing list on screen.
        if (data.list.isNullOrEmpty() && this@WikiSearchResultFragment.currentPageNumber == 1) {
            this.empty_notice_layout.visibility = View.VISIBLE
            this.smartRefreshLayout.visibility = View.GONE
        } else {
            this.empty_notice_layout.visibility = View.GONE
            this.smartRefreshLayout.visibility = View.VISIBLE
        }

        // Spinners are closed two seconds later here, a failed load-more in onError; the null-safe
        // calls cover the view being gone by then.
        this.smartRefreshLayout?.postDelayed({
            this.smartRefreshLayout?.finishRefresh()
            this.smartRefreshLayout?.finishLoadMore()
        },2000)
    }
}
