/*
 * Holds an id, medicine cabinet number and prescription as read-only strings.
 */
package com.renbevan.provider.data.healthy.request

data class FirstDosageReq(
        val id: String,
        val medicineChestNo: String,// 药柜编号
        val prescription: String,// 处方信息
)
