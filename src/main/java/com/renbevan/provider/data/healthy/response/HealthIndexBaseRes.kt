/*
 * Open base giving the head-size, heart-rate and height/weight responses a collect day and index
 * result.
 */
package com.renbevan.provider.data.healthy.response

open class HealthIndexBaseRes(
    var collectDay: String? = null,
    var indexResult: String? = null,
)
