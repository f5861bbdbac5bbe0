/*
 * Shows a paged list of selected Q&A entries for the user or group id passed in the intent, 20
 * entries per page. The first page is requested as soon as the views are built. The presenter
 * answers through getCircleSelectionList with the page number and the result. Page 1 clears the
 * held entries and later pages append to them, and the whole list is then handed to the adapter.
 * Pull-to-refresh reloads page 1, while load-more picks the next page by comparing the entries
 * held against the server total.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.rx.BaseException
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.CircleSolutionListAdapter
import com.renbevan.tcjk.ui.circle.presenter.QAPresenter
import com.renbevan.tcjk.ui.circle.presenter.QAView
import kotlinx.android.synthetic.main.activity_q_a_list.*
import org.jetbrains.anko.startActivity

@InitPresenter(QAPresenter::class)
class QAListActivity : BaseMvpActivity<QAPresenter>(),QAView {

    /**
     * Read from the intent in initViews; refreshData asserts it is non-null on every request.
     */
    var imUserOrGroupId:String? = null

    private val dataList = ArrayList<String>()
    /**
     * Holds every page loaded so far; each response replaces the adapter's data with this whole
     * list.
     */
    private var friendApplyList = ArrayList<CircleSelectionSolutionListRes>()
    private lateinit var listAdapter:CircleSolutionListAdapter
    /**
     * The total count from the latest response; it starts at 0 and is what load-more compares the
     * held size against.
     */
    private var total_num = 0

    override fun setContentLayoutId(): Int {
        return R.layout.activity_q_a_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        initViews()
    }

    private fun initPresenter() {
        // The presenter must be set before initViews, because initViews asks for the first page
        // straight away.
        mPresenter = QAPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this
    }

    private fun initViews() {
        imUserOrGroupId = intent.getStringExtra("imUserOrGroupId")

        refreshData(1,20)

        // Load-more does not fire when the first page does not fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false)
        refresh.setOnRefreshListener {
            //刷新
            refreshData(1,20)
        }
        refresh.setOnLoadMoreListener {
            //加载更多
            if (friendApplyList.size < total_num) {
                // The next page comes from the items held: with 40 items and a total of 55, 40 /
                // 20 + 1 asks for page 3.
                refreshData(friendApplyList.size / 20 + 1, 20)
            } else {
                // Everything is already held, so the load-more footer is closed at once instead of
                // requesting.
                refresh.finishLoadMore()
            }
        }
        listAdapter = CircleSolutionListAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = listAdapter
        recyclerview.addItemDecoration(SpacesItemDecoration(dip2px(15f)))

        header_title.text = "圈子精选问答"

        // Opens the detail screen, passing the tapped entry's id under "answerId".
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val data = listAdapter.data[position]
            //QADetailActivity
            startActivity<QADetailActivity>("answerId" to data.id)
        }
        ll_search.singleClick {
            startActivity<SearchCircleSelectionSolutionActivity>("imUserIdOrGroupId" to imUserOrGroupId)
        }
    }

    private fun refreshData(pageNum:Int,pageSize:Int){
        mPresenter.getCircleSelectionList("",imUserOrGroupId!!,pageNum,pageSize)
    }

    override fun getCircleSelectionList(pageNum: Int, info: DataListRes<CircleSelectionSolutionListRes>) {
        // Both indicators close 2 seconds after a response arrives, while onError closes them at
        // once.
        refresh.postDelayed({
            refresh.finishRefresh()
            refresh.finishLoadMore()
        }, 2000);
        total_num = info.totalNum
        // Page 1, whether from the first load or a pull-to-refresh, starts the list over instead
        // of appending.
        if(pageNum ==1) friendApplyList.clear()
        // This check runs for every page, so a null or empty page swaps the list out for the empty
        // view.
        if(info.list.isNullOrEmpty()){
            refresh.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
        }else{
            refresh.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
            friendApplyList.addAll(info.list!!)
        }

        listAdapter.replaceData(friendApplyList)
        listAdapter.notifyDataSetChanged()
    }


    override fun onError(t: BaseException) {
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }
}
