package com.renbevan.provider.data.healthy.response

/**
 * All fields are non-null; medicineState carries either activation or online/offline state in one
 * Int, so readers must know which meaning applies.
 */
data class KitConnectionStatusRes(
    val activationTime: String, //激活时间
    val lastNetworkingTime: String, //上次联网的时间
    val mac: String, //mac
    val medicineChestNo: String, //药盒编号
    val medicineState: Int, //激活状态或在线离线状态
    val memorySpace: String, //药盒使用空间
    val model: String, //药盒型号
    val screenSize: String, //屏幕尺寸
    val serialNumber: String, //SN
    val serviceDays: Int //使用天数
)
