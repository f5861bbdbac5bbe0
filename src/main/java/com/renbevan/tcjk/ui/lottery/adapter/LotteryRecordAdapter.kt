/*
 * Binds one lottery record per list row. Each row shows the prize time and prize name, and its
 * shipping status code becomes a label. The row's address view then offers a logistics lookup, an
 * address picker, or nothing. Taps on that view reach the host's child-click listener only on rows
 * where addOnClickListener is called.
 */
package com.renbevan.tcjk.ui.lottery.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.LotteryRecordRes
import com.renbevan.tcjk.R

class LotteryRecordAdapter(layoutResId: Int, data: MutableList<LotteryRecordRes>? = null) :
        BaseQuickAdapter<LotteryRecordRes, BaseViewHolder>(layoutResId, data) {
    /**
     * A null item leaves the row's views untouched.
     */
    override fun convert(helper: BaseViewHolder, item: LotteryRecordRes?) {
        item?.let {
            helper.itemView.apply {
                findViewById<TextView>(R.id.tvDes).text = item.prizeTime
                findViewById<TextView>(R.id.tvPrize).text = "恭喜您抽中  ${item.prizeName}"
                // Only "1" and "2" set the status label here; the mobile branch below may replace
                // it.
                when (item.sendStatus) {
                    "1" -> {
                        findViewById<TextView>(R.id.tvStatus).text = "已发货"
                    }
                    "2" -> findViewById<TextView>(R.id.tvStatus).text = "未发货"
                }

                // When isVirtual is 1, the address view is hidden whatever the status or mobile.
                if (item.isVirtual == 1) {
                    findViewById<TextView>(R.id.address).visibility = View.GONE
                } else {
                    // A non-empty mobile counts as consignee info already given; an empty one
                    // turns the address view into the address picker.
                    if (!TextUtils.isEmpty(item.mobile)) {
                        when {
                            item.sendStatus == "1" -> {
                                // A shipped record shows the logistics link only when it has an
                                // express number; without one the view is hidden.
                                if (!TextUtils.isEmpty(item.expressNo)) {
                                    helper.addOnClickListener(R.id.address)
                                    findViewById<TextView>(R.id.address).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.address).text = "查看物流信息"

                                } else findViewById<TextView>(R.id.address).visibility = View.GONE
                            }
                            else -> {
                                // Every status other than "1" lands here, so a "2" label set above
                                // becomes the pending-shipment text.
                                findViewById<TextView>(R.id.address).visibility = View.GONE
                                findViewById<TextView>(R.id.tvStatus).text = "待发货"
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.address).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.address).text = "选择收货地址"
                        // Both clickable cases use R.id.address, so the click handler must tell
                        // them apart from the item's fields.
                        helper.addOnClickListener(R.id.address)
                    }
                }
            }
        }
    }
}
