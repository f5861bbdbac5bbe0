/*
 * Pairs a topic id with its name; both are required strings.
 */
package com.renbevan.provider.data.healthy.response

data class Topic(
    val topicId: String,
    val topicName: String
)
