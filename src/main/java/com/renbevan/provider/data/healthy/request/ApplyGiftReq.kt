package com.renbevan.provider.data.healthy.request

/**
 * 申请礼物
 */
data class ApplyGiftReq(
        var address:String,                             // 详细地址
        var applyDescription:String,                    // 订单描述
        var applyId:String,                             // 申请订单ID
        var applyPhone:String,                          // 申请人手机号
        var areaId:String,                              // 区级ID
        var cityId:String,                              // 市级ID
        var consigneeName:String,                       // 收货人名称
        var consigneePhone:String,                      // 收货人手机号码
        var createTime:String,                          // 订单创建时间
        var headImgUrl:String,                          // 申请人头像
        var provinceId:String,                          // 省级ID
        var realName:String,                            // 申请人姓名
        var score:String,                               // 积分
        var sex:Int,                               // 申请人性别
        var userId:String                               // 用户ID
)
