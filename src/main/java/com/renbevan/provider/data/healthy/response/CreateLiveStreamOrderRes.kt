/*
 * Holds a nullable order number and string; @Parcelize generates its Parcelable code.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CreateLiveStreamOrderRes(
    val orderNum : String?,
    val string : String?
) : Parcelable
