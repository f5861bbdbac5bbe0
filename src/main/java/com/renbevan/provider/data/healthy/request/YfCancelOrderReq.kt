/*
 * Bundles three nullable strings, a prescription note id, an order number and a reason, each
 * defaulting to null.
 */
package com.renbevan.provider.data.healthy.request

data class YfCancelOrderReq(var prescriptionNoteId: String? = null,
                            var orderNum: String? = null,
                            var reason: String? = null)
