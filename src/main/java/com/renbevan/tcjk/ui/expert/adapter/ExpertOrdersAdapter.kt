/*
 * Binds each expert consultation order to a row of item_expert_my_orders, showing the profile
 * image, names, price and a status label, and choosing which of five action rows is visible.
 * BaseQuickAdapter calls convert for each position it binds and reuses holders, so every bind
 * rewrites all status-dependent text and visibility instead of relying on layout defaults. A tap
 * on the whole row opens ExpertOrderDetailActivity directly. Taps on the pay, buy-again,
 * view-detail and evaluate views are only registered here; they reach whatever item-child click
 * listener the adapter's owner sets. getStatus is a separate lookup from status code to label, and
 * convert does not call it.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil

/**
 * Keeps no state of its own: the order list and the row layout both go to BaseQuickAdapter, which
 * inflates the rows and calls convert for each one.
 */
class ExpertOrdersAdapter(data: MutableList<ExpertOrderDetailRes>) : BaseQuickAdapter<ExpertOrderDetailRes, BaseViewHolder>(R.layout.item_expert_my_orders, data) {

    /**
     * Runs on every bind, including rebinds of recycled holders, so each step below must set every
     * view it touches.
     */
    override fun convert(helper: BaseViewHolder, item: ExpertOrderDetailRes) {

        helper.itemView.singleClick {
            // Only the order number is passed, as an extra under the key "orderNum", so the
            // receiving activity must read that exact key.
            mContext.startActivity(Intent(mContext, ExpertOrderDetailActivity::class.java).apply {
                putExtra("orderNum", item.orderNum)
            })
        }

        // Forward touches on the inner container to the item view
        helper.itemView.findViewById<LinearLayout>(R.id.ll_container).setOnTouchListener { _, event ->
            helper.itemView.onTouchEvent(event)
        }

        helper.itemView.apply {
            // Glide ties the request to mContext and replaces any earlier request on the same
            // ImageView, so a recycled row shows the placeholder until this order's image arrives
            // rather than keeping the previous order's photo.
            Glide.with(mContext)
                .load(item.headImage)
                .placeholder(R.mipmap.ic_male)
                .into(findViewById<ImageView>(R.id.iv_profile))

            findViewById<TextView>(R.id.tv_name).text = item.name
            findViewById<TextView>(R.id.tv_role).text = item.title
            // Organisation and department are joined with a middle dot, for example mechanism "A"
            // and department "B" give "A·B".
            findViewById<TextView>(R.id.tv_school).text = item.mechanism + "·" + item.department
            findViewById<TextView>(R.id.tv_goodAt).text = "擅长: ${item.field}"
            // Formatting of totalAmount is left to LiveStreamUtil.getPriceStr, called with the
            // arguments 11 and false.
            findViewById<TextView>(R.id.tv_expertTotalMoney).text =
                LiveStreamUtil.getPriceStr(
                    item.totalAmount,
                    11,
                    false
                )
            findViewById<TextView>(R.id.tv_type).text = item.typeName
            // The layout's text is kept on first bind and restored for an unrated item, since
            // holders are recycled.
            val evalution = findViewById<TextView>(R.id.tv_evalution)
            // The tag is keyed by the view's own id and set only while it is empty, so the
            // layout's text is saved once per view and is never overwritten by "继续咨询".
            if (evalution.getTag(R.id.tv_evalution) == null) evalution.setTag(R.id.tv_evalution, evalution.text)
            // Example: evaluation 4.5 shows "继续咨询". Evaluation 0 or below shows the saved layout
            // text again, even if this holder last showed a rated order.
            evalution.text = if (item.evaluation > 0f) "继续咨询" else evalution.getTag(R.id.tv_evalution) as CharSequence

            // Every branch sets the status label, the money label and all five action rows, so
            // nothing from a previous order survives recycling. Only the 301 branch then changes
            // two of the rows again.
            when (item.status) {
                101 -> {
                    findViewById<TextView>(R.id.tv_orderStatus).text = "待支付"
                    findViewById<RelativeLayout>(R.id.rl_expertOrderPay).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.rl_expertViewDetail).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertEvalution).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_waitDoctor).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_expertBuyAgain).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_moneyTxtTag).text="应付金额："

                }
                201 -> {
                    findViewById<TextView>(R.id.tv_orderStatus).text = "待接诊"
                    findViewById<RelativeLayout>(R.id.rl_expertOrderPay).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertViewDetail).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertEvalution).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_waitDoctor).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_expertBuyAgain).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_moneyTxtTag).text = "实付金额："

                }
                202 -> {
                    findViewById<TextView>(R.id.tv_orderStatus).text = "问诊中"
                    findViewById<RelativeLayout>(R.id.rl_expertOrderPay).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertViewDetail).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.rl_expertEvalution).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_waitDoctor).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_expertBuyAgain).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_moneyTxtTag).text="实付金额："

                }
                301 -> {
                    findViewById<TextView>(R.id.tv_orderStatus).text = "已完成"
                    findViewById<RelativeLayout>(R.id.rl_expertOrderPay).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertViewDetail).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertEvalution).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.rl_waitDoctor).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_expertBuyAgain).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_moneyTxtTag).text="实付金额："

                    // A rated completed order swaps the evaluate row for the buy-again row. For
                    // example, evaluation 3.0 hides rl_expertEvalution and shows
                    // rl_expertBuyAgain.
                    if (item.evaluation > 0f){
                        findViewById<LinearLayout>(R.id.rl_expertEvalution).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_expertBuyAgain).visibility = View.VISIBLE
                    }
                }
                // Codes 401 to 404 and any code not listed above get the same cancelled label,
                // money label and buy-again row.
                401,402,403,404 -> {
                    findViewById<TextView>(R.id.tv_orderStatus).text = "已取消"
                    findViewById<RelativeLayout>(R.id.rl_expertOrderPay).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertViewDetail).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertEvalution).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_waitDoctor).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_moneyTxtTag).text="实付金额："
                    findViewById<RelativeLayout>(R.id.rl_expertBuyAgain).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<TextView>(R.id.tv_orderStatus).text = "已取消"
                    findViewById<RelativeLayout>(R.id.rl_expertOrderPay).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertViewDetail).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_expertEvalution).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_waitDoctor).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_moneyTxtTag).text="实付金额："
                    findViewById<RelativeLayout>(R.id.rl_expertBuyAgain).visibility = View.VISIBLE
                }
            }
            // All four ids are registered again on every bind, whatever their visibility. Clicks
            // go to the adapter's item-child click listener along with the view and position, and
            // a view that is GONE cannot be tapped.
            helper.addOnClickListener(R.id.rl_expertOrderPay)
            helper.addOnClickListener(R.id.tv_expertBuyAgain)
            helper.addOnClickListener(R.id.tv_viewDetail)
            helper.addOnClickListener(R.id.rl_expertEvalution)
        }
    }

    /**
     * Covers a different set of codes (1, 2, 3, 4, 10) from convert. Codes 4 and 10 give the same
     * label, and every other value falls back to the cancelled label.
     */
    fun getStatus(status: Int): String {
        val stringBuilder: StringBuilder = StringBuilder()
        when (status) {
            1 -> stringBuilder.append("待支付")
            2 -> stringBuilder.append("待发货")
            3 -> stringBuilder.append("待收货")
            4 -> stringBuilder.append("已完成")
            10 -> stringBuilder.append("已完成")
            else -> stringBuilder.append("已取消")
        }
        return stringBuilder.toString()
    }

}
