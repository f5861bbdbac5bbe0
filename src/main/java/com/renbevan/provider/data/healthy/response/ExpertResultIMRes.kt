/*
 * Holds two nullable, mutable detail strings that default to null, in a Serializable value.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class ExpertResultIMRes(var DiagnosisOrderDetail: String? = null, var DiagnosisOrderDetailProposal: String? = null):
    Serializable
