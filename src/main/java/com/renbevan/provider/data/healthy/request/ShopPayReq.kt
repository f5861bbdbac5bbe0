/*
 * Plain data holder for paying orders; every field is required and non-null, with orderNums a
 * mutable list of order numbers.
 */
package com.renbevan.provider.data.healthy.request

data class ShopPayReq (var createUid:Int,var money:Int,var number:Int,var payChannel:Int, var payUid:Int, var orderNums:MutableList<String>)
