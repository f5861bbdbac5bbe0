/*
 * Holds one record in a data class with fifteen mutable properties. Its equals, hashCode and copy
 * cover every one of them.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Only age, id, isMy and sex are non-null; every String and List may be null.
 */
data class LastRecordRes(
    var age: Int,
    var createTime: String?,
    var doctorAdvice: String?,
    var empJob: String?,
    var empJobName: String?,
    var empName: String?,
    var headUrl: String?,
    var id: Long,
    var isMy: Int,
    var name: String?,
    var sex: Int,
    var startTime: String?,
    var temporaryUserName: String?,
    var consultResults: List<String>?,
    var lable: List<String>?
)
