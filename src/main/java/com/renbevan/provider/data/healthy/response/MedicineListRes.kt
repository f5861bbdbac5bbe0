/*
 * Holds one page of records and carries no logic of its own. The outer class keeps the paging
 * counters beside that page's entries. Each entry in list is a Data record, and each record
 * carries its own list of Items. Every property is a mutable var, so any holder of an instance can
 * change its fields after it is built.
 */
package com.renbevan.provider.data.healthy.response

/**
 * pageNum, pageSize and totalNum are stored exactly as given. Nothing here checks them against
 * each other or against the size of list.
 */
data class MedicineListRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: List<Data>
) {
    /**
     * isDelete is the only property with a default, false. Every other field must be passed to the
     * constructor. Most money fields are Strings, while freightAmount is a Float.
     */
    data class Data(
        var giveName: String,
        var isDelete: Boolean = false,
        var address: String,
        var areaId: String,
        var category: Int,
        var channel: Int,
        var cityId: String,
        var code: String,
        var colAccount: String,
        var createId: String,
        var createIdentity: Int,
        var createName: String,
        var createTime: String,
        var decreaseAmount: String,
        var deliveryTime: String,
        var familyId: String,
        var freightAmount: Float,
        var freightTemplate: String,
        var giveId: String,
        var giveIdentity: Int,
        var id: String,
        var isGuardian: Boolean,
        var medicineChestNum: String,
        var orderNum: String,
        var orderTypeCode: String,
        var orderTypeEnum: String,
        var parentId: String,
        var partenerName: String,
        var payAmount: String,
        var payChannel: Int,
        var payChannelName: String,
        var payId: String,
        var payMethod: String,
        var payTime: String,
        var recipieTime: String,
        var refundAmount: String,
        var refundChannel: String,
        var refundImg: String,
        var serialNumber: String,
        var shipmentNumber: String,
        var status: String,
        var statusName: String,
        var thirdpartyNum: String,
        var totalAmount: String,
        var type: Int,
        var userName: String,
        var userTel: String,
        var items: List<Items>,
    ) {

        // One line within a record. It keeps a number count and a Float price side by side and
        // does not compute a line total from them.
        data class Items(
            var commodityId: String,
            var id: String,
            var imgUrl: String,
            var number: Int,
            var orderId: String,
            var price: Float,
            var salesName: String,
            var type: Int
        )
    }
}
