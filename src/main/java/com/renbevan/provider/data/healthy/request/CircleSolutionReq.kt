/*
 * Holds a nullable answerTopic, a mutable groupIdIm, and read-only pageNum and pageSize integers.
 */
package com.renbevan.provider.data.healthy.request

data class CircleSolutionReq(
    var answerTopic: String?,
    var groupIdIm: String,
    val pageNum: Int,
    val pageSize: Int

)
