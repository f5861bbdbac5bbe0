/*
 * Mutable data class carrying an invoice request. Its two nested classes describe the entries of
 * its optional lists, which default to null when omitted.
 */
package com.renbevan.provider.data.healthy.request

data class AddInvoiceReq(

    var address: String,

    var aggregateAmount: String,

    var applicantId: String,

    var createTime: String,

    var id: String,

    var invoiceContent: String,

    var invoiceTitle: String,

    var invoiceType: Int,

    var orderNum: String,

    var taxFileNumber: String,

    var invoiceItem: List<InvoiceItem>? = null,

    var invoiceOrderDTOS: List<InvoiceOrderDTOS>? = null
) {
    /**
     * Amounts here are Long, unlike the String aggregateAmount of the enclosing request.
     */
    data class InvoiceItem(

        var commodityNum: Int,

        var createId: String,

        var orderNum: String,

        var payAmount: Long,

        var totalAmount: Long,
    )

    /**
     * Holds three non-null String ids, all required at construction.
     */
    data class InvoiceOrderDTOS(

        var id: String,

        var invoiceId: String,

        var orderId: String,
    )
}
