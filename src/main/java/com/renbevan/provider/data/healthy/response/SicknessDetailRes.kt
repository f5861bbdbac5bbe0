package com.renbevan.provider.data.healthy.response

/**
 * 疾病详情数据类
 */
data class SicknessDetailRes(
    val apSymptoms: String?,
    val check: String?,
    val clinicalManifestations: String?,//临床表现
    val diagnosis: String?,//诊断依据
    val diseaseIntroduction: String?,
    val editUserId: String?,
    val firstType: String?,
    val id: String?,
    val professionalTitle: String?,
    val py: String?,
    val secondType: String?,
    val treatmentSolutions: String?,
    val updateTime: String?,
    val verbalTitle: String?
)
