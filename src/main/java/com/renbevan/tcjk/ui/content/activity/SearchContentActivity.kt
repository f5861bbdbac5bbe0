/*
 * Runs a content search screen with four panels: saved history tags, live topic suggestions while
 * typing, recommendations when nothing matches, and paged results in a two-column staggered grid.
 * Typing asks the presenter for tag suggestions. Submitting from the keyboard, or tapping a
 * history, suggestion or recommendation tag, requests page 1 of results through
 * fetchContentsByTag. The presenter answers through the ISearchContentView callbacks, which toggle
 * panel visibility and refill the lists the adapters were built with. Each list is cleared and
 * refilled in place and its adapter is then notified, so the list objects are never reassigned.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renbevan.basemodule.basedata.HistoryRecord
import com.renbevan.basemodule.basedata.SearchRecordHelper
import com.renbevan.basemodule.basedata.Topic
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.response.SearchTagRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.adapter.BaseContentViewAdapter
import com.renbevan.tcjk.ui.content.adapter.TagViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ISearchContentView
import com.renbevan.tcjk.ui.content.presenter.SearchContentPresenter
import com.renbevan.tcjk.util.addFilter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_search_content.*

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class SearchContentActivity: BaseMvpActivity<SearchContentPresenter>(), ISearchContentView {

    companion object {
        /**
         * Opens the screen with a plain intent that carries no extras, so it always starts on the
         * history panel.
         */
        fun show(activity: Activity) {
            activity.startActivity(Intent(activity, SearchContentActivity::class.java))
        }
    }


    /**
     * Result items gathered across all loaded pages. It backs baseContentViewAdapter and is
     * indexed by adapter position in updateContentOperation.
     */
    private var searchTag: ArrayList<ContentBaseEntity> = arrayListOf()
    /**
     * Total result count from the last response. Load-more stops once searchTag holds this many
     * items.
     */
    private var totalNum = 0
    /**
     * 1-based page index. It is reset to 1 for every new search and recomputed from the list size
     * on load-more.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 20
    private var baseContentViewAdapter: BaseContentViewAdapter? = null
    /**
     * Up to 10 saved search records shown in tfl_search_word, reloaded by fetchHistoryRecord.
     */
    private var histroyRecords: ArrayList<HistoryRecord> = arrayListOf()
    /**
     * Topic suggestions for the typed text, shown in rv_search_hint.
     */
    private var searchTags: ArrayList<Topic> = arrayListOf()
    /**
     * Recommended topics shown on the no-result panel in tag_lagout.
     */
    private var reconmmentTags: ArrayList<Topic> = arrayListOf()
    private var tagAdapter: TagViewAdapter? = null
    private var historyAdapter: TagAdapter<HistoryRecord>? = null
    private var recommendAdapter: TagAdapter<Topic>? = null

    override fun choiceTagSuccess(res: SearchTagRes) {
        super.choiceTagSuccess(res)
    }

    /**
     * The favorite flag picks the like fields (isGreat, greatCount) when true and the collect
     * fields when false. result is the new state. A non-null counter moves by one, for example
     * greatCount 5 with result true becomes 6; a null counter stays null. The !! cannot fail
     * because the flag was assigned from result just before.
     */
    override fun updateContentOperation(positionIndex: Int,
                                        postion: Int,
                                        result: Boolean,
                                        favorite: Boolean) {
        if (favorite) {
            searchTag[postion].isGreat = result
            if (searchTag[postion].isGreat!!) {
                if (searchTag[postion].greatCount != null) {
                    searchTag[postion].greatCount  = (searchTag[postion].greatCount ?: 0) + 1
                }
            } else {
                if (searchTag[postion].greatCount != null) {
                    searchTag[postion].greatCount  = (searchTag[postion].greatCount ?: 0) - 1
                }
            }
        } else {
            searchTag[postion].isCollect = result
            if (searchTag[postion].isCollect!!) {
                if (searchTag[postion].collectCount != null) {
                    searchTag[postion].collectCount  = (searchTag[postion].collectCount ?: 0) + 1
                }
            } else {
                if (searchTag[postion].collectCount != null) {
                    searchTag[postion].collectCount  = (searchTag[postion].collectCount ?: 0) - 1
                }
            }
        }
        // Redraws only the affected card instead of the whole grid.
        baseContentViewAdapter?.notifyItemChanged(postion)
    }

    override fun readContentOperation() { }

    /**
     * Hides the keyboard first. A null or empty list only shows a toast and leaves the panels and
     * loaded results as they were.
     */
    override fun fetchContentsByTag(pageNum: Int, res: DataListRes<ContentBaseEntity>) {
        hideSoftInput()
        if (res.list != null && res.list!!.size > 0) {
            ll_search_record.visibility = View.GONE
            ll_no_result.visibility = View.GONE
            rv_search_hint.visibility = View.GONE
            result_refresh_layout.visibility = View.VISIBLE
            // Page 1 replaces the previous results; any later page is appended.
            if (pageNum == 1) {
                searchTag.clear()
            }
            totalNum = res.totalNum
            if (res.list != null) {
                searchTag.addAll(res.list!!)
            }
            // Ends the load-more animation so the next scroll to the bottom can trigger another
            // load.
            result_refresh_layout.finishLoadMore()
            baseContentViewAdapter?.notifyDataSetChanged()
        } else {
            ToastUtils.show("未搜索到内容")
        }
    }

    /**
     * Type 1 fills the suggestion list and shows the hint panel. Any other type is treated as no
     * result: it clears the results and shows the recommendations on the no-result panel.
     */
    override fun searchTagSuccess(res: SearchTagRes, isRecommend: Boolean) {
        if (res.type == 1) {
            searchTags.clear()
            ll_search_record.visibility = View.GONE
            ll_no_result.visibility = View.GONE
            result_refresh_layout.visibility = View.GONE
            rv_search_hint.visibility = View.VISIBLE
            searchTags.addAll(res.topicContentVOS)
            tagAdapter?.notifyDataSetChanged()
        } else {
            reconmmentTags.clear()
            searchTag.clear()
            ll_search_record.visibility = View.GONE
            ll_no_result.visibility = View.VISIBLE
            rv_search_hint.visibility = View.GONE
            result_refresh_layout.visibility = View.GONE
            reconmmentTags.addAll(res.topicContentVOS)
            recommendAdapter?.notifyDataChanged()
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_search_content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created before initValue registers listeners that call it.
        mPresenter = SearchContentPresenter(this)
        mPresenter.mRootView = this@SearchContentActivity
        // Clears both the stored history and the in-memory list so the flow layout empties at
        // once.
        clear_record.singleClick {
            SearchRecordHelper.clearHistoryRecord(this@SearchContentActivity)
            histroyRecords.clear()
            historyAdapter?.notifyDataChanged()
        }
        initValue()
    }

    private fun initValue() {
        // Pull-to-refresh is off; this layout only drives load-more paging.
        result_refresh_layout.isEnableRefresh = false
        result_refresh_layout.setOnLoadMoreListener {
            if (searchTag.size >= totalNum) {
                result_refresh_layout.finishLoadMoreWithNoMoreData()
            } else {
                // Derives the next page from how many items are loaded. With 40 items and pageSize
                // 20 it asks for page 3. With 45 items integer division still gives page 3.
                pageNum = searchTag.size / pageSize + 1
                // Uses the untrimmed box text; if the box is empty, no request is sent.
                val sortKey = et_search_key.text.toString()
                if (sortKey.isNotEmpty()) {
                    mPresenter.fetchContentsByTag(sortKey, pageNum, pageSize)
                }
            }
        }

        ll_search_record.visibility = View.VISIBLE

        iv_dismiss.singleClick {
            // Emptying the text also fires the text watcher's empty branch, which shows the
            // history panel again.
            et_search_key.setText("")
            rv_search_hint.visibility = View.GONE
            result_refresh_layout.visibility = View.GONE
            ll_no_result.visibility = View.GONE
        }

        historyAdapter = object : TagAdapter<HistoryRecord>(histroyRecords) {
            override fun getView(parent: FlowLayout, position: Int, historyRecord: HistoryRecord): View {
                return (LayoutInflater.from(this@SearchContentActivity)
                        .inflate(R.layout.item_search_key, parent, false) as TextView)
                        .apply { text = historyRecord.name }
            }
        }
        tfl_search_word.adapter = historyAdapter
        // Searches the record with '#' removed. The listener returns true so the tap counts as
        // handled.
        tfl_search_word.setOnTagClickListener { _, position, _ ->
            ll_search_record.visibility = View.GONE
            fetchSearchContent(histroyRecords[position].name.replace("#", ""))
            true
        }
        // Fills the history panel before any search is made.
        fetchHistoryRecord()

        recommendAdapter = object : TagAdapter<Topic>(reconmmentTags) {
            override fun getView(parent: FlowLayout?, position: Int, tag: Topic?): View {
                return (LayoutInflater.from(this@SearchContentActivity)
                        .inflate(R.layout.item_recommend_item, parent, false) as TextView).apply {
                    text = tag?.topicName
                }
            }
        }.also {
            tag_lagout.adapter = it
        }

        tag_lagout.setOnTagClickListener { _, position, _ ->
            ll_no_result.visibility = View.GONE
            // Searching first writes the keyword into the box, so the history entry saved next
            // takes the stripped keyword from the trimmed box text.
            fetchSearchContent(reconmmentTags[position].topicName.replace("#", ""))
            SearchRecordHelper.saveImUserInfo(this, HistoryRecord(System.currentTimeMillis(), et_search_key.getTrimText()))
            true
        }

        baseContentViewAdapter = BaseContentViewAdapter(this, searchTag, false).apply {
            setOnImageItemClickListener(object : BaseContentViewAdapter.OnImageItemClickListener {
                override fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int) {
                    contentBaseEntity.apply {

                        ContentDetailActivity.start(this@SearchContentActivity,
                                id,
                                type)
                    }
                }

                override fun onAddPictureClick() { }
                // Forwards the new like state as flag. favorite=true makes updateContentOperation
                // update the like fields when the result comes back.
                override fun clickfavorite(flag: Boolean, id: String, indexOfList: Int, position: Int) {
                    mPresenter.contentOperation(indexOfList,
                            position,
                            flag,
                            true,
                            ContentOperationReq(id,
                                    2,
                                    if (flag) 1 else 2))
                }

                // Passes false as the favorite argument, so updateContentOperation applies the
                // result to the collect fields rather than the like fields.
                override fun clickCollect(flag: Boolean, id: String, indextOfList: Int, position: Int) {
                    mPresenter.contentOperation(indextOfList,
                            position,
                            flag,
                            false,
                            ContentOperationReq(id,
                                    3,
                                    if (flag) 1 else 2))
                }
            })
        }
        // Results are laid out in two vertical staggered columns.
        rv_search_result.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        rv_search_result.adapter = baseContentViewAdapter
        // A suggestion tap saves the topic name unchanged, '#' included, but searches it with '#'
        // removed.
        tagAdapter = TagViewAdapter(this,
                searchTags) { topic ->
            tagAdapter?.notifyDataSetChanged()
            SearchRecordHelper.saveImUserInfo(this, HistoryRecord(System.currentTimeMillis(), topic.topicName))
            fetchSearchContent(topic.topicName.replace("#", ""))
        }
        rv_search_hint.adapter = tagAdapter
        et_search_key.addFilter(30)
        // Reacts to the search action, or the unspecified action sent by some keyboards. It
        // ignores key-up events so one press sends one search. Returning false leaves default
        // editor handling in place.
        et_search_key.setOnEditorActionListener { _, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) && (event == null || event.action == KeyEvent.ACTION_DOWN)) {
                if (et_search_key.text.toString().isEmpty()) {
                    ToastUtils.show("在搜索框输入想了解的内容")
                } else {
                    // The entry is saved to history before the page-1 request goes out.
                    SearchRecordHelper.saveImUserInfo(this, HistoryRecord(System.currentTimeMillis(), et_search_key.getTrimText()))
                    pageNum = 1
                    mPresenter.fetchContentsByTag(et_search_key.getTrimText(), pageNum, pageSize)
                }
            }
            return@setOnEditorActionListener false
        }

        // Non-empty text asks for suggestions unless the text was set by fetchSearchContent; in
        // that case the flag is cleared and the lookup skipped once. Empty text returns to the
        // history panel and reloads it.
        et_search_key.addTextChangedListener(SimpleTextWatcher { s ->
            if (s.isNotEmpty()) {
                iv_dismiss.visibility = View.VISIBLE
                if (!isAutoFetch) {
                    mPresenter.searchTagForContent(s, false)
                } else {
                    isAutoFetch = false
                }
            } else {
                iv_dismiss.visibility = View.GONE
                ll_search_record.visibility = View.VISIBLE
                ll_no_result.visibility = View.GONE
                rv_search_hint.visibility = View.GONE
                fetchHistoryRecord()
            }
        })
    }


    private fun fetchSearchContent(keyword: String) {
        // The flag must be set before setText, because setText calls the text watcher right away.
        // Without it, a programmatic search would also start a suggestion lookup.
        isAutoFetch = true
        et_search_key.setText(keyword)
        // Puts the cursor after the inserted keyword.
        et_search_key.setSelection(et_search_key.text?.length ?: 0)
        pageNum = 1
        mPresenter.fetchContentsByTag(keyword, pageNum, pageSize)
    }

    // Set when the search text is filled in by code, so the text watcher skips the tag lookup once
    @Volatile
    private var isAutoFetch = false

    // Keeps only letters, digits and CJK characters
    @Throws(PatternSyntaxException::class)
    fun stringFilter(str: String): String {
        // For example "a#b 汉!" becomes "ab汉". Spaces and punctuation are removed, not only
        // trimmed.
        return Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]")
                .matcher(str)
                .replaceAll("")
                .trim { it <= ' ' }
    }


    fun fetchHistoryRecord() {
        histroyRecords.clear()
        // Asks SearchRecordHelper for at most 10 records and replaces the list contents with them.
        histroyRecords.addAll(SearchRecordHelper.fetchAllHistory(this, 10))
        historyAdapter?.notifyDataChanged()
    }

    override fun isShowLoading() = false
}
