/*
 * Holds one project record with its name, category, price range, sales count and creator details;
 * as a data class it gets generated equality, copy and toString.
 */
package com.renbevan.provider.data.healthy.response

/**
 * Prices and sales count are Strings, so parse them before comparing, and medicalProjectCityDTO is
 * typed Any, so cast it before reading fields.
 */
data class DoorCareTwoProjectRes(
    var id: String,
    var projectName: String,
    var oneSortId: String,
    var oneSortName: String,
    var projectUrl: String,
    var openObject: String,
    var medicalProjectCityDTO: Any,
    var openTerminal: String,
    var minPrice: String,
    var maxPrice: String,
    var synopsis: String,
    var isProve: Int,
    var salesNum: String,
    var createrId: Long,
    var isShelf: Int,
    var createrName: String,
    var createTime: String
)
