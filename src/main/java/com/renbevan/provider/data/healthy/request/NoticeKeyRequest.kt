/*
 * Immutable request pairing a medication plan id with a num string.
 */
package com.renbevan.provider.data.healthy.request

data class NoticeKeyRequest(val medicationPlanId: Long,val num: String)
