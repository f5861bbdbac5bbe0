/*
 * Every profile field is nullable and defaults to null, so a caller can build an instance by
 * naming only some of the fields. The area sits in a nested AreaData, held in a var so it can be
 * replaced after construction.
 */
package com.renbevan.provider.data.healthy.request

// 编辑用户信息的body数据模型
data class EditUserProfile(
    val userId: String?= null,
    val birthday: String?= null, // 出生日期
    val headImgUrl: String?= null,
    val height: String?= null, // 身高
    val weight: String?= null, // 体重
    val phone: String?= null,
    val realName: String?= null,
    val roleUrl: String?= null,
    val birthTime: String? = null,
    var appUserArea: AreaData?= null,
    val personalProfile: String? = null, // 个性签名, as the profile answers it (PersonDetailInfoRes)

) {
    /**
     * Each of province, city and area pairs a name with an id; all six default to null and stay
     * mutable.
     */
    class AreaData (
        var province: String?= null,
        var provinceId: String?= null,
        var city: String?= null,
        var cityId: String?= null,
        var area: String?= null,
        var areaId: String?= null
    )
}
