/*
 * Adds heartRate to the base request; equals, hashCode and copy ignore inherited fields.
 */
package com.renbevan.provider.data.healthy.request

data class AddHeartRateReq (var heartRate: String?=null): AddHealthDataBaseReq()
