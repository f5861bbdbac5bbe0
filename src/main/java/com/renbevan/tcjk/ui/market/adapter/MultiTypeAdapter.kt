/*
 * Feeds a RecyclerView whose backing list mixes different bean classes, and picks a layout and
 * holder for each entry by that entry's class. A footer row is marked by putting the integer value
 * of TYPE_FOOT_LAYOUT into the list, and any unrecognised entry is treated as a second-kind row.
 * Only first-kind and second-kind holders receive data when bound; banner, goods and footer
 * holders get only their view and the context when created. The adapter keeps the last second-kind
 * holder it created, so outside code can reach that holder's current child RecyclerView.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.bean.MarketBannerBean
import com.renbevan.tcjk.ui.market.bean.MarketFirstKindBean
import com.renbevan.tcjk.ui.market.bean.MarketGoodsBean
import com.renbevan.tcjk.ui.market.bean.MarketSecondKindBean
import com.renbevan.tcjk.ui.market.holder.FootLayoutHolder
import com.renbevan.tcjk.ui.market.holder.MarketBannerHolder
import com.renbevan.tcjk.ui.market.holder.MarketFirstKindHolder
import com.renbevan.tcjk.ui.market.holder.MarketGoodsHolder
import com.renbevan.tcjk.ui.market.holder.MarketSecondKindHolder
import com.renbevan.tcjk.widget.nestedrecycleview.ChildRecyclerView

/**
 * dataSet is read by reference on each call, so changes the owner makes to that list show up once
 * the adapter is notified.
 */
class MultiTypeAdapter(private val dataSet: ArrayList<Any>, mContext: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes; 4 also serves as the marker value stored in dataSet for the footer row.
     */
    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_FIRST_KIND = 1
        private const val TYPE_SECOND_KIND = 2
        private const val TYPE_MARKET_GOODS = 3
        private const val TYPE_FOOT_LAYOUT = 4
    }

    /**
     * Holders receive this context when they are created, so assigning a new one affects only
     * holders created afterwards.
     */
    var mContext: Context = mContext
        get() = field
        set(value) {
            field = value
        }

    /**
     * Overwritten each time a second-kind holder is created, so it always refers to the most
     * recently created one.
     */
    private var mMarketSecondKindHolder: MarketSecondKindHolder? = null

    /**
     * The order of the checks decides the type. For example, an entry equal to the Int 4 gives
     * TYPE_FOOT_LAYOUT, while a String or any other unmatched object falls through to
     * TYPE_SECOND_KIND.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataSet[position] is MarketBannerBean) {
            TYPE_BANNER
        } else if (dataSet[position] is MarketFirstKindBean) {
            TYPE_FIRST_KIND
        } else if (dataSet[position] is MarketSecondKindBean) {
            TYPE_SECOND_KIND
        } else if (dataSet[position] is MarketGoodsBean) {
            TYPE_MARKET_GOODS
        } else if (dataSet[position] == TYPE_FOOT_LAYOUT) {
            TYPE_FOOT_LAYOUT
        } else {
            TYPE_SECOND_KIND
        }
    }

    /**
     * With the current codes getItemViewType returns only 0 to 4, so the final fallback to a
     * banner holder is not reached.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BANNER -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_market_banner, viewGroup, false)
                MarketBannerHolder(view, mContext)
            }
            TYPE_FIRST_KIND -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_market_first_kind, viewGroup, false)
                MarketFirstKindHolder(view, mContext)
            }
            TYPE_SECOND_KIND -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_category, viewGroup, false)
                mMarketSecondKindHolder = MarketSecondKindHolder(view, mContext)
                mMarketSecondKindHolder!!
            }
            TYPE_FOOT_LAYOUT -> {

                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.foot_layout, viewGroup, false)
                FootLayoutHolder(view, mContext)
            }
            TYPE_MARKET_GOODS -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_market_goods, viewGroup, false)
                MarketGoodsHolder(view, mContext)
            }
            else -> {

                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_market_banner, viewGroup, false)
                MarketBannerHolder(view, mContext)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * 根据holder的类型绑定数据
     * */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Dispatch goes by holder class, so a second-kind holder receives whatever entry sits at
        // pos, including any unmatched object that getItemViewType mapped to it.
        when (holder) {
            is MarketBannerHolder -> {
            }
            is MarketFirstKindHolder -> {
                holder.bindData(dataSet[pos])
            }
            is MarketSecondKindHolder -> {
                holder.bindData(dataSet[pos])
            }
        }
    }

    /**
     * Returns null until a second-kind holder has been created; after that it delegates to the
     * most recently created one.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        var childRecyclerView: ChildRecyclerView? = null
        if (mMarketSecondKindHolder != null) {
            childRecyclerView = mMarketSecondKindHolder!!.getCurrentChildRecyclerView()
        }
        return childRecyclerView
    }
}
