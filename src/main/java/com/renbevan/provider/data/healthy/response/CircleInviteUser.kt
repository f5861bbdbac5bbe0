/*
 * Holds one user's imId, its only field, as a mutable non-null string.
 */
package com.renbevan.provider.data.healthy.response

data class CircleInviteUser(
        var imId: String
)
