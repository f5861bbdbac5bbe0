/*
 * Holds the detail of one prescription as nested data classes. The outer class carries codes,
 * stamp and signature images or URLs, times, status and prices, and nests diagnosis tags,
 * medicines and one order record. Almost every property is nullable and defaults to null, so a
 * partly filled payload still constructs. The outer and order type fields and the tag id have no
 * default, so they must always be passed. The medicine list, signature URLs, shop fields, total
 * price and freight are var and can change after construction.
 */
package com.renbevan.provider.data.healthy.response

/**
 * totalPrice defaults to 0 and is never null, while freight defaults to null and must be
 * null-checked before use.
 */
data class PrscriptionDetailRes(
    val classify: Int? = null,
    val code: String? = null,//电子处方编号
    val companyBase64: String? = null,//公章
    val createTime: String? = null,
    val checkTime: String? = null,
    val diagnosisTags: List<DiagnosisTag>? = null,
    val mark: String? = null,
    var medicines: ArrayList<Medicine>? = null,
    val order: Order? = null,
    val pid: String? = null,
    val prescriptionBase64: String? = null,
    val proposalBase64: String? = null,
    val receiptUrl: String? = null,
    var proposalUrl: String? = null,        //执业药师签名
    var pharmacistUrl: String? = null,      //医生 签名
    var companyUrl: String? = null,         //电子处方加盖公章
    val status: Int? = null,
    val type: String?,
    val allergyHistoryDescription: String?=null,
    var totalPrice:Long=0,//总价
    var shopName: String?=null,//药店名称
    var shopCode: String?=null,//组方或外配时有的组方code
    var freight: Long?=null//运费
){
    /**
     * Only id lacks a default, so building a tag needs an id argument, even if it is null.
     */
    data class DiagnosisTag(
        val chapter: String? = null,
        val chineseName: String? = null,
        val diagnosisNo: String? = null,
        val id: String?
    )
    /**
     * channelCommodityId, skuId and skuNo are var and can be filled in after the medicine is
     * built.
     */
    data class Medicine(
        val brand: String? = null,
        val factory: String? = null,
        val count: Int? = null,
        val dosePerTime: String? = null,
        val doseUnit: String? = null,
        val frequency: String? = null,
        val id: String? = null,
        val imgUrl:String?=null,
        val mark: String? = null,
        val name: String? = null,
        val price: Long? = null,
        val standard: String? = null,
        val takeWay: String? = null,
        val unit: String? = null,
        var channelCommodityId:String?=null,
        var skuId:String?=null,
        var skuNo:String?=null
    )
    /**
     * type has no default, so every Order construction must name it.
     */
    data class Order(
        val doctorId: String? = null,
        val age: Int? = null,
        val headImage: String? = null,
        val department: String? = null,
        val mechanism: String? = null,
        val medicalCommodityId: String? = null,
        val name: String? = null,
        val orderNum: String? = null,
        val patientId: String? = null,
        val patientName: String? = null,
        val phone: String? = null,
        val sex: Int? = null,
        val title: String? = null,
        val type: Int?,
        val oneDepartment: String? = null,
        val oneDepartmentId: String? = null,
        val departmentId: String? = null
    )
}
