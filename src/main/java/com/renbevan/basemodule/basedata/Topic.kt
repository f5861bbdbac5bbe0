/*
 * Serializable pairing of a topic id and a topic name; as a data class, equality compares both
 * fields.
 */
package com.renbevan.basemodule.basedata

import java.io.Serializable

data class Topic(var topicId: String, var topicName: String) : Serializable
