/*
 * Holds an ad's jump target; each field defaults to null, so callers may set any subset.
 */
package com.renbevan.provider.data.healthy.response

data class AdJumpBean(
    val code: String? = null,
    val id: String? = null,
    val name: String? = null,
    val path_box_android: String? = null,
    val path_tchealth_android: String? = null,
    val path_tchealth_ios: String? = null,
    val terminal: List<String>? = null
)
