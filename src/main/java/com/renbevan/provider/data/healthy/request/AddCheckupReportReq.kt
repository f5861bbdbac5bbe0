package com.renbevan.provider.data.healthy.request

import androidx.annotation.Keep

/**
 * 档案上传—体检报告入参
 */
@Keep
data class AddCheckupReportReq(//检查日期
    val examinationDate: String, //文件名称
    val fileName: String,//档案类型
    val fileType: Int, //文件URL
    val fileUrl: String,//监护人id
    val guardianId: Long?, //档案名称
    val reportName: String,//就诊人id
    val userId: Long)
