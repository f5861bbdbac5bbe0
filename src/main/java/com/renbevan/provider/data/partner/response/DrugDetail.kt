/*
 * Flat mutable data holder of descriptive strings and two amounts: paymentMoney as an Int, money
 * as a Float.
 */
package com.renbevan.provider.data.partner.response

data class DrugDetail(
    var activationTime: String,
    var imgUrl: String,
    var inventoryType: String,
    var kitId: String,
    var kitName: String,
    var mac: String,
    var memorySize: String,
    var model: String,
    var paymentMoney: Int,
    var screenSize: String,
    var serialNum: String,
    var money: Float
)
