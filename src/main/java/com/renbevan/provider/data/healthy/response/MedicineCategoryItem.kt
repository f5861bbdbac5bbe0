/*
 * Read-only category entry whose id, unlike name and num, may be null.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineCategoryItem (
    val id: String?,
    val name: String,
    val num: Int
)
