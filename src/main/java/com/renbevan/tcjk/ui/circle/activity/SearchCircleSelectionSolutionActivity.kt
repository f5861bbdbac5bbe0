/*
 * Searches circle solution entries by keyword, keeps a tag list of past searches, and pages the
 * results through a pull-to-refresh layout. A search key, a tapped history tag, a refresh or a
 * load-more all go through fetchSearchContent, which writes the key back into the search field and
 * asks the presenter for page pageNum. The presenter answers through getCircleSelectionList, which
 * replaces or extends circleSolutionList and switches between the empty view, the result list and
 * the history block. pageNum, totalNum and circleSolutionList are shared by the listeners and that
 * callback, so pageNum has to be set before each fetch.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.constant.RefreshState
import com.renbevan.basemodule.basedata.CircleSolutionContentHistoryRecord
import com.renbevan.basemodule.basedata.SearchCircleSolutionRecordHelper
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.CircleSelectionDetailRes
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.CircleSolutionListAdapter
import com.renbevan.tcjk.ui.circle.presenter.QAPresenter
import com.renbevan.tcjk.ui.circle.presenter.QAView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.activity_search_circle_selection_solution_layout.*
import org.jetbrains.anko.startActivity

@InitPresenter(values = [QAPresenter::class])
class SearchCircleSelectionSolutionActivity : BaseMvpActivity<QAPresenter>(), QAView {

    /**
     * One-based page index: set back to 1 by refresh, a search or a tag tap, and raised by one on
     * load-more.
     */
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Stored search records. They are the backing list of the tag adapter, so clearing history
     * empties this list in place.
     */
    private var circleSolutionTags = ArrayList<CircleSolutionContentHistoryRecord>()
    private var circleSolutionTagAdapter: TagAdapter<CircleSolutionContentHistoryRecord>? = null
    @Volatile
    private var isAutoFetch: Boolean = false

    /**
     * Total count from the latest response. Load-more asks for the next page only while fewer
     * items than this are held.
     */
    private var totalNum = 0
    /**
     * Results from all loaded pages: page 1 replaces the contents and later pages are appended.
     */
    private var circleSolutionList = ArrayList<CircleSelectionSolutionListRes>()
    private var mAdapter: CircleSolutionListAdapter? = null
    /**
     * Read from the launching intent. A null value is passed on as an empty string.
     */
    private var imUserIdOrGroupId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imUserIdOrGroupId = intent.getStringExtra("imUserIdOrGroupId")
        initView()
    }

    private fun initView() {

        // When no record comes back, the history block is made INVISIBLE, so it still takes up
        // layout space.
        circleSolutionTags = SearchCircleSolutionRecordHelper.fetchAllHistory(this, 10)
        if (circleSolutionTags.size == 0) {
            rlRecordLayout.visibility = View.INVISIBLE
        } else {
            rlRecordLayout.visibility = View.VISIBLE
        }
        refresh.setOnRefreshListener {
            pageNum = 1
            fetchSearchContent(et_search_key.text.toString().trim())
        }
        // Example: totalNum 45 with 40 items held gives a request for the next page. With all 45
        // held, the spinner is just closed.
        refresh.setOnLoadMoreListener {
            if (circleSolutionList.size < totalNum) {
                pageNum += 1
                fetchSearchContent(et_search_key.text.toString().trim())
            } else {
                refresh.finishLoadMore()
            }
        }

        mAdapter = CircleSolutionListAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        recyclerview.addItemDecoration(SpacesItemDecoration(dip2px(15f)))

        mAdapter!!.setOnItemClickListener { _, _, position ->
            startActivity<QADetailActivity>("answerId" to mAdapter!!.data[position].id)
        }

        iv_back.singleClick {
            finish()
        }

        ivDelete.singleClick {
            et_search_key.setText("")
        }

        tvToConsult.singleClick {
            ChatMessageActivity.start(this, imUserIdOrGroupId ?: "", 2, false)
        }
        // This listener uses circleSolutionTagAdapter, which is assigned later in initView, before
        // any click can happen.
        tvCleanRecord.singleClick {
            SearchCircleSolutionRecordHelper.clearHistoryRecord(this)
            circleSolutionTags.clear()
            circleSolutionTagAdapter!!.notifyDataChanged()
            rlRecordLayout.visibility = View.INVISIBLE
        }
        et_search_key.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear icon is shown only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.toString().isNotEmpty()) {
                    ivDelete.visibility = View.VISIBLE
                } else {
                    ivDelete.visibility = View.GONE
                }
            }
        })
        // On the keyboard search action, the trimmed key is saved with the current time as a
        // history record and page 1 is fetched. Returning false leaves the event unconsumed.
        et_search_key.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val currentTimeMillis = System.currentTimeMillis()
                val searchKey = et_search_key.text.toString().trim()
                SearchCircleSolutionRecordHelper.saveImUserInfo(
                    this,
                    CircleSolutionContentHistoryRecord(currentTimeMillis, searchKey)
                )
                pageNum = 1
                fetchSearchContent(et_search_key.text.toString().trim())
            }
            false
        }

        // Each tag is a TextView inflated from item_search_key and shows the record's name.
        circleSolutionTagAdapter =
            object : TagAdapter<CircleSolutionContentHistoryRecord>(circleSolutionTags) {
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    t: CircleSolutionContentHistoryRecord?
                ): View {
                    val inflater = LayoutInflater.from(this@SearchCircleSelectionSolutionActivity)
                    val tv = inflater.inflate(
                        R.layout.item_search_key, parent, false
                    ) as TextView
                    tv.text = t?.name
                    return tv
                }
            }
        historyRecord.adapter = circleSolutionTagAdapter

        // Hides the history block and searches page 1 with '#' removed from the tag text.
        // Returning true consumes the tap.
        historyRecord.setOnTagClickListener { _, position, _ ->
            rlRecordLayout.visibility = View.GONE
            pageNum = 1
            fetchSearchContent(
                circleSolutionTags[position].name.replace("#", "")
            )
            true
        }
    }

    /**
     * The key is written into the field because refresh and load-more read their key from it. The
     * cursor is then moved to the end of the text.
     */
    private fun fetchSearchContent(name: String) {
        isAutoFetch = true
        et_search_key.setText(name)
        et_search_key.setSelection(et_search_key.text?.length ?: 0)
        mPresenter.getCircleSelectionList(name, imUserIdOrGroupId ?: "", pageNum, pageSize)
    }

    override fun setContentLayoutId(): Int = R.layout.activity_search_circle_selection_solution_layout

    /**
     * Presenter callback for one page. Page 1 ends a running refresh and replaces the list, and
     * any other page ends a running load-more and appends.
     */
    override fun getCircleSelectionList(
        pageNum: Int,
        info: DataListRes<CircleSelectionSolutionListRes>
    ) {
        hideSoftInput()
        totalNum = info.totalNum
        if (pageNum == 1) {
            if (refresh.state == RefreshState.Refreshing)
                refresh.finishRefresh()

            this.circleSolutionList.clear()
            this.circleSolutionList.addAll(info.list!!.toMutableList())
        } else {
            if (refresh.state == RefreshState.Loading)
                refresh.finishLoadMore()
            this.circleSolutionList.addAll(info.list!!.toMutableList())
        }
        // Compares the accumulated size, not the page size. Example: with pageSize 20 and totalNum
        // 45, 20 items still allow more, while 45 items turn load-more off.
        if (this.circleSolutionList.size < pageSize || this.circleSolutionList.size >= info.totalNum) {
            refresh.setNoMoreData(true)
        } else {
            refresh.setNoMoreData(false)
        }
        // An empty result shows llEmpty and hides both the list and the history block.
        if (this.circleSolutionList.size == 0) {
            llEmpty.visibility = View.VISIBLE
            refresh.visibility = View.GONE
            rlRecordLayout.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            refresh.visibility = View.VISIBLE
            rlRecordLayout.visibility = View.GONE
            mAdapter?.replaceData(this.circleSolutionList)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun getCircleSelectionDetail(info: CircleSelectionDetailRes) {
        super.getCircleSelectionDetail(info)
    }
}
