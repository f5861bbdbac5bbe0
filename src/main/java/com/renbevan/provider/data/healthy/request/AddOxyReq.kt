package com.renbevan.provider.data.healthy.request

/**
 *血氧饱和度数据
 *@param saO2 String
 */
data class AddOxyReq(
var saO2:String? = null,
) : AddHealthDataBaseReq()
