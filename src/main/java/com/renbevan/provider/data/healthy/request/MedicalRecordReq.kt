/*
 * Holds a new medical record's fields, each a read-only nullable val set to null, with no
 * constructor parameters.
 */
package com.renbevan.provider.data.healthy.request

import java.util.ArrayList

/**
 * 新增病历请求对象
 */
class MedicalRecordReq {
    val caseId: String? = null //病例id
    val caseType: String? = null
    val departmentName: String? = null
    val fileName: String? = null
    val fileType: Int? = null
    val fileUrlList: ArrayList<String>? = null
}
