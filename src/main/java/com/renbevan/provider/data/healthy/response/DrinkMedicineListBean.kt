package com.renbevan.provider.data.healthy.response

/**
 * 药品信息
 */
data class DrinkMedicineListBean(
    //药品图片链接
    var drugImg :String? = null,
    //药品名称
    var drugName :String? = null,
    //适应症
    var drugFunctionDes :String? = null,
    //用药天数，服用多少天
    var useDays :Int? = null,
    //服用次数，每天服用几次
    var usageTimes :Int? = null,
    //单个药品价格
    var drugPrice :Long? = null,
    //服用数量，每次服用几个
    var drugNum :String? = null,
    //单位用量,服用次数*服用数量*服用天数 == 用药数量/盒
    var units :String? = null
)
