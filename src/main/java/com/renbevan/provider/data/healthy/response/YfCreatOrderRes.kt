/*
 * Five nullable fields default to null, so an instance can be built without arguments.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable write and read code from the constructor properties.
 */
@Parcelize
data class YfCreatOrderRes(
        var createTime: String? = null,
        var money: Long? = null,
        var number: Int? = null,
        var orderNum: String? = null,
        var payChannel: Int? = null
) :Parcelable
