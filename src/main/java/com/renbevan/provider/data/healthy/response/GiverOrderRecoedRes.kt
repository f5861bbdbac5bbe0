/*
 * Holds one page of records as plain data classes with no logic of their own. The outer class
 * carries paging counters and a list of Data entries, and each Data entry carries its own list of
 * Items. Every property is a mutable var with a non-null type, so any code that builds these
 * objects must supply every value.
 */
package com.renbevan.provider.data.healthy.response

//领用记录参数
data class GiverOrderRecoedRes(
    var pageNum:Int,
    var pageSize:Int,
    var totalNum:Int,
    var list:List<Data>
) {
    /**
     * One record. Amounts such as payAmount and totalAmount are kept as String, while orderStatus
     * and receivingType are Int, so callers must parse the amounts before doing arithmetic. The
     * record repeats pageNum, pageSize and totalNum from the outer class, but here totalNum is a
     * String rather than an Int.
     */
    data class Data(
        var activityId:String,
        var address:String,
        var areaId:String,
        var cityId:String,
        var createTime:String,
        var decreaseAmount:String,
        var endTime:String,
        var familyId:String,
        var freightAmount:String,
        var giveAddress:String,
        var giveAreaId:String,
        var giveCityId:String,
        var giveId:String,
        var giveImage:String,
        var giveName:String,
        var giveParentId:String,
        var givePhone:String,
        var giveReceivingName:String,
        var giveReceivingPhone:String,
        var id:String,
        var identification:String,
        var orderNum:String,
        var orderStatus:Int,
        var pageNum:Int,
        var pageSize:Int,
        var parentId:String,
        var payAmount:String,
        var payChannel:String,
        var payId:String,
        var payImage:String,
        var payName:String,
        var payPhone:String,
        var payTime:String,
        var pid:String,
        var productName:String,
        var receivingName:String,
        var receivingPhone:String,
        var receivingTime:String,
        var receivingType:Int,
        var sendTime:String,
        var serialNumber:String,
        var startTime:String,
        var totalAmount:String,
        var totalNum:String,
        var waybillId:String,
        var waybillName:String,
        var waybillNum:String,
        var items:List<Items>
    ) {
        /**
         * One line entry of a record. Price and number are both strings, so no total is computed
         * here.
         */
        data class Items(
            var commodityId: String,
            var imgUrl: String,
            var number: String,
            var orderId: String,
            var price: String,
            var salesName: String
        )
    }

}
