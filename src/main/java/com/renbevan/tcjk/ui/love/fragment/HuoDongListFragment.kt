/*
 * Shows a paged list for one status value taken from its arguments, with all loading delegated to
 * HuoDongListFragmentPresenter. The presenter is built in onCreate and then used by initView,
 * which requests the first page and builds the adapter from getData(). Pull-to-refresh is off;
 * load-more asks the presenter for the next page under the same status. The presenter calls back
 * into setVisibility and refreshDataView to switch between the empty notice and the list and to
 * redraw.
 */
package com.renbevan.tcjk.ui.love.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.love.adapter.HuoDongListAdapter
import com.renbevan.tcjk.ui.love.presenter.HuoDongListFragmentPresenter
import com.renbevan.tcjk.ui.love.presenter.IHuoDongFragmentView
import kotlinx.android.synthetic.main.fragment_huo_dong_list.*

class HuoDongListFragment : BaseMvpLazyFragment2<HuoDongListFragmentPresenter>(), IHuoDongFragmentView {

    private var adapter: HuoDongListAdapter? = null

    // Defaults to 1, is overwritten from arguments in initView, and is reused for every later
    // refresh and load-more request.
    private var status = 1

    override fun setContentLayout(): Int {
        return R.layout.fragment_huo_dong_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = HuoDongListFragmentPresenter(this)
        mPresenter.mRootView = this
    }

    override fun firstOnResume() {

    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(context)

        // With null arguments nothing is requested and the recycler gets neither layout manager
        // nor adapter.
        arguments?.run {
            status = getInt(KEY_STATUS, 1)
            mPresenter.refreshData(status)
            // The adapter only ever receives this getData() result; refreshDataView just notifies,
            // so it redraws whatever that list holds at that moment.
            adapter = HuoDongListAdapter(mPresenter.getData(), status)
            myRecycler.layoutManager = layoutManager
            myRecycler.adapter = adapter
        }

        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(true)

        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter.moreData(status)
        }

    }

    override fun setVisibility(type: Int?) {
        // Only 0 shows the empty notice; null, 1 or any other value shows the list.
        if (type == 0) {
            empty_notice_layout.visibility = View.VISIBLE
            smartRefreshLayout.visibility = View.GONE
        } else {
            empty_notice_layout.visibility = View.GONE
            smartRefreshLayout.visibility = View.VISIBLE
        }
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun refreshDataView() {
        adapter?.notifyDataSetChanged()
        // Indicators close 2000 ms after the redraw; the safe calls skip them if the view lookup
        // yields null by then.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    fun refreshData() {
        // Any exception thrown by the presenter is printed and swallowed.
        try {
            mPresenter?.refreshData(status)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val KEY_STATUS = "status"

        @JvmStatic
        fun newInstance(status: Int?): HuoDongListFragment {
            val fragment = HuoDongListFragment()
            fragment.arguments = Bundle().apply {
                // A null status throws NullPointerException here, despite the nullable parameter.
                putInt(KEY_STATUS, status!!)
            }
            return fragment
        }
    }
}
