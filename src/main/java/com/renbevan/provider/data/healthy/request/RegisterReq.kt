/*
 * Holds the profile fields for a registration request. Every field is nullable and defaults to
 * null, so a caller sets only the fields it has.
 */
package com.renbevan.provider.data.healthy.request

data class RegisterReq (
    var rid: String ? = null,
    var deviceType: String ? = null,
    var birthday: String ? = null,
    var headImgUrl: String ? = null,
    var height: String ? = null,
    var nickName: String ? = null,
    var realName: String ? = null,
    var roleUrl: String ? = null,
    var sex: Int ? = null,
    var userId: String ? = null,
    var weight: String ? = null,
    var birthTime : String ? = null,  // 出生时辰
    var appUserArea:  AreaData ? = null
){
    /**
     * Holds province, city and area, each as a name and id string pair. Because it is a plain
     * class, RegisterReq equality compares the area by reference.
     */
    class AreaData(
        var province: String ? = null,
        var provinceId: String ? = null,
        var city: String ? = null,
        var cityId: String ? = null,
        var area: String ? = null,
        var areaId: String ? = null
    )
}
