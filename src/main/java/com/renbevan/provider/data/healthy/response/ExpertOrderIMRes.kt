/*
 * Groups a patient's name, age, sex, description and type with a list of
 * ExpertCreateOrderReq.Files entries, so the nested Files type is shared with the request side.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so an instance can be built empty and filled in
 * later.
 */
data class ExpertOrderIMRes(
    var patientName: String? = null,
    var age: Int? = null,
    var sex: Int? = null,
    var seeDoctor: Int? = null,
    var files: List<ExpertCreateOrderReq.Files>? = null,
    var diseaseDescription: String? = null,
    var type: Int? = null) : Serializable
