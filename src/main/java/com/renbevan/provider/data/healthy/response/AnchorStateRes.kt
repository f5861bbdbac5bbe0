/*
 * Wraps an optional AnchorEntity with a type code that defaults to 4.
 */
package com.renbevan.provider.data.healthy.response

import com.renbevan.provider.data.healthy.request.AnchorEntity

data class AnchorStateRes (
        val anchorDTO:AnchorEntity?,
        val type:Int = 4
)
