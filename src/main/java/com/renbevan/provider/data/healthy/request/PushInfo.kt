/*
 * Holds the user id, channel code and device type that identify a push target; only deviceType may
 * be null or changed.
 */
package com.renbevan.provider.data.healthy.request

data class PushInfo(val userId: String,// 用户userId
val channel: String,  //用户渠道来源(1:家人APP、2:患者APP、3:管理员APP、4:虚拟医生APP、5:操作员APP)
var deviceType: String?)//设备类型(1:ios、2:android、3:pc、4:webh5、5:小程序)
