/*
 * Serializable, mutable role record; every field is nullable and defaults to an empty character
 * list, null or false.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable
import java.util.ArrayList

data class RegisterRoleRes(
    var character: ArrayList<Characters>? = arrayListOf(),
    var name:String?= null,
    var sex:String? = null,
    var role:Int? = null,
    var isSelect:Boolean? = false,
    var isDelete:Boolean? = false,
):Serializable
