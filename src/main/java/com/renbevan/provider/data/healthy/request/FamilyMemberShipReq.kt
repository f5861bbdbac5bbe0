/*
 * Holds the request for adding a family member; every field has a default, so a screen can create
 * an empty one and fill it as the user goes.
 */
package com.renbevan.provider.data.healthy.request

/**
 * 添加家庭成员: the new member's profile, the family it joins (appFamilyId) and the user adding it
 * (editId). sex 0 means not chosen yet.
 */
data class FamilyMemberShipReq(
    var appFamilyId: String? = null,
    var editId: String? = null,
    var relationship: String? = null,
    var role: Int? = null,
    var roleUrl: String? = null,
    var sex: Int = 0,
    var birthday: String? = null,
    var birthTime: String? = null,
    var height: String? = null,
    var weight: String? = null,
    var headImgUrl: String? = null,
    var realName: String? = null,
    var appUserArea: AreaData? = null
) {
    /**
     * The member's region as names with their ids, for province, city and area.
     */
    class AreaData(
        var province: String? = null,
        var provinceId: String? = null,
        var city: String? = null,
        var cityId: String? = null,
        var area: String? = null,
        var areaId: String? = null
    )
}
