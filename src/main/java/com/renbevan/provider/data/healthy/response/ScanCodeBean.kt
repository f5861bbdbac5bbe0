/*
 * Mutable holder for three non-null ids: kit, guardian and partner.
 */
package com.renbevan.provider.data.healthy.response

data class ScanCodeBean(
    var kitId: String,
    var guardianId: String,
    var partnerId: String
)
