/*
 * Holds three read-only strings, so changing one means building a new instance through copy().
 */
package com.renbevan.provider.data.healthy.request

data class ChangeChestStatusReq(
    val sn: String,
    val status: String,
    val ts: String
)
