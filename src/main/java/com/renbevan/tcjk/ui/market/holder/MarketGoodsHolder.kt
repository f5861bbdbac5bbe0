/*
 * Sets up a goods card whose second price text is drawn struck through. Tapping the card opens
 * GoodsDetaillActivity through the provider's singleClick helper. Nothing is bound per item, so
 * every card opens the same detail screen and passes no extras.
 */
package com.renbevan.tcjk.ui.market.holder

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.GoodsDetaillActivity

class MarketGoodsHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
    val tv_money2: TextView
    val ll_goods: LinearLayout;
    init {
        tv_money2 = itemView.findViewById(R.id.tv_money2)
        ll_goods = itemView.findViewById(R.id.ll_goods)
        tv_money2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        ll_goods.singleClick {
            context.startActivity(Intent(context,GoodsDetaillActivity::class.java))
        }
    }

}
