/*
 * Adds a nullable saO2 text value to the fields inherited from HealthIndexBaseRes.
 */
package com.renbevan.provider.data.healthy.response

data class HealthOxyRes(
    var saO2:String? = null
):HealthIndexBaseRes()
