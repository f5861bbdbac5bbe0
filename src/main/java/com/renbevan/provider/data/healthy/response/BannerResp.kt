/*
 * Holds a banner's name, non-null url and optional length; Serializable.
 */
package com.renbevan.provider.data.healthy.response

import java.io.Serializable

data class BannerResp(
        var name: String?,
        var url: String,
        var length: String?
) : Serializable
