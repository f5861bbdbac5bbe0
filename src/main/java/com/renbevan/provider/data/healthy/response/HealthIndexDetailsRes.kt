/*
 * Parcelable pair of a score and a list of HealthDataRes.Data entries.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The parcel code is generated from the constructor properties.
 */
@Parcelize
data class HealthIndexDetailsRes(
    var dataList: ArrayList<HealthDataRes.Data>? = null,
    var score: String? = null,
): Parcelable
