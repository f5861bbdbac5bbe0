package com.renbevan.provider.data.healthy.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 服药时间: one reminder time of a day.
 */
@Parcelize
data class MoreTimeData(var hour: Int, var minute: Int, var second: Int) : Parcelable
