/*
 * Holds one page of invoices from a paged listing: the page counters travel with the list, and
 * each invoice nests its line items and the orders it is linked to.
 */
package com.renbevan.provider.data.healthy.response

data class InvoicePageRes(
    var pageNum: Int,
    var pageSize: Int,
    var totalNum: Int,
    var list: List<Data>,
) {
    data class Data(
        var address: String,
        var aggregateAmount: String,
        var applicantId: String,
        var createTime: String,
        var id: String,// 发票详情ID
        var invoiceContent: String,
        var invoiceTitle: String,
        var invoiceType: Int,
        var orderNum: String,
        var taxFileNumber: String,
        var invoiceItem: List<InvoiceItem>,
        var invoiceOrderDTOS: List<InvoiceOrderDTOS>,
    ) {
        /**
         * Amounts here are strings, except totalAmount, which is an Int.
         */
        data class InvoiceItem(
            var commodityNum: Int,
            var createId: String,
            var orderNum: String,
            var payAmount: String,
            var totalAmount: Int,
        )

        /**
         * Links one invoice to one order by their IDs.
         */
        data class InvoiceOrderDTOS(
            var id: String,
            var invoiceId: String,// 发票ID
            var orderId: String,// 订单ID
        )
    }
}
