/*
 * Searches albums by keyword and keeps a local history of past keywords. A submitted keyword is
 * saved to the history and passed to the presenter. The presenter's collectedAlbumList backs the
 * result list, which pages through load-more. Clearing the box brings back the recent keywords as
 * tags, and tapping a tag runs that search again. The view callbacks switch between the history,
 * empty and result layouts and end the load-more footer.
 */
package com.renbevan.tcjk.ui.listen.activivty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.basedata.XMLYHistoryRecord
import com.renbevan.basemodule.basedata.XMLYSearchRecordHelper
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.listen.adapter.ListenCollectedAlbumsAdapter
import com.renbevan.tcjk.ui.listen.presenter.IListenCollectedAlbumsView
import com.renbevan.tcjk.ui.listen.presenter.ListenCollectedAlbumsPresenter
import com.renbevan.tcjk.util.addFilterNoSpace
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_listen_search.*

@InitPresenter(values = [ListenCollectedAlbumsPresenter::class])
class ListenSearchActivity : BaseMvpActivity<ListenCollectedAlbumsPresenter>(),
    IListenCollectedAlbumsView {

    private var listenCollectedAlbumsAdapter: ListenCollectedAlbumsAdapter? = null
    private var historyAdapter: TagAdapter<XMLYHistoryRecord>? = null
    private var keyword: String? = null

    // The history adapter wraps this same list, so it is cleared and refilled in place and then
    // notified, never replaced.
    private val histroyRecords = arrayListOf<XMLYHistoryRecord>()

    override fun setContentLayoutId(): Int {
        return R.layout.activity_listen_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Only load-more is enabled, and it sends the current keyword, which is still null if no
        // search has run yet.
        result_refresh_layout.setEnableRefresh(false)
        result_refresh_layout.setOnLoadMoreListener {
            mPresenter.moreData(null, keyword)
        }
    }

    private fun initView() {
        // Runs before the listeners are set up, so historyAdapter exists when later callbacks
        // refresh it.
        initAdapterView()
        initSearchKey()
        clear_record.singleClick {
            // Clears both the stored history and the in-memory copy.
            XMLYSearchRecordHelper.clearHistoryRecord(this)
            histroyRecords.clear()
            historyAdapter?.notifyDataChanged()
        }

        iv_dismiss.singleClick {
            // Emptying the text fires the text watcher, which hides this icon and shows the
            // history again.
            et_search_key.setText("")
            result_refresh_layout.visibility = View.GONE
            empty_list_layout.visibility = View.GONE
        }
    }

    private fun initSearchKey() {
        et_search_key.addFilterNoSpace(20)

        et_search_key.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The check uses the raw text, but the search uses the trimmed text.
                if (et_search_key.text.toString().isEmpty()) {
                    ToastUtils.show("请输入要搜索的内容")
                } else {
                    keyword = et_search_key.getTrimText()
                    // Each submitted keyword is stored with the current time in milliseconds
                    // before the search is requested.
                    val record = XMLYHistoryRecord(System.currentTimeMillis(), keyword)
                    XMLYSearchRecordHelper.saveXMLYHistoryRecord(this, record)
                    mPresenter.refreshData(null, keyword)
                }
            }
            false
        }

        // An emptied search box brings the history back
        et_search_key.addTextChangedListener(SimpleTextWatcher {
            // Non-empty text only shows the clear icon, so the history stays as it is until the
            // box is emptied.
            if (it.isNotEmpty()) {
                iv_dismiss.visibility = View.VISIBLE
            } else {
                iv_dismiss.visibility = View.GONE
                ll_search_record.visibility = View.VISIBLE
                empty_list_layout.visibility = View.GONE
                fetchHistoryRecord()
            }
        })
    }

    private fun initAdapterView() {
        listenCollectedAlbumsAdapter = ListenCollectedAlbumsAdapter(mPresenter.collectedAlbumList)
        rv_search_result.layoutManager = LinearLayoutManager(rv_search_result.context)
        rv_search_result.addItemDecoration(SpacesItemDecoration(rv_search_result.resources.getDp2Px(R.dimen.dp_25)))
        rv_search_result.adapter = listenCollectedAlbumsAdapter


        historyAdapter = object : TagAdapter<XMLYHistoryRecord>(histroyRecords) {
            override fun getView(parent: FlowLayout, position: Int, historyRecord: XMLYHistoryRecord): View {
                val view: TextView = LayoutInflater.from(this@ListenSearchActivity).inflate(
                    R.layout.item_search_key,
                    parent, false
                ) as TextView
                view.text = historyRecord.name
                return view
            }

        }
        tfl_search_word.adapter = historyAdapter
        tfl_search_word.setOnTagClickListener { view, position, parent ->
            keyword = histroyRecords[position].name.replace("#", "")
            et_search_key.setText(keyword)
            mPresenter.refreshData(null, keyword)
            true
        }

        fetchHistoryRecord()
    }


    override fun dismissLoading() {
        super.dismissLoading()
        // Load-more is finished 2000 ms later. The safe call covers the view being null by the
        // time the delayed action runs.
        result_refresh_layout.postDelayed({ result_refresh_layout?.finishLoadMore() }, 2000)
    }

    override fun onError(errorMessage: String) {
        // A failed page only stops the load-more footer and leaves the current results as they
        // are.
        result_refresh_layout?.finishLoadMore()
    }

    override fun setVisibility(type: Int?) {
        ll_search_record.visibility = View.GONE
        // A type of 0 shows the empty layout, and any other value, null included, shows the
        // results. The history is hidden either way.
        if (type == 0) {
            empty_list_layout.visibility = View.VISIBLE
            result_refresh_layout.visibility = View.GONE
        } else {
            empty_list_layout.visibility = View.GONE
            result_refresh_layout.visibility = View.VISIBLE
        }
    }

    override fun refreshDataView() {
        listenCollectedAlbumsAdapter?.notifyDataSetChanged()
        // The adapter shares its list with the presenter, so notifying it is enough to show new
        // pages.
        result_refresh_layout.postDelayed({ result_refresh_layout?.finishLoadMore() }, 2000)
    }

    fun fetchHistoryRecord() {
        histroyRecords.clear()
        val historyRecord = XMLYSearchRecordHelper.fetchAllHistory(this, 5)
        // A null or empty result hides the history header and the clear button.
        if (historyRecord.isNullOrEmpty()) {
            tv_search_record.visibility = View.GONE
            clear_record.visibility = View.GONE
        } else {
            tv_search_record.visibility = View.VISIBLE
            clear_record.visibility = View.VISIBLE
            histroyRecords.addAll(historyRecord)
            historyAdapter?.notifyDataChanged()
        }
    }

    // This screen never shows the loading indicator, so progress appears only in the load-more
    // footer.
    override fun isShowLoading(): Boolean = false

}
