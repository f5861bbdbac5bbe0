/*
 * Models one page of results: paging counters plus a list of Data records, each holding family
 * details, points, channel strings and nested Products entries with counts.
 */
package com.renbevan.provider.data.healthy.response

data class EnvironmentalProRes (
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: List<Data>,
){
    data class Data(
        var createTime:String,
        var familyId: String,
        var familyName: String,
        var id: String,
        var isIncrease: Int,
        var points: Int,
        var channel: List<String>,
        var products: List<Products>,
    ){
        data class Products(
            var count: Int,
            var name: String
        )
    }
}
