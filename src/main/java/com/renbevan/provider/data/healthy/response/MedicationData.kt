/*
 * Holds a single mutable selection flag that starts as false.
 */
package com.renbevan.provider.data.healthy.response

data class MedicationData(
        var isSelect:Boolean = false
)
