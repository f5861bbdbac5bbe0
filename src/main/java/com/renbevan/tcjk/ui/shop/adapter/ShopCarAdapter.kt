/*
 * Binds one shopping-cart row per provider group, each with a nested list of that group's
 * commodities. It keeps the group checkboxes, the commodity selection flags and a cart-wide "all
 * selected" flag in step. Selection state is stored on the data objects themselves, so each
 * notifyDataSetChanged redraw reads back whatever the click handlers wrote. A group-checkbox click
 * records its row in mClickAllSelectPosition, rewrites the flags and refreshes; the next bind of
 * that row sets the icon, posts a LiveDataBus event and clears the position. Quantity changes and
 * the all-selected result are reported to the host through the isAdd and onAllSelected callbacks.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopCarActivity
import com.renbevan.tcjk.util.LiveDataBus

/**
 * 购物车列表适配器
 */
class ShopCarAdapter(
    layoutResId: Int, data: List<ShopGetCarsRes>,
    //加减数量
    private val isAdd: (Boolean, Int, Int, Long) -> Unit,
    //是否已经全选中了
    private val onAllSelected: (Boolean) -> Unit
) :
    BaseQuickAdapter<ShopGetCarsRes, BaseViewHolder>(layoutResId, data) {

    /**
     * 当前点击全选的那个item的position
     */
    var mClickAllSelectPosition = -1


    /**
     * mIsCanClick is local to this bind and shared by the closures below. The nested adapter's
     * availability callback can switch it off, and after that group-checkbox clicks on this row
     * are ignored.
     */
    override fun convert(helper: BaseViewHolder, item: ShopGetCarsRes) {
        var mIsCanClick = true
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.providerName
        //如果点击了全选的item和当前position相同
        if (mClickAllSelectPosition == helper.layoutPosition) {
            //整组选中时同步选中其全部商品
            if (item.isSelect) {
                item.commodities.forEach {
                    it.isSelect = true
                }
                // The checked icon depends on whether the activity is in delete mode. The cast
                // throws ClassCastException if the adapter's context is not a ShopCarActivity.
                if ((mContext as ShopCarActivity).mIsDelete) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.ic_gx_xuanzhong)
                }
            } else {
                item.commodities.forEach {
                    it.isSelect = false
                }
                helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.ic_gx_kexuan)
            }
            // Fired once when the clicked row is rebound; the position is cleared afterwards.
            LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI).value = true
            mClickAllSelectPosition = -1
        }
        //加载
        val dataList = arrayListOf<ShopGoodRes>()
        // The nested adapter gets the group's status. It reports quantity changes, which are
        // forwarded with this row's position, the group's selection state, and whether the group
        // may be selected at all.
        val listAdapter = ShopCarListAdapter(
            false,
            item.status,
            R.layout.item_shop_car_list_layout, dataList,
            { add, number, commodityId ->
                isAdd(add, helper.layoutPosition, number, commodityId)
            },
            { isSelect ->
                //是否选中
                mData[helper.layoutPosition].isSelect = isSelect
                // When the group is selectable, its icon follows the reported state and the
                // cart-wide flag is recomputed. Otherwise the group shows the unavailable icon,
                // although isSelect has already been written.
                if (mIsCanClick) {
                    //是否可选
                    if (isSelect) {
                        if ((mContext as ShopCarActivity).mIsDelete) {
                            helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                        } else {
                            helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.ic_gx_xuanzhong)
                        }
                    } else {
                        helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.ic_gx_kexuan)
                    }
                    onAllSelected(isAllSelect())
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.icon_unselect)
                }
            },
            { canBeClick ->
                mIsCanClick = canBeClick
                if (mIsCanClick) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.ic_gx_kexuan)
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_fistSelectedOrNo).setImageResource(R.mipmap.icon_unselect)
                }
            }
        )
        helper.itemView.findViewById<RecyclerView>(R.id.rv_shopCarGoods).let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = listAdapter
        }
        // The commodities are added only after the adapter is attached, so this notify is what
        // makes them appear.
        dataList.addAll(item.commodities)
        listAdapter.notifyDataSetChanged()
        helper.itemView.findViewById<LinearLayout>(R.id.ll_itemAllSelect).singleClick {
            //全选内容
            if (mIsCanClick) {
                // The position is stored so that the rebind triggered below applies this row's
                // icon and posts the event.
                mClickAllSelectPosition = helper.layoutPosition
                //刷新
                mData[helper.layoutPosition].isSelect = !item.isSelect
                mData[helper.layoutPosition].commodities.forEach {
                    it.isSelect = mData[helper.layoutPosition].isSelect
                }
                // Full refresh redraws the group checkbox and its commodities in convert.
                this@ShopCarAdapter.notifyDataSetChanged()
                // The commodities already carry the new group state, so this reflects this click.
                onAllSelected(isAllSelect())
                LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI).value = true
            }
        }
    }


    /**
     * 判断是否全选了
     */
    fun isAllSelect(): Boolean {
        // An unselected commodity counts against the result only when isValid is true. For
        // example, commodities [selected, unselected but invalid] give true. An empty cart also
        // gives true.
        var isAllSelect = true
        mData.forEach {
            it.commodities.forEach { res ->
                if (!res.isSelect) {
                    if (res.isValid) {
                        isAllSelect = false
                    }
                }
            }
        }
        return isAllSelect
    }

    /**
     * 设置所有的状态
     */
    fun setIsAllSelect(isAllSelect: Boolean) {
        // Clearing the position stops the refresh from replaying a pending group click. That
        // replay would overwrite this row's commodities with the group's old isSelect flag.
        mClickAllSelectPosition = -1
        mData.forEach {
            it.commodities.forEach { res ->
                res.isSelect = isAllSelect
            }
        }
        notifyDataSetChanged()
    }

}
