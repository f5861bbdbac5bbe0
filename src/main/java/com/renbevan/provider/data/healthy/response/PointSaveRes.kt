/*
 * Holds points exchange data; every field except points is a String, so arithmetic needs parsing.
 */
package com.renbevan.provider.data.healthy.response

data class PointSaveRes(
        var division: String,//整数乘以productNum
        var level: String,
        var points: Int,
        var productNum: String,//兑换比例
        var recoveryCount: String//目前可以回收数
)
