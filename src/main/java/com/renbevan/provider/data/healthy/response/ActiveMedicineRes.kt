/*
 * Wraps one non-null id string, which must be supplied because it has no default.
 */
package com.renbevan.provider.data.healthy.response

data class ActiveMedicineRes(var id: String)
