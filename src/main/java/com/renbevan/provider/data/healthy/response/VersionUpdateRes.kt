/*
 * Wraps one non-null Data object in a single property named data.
 */
package com.renbevan.provider.data.healthy.response

data class VersionUpdateRes(
    val `data`: Data
)
