/*
 * Binds each door-care order in the list to an item view and sends a tap on the item to the order
 * detail screen with the order number. Because view holders are recycled, convert sets every text
 * and panel visibility that depends on the order on each call: the evaluation label is restored
 * from values saved on first bind, and each status branch sets all four action panels. The action
 * buttons are registered as child-click targets, so the screen that owns the adapter handles pay,
 * buy-again, evaluate and call taps. getStatus is a separate mapping from a smaller set of status
 * codes to label text.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.content.Intent
import android.content.res.ColorStateList
import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrderDetailActivity
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import kotlinx.android.synthetic.main.item_door_care_my_orders.view.*

/**
 * 上门保健
 */
class DoorCareOrdersAdapter(data: MutableList<DoorCareOrderListRes.Data>) :
    BaseQuickAdapter<DoorCareOrderListRes.Data, BaseViewHolder>(R.layout.item_door_care_my_orders, data) {

    // Runs once per bind for the item at that position, so each listener and value is set again on
    // a reused view.
    override fun convert(helper: BaseViewHolder, item: DoorCareOrderListRes.Data) {
        helper.itemView.singleClick {
            // The detail screen receives the order through the "orderNum" extra, so this key must
            // match the one that screen reads.
            var intent = Intent(mContext, DoorCareOrderDetailActivity::class.java)
            intent.putExtra("orderNum", item.orderNum)
            mContext.startActivity(intent)
        }
        // 触摸事件转交给条目本身
        helper.itemView.ll_container.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The result of the item view's handling is returned as this listener's result, so
                // the container reports a touch as consumed exactly when the item view does.
                return helper.itemView.onTouchEvent(event)
            }
        })

        // The placeholder stays in place until the head image loads. It is also what a reused row
        // shows instead of the previous order's image while the new one loads.
        Glide.with(mContext).load(item.headImage).placeholder(R.mipmap.ic_male).into(helper.itemView.iv_profile)
        helper.itemView.tv_name.text = item.doctorName
        helper.itemView.tv_role.text = item.title
        helper.itemView.tv_school.text = item.mechanism + "·" + item.department
        helper.itemView.tv_goodAt.text = "擅长: " + item.field
        helper.itemView.tv_expertTotalMoney.text = LiveStreamUtil.getPriceStr(item.totalAmount, isAddUnit = false)
        helper.itemView.tv_type.text = item.projectName

        // The layout's original text and colour are kept on first bind and restored for an item
        // whose evaluation is 0 or less, since holders are recycled.
        val tvEval = helper.itemView.tv_evalution
        // The tag is stored under the view's own id as the key, so it cannot clash with an
        // untagged setTag value. The null check keeps the first values that were saved, so later
        // binds never overwrite them with the orange styling.
        if (tvEval.getTag(R.id.tv_evalution) == null) tvEval.setTag(R.id.tv_evalution, Pair(tvEval.text, tvEval.textColors))
        if (item.evaluation > 0) {
            helper.itemView.tv_evalution.text = "继续咨询"
            helper.itemView.tv_evalution.setTextColor(helper.itemView.resources.getColor(R.color.color_FF7700))
        } else {
            // This cast depends on the tag written above. Running the two lines in that order
            // means it is never null here.
            val defaults = tvEval.getTag(R.id.tv_evalution) as Pair<*, *>
            tvEval.text = defaults.first as CharSequence
            tvEval.setTextColor(defaults.second as ColorStateList)
        }


        // Every branch sets the status text, the amount label and all four panels (pay, evaluate,
        // wait-doctor, buy-again). Any value not listed, for example 0, falls to the else branch
        // and shows the same layout as 401–405.
        when (item.status) {
            101 -> {  // 待支付
                helper.itemView.tv_orderStatus.text = "待支付"
                helper.itemView.rl_expertOrderPay.visibility = View.VISIBLE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.rl_expertBuyAgain.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "应付金额："
            }
            401 -> {
                helper.itemView.tv_orderStatus.text = "已取消"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
                helper.itemView.rl_expertBuyAgain.visibility = View.VISIBLE
            }
            402 -> {
                helper.itemView.tv_orderStatus.text = "已取消"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
                helper.itemView.rl_expertBuyAgain.visibility = View.VISIBLE
            }
            403 -> {
                helper.itemView.tv_orderStatus.text = "已取消"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
                helper.itemView.rl_expertBuyAgain.visibility = View.VISIBLE
            }
            404 -> {
                helper.itemView.tv_orderStatus.text = "已取消"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
                helper.itemView.rl_expertBuyAgain.visibility = View.VISIBLE
            }
            // The codes 401 through 405 and the else branch give identical output: a cancelled
            // label, the amount-paid caption, and only the buy-again panel visible.
            405 -> {
                helper.itemView.tv_orderStatus.text = "已取消"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
                helper.itemView.rl_expertBuyAgain.visibility = View.VISIBLE
            }
            301 -> { // 已完成
                helper.itemView.tv_orderStatus.text = "已完成"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.VISIBLE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.rl_expertBuyAgain.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
                // This repeats the styling already applied above. An order with evaluation 0 or
                // less keeps the restored defaults.
                if (item.evaluation > 0) {
                    helper.itemView.tv_evalution.text = "继续咨询"
                    helper.itemView.tv_evalution.setTextColor(helper.itemView.resources.getColor(R.color.color_FF7700))
                }

            }
            202 -> { //待服务
                helper.itemView.tv_orderStatus.text = "待服务"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.rl_expertBuyAgain.visibility = View.GONE
                // The net effect is that the wait-doctor panel is visible for 202. Code 201 shows
                // the same label with every panel hidden.
                helper.itemView.rl_waitDoctor.visibility = View.VISIBLE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
            }
            201 -> {
                helper.itemView.tv_orderStatus.text = "待服务"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.rl_expertBuyAgain.visibility = View.GONE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
            }
            else -> {
                helper.itemView.tv_orderStatus.text = "已取消"
                helper.itemView.rl_expertOrderPay.visibility = View.GONE
                helper.itemView.rl_expertEvalution.visibility = View.GONE
                helper.itemView.rl_waitDoctor.visibility = View.GONE
                helper.itemView.rl_expertBuyAgain.visibility = View.VISIBLE
                helper.itemView.tv_moneyTxtTag.text = "实付金额："
            }
        }
        //可点击事件
        helper.addOnClickListener(R.id.tv_expertOrderPay)  // 立即支付
                .addOnClickListener(R.id.tv_expertBuyAgain)  // 重新购买
                .addOnClickListener(R.id.tv_expertEvalution)  //  评价
                .addOnClickListener(R.id.tv_callPhone)  //  联系商家
    }

    // This uses its own code set, separate from the codes in convert. For example, 4 and 10 both
    // give the completed label, and any code other than 1–4 or 10, such as 0 or 5, gives the
    // cancelled label.
    fun getStatus(status: Int): String {
        return when (status) {
            1 -> "待支付"
            2 -> "待发货"
            3 -> "待收货"
            4, 10 -> "已完成"
            else -> "已取消"
        }
    }

}
