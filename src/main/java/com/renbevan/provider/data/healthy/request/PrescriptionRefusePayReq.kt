package com.renbevan.provider.data.healthy.request

//处方拒绝接诊
data class PrescriptionRefusePayReq(var needPayAmount: Long? = null,
                                    var orderNum: String? = null,
                                    var createUid: String? = null)
