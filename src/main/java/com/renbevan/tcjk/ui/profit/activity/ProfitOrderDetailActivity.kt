/*
 * Shows one profit entry passed in as a SettlementIncomeRes extra, filling time, order number,
 * amounts, service name and a share percentage. Type code 3 gets live-broadcast labels and 7
 * paid-circle labels.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.os.Bundle
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_profit_order_detail.*
import java.math.BigDecimal

/**
 * @Description 收益详情
 */
class ProfitOrderDetailActivity : BaseActivity() {
    override fun setContentLayoutId(): Int = R.layout.activity_profit_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("收益详情")

        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.white))

        // If the extra is missing, the let block is skipped and every view keeps its layout text.
        val settlementIncomeRes = intent.getParcelableExtra<SettlementIncomeRes>("settlementIncomeRes")

        settlementIncomeRes?.let {
            profit_order_time.text = it.payTime
            profit_order_number.text = it.orderNum

            profit_order_money.text = MoneyUtils.formatMoney(it.payAmount)
            profit_order_circle.text = it.serviceName

            // Types other than 3 or 7 leave these three labels as set in the layout.
            when (it.type) {
                3 -> {
                    profit_order_service_type.text = "健康直播"
                    profit_order_type.text = "健康直播"

                    profit_order_name.text = "直播标题"
                }
                7 -> {
                    profit_order_service_type.text = "付费圈子"
                    profit_order_type.text = "付费圈子"

                    profit_order_name.text = "圈子名称"
                }
            }

            // A null ratio1 counts as 0, which shows "0.00%".
            val exRatio = BigDecimal(it.ratio1 ?: 0L)
            // The stored ratio is a hundredfold value, divided by 100 to two places with half-up
            // rounding, so 1550 shows "15.50%" and 1 shows "0.01%".
            val ratio = exRatio.divide(BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)

            profit_order_service_rate.text = "${ratio}%"

            profit_order_service_money.text = MoneyUtils.formatMoney(it.amount1)
        }
    }
}
