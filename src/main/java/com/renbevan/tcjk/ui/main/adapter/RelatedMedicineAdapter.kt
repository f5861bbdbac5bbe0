/*
 * Binds shop recommendation rows with name, sale price, struck-through original price, sold count,
 * subtitle and picture. Tapping the goods area opens ShopDetailsActivity with the item's commodity
 * id.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.MoneyUtils

class RelatedMedicineAdapter(layoutResId: Int, goods: ArrayList<GetShopRecommendRes.Data>) :
	BaseQuickAdapter<GetShopRecommendRes.Data, BaseViewHolder>(layoutResId, goods) {

	@SuppressLint("SetTextI18n")
	override fun convert(helper: BaseViewHolder, item: GetShopRecommendRes.Data?) {
		// A null item leaves the row exactly as it was last bound.
		if (item == null) return
		val originalPrice = helper.getView<TextView>(R.id.tv_money2)
		val goodsDetail = helper.getView<LinearLayout>(R.id.ll_goods)
		// Assigning flags replaces every existing paint flag with strike-through alone, instead of
		// adding it to them.
		originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
		helper.setText(R.id.tv_goodsname, item.commodityName)
		// Both prices go through the same MoneyUtils formatter, so they share one currency style.
		helper.setText(R.id.tv_money1, MoneyUtils.formatSymbolMoney(item.salesPrice))
		helper.setText(R.id.tv_money2, MoneyUtils.formatSymbolMoney(item.crossPrice))
		helper.setText(R.id.tv_num, "已售出" + item.salesNum)
		helper.itemView.findViewById<TextView>(R.id.tv_indication).text = item.subtitle

		// The same default image covers both loading and a failed load.
		Glide.with(mContext).load(item.headImgUrl).placeholder(R.drawable.ease_default_image)
			.error(R.drawable.ease_default_image).into(helper.getView<ImageView>(R.id.iv_pic))

		// Only the goods layout opens details; taps elsewhere on the row do nothing.
		goodsDetail.singleClick {
			var intent = Intent(mContext, ShopDetailsActivity::class.java)
			intent.putExtra("commodityId",item.id)
			mContext.startActivity(intent)
		}

	}
}
