/*
 * Bundles two optional strings, both null until a caller sets them.
 */
package com.renbevan.provider.data.healthy.request

data class CancelAccountReq(
    var userId: String? = null,
    var content: String? = null
)
