/*
 * Binds one product card per item for the three market activities: the name, the current price and
 * the struck-through old price come from MarketGoodsRes.Data, where prices are stored in cents,
 * and Glide loads the image. Tapping the card opens GoodsDetaillActivity with the commodity id.
 * Tapping the cart icon posts that id to LiveDataBus under a key chosen by the hosting activity's
 * type, so each activity hears only its own add-to-cart events.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Intent
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MarketGoodsRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.GoodsDetaillActivity
import com.renbevan.tcjk.ui.market.activity.MarketFirstPageActivity
import com.renbevan.tcjk.ui.market.activity.MarketSearchActivity
import com.renbevan.tcjk.ui.market.activity.SecondKindGoodsActivity
import com.renbevan.tcjk.util.LiveDataBus

class MarketGoodsAdapter(layoutResId: Int, data: MutableList<Any>?=null) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: Any) {
         val llRoot=helper.getView<LinearLayout>(R.id.ll_goods)
         val ivAddToShopCar=helper.getView<ImageView>(R.id.iv_addToShopCar)
        val productPic=helper.getView<ImageView>(R.id.iv_pic)
        val ivOldPrice=helper.getView<TextView>(R.id.tv_money2)
        //中划线
        ivOldPrice.paint.flags=Paint.STRIKE_THRU_TEXT_FLAG
        (item as? MarketGoodsRes.Data)?.let{
            helper.setText(R.id.tv_name,it.salesName)
            // Prices are in cents and are divided as floats, so 1999 shows as ￥19.99 and 1000
            // shows as ￥10.0.
            helper.setText(R.id.tv_money1,"￥"+it.mallPrice/100f)
            helper.setText(R.id.tv_money2,"￥"+it.mallCrossedPrice/100f)
            Glide.with(mContext)
                .load(it.headImgUrl.url)
                .placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .into(productPic)
        }
        // Both handlers are attached even when the item is not a MarketGoodsRes.Data, and in that
        // case the detail screen gets a null commodityId extra.
        llRoot.singleClick {
            val intent= Intent(mContext,GoodsDetaillActivity::class.java)
            intent.putExtra("commodityId",(item as? MarketGoodsRes.Data)?.commodityId)
            mContext.startActivity(intent)
        }
        ivAddToShopCar.singleClick {

            // Only these three hosts post anything, so in any other context the cart tap does
            // nothing.
            when (mContext) {
                is MarketFirstPageActivity -> {
                    LiveDataBus.get().with(LiveDataBus.KEY_ADD_TO_CAR_HOME).value =  (item as? MarketGoodsRes.Data)?.commodityId
                }
                is MarketSearchActivity -> {
                    LiveDataBus.get().with(LiveDataBus.KEY_ADD_TO_CAR_SEARCH).value = (item as? MarketGoodsRes.Data)?.commodityId

                }
                is SecondKindGoodsActivity -> {

                    LiveDataBus.get().with(LiveDataBus.KEY_ADD_TO_CAR_SECOND).value = (item as? MarketGoodsRes.Data)?.commodityId

                }
            }
        }
    }
}
