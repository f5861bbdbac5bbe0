/*
 * Holds one voice clip record with its owner, group, URL and integer duration.
 */
package com.renbevan.provider.data.healthy.response

import com.google.gson.annotations.Expose

data class CircleVoiceRes(
    @Expose var createTime: String,
    @Expose var duration: Int,
    @Expose var groupIdIm: String,
    @Expose var id: String,
    @Expose var name: String,
    @Expose var url: String,
    @Expose var userId: String,
    var check: Boolean = false
)
