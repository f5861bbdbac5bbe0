/*
 * Every field is nullable, and only py can be reassigned after construction.
 */
package com.renbevan.provider.data.healthy.response

data class WikiSecondDataRes(
    val encyclopediaId: String?,
    val name: String?,
    var py: String?,
    val type: Int?
)
