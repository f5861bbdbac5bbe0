/*
 * Bundles a group id and a type as two mutable, non-null strings.
 */
package com.renbevan.provider.data.healthy.request

data class SetJoinConfimReq(
    var groupId: String,
    var type: String
)
