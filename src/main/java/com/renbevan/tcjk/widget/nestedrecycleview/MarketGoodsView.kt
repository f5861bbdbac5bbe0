/*
 * A two-column staggered goods list, nested in a parent scroller, that loads one category's goods
 * page by page using the names and type in req. Nothing loads until the view first becomes
 * visible. It then adds a scroll listener and a footer, asks the hosting activity's presenter for
 * page one, and subscribes to a LiveDataBus channel picked by that activity. Replies whose type
 * names match are appended to mDataList and shown. mIsLoading, mPage and mReceiveDataSize are
 * shared by the scroll listener and the observer, so a new page is requested only after a full
 * page has arrived.
 */
package com.renbevan.tcjk.widget.nestedrecycleview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbevan.provider.dp2px
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.MarketFirstPageActivity
import com.renbevan.tcjk.ui.market.activity.SecondKindGoodsActivity
import com.renbevan.tcjk.ui.market.adapter.MarketGoodsAdapter
import com.renbevan.tcjk.ui.market.event.MarketGoosEvent
import com.renbevan.tcjk.util.LiveDataBus

/**
 * req supplies the first type name, type and second type name for every request, and acts as the
 * filter for incoming replies.
 */
class MarketGoodsView @JvmOverloads constructor(context: Context, var req:MarketFirstTypeRes, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :ChildRecyclerView(context, attrs, defStyleAttr)  {
    var mPage = 1
    var mPageNum = 20
    /**
     * Once set, onLoadMore stops requesting and only shows the footer.
     */
    private var mIsNoMore = false
    private var mIsLoading = false

    /**
     * The adapter is given this list at construction, and observers append to it in place, so new
     * items show after notifyDataSetChanged.
     */
    private val mDataList = ArrayList<Any>()
    var loadMoewView = TextView(context)
    var mIsFirstIn = true
    /**
     * Size of the latest matching reply. A value below mPageNum marks the last page.
     */
    var mReceiveDataSize = 0
    init {
        initRecyclerView()
    }

    private fun initRecyclerView(){
        // Two spans here match the two-slot array read in getLastVisibleItem.
        setLayoutManager(StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL))
        setAdapter(MarketGoodsAdapter(R.layout.item_market_goods,mDataList))
    }

    private fun initLoadMore(){
        addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A new drag frees a page request that got no answer (a failed one), so scrolling
                // can ask again; the state changes of one fling still send a single request.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) mIsLoading = false
                // Loads when the last visible position is within four of the item count. For
                // example, with 40 items a load starts at position 36 or later.
                if(getLastVisibleItem(this@MarketGoodsView) >= getTotalItemCount(this@MarketGoodsView) - 4){
                    onLoadMore()
                }
            }
        })
        loadMoewView.text = "已经到底了!!"
        loadMoewView.height =  this@MarketGoodsView.dp2px(50)
        loadMoewView.gravity = Gravity.CENTER
        loadMoewView.setTextColor(resources.getColor(R.color.gray999))
        loadMoewView.setTextSize(this@MarketGoodsView.dp2px(6).toFloat())
        loadMoewView.visibility = View.GONE
        (adapter as MarketGoodsAdapter).setFooterView(loadMoewView)
    }

    /**
     * 获取瀑布流最后一个显示的位置
     */
    fun getLastVisibleItem(childRecyclerView: RecyclerView): Int {
        var lastVisiblePosition = -1
        val layoutManager = childRecyclerView.layoutManager
        if (layoutManager != null && layoutManager is StaggeredGridLayoutManager) {
            // Returns the last visible position in each of the two spans. The larger of the two is
            // the overall last visible item.
            val lastPositions: IntArray = layoutManager.findLastVisibleItemPositions(IntArray(2))
            val maxPosition = if(lastPositions[0] > lastPositions  [1]) lastPositions[0] else lastPositions[1]
            lastVisiblePosition = maxPosition
        }
        return lastVisiblePosition
    }

    /**
     * 获取瀑布流item的总数量
     */
    fun getTotalItemCount(childRecyclerView: RecyclerView): Int {
        // Returns -1 when no adapter is set.
        return if(childRecyclerView.adapter != null) childRecyclerView.adapter!!.itemCount else -1
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // mIsFirstIn makes sure the listener, footer and observer are registered only once.
        // Registering the observer twice would append every reply twice.
        if(visibility == View.VISIBLE && mIsFirstIn){
            mIsFirstIn = false
            initLoadMore()
            initData()
        }
    }

    private fun initData() {

        // Only these two activity types get a request; any other context loads nothing.
        if(context is MarketFirstPageActivity){
            (context as MarketFirstPageActivity).mPresenter.getMarketGoodsByType(mPage,mPageNum,req.firstTypeName,req.type,req.secondTypeName)
        }else if (context is SecondKindGoodsActivity){
            (context as SecondKindGoodsActivity).mPresenter.getMarketGoodsByType(mPage,mPageNum,req.firstTypeName,req.type,req.secondTypeName)
        }

        if(context is MarketFirstPageActivity){
            // Observing with the activity as lifecycle owner ties the subscription to that
            // activity's lifecycle.
            LiveDataBus.get().with(LiveDataBus.KEY_MARKET_GOODS,MarketGoosEvent::class.java).observe(context as MarketFirstPageActivity,object :Observer<MarketGoosEvent>{
                override fun onChanged(t: MarketGoosEvent?) {
                    Log.e("TAG","首页刷新数据")
                    // Every view on this channel receives every event, so matching both type names
                    // picks out this view's replies.
                    if(req.firstTypeName == t!!.firstTypeName && req.secondTypeName == t.secondTypeName){
                        mIsLoading = false
                        mReceiveDataSize = t.res.size
                        mDataList.addAll(t.res)
                        adapter?.notifyDataSetChanged()
                        // With mPageNum 20, a reply of 12 items shows the footer, while a full 20
                        // keeps it hidden so the next page can be requested.
                        if(mReceiveDataSize < mPageNum){
                            loadMoewView.visibility = View.VISIBLE
                        }
                    }
                }

            })
        }else if (context is SecondKindGoodsActivity){
            LiveDataBus.get().with(LiveDataBus.KEY_MARKET_GOODS_SECOND,MarketGoosEvent::class.java).observe(context as SecondKindGoodsActivity,object :Observer<MarketGoosEvent>{
                override fun onChanged(t: MarketGoosEvent?) {
                    Log.e("TAG","第二分类刷新数据")
                    if(req.firstTypeName == t!!.firstTypeName && req.secondTypeName == t.secondTypeName){
                        mIsLoading = false
                        mReceiveDataSize = t.res.size
                        mDataList.addAll(t.res)
                        adapter?.notifyDataSetChanged()
                        if(mReceiveDataSize < mPageNum){
                            loadMoewView.visibility = View.VISIBLE
                        }
                    }
                }

            })
        }

    }


    private fun onLoadMore(){
        if(mIsLoading) return
        // Asks for another page only when the last reply was a full page and no end has been
        // marked; otherwise it marks the end and shows the footer.
        if(mReceiveDataSize >= mPageNum && !mIsNoMore){
            loadMoewView.visibility = View.GONE
            // The page is advanced before the response arrives. Further scroll-state changes
            // are ignored until the reply for this page comes back.
            mIsLoading = true
            mPage ++
            if(context is MarketFirstPageActivity){
                (context as MarketFirstPageActivity).mPresenter.getMarketGoodsByType(mPage,mPageNum,req.firstTypeName,req.type,req.secondTypeName)
            }else if (context is SecondKindGoodsActivity){
                (context as SecondKindGoodsActivity).mPresenter.getMarketGoodsByType(mPage,mPageNum,req.firstTypeName,req.type,req.secondTypeName)
            }
        }else{
            mIsNoMore = true
            loadMoewView.visibility = View.VISIBLE
        }
    }
}
