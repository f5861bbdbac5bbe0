/*
 * Carries asugar and bsugar as nullable strings in a subtype of HealthIndexBaseRes.
 */
package com.renbevan.provider.data.healthy.response

data class HealthBloodSugarRes(
    var asugar: String? = null,
    var bsugar: String? = null,
) : HealthIndexBaseRes()
