/*
 * Shows the detail of one settlement statement. initView asks the presenter for it by the
 * settlementId extra, and the presenter answers through statementDetail. That callback fills the
 * header fields, builds the line-item list, and formats the amount and the platform fee rate. The
 * consult button opens the phone dialer once the CALL_PHONE permission request succeeds.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.profit.adapter.ProfitStatementItemAdapter
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_statement_detail.*
import java.math.BigDecimal

/**
 * 结算单详情
 * */
class StatementDetailActivity : ProfitBaseActivity() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_statement_detail
    }

    override fun initView() {
        setTitleText("结算单详情")

        val settlementId = intent.getStringExtra("settlementId")
        // A missing extra passes null to the presenter; a non-numeric string makes toLong throw
        // NumberFormatException.
        mPresenter.profitStatementDetail(settlementId?.toLong())

        var phoneNum = "4000 000 000"

        consulting_service.singleClick {
            requestPermission(arrayOf(Manifest.permission.CALL_PHONE)) {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL opens the dialer with the number filled in, and the user then places
                // the call.
                intent.data = Uri.parse("tel:" + phoneNum)
                startActivity(intent)
            }
        }

    }

    override fun statementDetail(incomeBreakdownRes : IncomeBreakdownRes?) {
        // A null response leaves every field with the text it has in the layout.
        if (incomeBreakdownRes != null){
            statement_bill_number.text = incomeBreakdownRes.settlementId.toString()
            statement_bill_time.text = incomeBreakdownRes.createTime
            // The cycle is built as "start至end" from the first ten characters of each time. A null
            // time prints as "null", and a string shorter than ten characters makes substring
            // throw.
            statement_bill_cycle.text = "${incomeBreakdownRes.startTime?.substring(0,10)}至${incomeBreakdownRes.endTime?.substring(0,10)}"
            val type: String = getType(incomeBreakdownRes.type)
            // Only known types give a label with "-". For example, 3 gives "健康直播-直播名称", which is
            // split into "健康直播" for the order type and "直播名称" for the name. Any other type gives
            // "", and both views stay unchanged.
            if (type.contains("-")) {
                var listString = type.split("-")
                statement_order_type.text = listString.get(0)
                statement_name.text = listString.get(1)
            }
            statement_circle_name.text = incomeBreakdownRes.serviceName
            statement_user_id.text = incomeBreakdownRes.healthNumber
            var adapter = ProfitStatementItemAdapter(incomeBreakdownRes.item)
            // Besides its item list, the adapter also gets the whole response through
            // setIncomeInfo.
            adapter.setIncomeInfo(incomeBreakdownRes)
            statement_item_recyclerView.adapter = adapter
            statement_item_recyclerView.layoutManager = LinearLayoutManager(this)
            statement_item_recyclerView.addItemDecoration(SpacesItemDecoration(CommonExt.dip2px(this,5f)))

            statement_detail_final_money.text = "+${MoneyUtils.formatMoney(incomeBreakdownRes.amount)}"
            // The ratio is divided by 100 to two decimals with rounding mode 4 (HALF_UP), so 1250
            // shows "12.50%". A null ratio shows "0.00%".
            val ratio = incomeBreakdownRes.ratio ?: 0L
            val rate = BigDecimal(ratio)
            val ratioPer = BigDecimal(100)
            val rateFinal = rate.divide(ratioPer,2,4).toString()
            statement_service_tax.text = "平台服务费率" + rateFinal + "%"

        }
    }

    /**
     * Maps the type code to a "category-name label" pair that statementDetail splits on "-".
     */
    private fun getType(type: Int?): String {
        return when (type) {
            2 -> "专家圈子-圈子名称"
            3 -> "健康直播-直播名称"
            else -> ""
        }
    }
}
