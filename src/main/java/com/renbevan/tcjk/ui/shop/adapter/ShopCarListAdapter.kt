/*
 * Binds shopping-cart goods into list rows and keeps each item's isValid and isSelect flags up to
 * date while drawing it. Each bind reads the host ShopCarActivity, cast from mContext, for its
 * mIsDelete flag; delete mode changes the checkbox icons, allows any row to be ticked and hides
 * the quantity stepper. Quantity changes go out through isAdd, select-all state through
 * onSelectedAllOrNo, and invalid rows in the valid list through firstIsEnable. Ticking a row or
 * pressing minus also posts true on the LiveDataBus cart-select key. The casts throw if mContext
 * is not a ShopCarActivity.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopCarActivity
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.PriceUtil
import com.renbevan.toast.ToastUtils

/**
 * isInValid puts the whole adapter in invalid-goods mode (grey text, no stepper); status is a
 * single value shared by every row rather than a per-item field.
 */
class ShopCarListAdapter(var isInValid: Boolean,
                         var status: Int?,
                         layoutResId: Int, data: MutableList<ShopGoodRes>,
                         private val isAdd: (isAdd: Boolean, position: Int, quantity: Long) -> Unit,
                         var onSelectedAllOrNo: (isAll: Boolean) -> Unit,
                         var firstIsEnable: (isEnable: Boolean) -> Unit
) : BaseQuickAdapter<ShopGoodRes, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ShopGoodRes) {

        // Validity is rebuilt from scratch on every bind and can only be cleared further down, by
        // stock, isInValid or status checks.
        item.isValid = true
        // Outside delete mode a row in the invalid list can never stay selected, even if a
        // previous bind left it ticked.
        if (isInValid && !(this.mContext as ShopCarActivity).mIsDelete) {
            item.isSelect = false
        }
        helper.itemView.run {

            findViewById<TextView>(R.id.tv_title).text = item.commodityName

            // 售价
            findViewById<TextView>(R.id.tv_money).text = PriceUtil.getPriceStrNoMoney(item.salesPrice, isAddUnit = false)

            // 原价
            findViewById<TextView>(R.id.tv_money2).apply {
                text = MoneyUtils.formatSymbolMoney(item.crossPrice)
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG // 中划线
            }

            findViewById<TextView>(R.id.tv_count).text = item.number.toString()
            Glide.with(this@ShopCarListAdapter.mContext)
                    .load(item.headImgUrl)
                    .placeholder(R.drawable.picture_error)
                    .error(R.drawable.picture_error)
                    .into(helper.getView<ImageView>(R.id.iv_pic))

            // Delete mode uses its own ticked icon, so the same isSelect value looks different in
            // the two modes.
            if (item.isSelect) {
                if ((this@ShopCarListAdapter.mContext as ShopCarActivity).mIsDelete) {
                    findViewById<ImageView>(R.id.iv_selected).setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                } else {
                    findViewById<ImageView>(R.id.iv_selected).setImageResource(R.mipmap.ic_gx_xuanzhong)
                }
            } else {
                findViewById<ImageView>(R.id.iv_selected).setImageResource(R.mipmap.ic_gx_kexuan)
            }

            // One listener is shared by picture, title and both prices; each opens the detail page
            // for this row's commodityId.
            val listener = View.OnClickListener {
                this@ShopCarListAdapter.mContext.startActivity(Intent(this@ShopCarListAdapter.mContext, ShopDetailsActivity::class.java)
                        .putExtra("commodityId", item.commodityId))
            }

            findViewById<ImageView>(R.id.iv_pic).setOnClickListener(listener)
            findViewById<TextView>(R.id.tv_title).setOnClickListener(listener)
            findViewById<TextView>(R.id.tv_money).setOnClickListener(listener)
            findViewById<TextView>(R.id.tv_money2).setOnClickListener(listener)

            findViewById<ImageView>(R.id.iv_selected)?.singleClick {
                // && binds tighter than ||, so this reads (valid list and number not above stock
                // and item status not 3) or delete mode; e.g. number 5 with stock 3 is ignored
                // normally but toggles in delete mode.
                if (!isInValid && !(item.number > item.stock)
                    && item.status != 3 || (this@ShopCarListAdapter.mContext as ShopCarActivity).mIsDelete) {
                    mData[helper.layoutPosition].run {
                        isSelect = !item.isSelect
                        // Only rows still flagged isValid from their last bind count here, so
                        // invalid rows cannot block select-all.
                        var isAll = true
                        // 如果在没有选择所有的情况下，又没有无效商品
                        mData.run {
                            forEach {
                                if (!it.isSelect && it.isValid) {
                                    isAll = false
                                }
                            }
                        }
                        onSelectedAllOrNo(isAll)
                        // Rebinding every row re-runs convert, which recomputes isValid and
                        // reports select-all again.
                        this@ShopCarListAdapter.notifyDataSetChanged()
                        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI)
                                .setValue(true)
                    }
                }
            }

            // 可以加
            if (item.number < item.stock) {
                // Quantity strictly below stock: plus is enabled and the stock hint is hidden.
                findViewById<TextView>(R.id.tv_productNum).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ic_medicine_add_enable)
            } else {
                // Number at or above stock ends up here; only a number differing from stock marks
                // the row invalid, e.g. 5 against stock 3 is invalid, while 3 against 3 stays
                // valid with plus disabled.
                if (item.number?.toInt() != item.stock && !(this@ShopCarListAdapter.mContext as ShopCarActivity).mIsDelete) {
                    findViewById<ImageView>(R.id.iv_selected).setImageResource(R.mipmap.icon_unselect)
                    item.isValid = false
                }
                // With stock 0 the stepper is hidden entirely instead of just disabling plus.
                if (item.stock == 0) {
                    findViewById<TextView>(R.id.tv_productNum).text = "地区库存不足"
                    findViewById<LinearLayout>(R.id.ll_addOrDelete).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_productNum).text = "商品库存余量: ${item.stock}"
                }
                findViewById<TextView>(R.id.tv_productNum).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_add).setImageResource(R.mipmap.ic_medicine_add_unable)
            }
            if (isInValid && !(this@ShopCarListAdapter.mContext as ShopCarActivity).mIsDelete) {
                findViewById<ImageView>(R.id.iv_selected).setImageResource(R.mipmap.icon_unselect)
                item.isValid = false
            }
            // At quantity 1 the minus button shows a delete icon instead.
            if (item.number > 1) {
                findViewById<ImageView>(R.id.iv_delete).setImageResource(R.mipmap.ic_medicine_reduce_enable)
            } else {
                findViewById<ImageView>(R.id.iv_delete).setImageResource(R.drawable.ic_cart_delete)
            }

            // 状态 3：地区无货
            when (status) {
                // Status 3 overwrites any stock hint text and hides the stepper for every row.
                3 -> {
                    findViewById<TextView>(R.id.tv_productNum).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_addOrDelete).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_productNum).text = "地区无货"
                    if (!(this@ShopCarListAdapter.mContext as ShopCarActivity).mIsDelete) {
                        findViewById<ImageView>(R.id.iv_selected).setImageResource(R.mipmap.icon_unselect)
                        item.isValid = false
                    }
                }
            }

            // Invalid-list rows are greyed and lose both hint and stepper, overriding the
            // visibility set above.
            if (isInValid) {
                findViewById<TextView>(R.id.tv_productNum).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_addOrDelete).visibility = View.GONE
                findViewById<TextView>(R.id.tv_money).setTextColor(this@ShopCarListAdapter.mContext.resources.getColor(R.color.colorC9C9C9))
                findViewById<TextView>(R.id.tv_title).setTextColor(this@ShopCarListAdapter.mContext.resources.getColor(R.color.colorC9C9C9))
            } else {
                // Recycled views may have had the stepper hidden, so it is shown again here unless
                // stock is 0.
                if (item.stock != 0) {
                    findViewById<LinearLayout>(R.id.ll_addOrDelete).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_title).setTextColor(this@ShopCarListAdapter.mContext.resources.getColor(R.color.black333))
                findViewById<TextView>(R.id.tv_money).setTextColor(this@ShopCarListAdapter.mContext.resources.getColor(R.color.color_FF7700))
            }

            // Applied last so delete mode hides the stepper whatever the earlier branches set.
            if ((this@ShopCarListAdapter.mContext as ShopCarActivity).mIsDelete) {
                findViewById<LinearLayout>(R.id.ll_addOrDelete).visibility = View.GONE
            }

            // In the valid list this skips rows marked invalid, and it reruns on each bind once
            // this row's validity is known. So the host's select-all state follows whichever row
            // was bound last.
            var isSelectAll = true
            mData.run {
                forEach {
                    // In the invalid list every row counts regardless of isValid.
                    if (!it.isSelect && (isInValid || it.isValid)) {
                        isSelectAll = false
                    }
                }
            }
            onSelectedAllOrNo(isSelectAll)

            // This only ever reports false; nothing in this adapter calls firstIsEnable(true).
            if (!isInValid && !item.isValid) {
                firstIsEnable(false)
            }

            // 加
            findViewById<RelativeLayout>(R.id.rl_add)?.singleClick {
                // The item's quantity is changed in place before the callback, which receives the
                // new value.
                item.run { ++number }
                isAdd(true, helper.layoutPosition, item.number)
            }

            // 减
            findViewById<RelativeLayout>(R.id.rl_delete)?.singleClick {
                // Quantity never drops below 1 here; at 1 a toast is shown and isAdd is not
                // called, though the bus event below is still posted.
                if (item.number > 1) {
                    item.run { --number }
                    isAdd(false, helper.layoutPosition, item.number)
                } else {
                    ToastUtils.show("无法继续减少")
                }
                LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI)
                        .setValue(true)
            }
        }
    }

    /**
     * Sets isSelect on every item and redraws, but only in delete mode; otherwise the call does
     * nothing.
     */
    fun setIsAllSelect(isAllSelect: Boolean) {
        if ((this@ShopCarListAdapter.mContext as ShopCarActivity).mIsDelete) {
            mData.run {
                forEach {
                    it.isSelect = isAllSelect
                }
            }
            notifyDataSetChanged()
        }
    }
}
