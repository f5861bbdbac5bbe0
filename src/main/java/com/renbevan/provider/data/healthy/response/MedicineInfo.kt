/*
 * Holds one medicine record as a plain object, mostly nullable fields defaulting to null, so a
 * partly filled record can still be built. It implements Java Serializable, so the whole object
 * can be serialized; this succeeds only if every ImageItem in bannerUrl is serializable too.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

/**
 * Callers must always pass bannerUrl, drugsNum, createTime, name, manufacturer, dosageFormat and
 * effective, because none has a default. Only drugsNum may not be null. typeCode and typeName are
 * never null and default to a matching code and name pair.
 */
class MedicineInfo(
    val attention: String? = null,
    var bannerUrl: ArrayList<ImageItem>?,
    val characters: String? = null,
    val component: String? = null,//主要成分
    var salesName: String? = null,
    val englishName: String? = null,
    val expireEndTime: String? = null,//失效时间
    val expireTime: String? = null, //有效时长
    val id: Long? = null,
    val indication: String? = null,//适应症
    val interaction: String? = null,//并用注意
    val isDelete: Int? = null,//是否删除
    val medicineChestNum: String? = null,
    val medicineFactory: String? = null, //生产商/生产厂家
    val medicineName: String? = null, //药品名称
    val number: Int? = null,// 药品库存数量
    val packageFormat: String? = null, //包装类型
    val pharmacyCode: String? = null,//药房编号
    val pzwh: String? = null, //药品批准文号
    val reactions: String? = null,//不良反应
    val specifications: String? = null, //规格
    val tabooCrowd: String? = null,//禁忌人群
    var drugsNum: String,
    var barCode: String? = null,
    val typeCode: String = "1001",
    val typeName: String = "咳嗽类",
    var units: String? = null,
    val url: String? = null,
    var usageDays: Int? = null,
    var usageTimes: Int? = null,
    val usages: String? = null,
    val partnerPrice: Long? = null,
    var mallCrossedPrice: Long? = null,
    var mallPrice: Long? = null,
    val createTime: String?,
    var name: String?,
    var manufacturer: String?,
    var dosageFormat: String?,
    var effective: String?
): Serializable
