/*
 * Holds a doctor table id and a number, both non-null strings with no defaults.
 */
package com.renbevan.provider.data.healthy.request

data class AddCallLogReq(var doctorTableId: String,
                         var number: String)
