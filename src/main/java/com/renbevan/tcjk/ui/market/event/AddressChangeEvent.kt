/*
 * Reports one address change. The affected consignee address id is optional and defaults to null.
 */
package com.renbevan.tcjk.ui.market.event

data class AddressChangeEvent(
    val changeType: AddressChangeType,
    val consigneeAddressId: String? = null
)
