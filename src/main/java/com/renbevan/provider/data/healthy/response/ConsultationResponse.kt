package com.renbevan.provider.data.healthy.response

/**
 * Consultation details returned to the provider side. Consultation results arrive both as a list
 * and as a string, and either may be null. Coordinates stay strings, so parse them before use.
 * consultationTotalTime, totalMoney and treatmentDays are non-null primitives.
 */
data class ConsultationResponse(
    // 头像
    var headUrl: String?,
    // 员工姓名
    var empName: String?,
    // 员工工号(用工企业)
    var empNumber: String?,
    // 员工职务(用工企业)
    var empJobName: String?,
    // 地址
    var address: String?,
    // 问诊详情
    var consultationDetail: String?,
    // 问诊结果-列表
    var consultationResult: List<String>?,
    // 问诊结果-字符串
    val consultationResultStr: String?,
    // 会诊总时长
    var consultationTotalTime: Long,
    // 问诊类型
    var consultationType: Int,
    // 纬度
    var latitude: String?,
    // 经度
    var longitude: String?,
    // 处方编号
    var prescriptionNo: String?,
    // 推荐的用药列表
    var recommendMedicinalList: List<RecommendMedicinalBean>?,
    // 总价
    var totalMoney: Double,
    // 建议天数
    var treatmentDays: Int,
    // 用药id
    var useMedicinaId: String?,
    // 用药用户头像地址
    var useMedicinaUserUrl: String?,
    // 性别
    var sex: Int?,
    // 年龄
    var age: Int?,
    // 标记是否是自己的问诊数据
    var isMy: Int?,
    // 联系人
    var name: String?,
    // 临时账号昵称
    var temporaryUserName: String?,
    var doctorTableId: Long
)
