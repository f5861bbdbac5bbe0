/*
 * Holds one price-change entry as mutable, non-null fields with no defaults; mallPrice is a Float
 * while mallCrossedPrice stays a String.
 */
package com.renbevan.provider.data.healthy.response

data class ChangePriceRes(
        var commodityId:String,
        var headImg:String,
        var headImgUrl:String,
        var mallCrossedPrice:String,
        var mallPrice:Float,
        var number:String,
        var productNum:String,
        var salesName:String,
        var shoppingCartId:String,
        var status:String,
        var type:Int)
