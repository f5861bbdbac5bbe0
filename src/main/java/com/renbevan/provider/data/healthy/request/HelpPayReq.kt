/*
 * Groups two required strings with a CreateOrderRes; none is nullable or defaulted, so all must be
 * supplied.
 */
package com.renbevan.provider.data.healthy.request

import com.renbevan.provider.data.healthy.response.CreateOrderRes

data class HelpPayReq(var em_is_help_pay_money: String, var em_is_help_pay_money_id: String, var msg_ext_order: CreateOrderRes)
