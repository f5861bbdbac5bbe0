/*
 * Models a medicine status reply as three nested data classes: a code, message and flag envelope
 * wrapping an optional Data that wraps an optional result record.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineStatusRes(
    var code: Int,
    var message: String,
    var data: Data?,
    var succeed: Boolean,
) {
    data class Data(
        var data: Data_2?,
        var type: String?,
    ) {
        /**
         * Every field here is nullable, so readers must handle absent values.
         */
        data class Data_2(
            var result: Int?,
            var orderNum: String?,
            var failed: List<String>?,
            var succeed: List<String>?,
        ) {
            // Printed under the name "Data"
            override fun toString(): String =
                "Data(result=$result, orderNum=$orderNum, failed=$failed, succeed=$succeed)"
        }
    }
}
