/*
 * Adds a nullable sleep string to HealthIndexBaseRes; generated equals, hashCode and copy cover
 * only sleep.
 */
package com.renbevan.provider.data.healthy.response

data class HealthSleepRes(
    var sleep: String? = null):HealthIndexBaseRes()
