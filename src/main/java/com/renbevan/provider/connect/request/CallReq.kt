package com.renbevan.provider.connect.request

data class CallReq(
    /**
     * @param type 任务类型
     * 1-音视频呼叫
     * 2-指定人员音视频
     * 3-一键视频
     * 4-无应答4次
     */
    var type: Int = 1,
    /**
     * @param medicineChestNo 药店id
     */
    var medicineChestNo: String,
    var number: String,
)
