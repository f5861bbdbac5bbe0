/*
 * Serializable character option whose fields are nullable and default to null, except isSelect,
 * which starts false.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class Characters(
        var sex:Int? = null,
        var code:String? = null,
        var image:String? = null,
        var isSelect:Boolean? = false
):Serializable
