/*
 * Carries one refund request covering several orders at once, each listed as an OrderNums entry.
 */
package com.renbevan.provider.data.healthy.request

import android.annotation.SuppressLint

//繁星聚合支付 退款
@SuppressLint("NewApi")
data class RefusePayReq(var channel: String, var payId: String, var remark: String, var subject: String, var totalAmount: String, var userId: String, var orderNums: List<OrderNums>) {
    /**
     * Identifies one order in the refund by its number and type.
     */
    data class OrderNums(var orderNum: String, var orderTypeCode: String, var orderTypeEnum: String)

}
