/*
 * Holds a required source string and a nullable target, both mutable and Serializable.
 */
package com.renbevan.provider.alioss

import java.io.Serializable

data class FileImageEntity(
    var source:String,
    var target:String?
): Serializable
