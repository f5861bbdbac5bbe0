/*
 * Serializable data holder whose nullable mallCheck nests a ShopCheckPayRes beside scalar fields
 * and a string list.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class ShopCreateOrderRes (
    var createUid: String, var mallCheck: ShopCheckPayRes?,  var money: Long,
    var number: Int, var payChannel: Int, var payUid: String, var orderNums : List<String>,
    var createTime: String) : Serializable
