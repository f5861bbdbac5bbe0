package com.renbevan.provider.data.healthy.response

/**
 * 推荐药品
 * */
data class RecommendMedicinalBean(
    var allowance: Int?,
    var content: String?,
    var dayMedication: Int,
    var indications: String?,
    var isSelfStorage: Boolean,
    var medicinalName: String?,
    var medicinalNo: String?,
    var medicinalNum: Int,
    var medicinalPrice: Double,
    var medicinalUrl: String?,
    var onceMedication: Int,
    var specifications: String,
    var unit: String,
    var userUnit: String,
    var type: Int?
)
