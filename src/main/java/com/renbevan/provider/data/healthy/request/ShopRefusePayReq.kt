/*
 * Data holder like ShopPayReq, but only orderNums is required; the other fields default to null,
 * ids are strings and money is Long.
 */
package com.renbevan.provider.data.healthy.request

data class ShopRefusePayReq (var createUid:String?=null,var money:Long?=null,var number:Int?=null,var payChannel:Int?=null, var payUid:String?=null, var orderNums: MutableList<String>)
