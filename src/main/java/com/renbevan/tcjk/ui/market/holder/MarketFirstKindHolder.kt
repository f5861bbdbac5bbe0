/*
 * Shows first-level market categories as a horizontally paged grid inside one row. Construction
 * connects a nested RecyclerView to MarketFirstKindAdapter over a list this holder owns. It also
 * attaches PagingScrollHelper, which snaps to pages and reports page changes back to this holder,
 * and sets a HorizontalPageLayoutManager built with 2 and 5. bindData later refills that same list
 * in place and notifies the adapter, so the adapter shows new items without being replaced.
 */
package com.renbevan.tcjk.ui.market.holder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.MarketFirstKindAdapter
import com.renbevan.tcjk.ui.market.bean.MarketFirstKindBean
import com.renbevan.tcjk.widget.horizontalpage.HorizontalPageLayoutManager
import com.renbevan.tcjk.widget.horizontalpage.PagingItemDecoration
import com.renbevan.tcjk.widget.horizontalpage.PagingScrollHelper

class MarketFirstKindHolder(itemView: View, var context:Context) : RecyclerView.ViewHolder(itemView),PagingScrollHelper.onPageChangeListener {

    private lateinit var horizontalPageLayoutManager:HorizontalPageLayoutManager
    private lateinit var pagingItemDecoration: PagingItemDecoration
    internal var scrollHelper = PagingScrollHelper()
    val rv_firstKind:RecyclerView
    /**
     * The adapter holds this same list object, so the list must be changed in place and never
     * reassigned; otherwise the adapter keeps showing the old items.
     */
    private var mFirseKindDataList:MutableList<MarketFirstTypeRes> = ArrayList<MarketFirstTypeRes>()
    init {
        rv_firstKind = itemView.findViewById(R.id.rv_firstKind)
        rv_firstKind.adapter = MarketFirstKindAdapter(context,mFirseKindDataList)
        scrollHelper.setUpRecycleView(rv_firstKind)
        scrollHelper.setOnPageChangeListener(this)
        horizontalPageLayoutManager = HorizontalPageLayoutManager(2,5)
        pagingItemDecoration = PagingItemDecoration(context,horizontalPageLayoutManager)
        rv_firstKind.layoutManager = horizontalPageLayoutManager
        rv_firstKind.isHorizontalScrollBarEnabled = true
    }

    /**
     * Page changes are received but not acted on.
     */
    override fun onPageChange(index: Int) {
    }

    fun bindData(obj:Any){
        val bean = obj as? MarketFirstKindBean
        // An object that is not a MarketFirstKindBean, or a bean with null data, leaves the
        // previous items in place.
        if (bean != null && bean.data != null){
            mFirseKindDataList.clear()
            mFirseKindDataList.addAll(bean.data!!)
        }
        // The adapter is notified whether or not the list changed.
        rv_firstKind.adapter?.notifyDataSetChanged()
    }
}
