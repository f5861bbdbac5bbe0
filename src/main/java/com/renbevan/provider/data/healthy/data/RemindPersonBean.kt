/*
 * Mutable pair of a user id and a user name, both non-null strings.
 */
package com.renbevan.provider.data.healthy.data

data class RemindPersonBean(
    var userId: String,
    var userName: String
)
