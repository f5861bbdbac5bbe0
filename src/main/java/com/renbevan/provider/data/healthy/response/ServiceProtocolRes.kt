/*
 * Holds one agreement record; its content may be null, while its id and version are Long values.
 */
package com.renbevan.provider.data.healthy.response

data class ServiceProtocolRes(
    val agreementContent: String?,
    val agreementId: Long,
    val agreementVersion: Long,
    val agreementName: String,
    val editType: Int
)
