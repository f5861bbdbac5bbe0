/*
 * Groups function items into order, health and service lists, plus a renewal flag.
 */
package com.renbevan.provider.data.healthy.response

data class PersonalItemRes(
        val isRenewal: Boolean,
        val order: List<FunctionItem>,
        val health: List<FunctionItem>,
        val service: List<FunctionItem>)
