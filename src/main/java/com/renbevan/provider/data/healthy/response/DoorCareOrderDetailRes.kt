package com.renbevan.provider.data.healthy.response

/**
 * Order detail for a home care visit. All 38 properties are non-null vars with no defaults, so
 * building one in code needs every value. The data class bases equals, hashCode and copy on all of
 * them, so changing any field makes two instances unequal. Amounts are mixed: payAmount and
 * totalAmount are Long, but decreaseAmount is a String.
 */
data class DoorCareOrderDetailRes (
        var acceptTime : String,//接单时间
        var address : String,//地址
        var afterSales : Int,//售后状态
        var appointmentTime : String,//预约时间
        var areaId : String,//区域
        var cityId : String,//城市
        var createId : String,//客户id
        var decreaseAmount : String,//优惠金额
        var department : String,//科室
        var doctorCityId : String,//医生城市ID
        var doctorDelete : Int,//医生账户是否删除
        var doctorId : String,//服务医生ID
        var doctorName : String,//医生名称
        var doctorParentId : String,//医生上级id
        var evaluation : Float,//	评价星级值
        var field : String,//领域
        var finishTime : String,//完成时间
        var headImage : String,//头像
        var headImgUrl : String,//头像url
        var mechanism : String,//机构
        var medicalCertificate : String,//医生证书
        var medicalCommodityId : String,//问诊项目ID
        var orderNum : String,//	订单号
        var parentId : String,//上级id
        var patientName : String,//服务人名称
        var payAmount : Long,//支付金额
        var payChannel : Int,//	支付渠道
        var payTime : String,//支付时间
        var phone : String,//手机
        var projectId : String,//上门护理项目ID
        var projectName : String,//项目名称
        var remarks : String,//	备注
        var source : Int,//订单来源端
        var status : Int,//订单状态
        var title : String,//	标题
        var totalAmount : Long,//总金额
        var updateTime : String,//更新时间
        var userDelete : Int,//用户账户是否删除
        )
